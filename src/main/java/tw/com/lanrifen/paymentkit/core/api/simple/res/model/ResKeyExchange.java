/*
 * Key exchange reply: return code and message, plus the server public key and a key ID.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.res.model;

public class ResKeyExchange extends BaseResponse {
	public String ServerPublicKey;
	public String KeyID;
}
