/*
 * Shows a confirm dialog asking whether to cancel the credit card payment, and on confirmation
 * ends the activity with a cancellation result. One button's handler does nothing, so that button
 * only closes the dialog. The other builds the cancel payload from the parser, puts it under the
 * "CallBackData" extra and finishes the activity with RESULT_OK. The caller therefore learns of a
 * cancellation from the payload, not from the result code.
 */
package app.payment.credit.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.Serializable;

import app.payment.PaymentResultParser;
import app.payment.PaymentSdkUtils;
import app.payment.ui.fragment.CreditWebViewFragment;
import payment.data.PaymentSession;
import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;

public class CreditCancelDialog {
    public CreditPaymentActivity activity;
    public CreditWebViewFragment fragment;
    /**
     * The constructor does not set this field, and the confirm handler calls it, so it must be
     * assigned before that button is tapped.
     */
    public PaymentResultParser serializer;
    public PaymentSession request;

    public CreditCancelDialog(CreditPaymentActivity activity, CreditWebViewFragment fragment, PaymentSession request) {
        this.activity = activity;
        this.fragment = fragment;
        this.request = request;
    }

    public void showCancelDialog() {
        PaymentSdkUtils.showAlertDialogDefaultTitle(activity,
            activity.getString(R.string.pg_sdk_credit_payment_cancel_msg),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only closes the dialog
                }
            },
            activity.getString(R.string.pg_sdk_default_alert_btn_cancel),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Serializable result = serializer.cancelToSerializable();
                    Intent intent = new Intent();
                    intent.putExtra("CallBackData", result);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            },
            activity.getString(R.string.pg_sdk_default_alert_btn_determine));
    }
}
