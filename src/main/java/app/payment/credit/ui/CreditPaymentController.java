/*
 * Drives the credit card payment screen. It holds the fragment, the response parser, the API
 * client and the card order request that PaymentTask reads when it submits the card. Cancelling
 * goes through a guarded confirm dialog that ends the activity with a cancel payload, and
 * stopPolling cancels a pending countdown tick.
 */
package app.payment.credit.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.payment.PaymentClient;
import app.payment.PaymentResultParser;
import app.payment.PaymentSdkUtils;
import app.payment.ui.fragment.CreditPaymentFragment;
import app.util.CountdownTimer;
import payment.data.CreditCardModel;
import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;

/**
 * 信用卡交易流程
 */
public class CreditPaymentController {
    public CreditPaymentFragment view;
    public PaymentResultParser responseParser;
    public PaymentClient api;
    public CreditCardModel request;
    /**
     * A single worker thread, so tasks submitted here run one after another in the order they were
     * submitted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public CountdownTimer pollTask;
    public CreditPaymentActivity activity;

    public CreditPaymentController(CreditPaymentActivity activity, CreditPaymentFragment view, CreditCardModel request) {
        this.activity = activity;
        this.view = view;
        this.request = request;
    }

    /**
     * 顯示取消訂單診窗
     */
    public void showCancelDialog() {
        // The fragment's click guard keeps a second dialog from opening while one is shown.
        // Setting clicked takes the lock, and ResetFlagClickListener on one button releases it.
        // Confirming finishes the activity without releasing the lock.
        if (view.clickGuard.canClick()) {
            view.clickGuard.clicked = true;
            PaymentSdkUtils.showAlertDialogDefaultTitle(activity,
                activity.getString(R.string.pg_sdk_credit_payment_cancel_msg),
                new ResetFlagClickListener(this),
                activity.getString(R.string.pg_sdk_default_alert_btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Serializable result = responseParser.cancelToSerializable();
                        Intent intent = new Intent();
                        intent.putExtra("CallBackData", result);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                },
                activity.getString(R.string.pg_sdk_default_alert_btn_determine));
        }
    }

    public void stopPolling() {
        if (pollTask != null && pollTask.ticker != null) {
            // Removing the ticker from its handler drops the pending tick, which stops the
            // countdown. With no task or no ticker yet, nothing is removed.
            pollTask.handler.removeCallbacks(pollTask.ticker);
        }
    }
}
