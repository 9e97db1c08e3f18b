/*
 * Click listener that forwards each tap on its view to the held CreditCancelDialog, which asks the
 * user before cancelling.
 */
package app.payment.credit.ui;

import android.view.View;

public class CancelButtonListener implements View.OnClickListener {
    public final CreditCancelDialog cancelDialog;

    public CancelButtonListener(CreditCancelDialog cancelDialog) {
        this.cancelDialog = cancelDialog;
    }

    @Override
    public void onClick(View v) {
        cancelDialog.showCancelDialog();
    }
}
