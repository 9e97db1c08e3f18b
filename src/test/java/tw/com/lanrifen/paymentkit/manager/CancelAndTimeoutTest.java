/*
 * Drives the cancel question and the countdown timeout on the card form and on the 3-D Secure
 * page. It finds each shown dialog through Robolectric's ShadowDialog and presses its buttons.
 * keepThenCancel is the shared path: the left button keeps the payment, a back press asks again,
 * and the right button ends it with CallbackStatus.Cancel. The countdown test pauses the activity,
 * moves pollTask.endTime to now and advances the looper, so no dialog appears until the form
 * resumes.
 */
package tw.com.lanrifen.paymentkit.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tw.com.lanrifen.paymentkit.GatewayTestBase;
import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;

public class CancelAndTimeoutTest extends GatewayTestBase {
    /**
     * Fails unless the newest dialog is showing and its message reads exactly the given text. It
     * returns the dialog so the caller can press one of its buttons.
     */
    static Dialog latestDialogWith(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, messageOf(dialog));
        return dialog;
    }

    /** No keeps the payment open; back, then Yes, ends it with Cancel. */
    static void keepThenCancel(CreditPaymentActivity payment, String ask) {
        // layout_left keeps the payment, so the activity must still be running afterwards.
        latestDialogWith(ask).findViewById(R.id.layout_left).performClick();
        assertFalse(payment.isFinishing());

        payment.onBackPressed();
        // The back press raises the same question again, and this time layout_right ends the
        // payment.
        latestDialogWith(ask).findViewById(R.id.layout_right).performClick();
        assertEquals(CallbackStatus.Cancel, result(payment).getCallbackStatus());
    }

    @Test
    public void cardFormCancelAsksOnceThenEndsWithCancel() throws Exception {
        String token = initializeAndGetToken("T3001", 5000);
        CreditPaymentActivity payment = startPayment(token, "T3001").get();
        String ask = payment.getString(R.string.pg_sdk_credit_payment_cancel_msg);

        int shown = ShadowDialog.getShownDialogs().size();
        // The close icon and then a back press add only one dialog between them. The second
        // request does not open another while the first is showing.
        payment.toolbar.binding.toolbarRightImage.performClick();
        payment.onBackPressed();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        keepThenCancel(payment, ask);
    }

    @Test
    public void threeDSecurePageCancelKeepsOrEndsThePayment() throws Exception {
        exchangeKeys();
        CreditPaymentActivity payment = ThreeDSecureTest.openPage();
        String ask = payment.getString(R.string.pg_sdk_credit_payment_cancel_msg);

        payment.toolbar.binding.toolbarRightImage.performClick();
        keepThenCancel(payment, ask);
    }

    @Test
    public void countdownStopsWhilePausedAndEndsWithCancelAtZero() throws Exception {
        String token = initializeAndGetToken("T3002", 5000);
        ActivityController<CreditPaymentActivity> controller = startPayment(token, "T3002");
        CreditPaymentActivity payment = controller.get();
        int shown = ShadowDialog.getShownDialogs().size();

        controller.pause();
        // the countdown reads the wall clock: its end comes while the form is paused
        form(payment).presenter.pollTask.endTime = System.currentTimeMillis() / 1000;
        // Two seconds of looper time would run any tick posted while paused. An unchanged dialog
        // count shows that the timeout waits for resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Once resumed, the expired countdown shows the timeout message instead of the cancel
        // question, and its right button ends the payment with Cancel.
        Dialog timeout = latestDialogWith(payment.getString(R.string.pg_sdk_credit_payment_timeout_cancel_msg));
        timeout.findViewById(R.id.layout_right).performClick();
        assertEquals(CallbackStatus.Cancel, result(payment).getCallbackStatus());
    }
}
