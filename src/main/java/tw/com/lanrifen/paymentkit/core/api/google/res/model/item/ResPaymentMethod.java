/*
 * Returned payment method: its type, description, info and tokenization data.
 */
package tw.com.lanrifen.paymentkit.core.api.google.res.model.item;

public class ResPaymentMethod {
	public String description;
	public TokenizationData tokenizationData;
	public String type;
	public MethodInfo info;
}
