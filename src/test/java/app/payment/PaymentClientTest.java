/*
 * Tests PaymentClient against the gateway that GatewayTestBase provides. The tests cover the key
 * exchange and what it stores, a replay after the gateway rejects a signature, and the host chosen
 * for each stored env number. Recorder captures whatever a call hands its callback. exchangeKey
 * runs a fresh exchange that must succeed, so tests can then compare the stored key id.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;

import app.net.api.ProxyMode;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import tw.com.lanrifen.paymentkit.GatewayTestBase;
import tw.com.lanrifen.paymentkit.core.api.exception.ReqSignVerifyFalseException;
import tw.com.lanrifen.paymentkit.core.api.simple.res.model.ResSearch;
import tw.com.lanrifen.paymentkit.core.security.model.ServerPublicKeyInfo;
import tw.com.lanrifen.paymentkit.manager.EnvType;
import tw.com.lanrifen.paymentkit.manager.PaymentkitManager;

public class PaymentClientTest extends GatewayTestBase {
    /** Records what a PaymentClient call hands its callback. */
    static class Recorder extends Callback {
        /**
         * Each field keeps the last value its callback received, and stays null if that callback
         * never runs.
         */
        String success;
        String failure;
        Exception error;

        @Override
        public void onSuccess(String response) {
            success = response;
        }

        @Override
        public void onFailure(String error) {
            failure = error;
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }
    }

    String storedKeyId() {
        return PaymentSdkUtils.getStoredKeyId(activity);
    }

    void exchangeKey(PaymentClient client) {
        Recorder recorder = new Recorder();
        // Resetting the API key first creates a new key pair; its public key is sent as Base64
        // with no line breaks.
        String publicKey = Base64.encodeToString(PaymentSdkUtils.resetApiKey(activity).getPublicKey().getEncoded(), Base64.NO_WRAP);
        client.exchangeKey(recorder, publicKey);
        // The response text is the assertion message, so a failed exchange shows what the gateway
        // answered.
        assertTrue(recorder.success, recorder.success.contains("\"RtnCode\":1"));
    }

    @Test
    public void keyExchangeStoresServerKeyKeyIdAndRecord() {
        PaymentkitManager.initialize(activity, EnvType.Beta);
        PaymentClient client = new PaymentClient(activity);
        assertTrue(client.hasValidKey());

        exchangeKey(client);

        assertFalse(PaymentSdkUtils.getStoredServerPublicKey(activity).isEmpty());
        assertFalse(storedKeyId().isEmpty());
        ServerPublicKeyInfo record = PaymentSdkUtils.fromJson(PaymentSdkUtils.decryptAes(activity,
                activity.getSharedPreferences("pg_sdk_002", Context.MODE_PRIVATE).getString("KEY_002_003", "")), ServerPublicKeyInfo.class);
        // The record is stored AES-encrypted under KEY_002_003; Beta is stored as env 10, and the
        // device id as uuid.
        assertEquals(10, record.getEnv());
        assertEquals(PaymentSdkUtils.getDeviceId(activity), record.getUuid());
        // The exchange turns hasValidKey from true to false.
        assertFalse(client.hasValidKey());
    }

    @Test
    public void rejectedSignatureExchangesKeysAgainOnceThenReports() throws Exception {
        String token = initializeAndGetToken("T0002", 5000);
        PaymentClient client = new PaymentClient(activity);
        exchangeKey(client);
        String firstKeyId = storedKeyId();
        // the device's API key changes behind the gateway's back, so it rejects the signature
        PaymentSdkUtils.resetApiKey(activity);

        Recorder replayed = new Recorder();
        // The gateway rejects the first signature, so the client exchanges keys, replays the
        // search and succeeds, and the stored key id changes.
        client.search(0, replayed, token);
        assertEquals(1, PaymentSdkUtils.fromJson(replayed.success, ResSearch.class).RtnCode);
        assertNotEquals(firstKeyId, storedKeyId());

        gateway.acceptSignatures = false;
        Recorder rejected = new Recorder();
        // With every signature refused, the retry happens only once, and the second rejection
        // reaches onError.
        client.search(0, rejected, token);
        assertTrue(rejected.error instanceof ReqSignVerifyFalseException);
        ApiResult result = PaymentSdkUtils.buildErrorResult(activity, rejected.error);
        assertEquals(123, result.code);
        assertEquals("Signature verification failed", result.message);
    }

    @Test
    public void storedEnvSelectsTheGatewayHost() {
        RequestBody body = RequestBody.create("{}", MediaType.parse("application/json"));
        String[] hosts = new String[3];
        int[] envs = {10, 11, 12};
        for (int i = 0; i < envs.length; i++) {
            PaymentSdkUtils.initializeKeys(activity, envs[i]);
            // getToken only builds the call; request() reads its URL without sending anything.
            hosts[i] = PaymentSdkUtils.createApiService(activity, ProxyMode.proxy).getToken(body).request().url().host();
        }
        // Env numbers 10, 11 and 12 select the beta, stage and unprefixed proxy hosts.
        assertEquals("proxy-beta.gateway.example", hosts[0]);
        assertEquals("proxy-stage.gateway.example", hosts[1]);
        assertEquals("proxy.gateway.example", hosts[2]);
    }
}
