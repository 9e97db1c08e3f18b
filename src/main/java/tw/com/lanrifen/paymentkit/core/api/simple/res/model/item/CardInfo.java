/*
 * Card result details: process date, auth code, integer amount, Card6No and Card4No strings, and
 * the integers Gwsr and Eci.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.res.model.item;

public class CardInfo {
	public String ProcessDate;
	public String AuthCode;
	public int Amount;
	public String Card6No;
	public String Card4No;
	public int Gwsr;
	public int Eci;
}
