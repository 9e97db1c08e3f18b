/*
 * Adapts a dialog button listener to a View click. It calls the listener, if there is one, with
 * the dialog and a which value of 100, then always dismisses the dialog, so a null listener still
 * closes it.
 */
package app.payment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public final class DismissClickWrapper implements View.OnClickListener {
    public final DialogInterface.OnClickListener listener;
    public final Dialog dialog;

    public DismissClickWrapper(DialogInterface.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(dialog, 100);
        }

        dialog.dismiss();
    }
}
