/*
 * Tokenization result: the token string and the tokenization type.
 */
package tw.com.lanrifen.paymentkit.core.api.google.res.model.item;

public class TokenizationData {
	public String type;
	public String token;
}
