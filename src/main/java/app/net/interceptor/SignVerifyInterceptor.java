/*
 * OkHttp interceptor that checks the server's RSA signature on responses. It sends the request on,
 * then reads the Signature header and the whole body. For paths not listed in ApiPaths.paths, it
 * verifies the body bytes against the server public key that PaymentSdkUtils keeps for this
 * context. A body carrying TransCode 123 raises ReqSignVerifyFalseException. Otherwise a failed or
 * erroring check raises ResSignVerifyFalseException. Listed paths pass through unchanged.
 */
package app.net.interceptor;

import android.content.Context;
import android.util.Base64;

import app.payment.ApiPaths;
import app.payment.PaymentSdkUtils;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import okhttp3.Interceptor;
import okhttp3.Response;

import okio.Buffer;

import org.jetbrains.annotations.NotNull;

import tw.com.lanrifen.paymentkit.core.api.exception.ReqSignVerifyFalseException;
import tw.com.lanrifen.paymentkit.core.api.exception.ResSignVerifyFalseException;
import tw.com.lanrifen.paymentkit.core.api.simple.res.BaseEncResponse;

public class SignVerifyInterceptor implements Interceptor {

    /**
     * Used only to look up the stored server public key.
     */
    public Context context;

    public SignVerifyInterceptor(Context context)
    {
        this.context = context;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A response without the header gives null here, and that null is passed on to
        // verifySha256 as is.
        String sign = response.header("Signature");
        String path = chain.request().url().encodedPath();

        ReqSignVerifyFalseException signError = null;

        //Server 傳送不驗簽的api
        if (!ApiPaths.paths.containsKey(path)) {
            Buffer okBuffer;
            byte[] okBytes = null;
            // Stays false if anything in the try block throws, such as a missing stored key or bad
            // Base64, so any such error ends as ResSignVerifyFalseException.
            boolean verify = false;

            try {
                // Loads the whole body into the source's buffer, then reads from a clone of it, so
                // the response body is still unread for the caller.
                response.body().source().request(Long.MAX_VALUE);
                okBuffer = response.body().source().buffer().clone();
                okBytes = okBuffer.readByteArray();

                String base64Key = PaymentSdkUtils.getStoredServerPublicKey(this.context);
                // The stored key is Base64 text of an X.509 SubjectPublicKeyInfo, decoded to bytes
                // before an RSA PublicKey is built from it.
                X509EncodedKeySpec new509spec = new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT));
                KeyFactory kf = KeyFactory.getInstance("RSA");
                PublicKey pubKey = kf.generatePublic(new509spec);
                verify = PaymentSdkUtils.verifySha256(pubKey, okBytes, sign);
            } catch (Exception ex) {

            }

            // a TransCode of 123 in the body is reported as a request signature failure
            if (okBytes != null) {
                try {
                    final BaseEncResponse req = PaymentSdkUtils.fromJson(new String(okBytes), BaseEncResponse.class);
                    if (req.TransCode == 123) {
                        signError = new ReqSignVerifyFalseException(req.TransCode, req.TransMsg);
                    }
                } catch (Exception e) { }
            }

            // The request-signature error is raised first, so a TransCode of 123 wins even when
            // the response signature also failed.
            if(signError != null) {
                throw signError;
            }

            if (!verify) {
                throw new ResSignVerifyFalseException();
            }
        }

        // Reached for excluded paths and for verified ones; the body is still unread because only
        // a clone was consumed.
        return response;
    }
}
