package tw.com.lanrifen.paymentkit.core.api.google.req.model.item;

/**
 "merchantInfo": {
		"merchantName": "Example Merchant"
	}
 */
public class MerchantInfo {
	/**
	 * The name sent in the merchantInfo object, as in the sample above.
	 */
	public String merchantName;
}
