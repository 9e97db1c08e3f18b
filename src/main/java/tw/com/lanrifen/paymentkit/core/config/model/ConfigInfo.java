/*
 * String settings for the Samsung Pay service ID, debug mode and debug API key.
 */
package tw.com.lanrifen.paymentkit.core.config.model;

public class ConfigInfo {
	public String samsungPayServiceId;
	public String samsungPayDebugMode;
	public String samsungPayDebugApiKey;
}
