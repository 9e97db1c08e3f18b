package tw.com.lanrifen.paymentkit.core.security.model;

/**
 * An AES key and iv as text, stored as JSON (initializeKeys) or sent wrapped (KeyInfo).
 */
public class AppKeyInfo {
	public String key;
	public String iv;

	public AppKeyInfo(String key, String iv) {
		this.key = key;
		this.iv = iv;
	}

	public String getKey() {
		return key;
	}

	public String getIv() {
		return iv;
	}
}
