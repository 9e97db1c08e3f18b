package app.payment.credit.ui;

import android.app.ProgressDialog;
import android.util.Log;

/**
 * Starts the payment, then dismisses the progress dialog.
 */
public class DialogDismissRunnable implements Runnable {
    public final PaymentHandler paymentHandler;
    public final String storeId;
    public final String orderId;
    public final ProgressDialog progressDialog;

    public DialogDismissRunnable(PaymentHandler handler, String storeId, String orderId, ProgressDialog dialog) {
        this.paymentHandler = handler;
        this.storeId = storeId;
        this.orderId = orderId;
        this.progressDialog = dialog;
    }

    @Override
    public void run() {
        // Exceptions are caught here so that the dialog is dismissed even when startPayment
        // throws; the activity then ends with the error as its result.
        try {
            PaymentHandler.startPayment(this.paymentHandler, this.storeId, this.orderId);
        } catch (Exception e) {
            Log.getStackTraceString(e);
            PaymentHandler.finishWithResult(this.paymentHandler, this.paymentHandler.callbackSerializer.exceptionToSerializable(this.paymentHandler.activity, e));
        }

        this.progressDialog.dismiss();
    }
}
