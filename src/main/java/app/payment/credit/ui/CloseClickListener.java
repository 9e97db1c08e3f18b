/*
 * Forwards every click on the attached view to the controller's showCancelDialog; the clicked view
 * itself is ignored.
 */
package app.payment.credit.ui;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final CreditPaymentController flow;

    public CloseClickListener(CreditPaymentController flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        flow.showCancelDialog();
    }
}
