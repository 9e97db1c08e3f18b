package tw.com.lanrifen.paymentkit.core.api.google.req.model.item;

/**
 "parameters": {
                "gateway": "example",
                "gatewayMerchantId": "exampleMerchantId"
            }
 */
public class TokenizationSpecificationParameter {
	/**
	 * Names the gateway; gatewayMerchantId below is the merchant code at that gateway.
	 */
	public String gateway;
	public String gatewayMerchantId; // 特店代號
}
