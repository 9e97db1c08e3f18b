/*
 * Countdown for the credit payment page. When a tick reports zero time left, it clears the
 * controller's pollTask and shows a timeout dialog whose button ends the activity through
 * TimeoutCancelListener.
 */
package app.payment.credit.ui;

import app.payment.PaymentSdkUtils;
import app.util.CountdownTimer;
import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;

public class PaymentTimer extends CountdownTimer {
    public final CreditPaymentController flow;

    public PaymentTimer(CreditPaymentController controller, long millis, long countDownInterval) {
        super(millis, countDownInterval);
        this.flow = controller;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (millisUntilFinished == 0L) {
            this.flow.pollTask = null;

            // timeout dialog
            CreditPaymentActivity activity = this.flow.activity;
            String tMsg = activity.getString(R.string.pg_sdk_credit_payment_timeout_cancel_msg);

            TimeoutCancelListener listener = new TimeoutCancelListener(this);
            // Both negative-button arguments are null, so the dialog offers only the confirm
            // button.
            PaymentSdkUtils.showAlertDialog(activity, activity.getString(R.string.pg_sdk_default_alert_title), tMsg, null, null, listener, activity.getString(R.string.pg_sdk_default_alert_btn_determine));
        }

    }
}
