/*
 * Key exchange request that carries the client's public key as a string.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.req.model;

public class ReqEncKeyExchange {
	public String ClientPublicKey;

	public ReqEncKeyExchange(String clientPublicKey) {
		this.ClientPublicKey = clientPublicKey;
	}
}
