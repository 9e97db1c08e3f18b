package app.payment.credit.ui;

import android.content.DialogInterface;

import app.ui.activity.BaseFragment;

public class ResetFlagClickListener implements DialogInterface.OnClickListener {

    public final CreditPaymentController owner;

    public ResetFlagClickListener(CreditPaymentController owner) {
        this.owner = owner;
    }

    /**
     * Clears the fragment's dialog lock so showCancelDialog can open the dialog again.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((BaseFragment) owner.view).helper.canUnlock = false;
    }
}
