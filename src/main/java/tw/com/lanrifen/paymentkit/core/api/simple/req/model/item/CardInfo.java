/*
 * Card details sent with an order: number, expiry month, expiry year and CVV2.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.req.model.item;

public class CardInfo {
	public String CardNo;
	public String CardValidMM;
	public String CardValidYY;
	public String CardCVV2;
}
