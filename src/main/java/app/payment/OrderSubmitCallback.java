/*
 * Wraps a caller's callback during the single signature-failure retry of
 * PaymentClient.submitOrder. It keeps the request, card and order so the order can be sent again
 * unchanged. After exchangeKey finishes, a key-exchange reply with RtnCode 1 resubmits the order
 * with the incremented retry count. Other replies, failures and errors go to the wrapped callback
 * unchanged.
 */
package app.payment;

import android.util.Log;

import tw.com.lanrifen.paymentkit.core.api.simple.req.model.item.CardInfo;
import tw.com.lanrifen.paymentkit.core.api.simple.req.model.item.OrderInfo;
import tw.com.lanrifen.paymentkit.core.api.simple.res.model.ResKeyExchange;

public class OrderSubmitCallback extends Callback {
	public final int retryCount;
	public final Callback callback;
	public final String request;
	public final CardInfo card;
	public final OrderInfo order;
	public final PaymentClient api;

	public OrderSubmitCallback(PaymentClient client,
							   int retryCount,
							   Callback callback,
							   String request,
							   CardInfo card,
							   OrderInfo order
	) {
		api = client;
		this.retryCount = retryCount;
		this.callback = callback;
		this.request = request;
		this.card = card;
		this.order = order;
	}

	@Override
	public void onSuccess(String res) {
		try {
			// The parse targets ResKeyExchange because this callback receives the key-exchange
			// reply, not an order reply. A parse exception ends in onError on the wrapped
			// callback.
			final ResKeyExchange responseBase = PaymentSdkUtils.fromJson(res, ResKeyExchange.class);
			if (responseBase.RtnCode == 1) {
				api.submitOrder(retryCount, callback, request, card, order);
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
