package app.payment.credit.ui;

import android.content.DialogInterface;

/**
 * Opens the fragment's Gate again so that the cancel dialog can open again.
 */
public class ResumeOnNegativeListener implements DialogInterface.OnClickListener {
    public final CreditPaymentController flow;

    public ResumeOnNegativeListener(CreditPaymentController flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        flow.view.helper.canUnlock = false;
    }
}
