/*
 * Search request that carries only a token, set at construction.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.req.model;

public class ReqSearch {
	public String Token;

	public ReqSearch (String token) {
		this.Token = token;
	}
}
