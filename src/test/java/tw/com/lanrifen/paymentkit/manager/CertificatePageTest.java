/*
 * Opens the certificate-error page directly and checks its two ways out. Pressing install starts a
 * KeyChain install intent that carries the primary pinned certificate. A cancelled install leaves
 * the page ready to be pressed again. An accepted install lets the page finish its background work
 * and show the card form with the store name. Closing the page through the cancel question ends
 * the payment with CallbackStatus.Fail, return code 9799 and the install-cancel message.
 */
package tw.com.lanrifen.paymentkit.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.security.KeyChain;
import android.util.Base64;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.payment.PaymentSdkUtils;
import app.payment.model.CreditPaymentArgs;
import app.payment.model.PageType;
import app.payment.ui.fragment.CertificateErrorFragment;
import tw.com.lanrifen.paymentkit.GatewayTestBase;
import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;
import tw.com.lanrifen.paymentkit.databinding.PgSdkFragmentCertificateErrorDescriptionBindingImpl;

public class CertificatePageTest extends GatewayTestBase {
    /** What creditPayment starts below Android 6 when the root certificate is not trusted. */
    CreditPaymentActivity openPage(String token, String tradeNo) {
        CreditPaymentArgs args = new CreditPaymentArgs();
        args.parser = new SDKCreditPayment();
        // The token goes into merchantId, next to a new SDKCreditPayment parser and the trade
        // number.
        args.merchantId = token;
        args.tradeNo = tradeNo;
        return openPage(PageType.certificateErrorDescription, args);
    }

    static CertificateErrorFragment page(CreditPaymentActivity payment) {
        return (CertificateErrorFragment) shownPage(payment);
    }

    static void pressInstall(CreditPaymentActivity payment) {
        ((PgSdkFragmentCertificateErrorDescriptionBindingImpl) page(payment).binding).mboundView1.performClick();
    }

    @Test
    public void installedCertificateGoesOnToTheCardForm() throws Exception {
        String token = initializeAndGetToken("T4001", 5000);
        CreditPaymentActivity payment = openPage(token, "T4001");
        assertEquals(payment.getString(R.string.pg_sdk_certificate_error_description_title), payment.toolbar.binding.toolbarTitle.getText().toString());

        pressInstall(payment);
        // Two presses start only one install intent, since the next queued intent is null.
        pressInstall(payment);
        ShadowActivity.IntentForResult install = shadowOf(payment).getNextStartedActivityForResult();
        assertNull(shadowOf(payment).getNextStartedActivityForResult());
        // The certificate extra must equal the Base64-decoded primary pinned certificate byte for
        // byte.
        assertTrue(Arrays.equals(Base64.decode(PaymentSdkUtils.getPrimaryPinnedCertificate(), Base64.DEFAULT),
                install.intent.getByteArrayExtra(KeyChain.EXTRA_CERTIFICATE)));

        // A cancelled install keeps the page, and pressing again starts a new install intent.
        shadowOf(payment).receiveResult(install.intent, Activity.RESULT_CANCELED, null);
        pressInstall(payment);
        install = shadowOf(payment).getNextStartedActivityForResult();
        shadowOf(payment).receiveResult(install.intent, Activity.RESULT_OK, null);
        // After RESULT_OK the page's presenter works on its own executor. Waiting on an empty task
        // there and then idling the looper lets the card form replace the page.
        page(payment).presenter.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(payment.isFinishing());
        // The store name registered with the stub appears, so the page went on with the token it
        // was given.
        assertEquals(STORE_NAME, binding(payment).mboundView1.getText().toString());
    }

    @Test
    public void cancellingTheCertificatePageEndsWith9799() {
        CreditPaymentActivity payment = openPage("token", "T4002");
        payment.toolbar.binding.toolbarRightImage.performClick();
        CancelAndTimeoutTest.latestDialogWith(payment.getString(R.string.pg_sdk_credit_payment_cancel_msg))
                .findViewById(R.id.layout_right).performClick();

        CreditPaymentCallbackData data = result(payment);
        // Unlike cancelling the card form, which reports Cancel, cancelling here reports Fail with
        // 9799.
        assertEquals(CallbackStatus.Fail, data.getCallbackStatus());
        assertEquals(9799, data.getRtnCode());
        assertEquals(payment.getString(R.string.pg_sdk_view_error_install_certificate_cancel), data.getRtnMSg());
    }
}
