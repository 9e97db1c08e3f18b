/*
 * Card method parameters: the accepted auth methods and card networks, plus whether a billing
 * address is required and in what format.
 */
package tw.com.lanrifen.paymentkit.core.api.google.req.model.item;

public class ReqPaymentMethodParameter {
	public String[] allowedAuthMethods;
	public String[] allowedCardNetworks;
	public boolean billingAddressRequired;
	public BillingAddressParameter billingAddressParameters;
}
