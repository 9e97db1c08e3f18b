/*
 * Billing address option whose format string is serialized as billingAddressParameters.
 */
package tw.com.lanrifen.paymentkit.core.api.google.req.model.item;

/**
 "billingAddressParameters": {
         "format": "FULL"
    }
 */
public class BillingAddressParameter {
	public String format;
}
