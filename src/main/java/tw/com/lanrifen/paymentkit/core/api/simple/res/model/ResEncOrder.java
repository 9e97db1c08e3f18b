/*
 * Envelope response that also carries a request ID.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.res.model;

import tw.com.lanrifen.paymentkit.core.api.simple.res.BaseEncResponse;

public class ResEncOrder extends BaseEncResponse {
	public String RqID;
}
