/*
 * Wraps a caller's callback during the single signature-failure retry of PaymentClient.search. It
 * receives the outcome of exchangeKey. A key-exchange reply with RtnCode 1 runs search again with
 * the stored, already incremented retry count. Any other reply, failure or error is passed
 * straight to the wrapped callback.
 */
package app.payment;

import android.util.Log;

import tw.com.lanrifen.paymentkit.core.api.simple.res.model.ResKeyExchange;

public class KeyExchangeCallback extends Callback {
	public final int retryCount;
	public final Callback callback;
	public final String request;
	public final PaymentClient api;

	public KeyExchangeCallback(PaymentClient client, int retryCount, Callback callback, String request) {
		api = client;
		this.retryCount = retryCount;
		this.callback = callback;
		this.request = request;
	}

	@Override
	public void onSuccess(String res) {
		try {
			final ResKeyExchange responseBase = PaymentSdkUtils.fromJson(res, ResKeyExchange.class);
			// The response is parsed as ResKeyExchange because it comes from exchangeKey.
			// exchangeKey calls onSuccess whatever the RtnCode, so the check has to happen here.
			if (responseBase.RtnCode == 1) {
				api.search(retryCount, callback, request);
			} else {
				callback.onSuccess(res);
			}
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void onFailure(String error) {
		callback.onFailure(error);
	}

	@Override
	public void onError(Exception e) {
		Log.getStackTraceString(e);
		callback.onError(e);
	}
}
