/*
 * Starts a credit card payment and ends the activity with its result. startPayment either sends a
 * fresh public key first or goes straight to the order search; the two callbacks then show the
 * card form or call finishWithResult. Every outcome here, errors and cancels included, is returned
 * with RESULT_OK and a payload under the "CallBackData" extra, so callers read the payload to tell
 * outcomes apart. apiClient and callbackSerializer are not set by the constructor and must be
 * assigned before startPayment or confirmCancel runs.
 */
package app.payment.credit.ui;

import app.payment.ApiResult;
import app.payment.Callback;
import app.payment.PaymentClient;
import app.payment.PaymentResultParser;
import app.payment.PaymentSdkUtils;
import app.payment.config.ApiError;
import app.payment.ui.fragment.CertificateErrorFragment;
import payment.data.PaymentParams;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import java.io.Serializable;
import java.security.cert.Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;
import tw.com.lanrifen.paymentkit.manager.CallbackData;
import tw.com.lanrifen.paymentkit.manager.CallbackStatus;
import tw.com.lanrifen.paymentkit.manager.CreditPaymentCallbackData;

public class PaymentHandler {
    public CreditPaymentActivity activity;
    public CertificateErrorFragment fragment;
    public PaymentParams paymentData;
    public PaymentClient apiClient;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public PaymentResultParser callbackSerializer;

    public PaymentHandler(CreditPaymentActivity activity, CertificateErrorFragment fragment, PaymentParams paymentData) {
        this.activity = activity;
        this.fragment = fragment;
        this.paymentData = paymentData;
    }

    public static void startPayment(PaymentHandler handler, String storeId, String transactionNo) {
        // When hasValidKey() returns true, a new certificate is made and its public key sent in an
        // exchange; the search then runs from CertificateExchangeCallback once the exchange
        // succeeds. This branch has no try, so its exceptions reach the caller;
        // DialogDismissRunnable catches them.
        if (handler.apiClient.hasValidKey()) {
            Certificate cert = PaymentSdkUtils.resetApiKey(handler.activity);
            // NO_WRAP keeps the Base64 text on one line, with no newline characters.
            String publicKey = Base64.encodeToString(cert.getPublicKey().getEncoded(), Base64.NO_WRAP);
            Callback task = new CertificateExchangeCallback(handler, storeId, transactionNo);
            handler.apiClient.exchangeKey(task, publicKey);
        } else {
            // Only a failure thrown while starting the search is caught here; it is returned in
            // the same shape as a server error reply.
            try {
                Callback task = new SearchCallback(handler, storeId, transactionNo);
                handler.apiClient.search(0, task, storeId);
            } catch (Exception e) {
                Log.getStackTraceString(e);
                ApiResult result = PaymentSdkUtils.buildErrorResult(handler.activity, e);
                CallbackData callbackData = new CreditPaymentCallbackData();
                callbackData.setCallbackStatus(CallbackStatus.Success);
                callbackData.setRtnCode(result.code);
                callbackData.setRtnMsg(result.message);

                Intent intent = new Intent();
                intent.putExtra("CallBackData", callbackData);
                // Callers read the result under "CallBackData".
                handler.activity.setResult(Activity.RESULT_OK, intent);
                handler.activity.finish();
            }
        }
    }

    /**
     * Shared exit for the callbacks and DialogDismissRunnable: the data goes under "CallBackData"
     * and the activity ends with RESULT_OK.
     */
    public static void finishWithResult(PaymentHandler handler, Serializable data) {
        Intent intent = new Intent();
        intent.putExtra("CallBackData", data);
        handler.activity.setResult(Activity.RESULT_OK, intent);
        handler.activity.finish();
    }


    /**
     * The guard is marked clicked before the dialog opens and is reset only by the first button,
     * which allows the dialog to be opened again later. The second button ends the activity with
     * the SDK_VIEW_INSTALL_CERTIFICATE_CANCEL code and message.
     */
    public void confirmCancel() {
        // The fragment's Gate keeps a second cancel dialog from opening while one is already
        // up.
        if (fragment.clickGuard.canClick()) {
            fragment.clickGuard.clicked = true;
            PaymentSdkUtils.showAlertDialogDefaultTitle(activity, activity.getString(R.string.pg_sdk_credit_payment_cancel_msg), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fragment.clickGuard.clicked = false;
                }
            }, activity.getString(R.string.pg_sdk_default_alert_btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // failToSerializable packs the ApiError code and its localised message into
                    // the result payload.
                    Serializable cancelData = PaymentHandler.this.callbackSerializer.failToSerializable(ApiError.SDK_VIEW_INSTALL_CERTIFICATE_CANCEL.code, activity.getString(ApiError.SDK_VIEW_INSTALL_CERTIFICATE_CANCEL.messageId));

                    Intent intent = new Intent();
                    intent.putExtra("CallBackData", cancelData);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();

                }
            }, this.activity.getString(R.string.pg_sdk_default_alert_btn_determine));
        }
    }
}
