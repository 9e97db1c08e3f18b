package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.payment.ui.fragment.CreditPaymentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import tw.com.lanrifen.paymentkit.GatewayTestBase;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;

/**
 * Runs the example merchant app under Robolectric, the Android host here, against the gateway
 * stand-in (GatewayTestBase starts it, installs the key store stand-in and points the proxy
 * setting at it), and does the system's and the user's parts: it launches CreditPaymentActivity
 * from the intent the SDK started, types the card, plays the 3-D Secure page when one opens, and
 * hands the result back. Start it with
 * mvn -B -q test -Dtest=ExampleRun [-Dcard=4111111111111111] [-Dexpiry=12/30] [-Dcvv=123] [-Damount=5000]
 */
public class ExampleRun extends GatewayTestBase {
    @Test
    public void run() throws Exception {
        gateway.addMerchant(MerchantActivity.MERCHANT_ID, "Example Shop", MerchantActivity.KEY, MerchantActivity.IV);
        MerchantActivity merchant = Robolectric.buildActivity(MerchantActivity.class).setup().get();
        merchant.pay("EX" + System.currentTimeMillis(), Integer.getInteger("amount", 5000));

        ShadowActivity.IntentForResult started = null;
        for (int wait = 0; started == null && wait < 600; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(merchant).getNextStartedActivityForResult();
        }
        if (started == null) {
            System.out.println("no payment page was started");
            return;
        }
        CreditPaymentActivity payment = launch(started.intent).get();
        if (!payment.isFinishing()) {
            System.out.println("card form: " + binding(payment).mboundView1.getText() + ", amount " + binding(payment).mboundView2.getText());
            fill(payment, System.getProperty("card", "4111111111111111"), System.getProperty("expiry", "12/30"), System.getProperty("cvv", "123"));
            submit(payment);
        }
        if (!payment.isFinishing() && shownPage(payment) instanceof CreditPaymentFragment) {
            System.out.println("card form refused: " + messageOf(ShadowDialog.getLatestDialog()));
            return;
        }
        if (!payment.isFinishing()) {
            System.out.println("3-D Secure page: " + payment.toolbar.binding.toolbarTitle.getText());
            playThreeDSecurePage(payment, gateway.port());
        }
        shadowOf(merchant).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }
}
