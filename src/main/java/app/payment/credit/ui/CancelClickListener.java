/*
 * Forwards each click to PaymentHandler.confirmCancel, which opens the leave-payment dialog unless
 * one is already showing.
 */
package app.payment.credit.ui;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final PaymentHandler handler;

    public CancelClickListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        this.handler.confirmCancel();
    }
}
