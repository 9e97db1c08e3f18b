package tw.com.lanrifen.paymentkit.core.api.google.req.model.item;

/**
 * 必須參數：type、parameters、tokenizationSpecification
 * "allowedPaymentMethods": [{
                "type": "CARD",
                "parameters": {
                    "allowedAuthMethods": [ "PAN_ONLY", "CRYPTOGRAM_3DS" ],
                    "allowedCardNetworks": [ "AMEX", "DISCOVER", "INTERAC", "JCB", "MASTERCARD", "VISA" ],
                    "billingAddressRequired": true,
                    "billingAddressParameters": {
                        "format": "FULL"
                    }
                },
                "tokenizationSpecification": {
                    "type": "PAYMENT_GATEWAY",
                    "parameters": {
                        "gateway": "example",
                        "gatewayMerchantId": "exampleMerchantId"
                    }
                }
            }],

 */
public class ReqPaymentMethod {
	/**
	 * The note above says all three fields are required. Field names match the JSON keys in the
	 * sample, so renaming a field changes the key that is sent.
	 */
	public String type;
	public ReqPaymentMethodParameter parameters;
	public TokenizationSpecification tokenizationSpecification;
}
