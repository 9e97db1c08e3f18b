/*
 * Handles the server's reply to the key exchange that PaymentHandler.startPayment sends. A reply
 * with RtnCode 1 moves on to the order search, passing the same handler, store ID and order ID to
 * a new SearchCallback. Any other reply, a failure reply or an exception ends the activity through
 * PaymentHandler.finishWithResult. Exceptions thrown in onSuccess and onFailure, such as a parse
 * error, are routed to onError, so a reply either starts the search or finishes the activity.
 */
package app.payment.credit.ui;

import android.util.Log;

import app.payment.Callback;
import app.payment.PaymentSdkUtils;
import app.payment.ApiResult;
import tw.com.lanrifen.paymentkit.core.api.simple.res.BaseEncResponse;
import tw.com.lanrifen.paymentkit.core.api.simple.res.model.ResKeyExchange;
import tw.com.lanrifen.paymentkit.manager.CallbackData;
import tw.com.lanrifen.paymentkit.manager.CallbackStatus;
import tw.com.lanrifen.paymentkit.manager.CreditPaymentCallbackData;

public class CertificateExchangeCallback extends Callback {
    public final PaymentHandler paymentHandler;
    public final String storeId;
    public final String orderId;

    public CertificateExchangeCallback(PaymentHandler handler, String storeId, String orderId) {
        this.paymentHandler = handler;
        this.storeId = storeId;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String responseText) {
        try {
            ResKeyExchange res = PaymentSdkUtils.fromJson(responseText, ResKeyExchange.class);

            // Only RtnCode 1 counts as success; for example, RtnCode 0 skips the search and
            // returns code 0 with the server's RtnMsg.
            if (res.RtnCode == 1) {
                Callback task = new SearchCallback(paymentHandler, storeId, orderId);
                paymentHandler.apiClient.search(0, task, storeId);
            } else {
                CallbackData callbackData = new CreditPaymentCallbackData();
                callbackData.setCallbackStatus(CallbackStatus.Success);
                callbackData.setRtnCode(res.RtnCode);
                callbackData.setRtnMsg(res.RtnMsg);
                PaymentHandler.finishWithResult(this.paymentHandler, callbackData);
            }
        } catch (Exception e) {
            this.onError(e);
        }
    }

    @Override
    public void onFailure(String responseText) {
        try {
            // A failure reply is read as the envelope type, so its TransCode and TransMsg, not
            // RtnCode, become the result code and message.
            BaseEncResponse model = PaymentSdkUtils.fromJson(responseText, BaseEncResponse.class);
            CallbackData callbackData = new CreditPaymentCallbackData();
            callbackData.setCallbackStatus(CallbackStatus.Success);
            callbackData.setRtnCode(model.TransCode);
            callbackData.setRtnMsg(model.TransMsg);
            PaymentHandler.finishWithResult(this.paymentHandler, callbackData);
        } catch (Exception e) {
            this.onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
        Log.getStackTraceString(e);
        PaymentHandler handler = this.paymentHandler;
        // buildErrorResult turns the exception into a code and message, which are returned in the
        // same shape as a server reply.
        ApiResult result = PaymentSdkUtils.buildErrorResult(handler.activity, e);
        CallbackData callbackData = new CreditPaymentCallbackData();
        callbackData.setCallbackStatus(CallbackStatus.Success);
        callbackData.setRtnCode(result.code);
        callbackData.setRtnMsg(result.message);
        PaymentHandler.finishWithResult(handler, callbackData);
    }
}
