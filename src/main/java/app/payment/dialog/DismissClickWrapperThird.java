package app.payment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public final class DismissClickWrapperThird implements View.OnClickListener {
    public final DialogInterface.OnClickListener listener;
    public final Dialog dialog;

    public DismissClickWrapperThird(DialogInterface.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * Runs the optional listener with which = 100, then dismisses. An exception from the listener
     * leaves the dialog showing.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(dialog, 100);
        }

        dialog.dismiss();
    }
}
