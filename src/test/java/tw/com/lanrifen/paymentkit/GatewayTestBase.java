package tw.com.lanrifen.paymentkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.pool.ConnectionPoolHolder;
import gateway.GatewayStub;
import keystore.AndroidKeyStoreProvider;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;
import tw.com.lanrifen.paymentkit.manager.EnvType;
import tw.com.lanrifen.paymentkit.manager.GetTokenInfo;
import tw.com.lanrifen.paymentkit.manager.GetTokenInfoCallbackData;
import tw.com.lanrifen.paymentkit.manager.PaymentkitManager;

/**
 * Plays the merchant app's host: a device key store, the gateway stand-in reached through the
 * JVM proxy setting, an app whose manifest names its event id, and the merchant's own side of
 * getting a token.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GatewayTestBase {
    public static final String MERCHANT_ID = "2000132";
    public static final String STORE_NAME = "Lanrifen Test Shop";
    public static final String MERCHANT_KEY = "ejCk326UnaZWKisg8ZeRXvRiVazq79KN";
    public static final String MERCHANT_IV = "q9jcZX8Ib9LM8wYk";
    public static final String EVENT_ID = "event-0001";

    public GatewayStub gateway;
    public Activity activity;

    @Before
    public void startHost() throws Exception {
        AndroidKeyStoreProvider.install();
        gateway = new GatewayStub();
        gateway.addMerchant(MERCHANT_ID, STORE_NAME, MERCHANT_KEY, MERCHANT_IV);
        pointProxyAt(gateway.port());
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.applicationInfo.metaData = new Bundle();
        app.applicationInfo.metaData.putString("tw.com.lanrifen.paymentgateway.framework.core.event.id", EVENT_ID);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopHost() {
        gateway.close();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public static void pointProxyAt(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        ConnectionPoolHolder.getConnectionPool().evictAll();
    }

    /** initialize for Beta, then a token for a new order, as the merchant app gets one. */
    public String initializeAndGetToken(String tradeNo, int amount) throws Exception {
        PaymentkitManager.initialize(activity, EnvType.Beta);
        GetTokenInfoCallbackData data = getToken(MERCHANT_ID, tradeNo, amount);
        assertEquals(1, data.getRtnCode());
        return GatewayStub.aesDecrypt(data.getEncData(), MERCHANT_KEY, MERCHANT_IV);
    }

    /** creditPayment, then the system's part: it launches the intent the SDK started. */
    public CreditPaymentActivity startPayment(String token, String tradeNo) throws Exception {
        PaymentkitManager.creditPayment(activity, token, tradeNo, PaymentkitManager.RequestCode_CreditPayment);
        PaymentkitManager.service.submit(() -> { }).get();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        CreditPaymentActivity payment = Robolectric.buildActivity(CreditPaymentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return payment;
    }

    public GetTokenInfoCallbackData getToken(String merchantId, String tradeNo, int amount) throws Exception {
        JSONObject order = new JSONObject().put("MerchantTradeNo", tradeNo).put("TotalAmount", amount);
        GetTokenInfo info = new GetTokenInfo();
        info.setRevision("1.0.0");
        info.setMerchantID(merchantId);
        info.setData(GatewayStub.aesEncrypt(order.toString(), MERCHANT_KEY, MERCHANT_IV));
        GetTokenInfoCallbackData[] received = new GetTokenInfoCallbackData[1];
        PaymentkitManager.testGetToken(activity, info, data -> received[0] = data);
        return received[0];
    }
}
