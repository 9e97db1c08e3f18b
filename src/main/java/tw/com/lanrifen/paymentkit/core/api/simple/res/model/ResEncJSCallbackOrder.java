/*
 * Envelope response that also carries a KeyInfo string.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.res.model;

import tw.com.lanrifen.paymentkit.core.api.simple.res.BaseEncResponse;

public class ResEncJSCallbackOrder extends BaseEncResponse {
	public String KeyInfo;
}
