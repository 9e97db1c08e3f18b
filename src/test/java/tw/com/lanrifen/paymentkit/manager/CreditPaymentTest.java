/*
 * Runs creditPayment end to end against GatewayStub. It covers opening the card form and returning
 * to a calling fragment. It also covers the failure paths that finish on the back view, card-field
 * formatting and checks, a paid and a refused card, and creditPaymentResult's filtering by result
 * code. Each test uses its own trade number. pay presses the pay button and reads the finished
 * activity's CallBackData.
 */
package tw.com.lanrifen.paymentkit.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.security.Security;

import app.payment.model.PageType;
import gateway.GatewayStub;
import tw.com.lanrifen.paymentkit.GatewayTestBase;
import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;
import tw.com.lanrifen.paymentkit.databinding.PgSdkFragmentCreditPaymentBindingImpl;

public class CreditPaymentTest extends GatewayTestBase {
    static CreditPaymentCallbackData pay(CreditPaymentActivity payment) throws Exception {
        submit(payment);
        return result(payment);
    }

    @Test
    public void creditPaymentOpensTheCardFormWithStoreAndAmount() throws Exception {
        String token = initializeAndGetToken("T1001", 5000);
        PaymentkitManager.creditPayment(activity, token, "T1001", PaymentkitManager.RequestCode_CreditPayment);
        // A ProgressDialog shows on the calling activity as soon as creditPayment is called. It is
        // gone once the service's work and the main looper have run.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        PaymentkitManager.service.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The payment screen is started for result with the caller's request code.
        assertEquals(PaymentkitManager.RequestCode_CreditPayment, started.requestCode);
        CreditPaymentActivity payment = launch(started.intent).get();

        PgSdkFragmentCreditPaymentBindingImpl binding = binding(payment);
        assertEquals(STORE_NAME, binding.mboundView1.getText().toString());
        // 5000 is shown with a thousands separator, as 5,000.
        assertEquals("5,000", binding.mboundView2.getText().toString());
        assertEquals("", binding.cardNumberEdit.getText().toString());
        // endTime is in epoch seconds and the form counts down 600 seconds, or ten minutes.
        // Allowing 599 covers a second boundary passing between setup and this read.
        long secondsLeft = form(payment).presenter.pollTask.endTime - System.currentTimeMillis() / 1000;
        assertTrue(secondsLeft >= 599 && secondsLeft <= 600);
    }

    /**
     * Records the request and result codes last delivered to it, so the test can see where the
     * result went.
     */
    public static class MerchantFragment extends Fragment {
        int requestCode;
        int resultCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }
    }

    @Test
    public void creditPaymentFromAFragmentReturnsToTheFragment() throws Exception {
        String token = initializeAndGetToken("T1002", 5000);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MerchantFragment fragment = new MerchantFragment();
        // commitNow attaches the fragment synchronously, before creditPayment receives it.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "merchant").commitNow();

        PaymentkitManager.creditPayment(host, fragment, token, "T1002", 77);
        PaymentkitManager.service.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PageType.creditPayment, started.intent.getSerializableExtra("CreditPaymentType"));
        // The host activity started the intent, yet the result arrives at the fragment with the
        // fragment's request code, 77.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(77, fragment.requestCode);
        assertEquals(Activity.RESULT_OK, fragment.resultCode);
    }

    @Test
    public void unknownTokenEndsOnTheBackViewWithTheGatewayCode() throws Exception {
        initializeAndGetToken("T1003", 5000);
        // The SDK is initialized by the call above, but the token passed is one the stub never
        // issued.
        CreditPaymentActivity payment = startPayment("no-such-token", "T1003").get();

        assertTrue(payment.isFinishing());
        CreditPaymentCallbackData data = (CreditPaymentCallbackData) shadowOf(payment).getResultIntent().getSerializableExtra("CallBackData");
        // The stub's UNKNOWN_TOKEN code and its message come back unchanged in CallBackData.
        assertEquals(GatewayStub.UNKNOWN_TOKEN, data.getRtnCode());
        assertEquals("Token not found", data.getRtnMSg());
    }

    @Test
    public void keyStoreFailureEndsOnTheBackViewWithTheSystemError() throws Exception {
        String token = initializeAndGetToken("T1007", 5000);
        // the device's key store can't be had when the payment makes its new key
        Security.removeProvider("AndroidKeyStore");
        CreditPaymentActivity payment = startPayment(token, "T1007").get();

        // 9999 is what a key-store failure reports, and result also checks that it came back as
        // RESULT_OK.
        assertEquals(9999, result(payment).getRtnCode());
    }

    @Test
    public void cardFormFormatsMovesFocusAndPays() throws Exception {
        String token = initializeAndGetToken("T1004", 5000);
        CreditPaymentActivity payment = startPayment(token, "T1004").get();
        PgSdkFragmentCreditPaymentBindingImpl binding = binding(payment);

        // Sixteen digits show in dash-separated groups of four, and a complete number moves focus
        // to the expiry field.
        binding.cardNumberEdit.setText("4111111111111111");
        assertEquals("4111-1111-1111-1111", binding.cardNumberEdit.getText().toString());
        assertTrue(binding.cardValidDateEdit.isFocused());
        // 1230 shows as 12/30, and a complete expiry moves focus to the CVV field.
        binding.cardValidDateEdit.setText("1230");
        assertEquals("12/30", binding.cardValidDateEdit.getText().toString());
        assertTrue(binding.cardCvvEdit.isFocused());
        binding.cardCvvEdit.setText("123");

        CreditPaymentCallbackData data = pay(payment);
        assertEquals(CallbackStatus.Success, data.getCallbackStatus());
        assertEquals(1, data.getRtnCode());
        assertEquals(MERCHANT_ID, data.getMerchantID());
        assertEquals("T1004", data.getOrderInfo().getMerchantTradeNo());
        assertFalse(data.getOrderInfo().getTradeNo().isEmpty());
        // The stub returns the card as its first six and last four digits, together with the 5000
        // ordered and a six-digit auth code.
        assertEquals("411111", data.getCardInfo().getCard6No());
        assertEquals("1111", data.getCardInfo().getCard4No());
        assertEquals(5000, data.getCardInfo().getAmount());
        assertTrue(data.getCardInfo().getAuthCode().matches("[0-9]{6}"));
    }

    @Test
    public void submitChecksEachFieldInOrderAndShowsItsError() throws Exception {
        String token = initializeAndGetToken("T1005", 5000);
        CreditPaymentActivity payment = startPayment(token, "T1005").get();
        // Each row holds number, expiry, CVV and the expected message. Each row completes one more
        // field than the last or fixes its format, so the error shown is the first failing check
        // in order: empty number, short number, empty expiry, short expiry, empty CVV, two-digit
        // CVV.
        String[][] cases = {
                {"", "", "", payment.getString(R.string.pg_sdk_credit_payment_check_card_number_error)},
                {"4111", "", "", payment.getString(R.string.pg_sdk_credit_payment_check_card_number_format_error)},
                {"4111111111111111", "", "", payment.getString(R.string.pg_sdk_credit_payment_check_card_valid_date_error)},
                {"4111111111111111", "1", "", payment.getString(R.string.pg_sdk_credit_payment_check_card_valid_date_format_error)},
                {"4111111111111111", "1230", "", payment.getString(R.string.pg_sdk_credit_payment_check_card_cvv_error)},
                {"4111111111111111", "1230", "12", payment.getString(R.string.pg_sdk_credit_payment_check_card_cvv_format_error)},
        };
        for (String[] fields : cases) {
            // fill rewrites all three fields, so no row keeps the previous row's values.
            fill(payment, fields[0], fields[1], fields[2]);
            int shown = ShadowDialog.getShownDialogs().size();
            binding(payment).mboundView6.performClick();
            binding(payment).mboundView6.performClick();
            // one dialog for the two taps: the Gate holds the second until OK is pressed
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(fields[3], messageOf(dialog));
            // The right button closes the error, and the form stays open for the next row.
            dialog.findViewById(R.id.layout_right).performClick();
            assertFalse(dialog.isShowing());
            assertFalse(payment.isFinishing());
        }
    }

    @Test
    public void refusedCardReturnsTheGatewayCodeAndMessage() throws Exception {
        String token = initializeAndGetToken("T1006", 5000);
        CreditPaymentActivity payment = startPayment(token, "T1006").get();
        // This number differs only in its last digit from the one that pays.
        fill(payment, "4111111111111112", "1230", "123");

        CreditPaymentCallbackData data = pay(payment);
        assertEquals(GatewayStub.CARD_REFUSED, data.getRtnCode());
        assertEquals("Card number is not valid", data.getRtnMSg());
        // A refusal still returns OrderInfo with the merchant trade number, but CardInfo is null.
        assertEquals("T1006", data.getOrderInfo().getMerchantTradeNo());
        assertNull(data.getCardInfo());
    }

    @Test
    public void creditPaymentResultCallsBackOnlyForOk() {
        CreditPaymentCallbackData sent = new CreditPaymentCallbackData();
        sent.setRtnCode(1);
        Intent data = new Intent().putExtra("CallBackData", sent);
        CreditPaymentCallbackData[] received = new CreditPaymentCallbackData[1];

        // The same intent is passed both times. With RESULT_CANCELED the callback never runs, and
        // with RESULT_OK it receives the CallBackData extra.
        PaymentkitManager.creditPaymentResult(activity, Activity.RESULT_CANCELED, data, result -> received[0] = result);
        assertNull(received[0]);
        PaymentkitManager.creditPaymentResult(activity, Activity.RESULT_OK, data, result -> received[0] = result);
        assertEquals(1, received[0].getRtnCode());
    }
}
