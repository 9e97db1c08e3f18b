/*
 * Button handler for the timeout dialog. Whichever button is pressed, it returns the controller's
 * cancelToSerializable payload under "CallBackData" with RESULT_OK and finishes the activity,
 * reaching both through the timer's flow.
 */
package app.payment.credit.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.Serializable;

public class TimeoutCancelListener implements DialogInterface.OnClickListener {
    public final PaymentTimer timer;

    public TimeoutCancelListener(PaymentTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Serializable cancelData = this.timer.flow.responseParser.cancelToSerializable();

        Intent intent = new Intent();
        intent.putExtra("CallBackData", cancelData);
        this.timer.flow.activity.setResult(Activity.RESULT_OK, intent);
        this.timer.flow.activity.finish();
    }
}
