package app.payment.credit.ui;

import android.content.DialogInterface;


public class ResetFlagClickListener implements DialogInterface.OnClickListener {

    public final CreditPaymentController owner;

    public ResetFlagClickListener(CreditPaymentController owner) {
        this.owner = owner;
    }

    /**
     * Clears the fragment's dialog lock so that showCancelDialog, or the submit button's checks,
     * can open a dialog again.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.view.clickGuard.clicked = false;
    }
}
