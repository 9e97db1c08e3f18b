package tw.com.lanrifen.paymentkit.core.security.model;

/**
 * The device id and env number that an exchanged server key belongs to (KEY_002_003).
 */
public class ServerPublicKeyInfo {
	public String uuid;
	public int env;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getEnv() {
		return env;
	}

	public void setEnv(int env) {
		this.env = env;
	}
}
