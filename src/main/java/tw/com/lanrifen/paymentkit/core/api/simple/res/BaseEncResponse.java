/*
 * Response envelope: a Data string plus an integer transaction code and a message.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.res;

public class BaseEncResponse {
	public String Data;
	public int TransCode;
	public String TransMsg;
}
