/*
 * Turns each payment outcome into an activity result and closes the activity. Every path asks the
 * PaymentResultParser for a Serializable, puts it in an Intent under "CallBackData", sets
 * RESULT_OK and calls finish(). Success, failure and error therefore share the same result code
 * and differ only in the payload the parser builds. If the parser rejects failure data, onFailure
 * hands the exception to onError, so the activity still returns a result.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

public class ActivityResultCallback extends Callback {
	public final PaymentResultParser handler;
	public final Activity activity;

	public ActivityResultCallback(PaymentClient client, PaymentResultParser handler, Activity activity) {
		super();
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		final Serializable serializable = this.handler.jsonToSerializable(json);
		Intent intent = new Intent();
		intent.putExtra("CallBackData", serializable);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}

	@Override
	public void onFailure(String errorInfo) {
		// jsonToFailSerializable can throw, for example its declared checked exception, and any
		// such exception is routed to onError so the activity is never left open.
		try {
			final Serializable serializable = this.handler.jsonToFailSerializable(errorInfo);
			Intent intent = new Intent();
			intent.putExtra("CallBackData", serializable);
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.finish();
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void onError(Exception e) {
		final Serializable serializable = this.handler.exceptionToSerializable(this.activity, e);
		Intent intent = new Intent();
		intent.putExtra("CallBackData", serializable);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
