/*
 * Launches CreditPaymentActivity straight onto the backView page with prepared callback data. It
 * checks that the activity still builds its toolbar and frame, finishes at once with RESULT_OK and
 * returns the same return code and message in CallBackData. The intent carries only the page type
 * and the data to hand back, with no token or order.
 */
package tw.com.lanrifen.paymentkit.core.payment.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.payment.model.PageType;
import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.manager.CallbackStatus;
import tw.com.lanrifen.paymentkit.manager.CreditPaymentCallbackData;

@RunWith(RobolectricTestRunner.class)
public class CreditPaymentActivityTest {
    @Test
    public void backViewHandsTheCallbackDataBack() {
        CreditPaymentCallbackData data = new CreditPaymentCallbackData();
        data.setCallbackStatus(CallbackStatus.Success);
        data.setRtnCode(10100050);
        data.setRtnMsg("token not found");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditPaymentActivity.class);
        intent.putExtra("CreditPaymentType", PageType.backView);
        intent.putExtra("CallBackData", data);

        CreditPaymentActivity activity = Robolectric.buildActivity(CreditPaymentActivity.class, intent).setup().get();
        // Idling runs anything posted to the main looper during setup before the assertions read
        // the finished state.
        ShadowLooper.idleMainLooper();

        // The toolbar and frame exist even though the page ends without waiting for input.
        assertNotNull(activity.toolbar);
        assertNotNull(activity.findViewById(R.id.frameLayout));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned extra carries the code and message put into the intent.
        CreditPaymentCallbackData result = (CreditPaymentCallbackData) shadowOf(activity).getResultIntent().getSerializableExtra("CallBackData");
        assertEquals(10100050, result.getRtnCode());
        assertEquals("token not found", result.getRtnMSg());
    }
}
