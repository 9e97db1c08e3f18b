package app.payment.credit.ui;

import android.content.DialogInterface;

import app.ui.activity.BaseFragment;

public class ResetFlagClickListenerSecond implements DialogInterface.OnClickListener {

    public final CreditPaymentController owner;

    public ResetFlagClickListenerSecond(CreditPaymentController owner) {
        this.owner = owner;
    }

    /**
     * Sets the fragment's dialog lock back to unlocked, letting showCancelDialog show its dialog
     * again.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((BaseFragment) owner.view).helper.canUnlock = false;
    }
}
