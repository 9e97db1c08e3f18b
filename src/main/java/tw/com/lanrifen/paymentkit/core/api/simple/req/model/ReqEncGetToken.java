/*
 * Token request envelope: it inherits the Data string and adds a merchant ID and a request header
 * carrying a timestamp and a revision.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.req.model;

import tw.com.lanrifen.paymentkit.core.api.simple.req.BaseEncRequest;
import tw.com.lanrifen.paymentkit.core.api.simple.req.model.item.RqHeader;

public class ReqEncGetToken extends BaseEncRequest {
	public String MerchantID;
	public RqHeader RqHeader;

	public ReqEncGetToken(String data, String merchantId, RqHeader rqHeader) {
		super(data);
		this.MerchantID = merchantId;
		this.RqHeader = rqHeader;
	}
}
