/*
 * Handles the reply to the order search started by PaymentHandler or CertificateExchangeCallback.
 * A reply with RtnCode 1 builds the card form arguments and hands them to the activity's
 * showFormFragment. Any other RtnCode, a failure reply or an exception ends the activity through
 * PaymentHandler.finishWithResult with a code and message. Exceptions thrown in onSuccess and
 * onFailure, such as a parse error, are routed to onError.
 */
package app.payment.credit.ui;

import android.util.Log;

import app.payment.ApiResult;
import app.payment.Callback;
import app.payment.PaymentSdkUtils;
import tw.com.lanrifen.paymentkit.core.api.simple.res.BaseEncResponse;
import tw.com.lanrifen.paymentkit.core.api.simple.res.model.ResSearch;
import tw.com.lanrifen.paymentkit.manager.CallbackData;
import tw.com.lanrifen.paymentkit.manager.CallbackStatus;
import tw.com.lanrifen.paymentkit.manager.CreditPaymentCallbackData;
import tw.com.lanrifen.paymentkit.manager.SDKCreditPayment;

import app.payment.model.CreditPaymentArgs;

public class SearchCallback extends Callback {
    public final PaymentHandler paymentHandler;
    public final String storeId;
    public final String orderId;

    public SearchCallback(PaymentHandler handler, String storeId, String orderId) {
        this.paymentHandler = handler;
        this.storeId = storeId;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String responseText) {
        try {
            ResSearch res = PaymentSdkUtils.fromJson(responseText, ResSearch.class);

            // For example, RtnCode 2 skips the form and returns code 2 with the server's RtnMsg.
            if (res.RtnCode == 1) {
                CreditPaymentArgs data = new CreditPaymentArgs();
                // The form gets a fresh SDKCreditPayment parser; the merchant and trade number
                // come from this callback, while the store name and total amount come from the
                // reply.
                data.parser = new SDKCreditPayment();
                data.merchantId = this.storeId;
                data.tradeNo = this.orderId;
                data.storeName = res.StoreName;
                data.totalAmount = res.TotalAmount;
                this.paymentHandler.activity.showFormFragment(data);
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
            // Failure replies carry TransCode and TransMsg in the envelope type, and these become
            // the result code and message.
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
        // buildErrorResult converts the exception into a code and message, which are reported like
        // a server error.
        ApiResult result = PaymentSdkUtils.buildErrorResult(handler.activity, e);
        CallbackData callbackData = new CreditPaymentCallbackData();
        callbackData.setCallbackStatus(CallbackStatus.Success);
        callbackData.setRtnCode(result.code);
        callbackData.setRtnMsg(result.message);
        PaymentHandler.finishWithResult(handler, callbackData);
    }
}
