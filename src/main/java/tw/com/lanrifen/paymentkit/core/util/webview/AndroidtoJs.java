/*
 * Turns the order that the 3-D Secure page posts into the payment's result and closes the
 * activity. callbackOrder parses the posted JSON. On TransCode 1 it unwraps the AES key with the
 * RSA private key held in the Android key store, then decrypts and URL-decodes the data and hands
 * it to the parser. Every branch, an exception included, ends by returning the result under
 * CallBackData and finishing the activity.
 */
package tw.com.lanrifen.paymentkit.core.util.webview;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.Serializable;
import java.net.URLDecoder;
import java.security.PrivateKey;

import app.payment.PaymentResultParser;
import app.payment.PaymentSdkUtils;
import app.payment.crypto.PaymentKeyType;
import tw.com.lanrifen.paymentkit.core.api.model.KeyInfo;
import tw.com.lanrifen.paymentkit.core.api.simple.res.model.ResEncJSCallbackOrder;

/**
 * The "JSContext" interface of the 3-D Secure page. The page hands over the finished order
 * encrypted like an API answer (ResEncJSCallbackOrder); it becomes the payment's result.
 */
public class AndroidtoJs {
    /**
     * The activity that receives the result and is finished; the parser turns each outcome into
     * the Serializable extra.
     */
    public final Activity activity;
    public final PaymentResultParser parser;

    public AndroidtoJs(Activity activity, PaymentResultParser parser) {
        this.activity = activity;
        this.parser = parser;
    }

    @JavascriptInterface
    public void callbackOrder(String json) {
        Serializable result;
        try {
            ResEncJSCallbackOrder order = PaymentSdkUtils.fromJson(json, ResEncJSCallbackOrder.class);
            // Any other TransCode skips decryption and passes the whole posted JSON to the failure
            // conversion.
            if (order.TransCode == 1) {
                // KeyInfo unwraps with the API key's private key, as in PaymentClient's answers.
                PrivateKey privateKey = (PrivateKey) PaymentSdkUtils.getAndroidKeyStore().getKey(PaymentKeyType.pgApiKey.settingKey, null);
                byte[] keyInfoJson = PaymentSdkUtils.decryptRsaChunked(privateKey, PaymentKeyType.pgApiKey.keySize, order.KeyInfo);
                KeyInfo keyInfo = PaymentSdkUtils.fromJson(new String(keyInfoJson), KeyInfo.class);
                byte[] data = PaymentSdkUtils.decryptAesRaw(order.Data, keyInfo.key.getBytes(), keyInfo.iv.getBytes());
                // The decrypted bytes are URL-encoded text, and decoding them as UTF-8 gives the
                // JSON that the parser reads.
                result = parser.jsonToSerializable(URLDecoder.decode(new String(data), "UTF-8"));
            } else {
                result = parser.jsonToFailSerializable(json);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            // A key store, decryption or parse failure still yields a result, so the activity
            // finishes either way.
            result = parser.exceptionToSerializable(activity, e);
        }
        Intent intent = new Intent();
        intent.putExtra("CallBackData", result);
        // RESULT_OK is set on every path, so the outcome is only in the CallBackData extra.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
