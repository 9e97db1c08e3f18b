/*
 * Fills its public fields with device and app details plus the caller's URL, then returns them as
 * JSON through PaymentSdkUtils.toJson. The emulator check becomes "1" or "0", and OS and Vers are
 * fixed strings. The fields are set in order. If one step throws, later fields keep their previous
 * values and the JSON is still produced.
 */
package tw.com.lanrifen.paymentkit.core.api.model;

import app.payment.PaymentSdkUtils;
import app.util.SecurityUtil;
import app.util.TimeUtil;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class WebViewInfo {
	public String DeviceInfo;
	public String AppName;
	public String IsSimulator;
	public String OS;
	public String OSVersion;
	public String Timestamp;
	public String Vers;
	public String URL;

	public String toJson(Context context, String url) {
		try {
			this.DeviceInfo = Build.MODEL;
			this.AppName = PaymentSdkUtils.getStoredAppName(context);
			this.IsSimulator = SecurityUtil.isEmulator() ? "1" : "0";
			this.OS = "2";
			this.OSVersion = String.valueOf(Build.VERSION.RELEASE);
			// Stored as text, unlike the numeric Timestamp in RqHeader.
			this.Timestamp = String.valueOf(TimeUtil.currentTimeSeconds());
			this.Vers = "1.0.1.5";
			this.URL = url;
		} catch (Exception e) {
			Log.getStackTraceString(e);
		}

		return PaymentSdkUtils.toJson(this);
	}
}
