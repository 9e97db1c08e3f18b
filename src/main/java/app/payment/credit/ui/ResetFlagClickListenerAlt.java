package app.payment.credit.ui;

import android.content.DialogInterface;

import app.ui.activity.BaseFragment;

public class ResetFlagClickListenerAlt implements DialogInterface.OnClickListener {

    public final CreditPaymentController owner;

    public ResetFlagClickListenerAlt(CreditPaymentController owner) {
        this.owner = owner;
    }

    /**
     * Releases the fragment's dialog lock; the next showCancelDialog call may open a dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((BaseFragment) owner.view).helper.canUnlock = false;
    }
}
