/*
 * Fills its public fields with device details and returns them as JSON through
 * PaymentSdkUtils.toJson. The emulator check becomes "1" or "0", and OS and Vers are fixed
 * strings. If a step throws, fields set before it keep their new values, later fields keep their
 * previous values, and JSON is still returned.
 */
package tw.com.lanrifen.paymentkit.core.api.model;

import app.payment.PaymentSdkUtils;
import app.util.SecurityUtil;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class AppInfo {
	public String DeviceInfo;
	public String IsSimulator;
	public String OS;
	public String OSVersion;
	public String Vers;

	public String toJson(Context context) {
		try {
			this.DeviceInfo = Build.MODEL;
			this.IsSimulator = SecurityUtil.isEmulator() ? "1" : "0";
			this.OS = "2";
			this.OSVersion = String.valueOf(Build.VERSION.RELEASE);
			this.Vers = "1.0.1.5";
		} catch (Exception e) {
			Log.getStackTraceString(e);
		}

		return PaymentSdkUtils.toJson(this);
	}
}
