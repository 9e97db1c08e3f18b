/*
 * Gathers the static helpers a payment SDK shares: building its Retrofit client with an extended
 * trust store and a signing interceptor, turning failures into result codes, and handling keys. An
 * RSA pair in the Android keystore wraps a random AES key and IV that initializeKeys stores in the
 * pg_sdk_001 preferences. loadAesKeyIv unwraps them on every encryptAes or decryptAes call, and
 * those two guard the stored environment number, device id, app name and the values kept in
 * pg_sdk_002. So initializeKeys has to run before any AES helper returns data. The class also
 * builds signed deep-link URIs, checks card input and shows the SDK's dialogs.
 */
package app.payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.StrongBoxUnavailableException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.net.api.ApiService;
import app.net.api.HttpLogger;
import app.net.api.ProxyMode;
import app.net.interceptor.SignVerifyInterceptor;
import app.net.pool.ConnectionPoolHolder;
import app.payment.config.ApiError;
import app.payment.config.Endpoints;
import app.payment.config.ServerEndpoint;
import app.payment.config.ServiceEnv;
import app.payment.crypto.ByteArrayPair;
import app.payment.crypto.PaymentKeyType;
import app.payment.crypto.rsa.RsaKeySize;
import app.payment.dialog.DialogStatus;
import app.payment.dialog.DismissClickWrapper;
import app.util.CardField;

import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.api.exception.ReqSignVerifyFalseException;
import tw.com.lanrifen.paymentkit.core.api.exception.ResSignVerifyFalseException;
import tw.com.lanrifen.paymentkit.core.api.model.AppInfo;
import tw.com.lanrifen.paymentkit.core.security.model.AppKeyInfo;
import tw.com.lanrifen.paymentkit.core.util.json.GsonDateAdapter;

/**
 * Holds only static members and no fields, so callers share state only through the preferences
 * files and the Android keystore.
 */
public class PaymentSdkUtils {

    /**
     * The instanceof checks run in order, so an exception that matches an earlier type never
     * reaches a later branch. Request-sign failures keep the code and message carried by the
     * exception. Response-sign, I/O and all other failures take a fixed ApiError code and a
     * localized string from context.
     */
    public static ApiResult buildErrorResult(Context context, Exception e) {
        if (e instanceof ReqSignVerifyFalseException) {
            final ReqSignVerifyFalseException exception = (ReqSignVerifyFalseException) e;
            return new ApiResult(exception.getTransCode(), exception.getTransMsg());
        } else if (e instanceof ResSignVerifyFalseException) {
            final ApiError apiError = ApiError.API_SIGN_VERIFY_FALSE;
            return new ApiResult(apiError.code, context.getString(apiError.messageId));
        } else if (e instanceof IOException) {
            final ApiError apiError = ApiError.API_NETWORK;
            return new ApiResult(apiError.code, context.getString(apiError.messageId));
        } else {
            final ApiError apiError = ApiError.API_SYSTEM;
            return new ApiResult(apiError.code, context.getString(apiError.messageId));
        }
    }

    /**
     * Each call builds a fresh OkHttpClient and Retrofit instance. Pinning, logging, timeouts, the
     * signing interceptor and the shared pool are set on the builder before build(), because
     * build() reads the builder's state at that moment.
     */
    public static ApiService createApiService(Context context, ProxyMode proxyMode) {
        String baseUrl = "";

        // Reads the stored environment number, which is AES-decrypted, so the key setup from
        // initializeKeys has to be in place for a non-beta endpoint to be chosen.
        final ServerEndpoint server = getServerEndpoint(context);

        // only the proxy mode gets a base url, any other keeps it empty
        if (proxyMode == ProxyMode.proxy) {
            baseUrl = server.url;
        }

        // okhttpclient
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // pin certificate
        try {
            // Each entry is a Base64 DER certificate that is decoded and parsed into the array
            // handed to addCertificatePinning. The length check skips the step for an empty list.
            final String[] certificates = getPinnedCertificates();
            if (certificates.length > 0) {
                Certificate[] certificateArray = new Certificate[certificates.length];

                for (int i = 0; i < certificates.length; i++) {
                    certificateArray[i] = parseCertificate(Base64.decode(certificates[i], Base64.DEFAULT));
                }
                // pin certificate
                addCertificatePinning(clientBuilder, certificateArray);
            }
        } catch (Exception e) {
            // getStackTraceString only builds a string, so a bad certificate is swallowed and the
            // client keeps the platform's default TLS setup.
            Log.getStackTraceString(e);
        }

        // interceptor
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        // BODY level sends full request and response bodies through HttpLogger.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // As a network interceptor it sees each request as it goes on the wire, after the
        // application interceptor added below has run.
        clientBuilder.addNetworkInterceptor(interceptor);

        // timeout
        clientBuilder.connectTimeout(40000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(40000L, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(40000L, TimeUnit.MILLISECONDS);

        // An application interceptor runs once per call and before any network interceptor, so the
        // logger sees requests after SignVerifyInterceptor has processed them.
        clientBuilder.addInterceptor(new SignVerifyInterceptor(context));

        // All clients built here reuse one pool from ConnectionPoolHolder, so connections carry
        // over between service instances.
        clientBuilder.connectionPool(ConnectionPoolHolder.getConnectionPool());

        final OkHttpClient okHttpClient = clientBuilder.build();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // create service
        return retrofit.create(ApiService.class);
    }

    /**
     * The simple stage env selects stage and the simple prod env prod. Every other value,
     * including the 0 getStoredEnv returns when nothing is stored or it can't be read, selects
     * beta.
     */
    public static ServerEndpoint getServerEndpoint(Context context) {
        // getStoredEnv returns 0 when the value is missing, not numeric or can't be decrypted.
        final int env = getStoredEnv(context);
        if (env == ServiceEnv.simpleStage.code) {
            return Endpoints.stage;
        } else if (env == ServiceEnv.simpleProd.code) {
            return Endpoints.prod;
        } else {
            return Endpoints.beta;
        }
    }

    /**
     * Returns exactly two Base64 certificate strings: index 0 comes from
     * getPrimaryPinnedCertificate and index 1 is assembled from the literal pieces below.
     */
    public static String[] getPinnedCertificates() {
        String[] certificates = new String[2];
        certificates[0] = getPrimaryPinnedCertificate();
        // The pieces are joined with no separators, so the result is one unbroken Base64 string as
        // Base64.decode in createApiService expects.
        StringBuffer buffer = new StringBuffer();
        buffer.append("MIIF3jCCA8agAwIBAgIQAf1tMPyjylGoG7xkDjUDLTANBgkqhkiG9w0BAQwFADCB");
        buffer.append("iDELMAkGA1UEBhMCVVMxEzARBgNVBAgTCk5ldyBKZXJzZXkxFDASBgNVBAcTC0pl");
        buffer.append("cnNleSBDaXR5MR4wHAYDVQQKExVUaGUgVVNFUlRSVVNUIE5ldHdvcmsxLjAsBgNV");
        buffer.append("BAMTJVVTRVJUcnVzdCBSU0EgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkwHhcNMTAw");
        buffer.append("MjAxMDAwMDAwWhcNMzgwMTE4MjM1OTU5WjCBiDELMAkGA1UEBhMCVVMxEzARBgNV");
        buffer.append("BAgTCk5ldyBKZXJzZXkxFDASBgNVBAcTC0plcnNleSBDaXR5MR4wHAYDVQQKExVU");
        buffer.append("aGUgVVNFUlRSVVNUIE5ldHdvcmsxLjAsBgNVBAMTJVVTRVJUcnVzdCBSU0EgQ2Vy");
        buffer.append("dGlmaWNhdGlvbiBBdXRob3JpdHkwggIiMA0GCSqGSIb3DQEBAQUAA4ICDwAwggIK");
        buffer.append("AoICAQCAEmUXNg7D2wiz0KxXDXbtzSfTTK1Qg2HiqiBNCS1kCdzOiZ/MPans9s/B");
        buffer.append("3PHTsdZ7NygRK0faOca8Ohm0X6a9fZ2jY0K2dvKpOyuR+OJv0OwWIJAJPuLodMkY");
        buffer.append("tJHUYmTbf6MG8YgYapAiPLz+E/CHFHv25B+O1ORRxhFnRghRy4YUVD+8M/5+bJz/");
        buffer.append("Fp0YvVGONaanZshyZ9shZrHUm3gDwFA66Mzw3LyeTP6vBZY1H1dat//O+T23LLb2");
        buffer.append("VN3I5xI6Ta5MirdcmrS3ID3KfyI0rn47aGYBROcBTkZTmzNg95S+UzeQc0PzMsNT");
        buffer.append("79uq/nROacdrjGCT3sTHDN/hMq7MkztReJVni+49Vv4M0GkPGw/zJSZrM233bkf6");
        buffer.append("c0Plfg6lZrEpfDKEY1WJxA3Bk1QwGROs0303p+tdOmw1XNtB1xLaqUkL39iAigmT");
        buffer.append("Yo61Zs8liM2EuLE/pDkP2QKe6xJMlXzzawWpXhaDzLhn4ugTncxbgtNMs+1b/97l");
        buffer.append("c6wjOy0AvzVVdAlJ2ElYGn+SNuZRkg7zJn0cTRe8yexDJtC/QV9AqURE9JnnV4ee");
        buffer.append("UB9XVKg+/XRjL7FQZQnmWEIuQxpMtPAlR1n6BB6T1CZGSlCBst6+eLf8ZxXhyVeE");
        buffer.append("Hg9j1uliutZfVS7qXMYoCAQlObgOK6nyTJccBz8NUvXt7y+CDwIDAQABo0IwQDAd");
        buffer.append("BgNVHQ4EFgQUU3m/WqorSs9UgOHYm8Cd8rIDZsswDgYDVR0PAQH/BAQDAgEGMA8G");
        buffer.append("A1UdEwEB/wQFMAMBAf8wDQYJKoZIhvcNAQEMBQADggIBAFzUfA3P9wF9QZllDHPF");
        buffer.append("Up/L+M+ZBn8b2kMVn54CVVeWFPFSPCeHlCjtHzoBN6J2/FNQwISbxmtOuowhT6KO");
        buffer.append("VWKR82kV2LyI48SqC/3vqOlLVSoGIG1VeCkZ7l8wXEskEVX/JJpuXior7gtNn3/3");
        buffer.append("ATiUFJVDBwn7YKnuHKsSjKCaXqeYalltiz8I+8jRRa8YFWSQEg9zKC7F4iRO/Fjs");
        buffer.append("8PRF/iKz6y+O0tlFYQXBl2+odnKPi4w2r78NBc5xjeambx9spnFixdjQg3IM8WcR");
        buffer.append("iQycE0xyNN+81XHfqnHd4blsjDwSXWXavVcStkNr/+XeTWYRUc+ZruwXtuhxkYze");
        buffer.append("Sf7dNXGiFSeUHM9h4ya7b6NnJSFd5t0dCy5oGzuCr+yDZ4XUmFF0sbmZgIn/f3gZ");
        buffer.append("XHlKYC6SQK5MNyosycdiyA5d9zZbyuAlJQG03RoHnHcAP9Dc1ew91Pq7P8yF1m9/");
        buffer.append("qS3fuQL39ZeatTXaw2ewh0qpKJ4jjv9cJ2vhsE/zB+4ALtRZh8tSQZXq9EfX7mRB");
        buffer.append("VXyNWQKV3WKdwrnuWih0hKWbt5DHDAff9Yk2dDLWKMGwsAvgnEzDHNb842m1R0aB");
        buffer.append("L6KCq9NjRHDEjf8tM7qtj3u1cIiuPhnPQCjY/MiQu12ZIvVS5ljFH4gxQ+6IHdfG");
        buffer.append("jjxDah2nGN59PRbxYvnKkKj9");
        certificates[1] = buffer.toString();
        return certificates;
    }

    /**
     * Concatenates fixed Base64 fragments into one DER certificate string. It takes no input and
     * returns the same value on every call.
     */
    public static String getPrimaryPinnedCertificate() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("MIIF2DCCA8CgAwIBAgIQTKr5yttjb+Af907YWwOGnTANBgkqhkiG9w0BAQwFADCB");
        buffer.append("hTELMAkGA1UEBhMCR0IxGzAZBgNVBAgTEkdyZWF0ZXIgTWFuY2hlc3RlcjEQMA4G");
        buffer.append("A1UEBxMHU2FsZm9yZDEaMBgGA1UEChMRQ09NT0RPIENBIExpbWl0ZWQxKzApBgNV");
        buffer.append("BAMTIkNPTU9ETyBSU0EgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkwHhcNMTAwMTE5");
        buffer.append("MDAwMDAwWhcNMzgwMTE4MjM1OTU5WjCBhTELMAkGA1UEBhMCR0IxGzAZBgNVBAgT");
        buffer.append("EkdyZWF0ZXIgTWFuY2hlc3RlcjEQMA4GA1UEBxMHU2FsZm9yZDEaMBgGA1UEChMR");
        buffer.append("Q09NT0RPIENBIExpbWl0ZWQxKzApBgNVBAMTIkNPTU9ETyBSU0EgQ2VydGlmaWNh");
        buffer.append("dGlvbiBBdXRob3JpdHkwggIiMA0GCSqGSIb3DQEBAQUAA4ICDwAwggIKAoICAQCR");
        buffer.append("6FSS0gpWsawNJN3Fz0RndJkrN6N9I3AAcbxT38T6KhKPS38QVr2fcHK3YX/JSw8X");
        buffer.append("pz3jsARh7v8Rl8f0hj4K+j5c+ZPmNHrZFGvnnLOFoIJ6dq9xkNfs/Q36nGz637CC");
        buffer.append("9BR++b7Epi9Pf5l/tfxnQ3K9DADWietrLNPtj5gcFKt+5eNu/Nio5JIk2kNrYrhV");
        buffer.append("/erBvGy2i/MOjZrkm2xpmfh4SDBF1a3hDTxFYPwyllEnvGfDyi62a+pGx8cgoLEf");
        buffer.append("Zd5ICLqkTqnyg0Y3hOvozIFIQ2dOciqbXL1MGyiKXCJ7tKuY2e7gUYPDCUZObT6Z");
        buffer.append("+pUX2nwzV0E8jVHtC7ZcryxjGt9XyD+86V3Em69FmeKjWiS0uqlWPc9vqv9JWL7w");
        buffer.append("qP/0uK3pN/u6uPQLOvnoQ0IeidiEyxPx2bvhiWC4jChWrBQdnArncevPDt09qZah");
        buffer.append("SL0896+1DSJMwBGB7FY79tOi4lu3sgQiUpWAk2nojkxl8ZEDLXB0AuqLZxUpaVIC");
        buffer.append("u9ffUGpVRr+goyhhf3DQw6KqLCGqR84onAZFdr+CGCe01a60y1Dma/RMhnEw6abf");
        buffer.append("Fobg2P9A3fvQQoh/ozM6LlweQRGBY84YcWsr7KaKtzFcOmpH4MN5WdYgGq/yapiq");
        buffer.append("crxXStJLnbsQ/LBMQeXtHT1eKJ2czL+zUdqnR+WEUwIDAQABo0IwQDAdBgNVHQ4E");
        buffer.append("FgQUu69+Aj36pvE8hI6t7jiY7NkyMtQwDgYDVR0PAQH/BAQDAgEGMA8GA1UdEwEB");
        buffer.append("/wQFMAMBAf8wDQYJKoZIhvcNAQEMBQADggIBAArx1UaEt65Ru2yyTUEUAJNMnMvl");
        buffer.append("wFTPoCWOAvn9sKIN9SCYPBMtrFaisNZ+EZLpLrqeLppysb0ZRGxhNaKatBYSaVqM");
        buffer.append("4dc+pBroLwP0rmEdEBsqpIt6xf4FpuHA1sj+nq6PK7o9mfjYcwlYRm6mnPTXJ9OV");
        buffer.append("2jeDchzTc+CiR5kDOF3VSXkAKRzH7JsgHAckaVd4sjn8OoSgtZx8jb8uk2Intzna");
        buffer.append("FxiuvTwJaP+EmzzV1gsD41eeFPfR60/IvYcjt7ZJQ3mFXLrrkguhxuhoqEwWsRqZ");
        buffer.append("CuhTLJK7oQkYdQxlqHvLI7cawiiFwxv/0Cti76R7CZGYZ4wUAc1oBmpjIXUDgIiK");
        buffer.append("boHGhfKppC3n9KUkEEeDys30jXlYsQab5xoq2Z0B15R97QNKyvDb6KkBPvVWmcke");
        buffer.append("jkk9u+UJueBPSZI9FoJAzMxZxuY67RIuaTxslbH9qh17f4a+Hg4yRvv7E491f0yL");
        buffer.append("S0Zj/gA0QHDBw7mh3aZw4gSzQbzpgJHqZJx64SIDqZxubw5lT2yHh17zbqD5daWb");
        buffer.append("QOhTsiedSrnAdyGN/4fy3ryM7xfft0kL0fJuMAsaDk527RH89elWsn2/x20Kk4yl");
        buffer.append("0MC2Hb46TpSi125sC8KKfPog88Tk5c0NqMuRkrF8hey1FGlmDoLnzc7ILaZRfyHB");
        buffer.append("NVOFBkpdn627G190");
        return buffer.toString();
    }

    /**
     * Tries ANDROID_ID first. When that is empty or the lookup throws, it uses an AES-protected id
     * stored under KEY_001_009, and creates and stores one if none exists.
     */
    public static String getDeviceId(Context context) {
        String id = "";
        try {
            id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignore) {}

        // TextUtils.isEmpty treats null and "" alike, so a null ANDROID_ID also falls through to
        // the stored id.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE);
            id = decryptAes(context, prefs.getString("KEY_001_009", ""));

            // decryptAes returns "" on any failure, so a missing or undecryptable entry leads here
            // and a new random UUID is generated.
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = context.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE).edit();
                // encryptAes returns "" when the AES material can't be loaded. In that case an
                // empty string is stored, and later calls also generate fresh UUIDs, so the id
                // stays stable only after initializeKeys.
                editor.putString("KEY_001_009", encryptAes(context, id));
                editor.apply();

            }
        }
        return id;
    }

    /**
     * Sets up the pgMobileKey RSA pair and the material it wraps, then always rewrites the
     * environment number. Checked and unchecked failures alike escape through sneakyThrow without
     * wrapping.
     */
    public static void initializeKeys(Context context, int number) {
        try {
            // Keys and the stored AES material are made only when the alias is absent, so repeat
            // calls keep the existing blobs.
            if(!getAndroidKeyStore().containsAlias(PaymentKeyType.pgMobileKey.settingKey)) {
                generateKeyPair(context, PaymentKeyType.pgMobileKey);

                // generate key, iv
                byte[] key = new byte[24];
                SecureRandom random = new SecureRandom();
                random.nextBytes(key);

                byte[] iv = new byte[16];
                random.nextBytes(iv);

                // Key and IV are kept as NO_WRAP Base64 inside an AppKeyInfo JSON, and
                // loadAesKeyIv decodes exactly this layout.
                final AppKeyInfo appKeyInfo = new AppKeyInfo(Base64.encodeToString(key, Base64.NO_WRAP), Base64.encodeToString(iv, Base64.NO_WRAP));
                final String infoJson = PaymentSdkUtils.toJson(appKeyInfo);

                // store aes key info encrypted by public key
                SharedPreferences.Editor editor = context.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE).edit();
                // The JSON is RSA-encrypted with the public key just generated. encryptWithAlias
                // picks single-block or chunked mode by length, and loadAesKeyIv picks the
                // matching decryption by ciphertext length.
                editor.putString("KEY_001_001", PaymentSdkUtils.encryptWithAlias(PaymentKeyType.pgMobileKey, infoJson.getBytes()));
                editor.apply();

                // generate key64
                byte[] key64 = new byte[64];
                SecureRandom random64 = new SecureRandom();
                random64.nextBytes(key64);

                // store key64 encrypted by public key
                SharedPreferences.Editor editor64 = context.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE).edit();
                editor64.putString("KEY_001_002", PaymentSdkUtils.encryptWithAlias(PaymentKeyType.pgMobileKey, key64));
                editor64.apply();
            }

            // store server number
            final SharedPreferences.Editor editor = context.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE).edit();
            // This runs on every call, even when the keys already exist. It needs the key setup
            // above, because encryptAes reads KEY_001_001 back to get its key.
            editor.putString("KEY_001_004", PaymentSdkUtils.encryptAes(context, String.valueOf(number)));
            editor.apply();
        } catch (Throwable e) {
            throw PaymentSdkUtils.sneakyThrow(e);
        }
    }

    // ---------- RSA ----------------
    // RSA/ECB/PKCS1Padding
    // RSA Maximum Chunk Sizes for RSA/ECB/PKCS1Padding mode,
    // Key Size (bit), RSA Maximum Chunk Sizes (bytes)
    // 1024, 117
    // 2048, 245
    // 4096, 501

    public static String encryptWithAlias(PaymentKeyType keyType, byte[] rawData) {
        // Returns Base64 ciphertext from the public key in the certificate stored under keyType's
        // alias. It returns "" when the alias is absent or any step throws, since
        // getStackTraceString only builds a string.
        try {
            KeyStore keyStore = getAndroidKeyStore();
            if(keyStore.containsAlias(keyType.settingKey)) {
                // Get public key
                final PublicKey publicKey = keyStore.getCertificate(keyType.settingKey).getPublicKey();
                // Encrypt the text

                if(rawData.length > keyType.keySize.maxPlainSize) {
                    return PaymentSdkUtils.encryptRsaChunked(publicKey, keyType.keySize, rawData);
                } else {
                    return PaymentSdkUtils.encryptRsa(publicKey, rawData);
                }
            }
        } catch(Exception e) {
            Log.getStackTraceString(e);
        }

        return "";
    }

    /**
     * Encrypts one block with PKCS#1 v1.5 padding. Input beyond the key's plaintext limit, such as
     * more than 245 bytes for a 2048-bit key, makes doFinal throw, and sneakyThrow rethrows that
     * unwrapped. Like the other synchronized helpers it holds the class-wide lock.
     */
    public static synchronized String encryptRsa(PublicKey publicKey, byte[] rawData) {
        try {
            Cipher input = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            input.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(input.doFinal(rawData), Base64.NO_WRAP);
        } catch (Throwable e) {
            throw PaymentSdkUtils.sneakyThrow(e);
        }
    }

    /**
     * keyString must be Base64 of an X.509 SubjectPublicKeyInfo. The chunked path is always used
     * with rsa2048 sizing, and it also handles short input as a single chunk.
     */
    public static String encryptRsaWithBase64Key(String keyString, byte[] rawData) {
        try {
            final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(keyString, Base64.DEFAULT));
            final PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
            return encryptRsaChunked(publicKey, RsaKeySize.rsa2048, rawData);
        } catch (Throwable e) {
            throw PaymentSdkUtils.sneakyThrow(e);
        }
    }

    /**
     * Splits rawData into slices of at most maxPlainSize bytes and encrypts each as its own PKCS#1
     * block. It concatenates the blocks and Base64-encodes the result without line breaks.
     */
    public static synchronized String encryptRsaChunked(PublicKey publicKey, RsaKeySize keySize, byte[] rawData) {
        try {
            int inputLen = rawData.length;

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int offset = 0;
            byte[] cache;
            int i = 0;

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // With a maxPlainSize of 245 and 600 input bytes, the slices are 245, 245 and 110.
            // With a 2048-bit key that gives 3 × 256 = 768 ciphertext bytes. Empty input skips the
            // loop and returns "".
            while (inputLen - offset > 0) {

                if (inputLen - offset > keySize.maxPlainSize) {
                    cache = cipher.doFinal(rawData, offset, keySize.maxPlainSize);
                } else {
                    cache = cipher.doFinal(rawData, offset, inputLen - offset);
                }

                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the chunk count rather than added to, so it always
                // lands on the next multiple of maxPlainSize.
                offset = i * keySize.maxPlainSize;
            }

            byte[] encryptedData = out.toByteArray();
            out.close();

            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);

        } catch (Throwable e) {
            throw PaymentSdkUtils.sneakyThrow(e);
        }
    }

    /**
     * Decodes the Base64 text and decrypts it as a single block, so the ciphertext must be exactly
     * one modulus-sized block. Any failure escapes unwrapped through sneakyThrow.
     */
    public static synchronized byte[] decryptRsa(PrivateKey privateKey, String encryptedData) {
        try {

            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            output.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] decryptData = Base64.decode(encryptedData, Base64.DEFAULT);
            return output.doFinal(decryptData);
        } catch (Throwable e) {
            throw PaymentSdkUtils.sneakyThrow(e);
        }
    }

    /**
     * Reverses encryptRsaChunked. The decoded ciphertext is walked in blockSize steps, each step
     * is decrypted on its own, and the plaintext pieces are joined in order.
     */
    public static synchronized byte[] decryptRsaChunked(PrivateKey privateKey, RsaKeySize keySize, String encryptedData) {
        try {

            byte decrypted[] = Base64.decode(encryptedData, Base64.DEFAULT);
            int inputLen = decrypted.length;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            int offset = 0;
            byte[] cache;
            int i = 0;
            // With a blockSize of 256, a 768-byte ciphertext is decrypted as three blocks at
            // offsets 0, 256 and 512. A length that isn't a multiple of the block size makes the
            // last doFinal throw.
            while (inputLen - offset > 0) {
                if (inputLen - offset > keySize.blockSize) {
                    cache = cipher.doFinal(decrypted, offset, keySize.blockSize);
                } else {
                    cache = cipher.doFinal(decrypted, offset, inputLen - offset);
                }
                bos.write(cache, 0, cache.length);
                i++;
                offset = i * keySize.blockSize;
            }

            byte[] decryptedData = bos.toByteArray();
            bos.close();

            return decryptedData;
        } catch (Throwable e) {
            throw PaymentSdkUtils.sneakyThrow(e);
        }
    }

    /**
     * Signs with the private key stored under alias and returns "" when the alias is absent or
     * anything throws.
     */
    public static String signWithAlias(String alias, byte[] rawData) {
        try {
            KeyStore keyStore = getAndroidKeyStore();
            if(keyStore.containsAlias(alias)) {
                // Android keystore entries take no password, so null is passed, and the entry is
                // cast straight to PrivateKey.
                final PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
                return PaymentSdkUtils.signSha256(privateKey, rawData);
            }
        } catch(Exception e) {
            Log.getStackTraceString(e);
        }

        return "";
    }

    /**
     * SHA256withRSA with PKCS#1 padding is among the digests and paddings buildKeySpec allows. The
     * keystore rejects signing with combinations outside that list.
     */
    public static synchronized String signSha256(PrivateKey privateKey, byte[] rawData) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            signature.update(rawData);
            byte[] sign = signature.sign();
            return Base64.encodeToString(sign, Base64.NO_WRAP);
        } catch (Throwable e) {
            throw PaymentSdkUtils.sneakyThrow(e);
        }
    }

    /**
     * Returns false when the signature doesn't match. A malformed key or bad Base64 throws
     * instead, through sneakyThrow.
     */
    public static synchronized boolean verifySha256(PublicKey publicKey, byte[] rawData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(publicKey);
            sig.update(rawData);
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Throwable e) {
            throw PaymentSdkUtils.sneakyThrow(e);
        }
    }

    /**
     * Unlike initializeKeys, key and IV here are printable strings of 32 and 16 characters, not
     * Base64 of random bytes.
     */
    public static AppKeyInfo generateAppKeyInfo() {
        final String key = generateRandomString(32);
        final String iv = generateRandomString(16);
        return new AppKeyInfo(key, iv);
    }

    /**
     * Each character comes from a fresh SecureRandom draw. A count of 0 or less returns "".
     */
    public static String generateRandomString(int count) {
        StringBuilder builder = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < count; i++) {
            // The three cases each have a one in three chance: a digit 0 to 9, an uppercase letter
            // at 'A' plus an offset below 25, or a lowercase letter at 'a' plus the same range.
            switch (random.nextInt(3)) {
            case 0:
                builder.append(random.nextInt(10));
                break;
            case 1:
                builder.append((char) (random.nextInt(25) + 'A'));
                break;
            case 2:
                builder.append((char) (random.nextInt(25) + 'a'));
            }
        }
        return builder.toString();
    }

    // ---------- AES ----------------

    public static String encryptAes(Context context, String rawData) {
        // Loads key and IV from loadAesKeyIv on every call, which means one keystore RSA
        // decryption per call. It returns "" when the key material is missing, when rawData is
        // null, or when any other exception occurs.
        try {
            final ByteArrayPair keyIv = loadAesKeyIv(context);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyIv.first, "AES/CBC/PKCS5Padding"), new IvParameterSpec(keyIv.second));
            // Encoding and decryptAes both use the default charset, so text round-trips between
            // the two.
            byte[] encryptedBytes = cipher.doFinal(rawData.getBytes(Charset.defaultCharset()));
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);

        } catch(Exception e) {
            Log.getStackTraceString(e);
        }

        return "";
    }

    /**
     * Same cipher as encryptAes, but with a caller-supplied key and IV. AES needs a 16, 24 or
     * 32-byte key and a 16-byte IV, and other sizes lead to the "" return.
     */
    public static String encryptAesRaw(byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES/CBC/PKCS5Padding"), new IvParameterSpec(iv));
            byte[] encryptedBytes = cipher.doFinal(data);
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return "";
    }

    /**
     * Inverse of encryptAes, using the same stored key and IV. It returns "" for bad Base64, wrong
     * padding, missing keys or any other exception, so callers can't tell a failure from an empty
     * value.
     */
    public static String decryptAes(Context context, String encryptedData) {

        try {
            final ByteArrayPair keyIv = loadAesKeyIv(context);
            byte[] encrypted = Base64.decode(encryptedData, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyIv.first, "AES/CBC/PKCS5Padding"), new IvParameterSpec(keyIv.second));
            byte[] decryptedBytes = cipher.doFinal(encrypted);
            return new String(decryptedBytes, Charset.defaultCharset());

        } catch(Exception e) {
            Log.getStackTraceString(e);
        }
        return "";
    }

    /**
     * Returns a zero-length array instead of throwing, so an empty result may mean either a
     * failure or empty plaintext.
     */
    public static byte[] decryptAesRaw(String encryptedData, byte[] key, byte[] iv) {
        try {
            byte[] encrypted = Base64.decode(encryptedData, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES/CBC/PKCS5Padding"), new IvParameterSpec(iv));
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return new byte[0];
    }

    /**
     * Reads the RSA-wrapped AppKeyInfo JSON from KEY_001_001, unwraps it with the pgMobileKey
     * private key, and returns the decoded key as first and IV as second.
     */
    public static ByteArrayPair loadAesKeyIv(Context context) {
        // grab key
        final SharedPreferences pref001 = context.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE);

        PaymentKeyType keyType = PaymentKeyType.pgMobileKey;
        String aesEncryptedWithPublicKey = pref001.getString("KEY_001_001", "");
        byte[] jsonDecryptedByte = {};

        try {
            KeyStore keyStore = getAndroidKeyStore();
            if(keyStore.containsAlias(keyType.settingKey)) {
                final PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyType.settingKey, null);

                byte[] data = Base64.decode(aesEncryptedWithPublicKey, Base64.DEFAULT);

                // A ciphertext longer than one RSA block can only come from the chunked writer.
                // For a 2048-bit key, a 256-byte value goes to decryptRsa and 512 bytes goes to
                // decryptRsaChunked.
                if(data.length > keyType.keySize.blockSize) {
                    jsonDecryptedByte = decryptRsaChunked(privateKey, keyType.keySize, aesEncryptedWithPublicKey);
                } else {
                    jsonDecryptedByte = decryptRsa(privateKey, aesEncryptedWithPublicKey);
                }
            }
        } catch(Exception e) {
            Log.getStackTraceString(e);
        }

        // When the alias is missing or unwrapping fails, the array stays empty and the JSON is "".
        // Gson then returns null, so the next line throws out of this method, and the AES helpers
        // turn that into their empty result.
        final String json = new String(jsonDecryptedByte);
        final AppKeyInfo keyInfo = PaymentSdkUtils.fromJson(json, AppKeyInfo.class);
        return new ByteArrayPair(Base64.decode(keyInfo.getKey(), Base64.DEFAULT), Base64.decode(keyInfo.getIv(), Base64.DEFAULT));
    }

    // ---------- END AES ----------------

    public static Certificate parseCertificate(byte[] cert) throws CertificateException {
        // CertificateFactory reads one DER- or PEM-encoded certificate from the stream. Bytes that
        // don't parse throw the declared CertificateException.
        final ByteArrayInputStream certBuffer = new ByteArrayInputStream(cert);
        return CertificateFactory.getInstance("X.509").generateCertificate(certBuffer);
    }

    /**
     * Passing a null KeyStore to init makes the factory load the platform's default trusted CAs.
     */
    public static X509Certificate[] getDefaultTrustedIssuers() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // system default trust store
        tmf.init((KeyStore) null);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        if (trustManagers.length > 0) {
            // Assumes the first trust manager is an X509TrustManager. An empty manager list yields
            // an empty array rather than null.
            return ((X509TrustManager) trustManagers[0]).getAcceptedIssuers();
        }
        return new X509Certificate[0];
    }

    /**
     * Builds one in-memory trust store holding both the given certificates and every
     * system-trusted issuer, so a server chain ending at either one is accepted. On any exception
     * the builder is left as it was.
     */
    public static void addCertificatePinning(OkHttpClient.Builder clientBuilder, Certificate[] certificateArray) {
        try {
            // Create a Keystore containing our trusted CAs
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A KeyStore must be loaded before use, and loading with null creates an empty store.
            keyStore.load(null, null);

            // add ca
            for (int i = 0; i < certificateArray.length; i++) {
                // Aliases are "ca0", "ca1" and so on. Each index gives a unique alias, so no entry
                // overwrites another.
                keyStore.setCertificateEntry("ca" + i, certificateArray[i]);
            }

            // add default ca
            X509Certificate[] defaultX509Certificate = getDefaultTrustedIssuers();
            for (int i = 0; i < defaultX509Certificate.length; i++) {
                // The system issuers get a separate alias prefix so they never collide with the
                // "ca" entries above.
                keyStore.setCertificateEntry("defaultX509Certificate" + i, defaultX509Certificate[i]);
            }

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLSocketFactory
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key managers mean no client certificate, and null randomness uses the default
            // source. Only the trust managers change.
            sslContext.init(null, tmf.getTrustManagers(), null);

            // use the combined trust store
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) tmf.getTrustManagers()[0]);

        } catch (Exception e) {
            // Swallowed, so a client built after a failure here keeps OkHttp's default TLS trust.
            Log.getStackTraceString(e);
        }
    }

    /**
     * Loads a fresh AndroidKeyStore view on every call. Because the entries live in the system
     * keystore, aliases created through one instance are visible in the next.
     */
    public static KeyStore getAndroidKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null, null);
            return keyStore;
        } catch (Throwable e) {
            throw PaymentSdkUtils.sneakyThrow(e);
        }
    }

    /**
     * Creates an RSA pair in AndroidKeyStore under keyType's alias and size. Generating under an
     * existing alias replaces that entry, which is why initializeKeys checks first and resetApiKey
     * deletes first.
     */
    public static void generateKeyPair(Context context, PaymentKeyType keyType) {

        try {

            final String alias = keyType.settingKey;
            final RsaKeySize keySize = keyType.keySize;

            // API 23 and up use KeyGenParameterSpec. Older releases fall to the
            // KeyPairGeneratorSpec branch, which needs a self-signed certificate subject, serial
            // and validity.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");

                KeyGenParameterSpec.Builder parameterSpec = buildKeySpec(alias, keySize);
                KeyGenParameterSpec keySpec = parameterSpec.build();

                // tryGenerateKeyPair returns false only for StrongBoxUnavailableException, and
                // other generation errors propagate to the outer catch.
                boolean isSuccess = tryGenerateKeyPair(kpg, keySpec);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    boolean isStrongBoxBacked = keySpec.isStrongBoxBacked();
                    String resultMessage = "generateKey isSuccess " + isSuccess + ", isStrongBoxBacked " + isStrongBoxBacked;
                } else {
                    String resultMessage = "generateKey isSuccess " + isSuccess + ", isStrongBoxBacked " + false;
                }

                // The retry builds a fresh spec from the same builder settings and runs generation
                // once more.
                if (!isSuccess) {
                    tryGenerateKeyPair(kpg, buildKeySpec(alias, keySize).build());
                }
            } else {
                // The validity runs from now to 30 years ahead and applies to the self-signed
                // certificate the old API attaches to the key.
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 30);

                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(alias)
                        .setSubject(new X500Principal("CN=" + alias))
                        .setSerialNumber(BigInteger.TEN)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .setKeySize(keySize.bits)
                        .build();
                KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                kpg.initialize(spec);
                kpg.generateKeyPair();
            }
        } catch(Throwable e) {
            throw PaymentSdkUtils.sneakyThrow(e);
        }

    }

    /**
     * The purposes, digests and paddings limit what the keystore key may do. Removing PKCS1
     * encryption padding or SHA-256 would make encryptRsa, decryptRsa or signSha256 fail with keys
     * made from this spec.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static KeyGenParameterSpec.Builder buildKeySpec(String alias, RsaKeySize keySize) {
        return new KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN
                        | KeyProperties.PURPOSE_VERIFY)
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setKeySize(keySize.bits);
    }

    /**
     * Returns true when generation succeeds and false only when StrongBox is unavailable. The
     * declared InvalidAlgorithmParameterException from initialize and any runtime error still
     * reach the caller.
     */
    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean tryGenerateKeyPair(KeyPairGenerator kpg, KeyGenParameterSpec spec)
            throws InvalidAlgorithmParameterException {
        boolean isStrongBoxBacked;
        try {
            kpg.initialize(spec);
            kpg.generateKeyPair();
            isStrongBoxBacked = true;
        } catch (StrongBoxUnavailableException e) {
            isStrongBoxBacked = false;
        }

        return isStrongBoxBacked;
    }

    /**
     * Unlike initializeKeys, this always replaces the pgApiKey pair, so anything signed with the
     * old private key no longer verifies against the returned certificate.
     */
    public static Certificate resetApiKey(Context context) {
        try {
            final String alias = PaymentKeyType.pgApiKey.settingKey;
            final KeyStore keyStore = getAndroidKeyStore();

            // The old entry is deleted first so the new pair under the same alias replaces it. The
            // returned certificate is read after generation and holds the new public key.
            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }

            generateKeyPair(context, PaymentKeyType.pgApiKey);

            return keyStore.getCertificate(alias);
        } catch(Throwable e) {
            throw PaymentSdkUtils.sneakyThrow(e);
        }
    }

    /**
     * The dialog is created but not shown. Because it isn't cancelable, back presses don't close
     * it, and the caller must dismiss it.
     */
    public static ProgressDialog createLoadingDialog(Context activity) {
        final String message = activity.getString(R.string.pg_sdk_default_loading_message);
        ProgressDialog mProgress = new ProgressDialog(activity);
        mProgress.setMessage(message);
        mProgress.setCancelable(false);
        return mProgress;
    }

    /**
     * Inflates the SDK alert layout and fills in whatever title, message and button texts are
     * non-empty. Each button is wrapped in DismissClickWrapper with the same dialog, and the
     * dialog can't be cancelled, so it closes only through its buttons.
     */
    public static void showAlertDialog(
            Context context,
            String title, String message,
            DialogInterface.OnClickListener leftListener, String leftText,
            DialogInterface.OnClickListener rightListener, String rightText) {
        Dialog dialog = new Dialog(context, R.style.pg_sdk_dialog_alert_style);
        dialog.setContentView(R.layout.pg_sdk_dialog_alert);

        RelativeLayout title_layout = dialog.findViewById(R.id.layout_title);
        RelativeLayout title_top = dialog.findViewById(R.id.layout_top);
        // With no title, the title row is removed and the top spacer is shown in its place, so the
        // layout keeps its top margin.
        if (title != null && title.length() > 0) {
            TextView tv_title = dialog.findViewById(R.id.title);
            tv_title.setText(title);
        } else {
            title_layout.setVisibility(View.GONE);
            title_top.setVisibility(View.VISIBLE);
        }
        RelativeLayout message_layout = dialog.findViewById(R.id.layout_message);
        if (message != null && message.length() > 0) {
            TextView tv_message = dialog.findViewById(R.id.message);
            tv_message.setText(message);
        } else {
            message_layout.setVisibility(View.GONE);
        }

        // A button shows only when its text is non-empty. Its listener is attached regardless of
        // being null, so DismissClickWrapper decides what a null listener does.
        final boolean showLeftButton = (leftText != null && !leftText.isEmpty());
        final boolean showRightButton = (rightText != null && !rightText.isEmpty());

        View lineView = dialog.findViewById(R.id.lineView);
        RelativeLayout layout_left = dialog.findViewById(R.id.layout_left);
        if(showLeftButton) {
            layout_left.setOnClickListener(new DismissClickWrapper(leftListener, dialog));
            TextView txt_left = dialog.findViewById(R.id.txt_left);
            txt_left.setText(leftText);
        } else {
            layout_left.setVisibility(View.GONE);
            // The divider between the buttons is hidden whenever either button is hidden, so it
            // appears only when both are present.
            lineView.setVisibility(View.GONE);
        }
        RelativeLayout layout_right = dialog.findViewById(R.id.layout_right);
        if(showRightButton) {
            layout_right.setOnClickListener(new DismissClickWrapper(rightListener, dialog));
            TextView txt_right = dialog.findViewById(R.id.txt_right);
            txt_right.setText(rightText);
        } else {
            layout_right.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        // Failures in show() are swallowed, so the caller isn't told when the dialog didn't
        // appear.
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    public static void showAlertDialogDefaultTitle(
            Context context,
            String message,
            DialogInterface.OnClickListener leftListener, String leftText,
            DialogInterface.OnClickListener rightListener, String rightText) {

        PaymentSdkUtils.showAlertDialog(context, context.getString(R.string.pg_sdk_default_alert_title),
                message, leftListener, leftText, rightListener, rightText);
    }

    /**
     * A one-button status dialog: the title row and left button are always hidden, and only the
     * right button, wrapped with the dialog, closes it.
     */
    public static void showStatusDialog(Context context, String message, DialogStatus status, DialogInterface.OnClickListener rightListener) {
        Dialog dialog = new Dialog(context, R.style.pg_sdk_dialog_alert_style);
        dialog.setContentView(R.layout.pg_sdk_status_dialog_alert);

        RelativeLayout title_layout = dialog.findViewById(R.id.layout_title);
        RelativeLayout title_top = dialog.findViewById(R.id.layout_top);
        ImageView status_image = dialog.findViewById(R.id.image_status);

        title_layout.setVisibility(View.GONE);
        title_top.setVisibility(View.VISIBLE);

        RelativeLayout message_layout = dialog.findViewById(R.id.layout_message);
        if (message != null && message.length() > 0) {
            TextView tv_message = dialog.findViewById(R.id.message);
            tv_message.setText(message);
        } else {
            message_layout.setVisibility(View.GONE);
        }
        RelativeLayout layout_left = dialog.findViewById(R.id.layout_left);
        layout_left.setVisibility(View.GONE);

        RelativeLayout layout_right = dialog.findViewById(R.id.layout_right);
        // The right button keeps the text from the layout, because only its click listener is set
        // here.
        layout_right.setOnClickListener(new DismissClickWrapper(rightListener, dialog));

        // the Fail status shows the failure image
        if (status == DialogStatus.Fail) {
            status_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pg_sdk_status_fail));
        }

        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * For the card number, "1234-5678-9012-3456" matches but "1234567890123456" doesn't. For the
     * expiry date, "07/25" matches while "7/25" and "13/25" don't.
     */
    public static boolean validateInput(CardField key, String text) {
        boolean matches = false;
        // Only the card number and the expiry date are checked; any other field returns false. A
        // null text throws from the matcher.
        switch (key) {
            case cardNumber:
                /* Card Number */
                String regex = "[0-9]{4}-[0-9]{4}-[0-9]{4}-[0-9]{4}";
                // matches() has to cover the whole text, so extra characters before or after a
                // valid number fail.
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(text);
                matches = matcher.matches();
                break;

            case cardExpirationDate:
                /* Card expiry month/year */
                String monthRegex = "^(0[1-9]|1[0-2])/([0-9][0-9])";
                // The month group allows only 01 through 12, and the year is any two digits.
                Pattern monthPattern = Pattern.compile(monthRegex);
                Matcher monthMatcher = monthPattern.matcher(text);
                matches = monthMatcher.matches();
                break;
        }

        return matches;
    }

    public static String toJson(Object obj) {
        // The Date adapter is registered on both toJson and fromJson, so dates written by one
        // read back through the other.
        final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonDateAdapter()).create();
        return gson.toJson(obj);
    }

    /**
     * Builds a new Gson per call. An empty json string gives null, which loadAesKeyIv then
     * dereferences.
     */
    public static <T> T fromJson(String json, Class<T> javaClass) {
        final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonDateAdapter()).create();
        return gson.fromJson(json, javaClass);
    }

    public static void logDecryptedResponse(String data) {
        String logMessage = "res Data Decrypt Json:" + data;
    }

    /**
     * Returns the stored environment number, or 0 when nothing is stored or the decrypted text
     * isn't an integer. Because decryptAes returns "" on failure, unreadable values also end up as
     * 0.
     */
    public static int getStoredEnv(Context context) {
        final String encryptedNumber = context.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE)
                .getString("KEY_001_004", "");

        if (TextUtils.isEmpty(encryptedNumber)) {
            return 0;
        }

        final String decryptedNumber = PaymentSdkUtils.decryptAes(context, encryptedNumber);

        boolean isNumber;
        try {
            // The first parse only tests the text. The second one further down produces the value,
            // so the text is parsed twice when valid.
            Integer.parseInt(decryptedNumber);
            isNumber = true;
        } catch (Exception e) {
            isNumber = false;
        }

        if (isNumber) {
            return Integer.parseInt(decryptedNumber);
        } else {
            return 0;
        }
    }

    /**
     * Reads from pg_sdk_002, which nothing in this class writes. It returns "" whenever decryptAes
     * fails.
     */
    public static String getStoredKeyId(Context context) {
        final String encryptedSecret = context.getSharedPreferences("pg_sdk_002", Context.MODE_PRIVATE)
                .getString("KEY_002_004", "");

        return decryptAes(context, encryptedSecret);
    }

    /**
     * Same pattern as getStoredKeyId: pg_sdk_002, key KEY_002_002, AES-decrypted with the stored
     * key material.
     */
    public static String getStoredServerPublicKey(Context context) {
        final String encryptedSecret = context.getSharedPreferences("pg_sdk_002", Context.MODE_PRIVATE)
                .getString("KEY_002_002", "");

        return decryptAes(context, encryptedSecret);
    }

    /**
     * Returns the decrypted value of KEY_001_007 in pg_sdk_001, which this class never writes, or
     * "" when decryption fails.
     */
    public static String getStoredAppName(Context context) {
        final String encryptedAppName = context.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE)
                .getString("KEY_001_007", "");

        return PaymentSdkUtils.decryptAes(context, encryptedAppName);
    }

    public static String toAppInfoJson(Context context) {
        final AppInfo appInfo = new AppInfo();
        return appInfo.toJson(context);
    }

    public static void logUri(Uri uri) {
        StringBuffer sb = new StringBuffer();
        sb.append("Scheme:").append(uri.getScheme()).append("Host:").append(uri.getHost()).append(",");
        sb.append("Path:").append(uri.getPath()).append(",");
        sb.append("Query:").append(uri.getQuery()).append(",");
        sb.append("Fragment:").append(uri.getFragment());
        sb.toString();
    }

    /**
     * Rebuilds the URI from its scheme, host and path, copies the existing query parameters, and
     * appends the six signed fields from buildSignedQuery. A fragment, if present, goes back at
     * the end.
     */
    public static String buildSignedUri(Uri uri, String uuid, String sign, String keyInfo, String encData, String keyId, String rq) {
        final StringBuffer sb = new StringBuffer();
        sb.append(uri.getScheme());
        sb.append("://");
        sb.append(uri.getHost());
        sb.append(uri.getPath());

        // find query
        final String query = uri.getQuery();
        if (query != null) {
            final int paramSize = uri.getQueryParameterNames().size();
            // Names keep their order in the URI. Repeated names keep only their first value, and
            // values are encoded again after getQueryParameter decoded them.
            final String[] paramNames = uri.getQueryParameterNames().toArray(new String[paramSize]);
            for (int i = 0; i < paramSize; i++) {
                if(i == 0) {
                    sb.append("?");
                }

                sb.append(paramNames[i]).append("=").append(Uri.encode(uri.getQueryParameter(paramNames[i])));

                if(i + 1 != paramSize) {
                    sb.append("&");
                }
            }
            // The separator is needed because the copied parameters end without a trailing "&".
            sb.append("&");
            sb.append(PaymentSdkUtils.buildSignedQuery(uuid, sign, keyInfo, encData, keyId, rq));

        } else {
            sb.append("?");
            sb.append(PaymentSdkUtils.buildSignedQuery(uuid, sign, keyInfo, encData, keyId, rq));
        }

        // getFragment returns the decoded fragment, and it is appended as it is.
        final String fragment = uri.getFragment();
        if(fragment != null) {
            sb.append("#");
            sb.append(fragment);
        }
        return sb.toString();
    }

    /**
     * The fields always appear in the same order: UUID, Signature, KeyInfo, EncData, KeyID, Rq.
     * Each value is form-encoded, so a Base64 signature "ab+c/=" becomes "ab%2Bc%2F%3D". A null
     * value throws out through sneakyThrow.
     */
    public static String buildSignedQuery(String uuid, String sign, String keyInfo, String encData, String keyId, String rq) {
        try {
            final StringBuffer sb = new StringBuffer();
            sb.append("UUID").append("=").append(URLEncoder.encode(uuid, "UTF-8")).append("&");
            sb.append("Signature").append("=").append(URLEncoder.encode(sign, "UTF-8")).append("&");
            sb.append("KeyInfo").append("=").append(URLEncoder.encode(keyInfo, "UTF-8")).append("&");
            sb.append("EncData").append("=").append(URLEncoder.encode(encData, "UTF-8")).append("&");
            sb.append("KeyID").append("=").append(URLEncoder.encode(keyId, "UTF-8")).append("&");
            sb.append("Rq").append("=").append(URLEncoder.encode(rq, "UTF-8"));
            return sb.toString();
        } catch(Throwable e) {
            throw PaymentSdkUtils.sneakyThrow(e);
        }
    }

    /**
     * T is inferred as RuntimeException at each call, so the compiler accepts it, and the erased
     * cast rethrows checked exceptions unwrapped. Callers write "throw sneakyThrow(e)" so the
     * compiler sees that control ends there, even though this method never actually returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
