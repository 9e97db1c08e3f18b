package app.payment.credit.ui;

import android.content.DialogInterface;

import app.ui.activity.BaseFragment;

public class ResetFlagClickListenerThird implements DialogInterface.OnClickListener {

    public final CreditPaymentController owner;

    public ResetFlagClickListenerThird(CreditPaymentController owner) {
        this.owner = owner;
    }

    /**
     * Unlocks the fragment's dialog lock, so a later showCancelDialog call is not blocked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((BaseFragment) owner.view).helper.canUnlock = false;
    }
}
