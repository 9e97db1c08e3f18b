/*
 * Builds a host app around each Robolectric test that pays through a local GatewayStub. startHost
 * installs a key-store provider and registers the merchant with the stub. It points the JVM trust
 * store at the stub's certificate and the HTTPS proxy at its port, then puts the event id into the
 * application meta-data and builds a plain resumed Activity. stopHost closes the stub and clears
 * the proxy properties. Subclasses chain the helpers in order: a token (initializeAndGetToken or
 * exchangeKeys), a payment screen (startPayment or openPage), then fill and submit, then result.
 * Several helpers wait for background work by calling get on an empty task submitted to an
 * executor and then idling the main looper.
 */
package tw.com.lanrifen.paymentkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import app.net.pool.ConnectionPoolHolder;
import app.payment.model.CreditPaymentArgs;
import app.payment.model.PageType;
import app.payment.ui.fragment.CreditPaymentFragment;
import app.payment.ui.fragment.CreditWebViewFragment;
import gateway.GatewayStub;
import keystore.AndroidKeyStoreProvider;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;
import tw.com.lanrifen.paymentkit.core.util.webview.AndroidtoJs;
import tw.com.lanrifen.paymentkit.databinding.PgSdkFragmentCreditPaymentBindingImpl;
import tw.com.lanrifen.paymentkit.manager.CreditPaymentCallbackData;
import tw.com.lanrifen.paymentkit.manager.EnvType;
import tw.com.lanrifen.paymentkit.manager.GetTokenInfo;
import tw.com.lanrifen.paymentkit.manager.GetTokenInfoCallbackData;
import tw.com.lanrifen.paymentkit.manager.PaymentkitManager;

/**
 * Plays the merchant app's host: a device key store, the gateway stand-in reached through the
 * JVM proxy setting, a device that trusts the gateway's certificate, an app whose manifest names
 * its event id, and the merchant's own side of getting a token.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GatewayTestBase {
    /**
     * MERCHANT_KEY and MERCHANT_IV are registered with the stub and also used by getToken and
     * initializeAndGetToken. The stub and the test side therefore share one key pair.
     */
    public static final String MERCHANT_ID = "2000132";
    public static final String STORE_NAME = "Lanrifen Test Shop";
    public static final String MERCHANT_KEY = "ejCk326UnaZWKisg8ZeRXvRiVazq79KN";
    public static final String MERCHANT_IV = "q9jcZX8Ib9LM8wYk";
    public static final String EVENT_ID = "event-0001";

    /**
     * Both fields are rebuilt by startHost before every test.
     */
    public GatewayStub gateway;
    public Activity activity;

    @Before
    public void startHost() throws Exception {
        // A CreditPaymentTest case removes the provider named AndroidKeyStore to make key creation
        // fail. Because this install runs again before each test, the next test starts with a
        // provider in place.
        AndroidKeyStoreProvider.install();
        gateway = new GatewayStub();
        gateway.addMerchant(MERCHANT_ID, STORE_NAME, MERCHANT_KEY, MERCHANT_IV);
        // The JDK's default trust managers read these properties when they are created.
        // playThreeDSecurePage builds its trust managers from the default store, so it accepts the
        // stub's certificate as well.
        System.setProperty("javax.net.ssl.trustStore", GatewayStub.certificateFile());
        System.setProperty("javax.net.ssl.trustStorePassword", GatewayStub.CERTIFICATE_PASSWORD);
        pointProxyAt(gateway.port());
        // Robolectric's mutable PackageInfo for the app under test. Meta-data written here is in
        // place before the activity below is built.
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.applicationInfo.metaData = new Bundle();
        app.applicationInfo.metaData.putString("tw.com.lanrifen.paymentgateway.framework.core.event.id", EVENT_ID);
        // setup drives the activity through create, start and resume, so it can start activities
        // for a result.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopHost() {
        gateway.close();
        // Only the proxy properties are cleared. The trust-store properties stay set and are set
        // again by the next startHost.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    public static void pointProxyAt(int port) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        ConnectionPoolHolder.getConnectionPool().evictAll();
    }

    /** initialize for Beta, then a token for a new order, as the merchant app gets one. */
    public String initializeAndGetToken(String tradeNo, int amount) throws Exception {
        PaymentkitManager.initialize(activity, EnvType.Beta);
        GetTokenInfoCallbackData data = getToken(MERCHANT_ID, tradeNo, amount);
        // Stops the test at once if the stub refused the order. The token arrives encrypted with
        // the same merchant key and IV that encrypted the order.
        assertEquals(1, data.getRtnCode());
        return GatewayStub.aesDecrypt(data.getEncData(), MERCHANT_KEY, MERCHANT_IV);
    }

    /** The keys a payment's start leaves on the device: a token, then the key exchange. */
    public void exchangeKeys() throws Exception {
        // Order K0001 for 5000, with request code 7 and null in the second place. No intent from
        // this call is launched, so only what callCreditPayment leaves behind on the device
        // remains.
        String token = initializeAndGetToken("K0001", 5000);
        PaymentkitManager.callCreditPayment(activity, null, token, "K0001", 7);
    }

    /** creditPayment, then the system's part: it launches the intent the SDK started. */
    public ActivityController<CreditPaymentActivity> startPayment(String token, String tradeNo) throws Exception {
        PaymentkitManager.creditPayment(activity, token, tradeNo, PaymentkitManager.RequestCode_CreditPayment);
        // Blocks until an empty task on PaymentkitManager.service has run. The tests treat this as
        // the point where creditPayment's background work is done.
        PaymentkitManager.service.submit(() -> { }).get();
        // getNextStartedActivityForResult takes the intent off the shadow's queue, so a second
        // call returns the next intent or null.
        return launch(shadowOf(activity).getNextStartedActivityForResult().intent);
    }

    /** The system's part: it launches the payment activity for the intent, which settles. */
    public static ActivityController<CreditPaymentActivity> launch(Intent intent) {
        ActivityController<CreditPaymentActivity> payment = Robolectric.buildActivity(CreditPaymentActivity.class, intent).setup();
        // Runs whatever the activity posted to the main looper while starting, so callers see the
        // page it settled on.
        shadowOf(Looper.getMainLooper()).idle();
        return payment;
    }

    /** Opens one page of the SDK as its own intents do, with the data that page reads. */
    public static CreditPaymentActivity openPage(PageType type, CreditPaymentArgs args) {
        // CreditPaymentType chooses the page and CreditPaymentData feeds it. These are the extras
        // the SDK's own intents carry.
        return launch(new Intent(RuntimeEnvironment.getApplication(), CreditPaymentActivity.class)
                .putExtra("CreditPaymentType", type).putExtra("CreditPaymentData", args)).get();
    }

    /** The page the activity shows in its frame. */
    public static Fragment shownPage(CreditPaymentActivity payment) {
        // findFragmentById returns null when no fragment sits in frameLayout.
        return payment.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    public static CreditPaymentFragment form(CreditPaymentActivity payment) {
        // A ClassCastException here means the shown page is not the card form.
        return (CreditPaymentFragment) shownPage(payment);
    }

    public static String messageOf(Dialog dialog) {
        // Expects a TextView with id message in the dialog's layout.
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    public static PgSdkFragmentCreditPaymentBindingImpl binding(CreditPaymentActivity payment) {
        PgSdkFragmentCreditPaymentBindingImpl binding = (PgSdkFragmentCreditPaymentBindingImpl) form(payment).binding;
        // Flushes pending data-binding changes so the views show current values before a caller
        // reads or clicks them.
        binding.executePendingBindings();
        return binding;
    }

    public static void fill(CreditPaymentActivity payment, String number, String expiry, String cvv) {
        PgSdkFragmentCreditPaymentBindingImpl binding = binding(payment);
        // typed anew: the watchers format only text that grows
        binding.cardNumberEdit.setText("");
        binding.cardNumberEdit.setText(number);
        binding.cardValidDateEdit.setText("");
        binding.cardValidDateEdit.setText(expiry);
        // setText replaces the CVV text outright. The clearing above is needed only for the two
        // formatted fields.
        binding.cardCvvEdit.setText(cvv);
    }

    /** Presses pay and waits for the order's answer. */
    public static void submit(CreditPaymentActivity payment) throws Exception {
        // mboundView6 is the form's pay button. After the click, the helper waits on an empty task
        // in the presenter's executor for the order request, and the looper idle then applies its
        // answer to the UI.
        binding(payment).mboundView6.performClick();
        form(payment).presenter.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static CreditPaymentCallbackData result(CreditPaymentActivity payment) {
        // Cancel and failure outcomes also come back as RESULT_OK. Callers tell them apart by the
        // callback status in the CallBackData extra.
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        return (CreditPaymentCallbackData) shadowOf(payment).getResultIntent().getSerializableExtra("CallBackData");
    }

    /** No JavaScript runs here: fetch the URL the 3-D Secure page loaded, then call JSContext as its script does. */
    public static void playThreeDSecurePage(CreditPaymentActivity payment, int gatewayPort) throws Exception {
        CreditWebViewFragment page = (CreditWebViewFragment) shownPage(payment);
        // The last URL the WebView was asked to load, as Robolectric records it.
        String url = shadowOf(page.binding.webView).getLastLoadedUrl();
        // This connection goes through the stub's port as an HTTP proxy given directly, not
        // through the https.proxy properties.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", gatewayPort)));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the default trust store, which startHost pointed
        // at the stub's certificate.
        trust.init((KeyStore) null);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        connection.setSSLSocketFactory(tls.getSocketFactory());
        String html;
        try (InputStream in = connection.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Group 1 is the call's argument text. For callbackOrder("abc"); it is "abc" with its
        // quotes, and Gson below turns that into abc. Because . stops at a line break and .* is
        // greedy, the match ends at the last ");" on that line.
        Matcher call = Pattern.compile("JSContext\\.callbackOrder\\((.*)\\);").matcher(html);
        // The page HTML is the failure message, so a failed match shows what the page contained.
        assertTrue(html, call.find());
        // The object registered with the WebView under the name JSContext, which the page's script
        // would call.
        AndroidtoJs jsContext = (AndroidtoJs) shadowOf(page.binding.webView).getJavascriptInterface("JSContext");
        jsContext.callbackOrder(new Gson().fromJson(call.group(1), String.class));
    }

    /**
     * merchantId can vary, but the order is always encrypted with MERCHANT_KEY and MERCHANT_IV.
     * The callback is read right after testGetToken returns, so null comes back if it has not run
     * by then.
     */
    public GetTokenInfoCallbackData getToken(String merchantId, String tradeNo, int amount) throws Exception {
        // The amount goes in as a JSON number and the trade number as a string.
        JSONObject order = new JSONObject().put("MerchantTradeNo", tradeNo).put("TotalAmount", amount);
        GetTokenInfo info = new GetTokenInfo();
        info.setRevision("1.0.0");
        info.setMerchantID(merchantId);
        info.setData(GatewayStub.aesEncrypt(order.toString(), MERCHANT_KEY, MERCHANT_IV));
        // A one-element array lets the lambda store the result, because a lambda may capture only
        // effectively final locals.
        GetTokenInfoCallbackData[] received = new GetTokenInfoCallbackData[1];
        PaymentkitManager.testGetToken(activity, info, data -> received[0] = data);
        return received[0];
    }
}
