package tw.com.lanrifen.paymentkit.core.api.google.req.model.item;

/**
 "tokenizationSpecification": {
            "type": "PAYMENT_GATEWAY",
            "parameters": {
                "gateway": "example",
                "gatewayMerchantId": "exampleMerchantId"
            }
 */
public class TokenizationSpecification {
	/**
	 * The sample uses "PAYMENT_GATEWAY" together with the gateway parameters below.
	 */
	public String type;
	public TokenizationSpecificationParameter parameters;
}
