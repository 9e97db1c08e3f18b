/*
 * Checks that callCreditPayment verifies the gateway's signed answer: a signature from a key other
 * than the exchanged one ends on the backView page with code 9997, while a gzipped answer still
 * reaches the creditPayment page.
 */
package tw.com.lanrifen.paymentkit.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import java.security.KeyPairGenerator;

import app.payment.model.PageType;
import tw.com.lanrifen.paymentkit.GatewayTestBase;
import tw.com.lanrifen.paymentkit.R;

public class ResponseSignatureTest extends GatewayTestBase {
    @Test
    public void answerSignedWithAnotherKeyEndsWith9997() throws Exception {
        String token = initializeAndGetToken("T0003", 5000);
        // the gateway signs with a key other than the one it handed over in the key exchange
        gateway.signingKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();

        PaymentkitManager.callCreditPayment(activity, null, token, "T0003", 7);

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PageType.backView, started.getSerializableExtra("CreditPaymentType"));
        CreditPaymentCallbackData data = (CreditPaymentCallbackData) started.getSerializableExtra("CallBackData");
        assertEquals(9997, data.getRtnCode());
        assertEquals(activity.getString(R.string.pg_sdk_api_error_sign_verify_false), data.getRtnMSg());
    }

    @Test
    public void gzippedSignedAnswerIsVerifiedAsSent() throws Exception {
        String token = initializeAndGetToken("T0004", 5000);
        // The stub signs the uncompressed JSON and gzips afterwards, and only when the request's
        // Accept-Encoding mentions gzip, so with gzip in play the signature matches only the
        // decompressed body.
        gateway.compress = true;

        PaymentkitManager.callCreditPayment(activity, null, token, "T0004", 7);

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PageType.creditPayment, started.getSerializableExtra("CreditPaymentType"));
    }
}
