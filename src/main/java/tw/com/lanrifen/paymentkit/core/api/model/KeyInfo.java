/*
 * Key and initialization vector, both strings, set once by the constructor.
 */
package tw.com.lanrifen.paymentkit.core.api.model;

public class KeyInfo {
	public String key;
	public String iv;

	public KeyInfo(String key, String iv) {
		this.key = key;
		this.iv = iv;
	}
}
