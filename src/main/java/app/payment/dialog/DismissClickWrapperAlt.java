package app.payment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public final class DismissClickWrapperAlt implements View.OnClickListener {
    public final DialogInterface.OnClickListener listener;
    public final Dialog dialog;

    public DismissClickWrapperAlt(DialogInterface.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * The listener gets which = 100 before the dialog is dismissed. A null listener still
     * dismisses; a throwing listener prevents the dismiss.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(dialog, 100);
        }

        dialog.dismiss();
    }
}
