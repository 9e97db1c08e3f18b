/*
 * Checks PaymentkitManager.initialize and the token call against GatewayStub. Every test
 * initializes with EnvType.Beta first, then reads the GetTokenInfoCallbackData for a good
 * merchant, an unknown one and a connection that finds no server.
 */
package tw.com.lanrifen.paymentkit.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

import java.net.ServerSocket;

import app.payment.PaymentSdkUtils;
import gateway.GatewayStub;
import tw.com.lanrifen.paymentkit.GatewayTestBase;
import tw.com.lanrifen.paymentkit.R;

public class InitializeAndTokenTest extends GatewayTestBase {
    @Test
    public void initializeStoresKeysEnvAndEventId() throws Exception {
        PaymentkitManager.initialize(activity, EnvType.Beta);

        assertTrue(PaymentSdkUtils.getAndroidKeyStore().containsAlias("paymentGatewayMobileKey"));
        SharedPreferences prefs = activity.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE);
        assertFalse(prefs.getString("KEY_001_001", "").isEmpty());
        assertFalse(prefs.getString("KEY_001_002", "").isEmpty());
        assertEquals(10, PaymentSdkUtils.getStoredEnv(activity));
        assertEquals(EVENT_ID, PaymentSdkUtils.getStoredAppName(activity));
    }

    @Test
    public void testGetTokenReturnsTheEncryptedToken() throws Exception {
        PaymentkitManager.initialize(activity, EnvType.Beta);
        GetTokenInfoCallbackData data = getToken(MERCHANT_ID, "T0001", 5000);

        assertEquals(CallbackStatus.Success, data.getCallbackStatus());
        assertEquals(1, data.getRtnCode());
        assertEquals("Success", data.getRtnMSg());
        // The stub's token is a random UUID with its dashes removed, 32 lowercase hex digits,
        // AES-encrypted with the merchant's key and iv, so this match holds only if EncData passes
        // the ciphertext on as the stub made it.
        assertTrue(GatewayStub.aesDecrypt(data.getEncData(), MERCHANT_KEY, MERCHANT_IV).matches("[0-9a-f]{32}"));
    }

    @Test
    public void testGetTokenReportsGatewayAndNetworkErrorsAsCodes() throws Exception {
        PaymentkitManager.initialize(activity, EnvType.Beta);

        // 9999999 is not among the stub's merchants, so the stub answers TransCode
        // UNKNOWN_MERCHANT with no Data; the callback still reports Success.
        GetTokenInfoCallbackData unknown = getToken("9999999", "T0001", 5000);
        assertEquals(CallbackStatus.Success, unknown.getCallbackStatus());
        assertEquals(GatewayStub.UNKNOWN_MERCHANT, unknown.getRtnCode());
        assertEquals("Unknown merchant 9999999", unknown.getRtnMSg());
        assertNull(unknown.getEncData());

        int closedPort;
        // Port 0 takes a free port and the try block closes it at once, so a connection to that
        // port finds no server.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        pointProxyAt(closedPort);
        GetTokenInfoCallbackData offline = getToken(MERCHANT_ID, "T0001", 5000);
        // A network failure is also reported as Success; the failure shows only in code 9998.
        assertEquals(CallbackStatus.Success, offline.getCallbackStatus());
        assertEquals(9998, offline.getRtnCode());
        assertEquals(activity.getString(R.string.pg_sdk_api_error_network), offline.getRtnMSg());
    }
}
