/*
 * Client for an encrypted payment API. exchangeKey sends the device keystore public key and stores
 * the server public key, key id and an env/device record in the "pg_sdk_002" preferences. search
 * and submitOrder read those entries, encrypt the request with a fresh AES key that is RSA-wrapped
 * under the server key, and sign the body with the keystore key. They decrypt the reply with an
 * AES key that the server RSA-wraps for the device key. Each call blocks until the response
 * arrives and reports through the given Callback. When the server rejects a signature, search and
 * submitOrder reset all keys, exchange keys again and retry once.
 */
package app.payment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.lanrifen.paymentkit.core.api.exception.ReqSignVerifyFalseException;
import tw.com.lanrifen.paymentkit.core.api.model.KeyInfo;
import tw.com.lanrifen.paymentkit.core.api.simple.req.BaseEncRequest;
import tw.com.lanrifen.paymentkit.core.api.simple.req.model.ReqEncKeyExchange;
import tw.com.lanrifen.paymentkit.core.api.simple.req.model.ReqOrder;
import tw.com.lanrifen.paymentkit.core.api.simple.req.model.ReqSearch;
import tw.com.lanrifen.paymentkit.core.api.simple.req.model.item.CardInfo;
import tw.com.lanrifen.paymentkit.core.api.simple.req.model.item.OrderInfo;
import tw.com.lanrifen.paymentkit.core.api.simple.res.BaseEncResponse;
import tw.com.lanrifen.paymentkit.core.api.simple.res.model.ResKeyExchange;
import tw.com.lanrifen.paymentkit.core.security.model.AppKeyInfo;
import tw.com.lanrifen.paymentkit.core.security.model.ServerPublicKeyInfo;

import app.net.api.ApiService;
import app.net.api.ProxyMode;
import app.payment.crypto.PaymentKeyType;

public class PaymentClient {
	public Context context;

	public MediaType jsonType;

	public PaymentClient(Context context) {
		super();
		// Every request body in this class is sent as JSON.
		this.jsonType = MediaType.parse("application/json");
		this.context = context;
	}

	/**
	 * Returns true when any stored key material is missing or stale, or when a check throws. It
	 * returns false only when all of the following hold: the keystore alias exists, the server key is
	 * stored, KEY_002_003 decrypts to a non-empty value, its env equals the stored env, and its
	 * uuid equals the device id.
	 */
	public boolean hasValidKey() {
		try {
			if (!PaymentSdkUtils.getAndroidKeyStore().containsAlias(PaymentKeyType.pgApiKey.settingKey)) {
				return true;
			}

			if (TextUtils.isEmpty(PaymentSdkUtils.getStoredServerPublicKey(this.context))) {
				return true;
			}

			if (TextUtils.isEmpty(PaymentSdkUtils.decryptAes(this.context, this.context.getSharedPreferences("pg_sdk_002", Context.MODE_PRIVATE).getString("KEY_002_003", "")))) {
				return true;
			}
			// KEY_002_003 holds the record exchangeKey writes last: the device id and env at
			// exchange time. A change of device id or stored env after an exchange therefore marks
			// the keys for renewal.
			ServerPublicKeyInfo serverPublicKeyInfo = PaymentSdkUtils.fromJson(PaymentSdkUtils.decryptAes(this.context, this.context.getSharedPreferences("pg_sdk_002", Context.MODE_PRIVATE).getString("KEY_002_003", "")), ServerPublicKeyInfo.class);
			if (serverPublicKeyInfo.getEnv() != PaymentSdkUtils.getStoredEnv(this.context)) {
				return true;
			}
			if (!serverPublicKeyInfo.getUuid().equals(PaymentSdkUtils.getDeviceId(this.context))) {
				return true;
			} else {
				return false;
			}
		} catch (Exception exception) {
			Log.getStackTraceString(exception);
		}

		return true;
	}

	/**
	 * Sends clientPublicKey to the key-exchange endpoint. The server keys are stored only when the
	 * decrypted reply has RtnCode 1, yet that decrypted JSON goes to onSuccess in every case.
	 * Callers such as KeyExchangeCallback must check RtnCode themselves.
	 */
	public void exchangeKey(Callback callback, String clientPublicKey) {
		ApiService apiService = PaymentSdkUtils.createApiService(this.context, ProxyMode.proxy);
		BaseEncResponse baseEncResponse;
		RequestBody requestBody;
		try {
			requestBody = RequestBody.create(PaymentSdkUtils.toJson(new ReqEncKeyExchange(clientPublicKey)), this.jsonType);
			String deviceId = PaymentSdkUtils.getDeviceId(this.context);
			String appName = PaymentSdkUtils.getStoredAppName(this.context);
			String appInfoJson = PaymentSdkUtils.toAppInfoJson(this.context);
			Call<BaseEncResponse> retrofitCall = apiService.keyExchange(deviceId, appName, appInfoJson, requestBody);
			// execute() is Retrofit's synchronous call, so this method blocks the calling thread
			// until the response arrives.
			Response<BaseEncResponse> executeResponse = retrofitCall.execute();
			if (executeResponse.code() == 200) {
				if (executeResponse.body().TransCode == 1) {
					// The KeyInfo response header carries the server's AES key and iv,
					// RSA-encrypted for the device key pair. It is decrypted in chunks sized by
					// pgApiKey.keySize with the keystore private key, then used to decrypt the
					// body Data.
					String keyInfoJson = executeResponse.raw().header("KeyInfo");
					KeyStore keyStore = PaymentSdkUtils.getAndroidKeyStore();
					PrivateKey privateKey = (PrivateKey) keyStore.getKey(PaymentKeyType.pgApiKey.settingKey, null);
					byte[] keyInfoJsonBytes = PaymentSdkUtils.decryptRsaChunked(privateKey, PaymentKeyType.pgApiKey.keySize, keyInfoJson);
					KeyInfo keyInfo = PaymentSdkUtils.fromJson(new String(keyInfoJsonBytes), KeyInfo.class);
					byte[] respBytes = PaymentSdkUtils.decryptAesRaw(executeResponse.body().Data, keyInfo.key.getBytes(), keyInfo.iv.getBytes());
					String resp = new String(respBytes);
					PaymentSdkUtils.logDecryptedResponse(resp);
					ResKeyExchange exchangeResponse = PaymentSdkUtils.fromJson(resp, ResKeyExchange.class);
					// Three separate edits store the server public key, the key id and then the
					// env/device record, each AES-encrypted by encryptAes. hasValidKey depends on
					// all three entries.
					if (exchangeResponse.RtnCode == 1) {
						SharedPreferences sharedPreferences = this.context.getSharedPreferences("pg_sdk_002", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("KEY_002_002", PaymentSdkUtils.encryptAes(this.context, exchangeResponse.ServerPublicKey));
						editor.apply();

						sharedPreferences = this.context.getSharedPreferences("pg_sdk_002", Context.MODE_PRIVATE);
						editor = sharedPreferences.edit();
						editor.putString("KEY_002_004", PaymentSdkUtils.encryptAes(this.context, exchangeResponse.KeyID));
						editor.apply();

						ServerPublicKeyInfo serverKeyInfo = new ServerPublicKeyInfo();
						serverKeyInfo.setUuid(PaymentSdkUtils.getDeviceId(this.context));
						serverKeyInfo.setEnv(PaymentSdkUtils.getStoredEnv(this.context));
						sharedPreferences = this.context.getSharedPreferences("pg_sdk_002", Context.MODE_PRIVATE);
						editor = sharedPreferences.edit();
						editor.putString("KEY_002_003", PaymentSdkUtils.encryptAes(this.context, PaymentSdkUtils.toJson(serverKeyInfo)));
						editor.apply();

					}
					callback.onSuccess(resp);
				} else {
					// A 200 reply with a TransCode other than 1 is reduced to TransCode and
					// TransMsg only. Data is not copied into the JSON given to onFailure.
					baseEncResponse = new BaseEncResponse();
					baseEncResponse.TransCode = executeResponse.body().TransCode;
					baseEncResponse.TransMsg = executeResponse.body().TransMsg;
					String responseBase = PaymentSdkUtils.toJson(baseEncResponse);
					callback.onFailure(responseBase);
				}
			} else {
				// A non-200 status passes the raw error body text to onFailure, without
				// decryption.
				callback.onFailure(executeResponse.errorBody().string());
			}
		} catch (Exception e) {
			callback.onError(e);
		}
	}

	/**
	 * retryCount is the number of signature-failure retries already made. Called with 0, a
	 * ReqSignVerifyFalseException triggers one key reset and a retry with 1. Called with 1 or
	 * more, the same exception goes straight to onError.
	 */
	public void search(int retryCount, Callback callback, String request) {
		ApiService apiService = PaymentSdkUtils.createApiService(this.context, ProxyMode.proxy);
		try {
			ReqSearch reqSearch = new ReqSearch(request);
			// A fresh AES key and iv are used for each request. They are sent RSA-encrypted with
			// the server public key in the encodeKeyInfo header.
			AppKeyInfo keyInfo = PaymentSdkUtils.generateAppKeyInfo();
			KeyInfo info = new KeyInfo(keyInfo.getKey(), keyInfo.getIv());
			String infoJson = PaymentSdkUtils.toJson(info);
			byte[] infoJsonBytes = infoJson.getBytes();
			String publicEncryptKey = PaymentSdkUtils.getStoredServerPublicKey(this.context);
			// The JSON of the fresh key and iv is RSA-encrypted with the stored server public key
			// and sent as a header. That lets the server recover the AES key used for the body.
			String encodeKeyInfo = PaymentSdkUtils.encryptRsaWithBase64Key(publicEncryptKey, infoJsonBytes);

			String reqSearchJson = PaymentSdkUtils.toJson(reqSearch);
			byte[] requestBytes = reqSearchJson.getBytes();
			// Only the encrypted search JSON goes out, wrapped in a BaseEncRequest whose JSON
			// becomes the body.
			String encryptedRequest = PaymentSdkUtils.encryptAesRaw(requestBytes, keyInfo.getKey().getBytes(), keyInfo.getIv().getBytes());

			BaseEncRequest baseEncRequest = new BaseEncRequest(encryptedRequest);
			String baseEncRequestJson = PaymentSdkUtils.toJson(baseEncRequest);
			RequestBody requestBody = RequestBody.create(baseEncRequestJson, this.jsonType);
			// The RequestBody is written to a buffer and read back, so the signature is computed
			// over the body content rather than over a separately built string. The signature uses
			// the keystore key under the pgApiKey alias.
			Buffer bodyBuffer = new Buffer();
			requestBody.writeTo(bodyBuffer);
			byte[] bodyByte = bodyBuffer.readByteArray();
			String bodyStr = new String(bodyByte);
			byte[] bodyStrByte = bodyStr.getBytes();
			String signedBody = PaymentSdkUtils.signWithAlias(PaymentKeyType.pgApiKey.settingKey, bodyStrByte);

			String deviceId = PaymentSdkUtils.getDeviceId(this.context);
			String appName = PaymentSdkUtils.getStoredAppName(this.context);
			String appInfoJson = PaymentSdkUtils.toAppInfoJson(this.context);
			// The headers carry the device id, app name, app info JSON, the wrapped AES key, the
			// body signature and the key id stored by exchangeKey.
			Call<BaseEncResponse> retrofitCall = apiService.searchSdk(deviceId, appName, appInfoJson, encodeKeyInfo, signedBody, PaymentSdkUtils.getStoredKeyId(this.context), requestBody);
			Response<BaseEncResponse> responseBase = retrofitCall.execute();
			if (responseBase.code() == 200) {
				if (responseBase.body().TransCode == 1) {
					// The reply is decrypted with the key and iv the server sends in its KeyInfo
					// header, not with the key generated for the request.
					String keyInfoJson = responseBase.raw().header("KeyInfo");
					KeyStore keyStore = PaymentSdkUtils.getAndroidKeyStore();
					PrivateKey privateKey = (PrivateKey) keyStore.getKey(PaymentKeyType.pgApiKey.settingKey, null);
					byte[] keyInfoJsonBytes = PaymentSdkUtils.decryptRsaChunked(privateKey, PaymentKeyType.pgApiKey.keySize, keyInfoJson);
					KeyInfo keyInfo2 = PaymentSdkUtils.fromJson(new String(keyInfoJsonBytes), KeyInfo.class);
					String receiveData = responseBase.body().Data;
					byte[] respBytes = PaymentSdkUtils.decryptAesRaw(receiveData, keyInfo2.key.getBytes(), keyInfo2.iv.getBytes());
					// Unlike exchangeKey, the decrypted search reply is URL-decoded as UTF-8
					// before it reaches onSuccess.
					String resp = URLDecoder.decode(new String(respBytes), "UTF-8");
					PaymentSdkUtils.logDecryptedResponse(resp);
					callback.onSuccess(resp);
				} else {
					BaseEncResponse baseEncResponse = new BaseEncResponse();
					baseEncResponse.TransCode = responseBase.body().TransCode;
					baseEncResponse.TransMsg = responseBase.body().TransMsg;
					String error = PaymentSdkUtils.toJson(baseEncResponse);
					callback.onFailure(error);
				}
			} else {
				String error = responseBase.errorBody().string();
				callback.onFailure(error);
			}
		} catch (ReqSignVerifyFalseException signException) {
			if (retryCount < 1) {
				retryCount = retryCount + 1; //只允許重試一次
				try {
					// resetKeys must run before resetApiKey: resetKeys deletes the keystore entry
					// under the pgApiKey alias, so running it afterwards would delete the new key
					// whose certificate is sent below.
					resetKeys();
					Certificate certificate = PaymentSdkUtils.resetApiKey(this.context);
					String encoded = Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.NO_WRAP);
					// exchangeKey runs synchronously here. On RtnCode 1 the KeyExchangeCallback
					// calls search again with retryCount 1 before this call returns. A second
					// signature failure then ends in onError.
					exchangeKey(
							new KeyExchangeCallback(this, retryCount, callback, request),
							encoded);
				} catch (Exception exception) {
					// A failure while resetting or re-exchanging keys ends the retry and goes to
					// onError. The preferences may already be cleared by then.
					callback.onError(exception);
				}
			} else {
				callback.onError(signException);
			}
		} catch (Exception e) {
			callback.onError(e);
		}
	}

	/**
	 * Works like search but sends a ReqOrder built from request, card and order to the createOrder
	 * endpoint. A signature failure is retried once through OrderSubmitCallback, which keeps the
	 * card and order for resubmission.
	 */
	public void submitOrder(int retryCount, Callback callback, String request, CardInfo card, OrderInfo order) {
		ApiService apiService = PaymentSdkUtils.createApiService(this.context, ProxyMode.proxy);
		try {
			ReqOrder reqOrder = new ReqOrder(request, card, order);
			AppKeyInfo keyInfo = PaymentSdkUtils.generateAppKeyInfo();
			KeyInfo info = new KeyInfo(keyInfo.getKey(), keyInfo.getIv());
			String infoJson = PaymentSdkUtils.toJson(info);
			byte[] infoJsonBytes = infoJson.getBytes();
			String publicEncryptKey = PaymentSdkUtils.getStoredServerPublicKey(this.context);
			String encodeKeyInfo = PaymentSdkUtils.encryptRsaWithBase64Key(publicEncryptKey, infoJsonBytes);

			String reqOrderJson = PaymentSdkUtils.toJson(reqOrder);
			byte[] requestBytes = reqOrderJson.getBytes();
			// The order JSON, including the card data, leaves the device only in AES-encrypted
			// form inside BaseEncRequest.
			String encryptedRequest = PaymentSdkUtils.encryptAesRaw(requestBytes, keyInfo.getKey().getBytes(), keyInfo.getIv().getBytes());

			BaseEncRequest baseEncRequest = new BaseEncRequest(encryptedRequest);
			String baseEncRequestJson = PaymentSdkUtils.toJson(baseEncRequest);
			RequestBody requestBody = RequestBody.create(baseEncRequestJson, this.jsonType);
			Buffer buffer = new Buffer();
			requestBody.writeTo(buffer);
			byte[] bodyContentBytes = buffer.readByteArray();

			String bodyContent = new String(bodyContentBytes);
			byte[] bodyContentBytes1 = bodyContent.getBytes();
			// The signature covers the body content read back from the RequestBody, as in search.
			String signature = PaymentSdkUtils.signWithAlias(PaymentKeyType.pgApiKey.settingKey, bodyContentBytes1);

			String deviceId = PaymentSdkUtils.getDeviceId(this.context);
			String appName = PaymentSdkUtils.getStoredAppName(this.context);
			String appInfoJson = PaymentSdkUtils.toAppInfoJson(this.context);
			// The headers are the same as in search, and the key id comes from the last successful
			// exchangeKey.
			Call<BaseEncResponse> retrofitCall = apiService.createOrder(deviceId, appName, appInfoJson, encodeKeyInfo, signature, PaymentSdkUtils.getStoredKeyId(this.context), requestBody);
			Response<BaseEncResponse> responseBase = retrofitCall.execute();
			if (responseBase.code() == 200) {
				if (responseBase.body().TransCode == 1) {
					String keyInfoJson = responseBase.raw().header("KeyInfo");
					KeyStore keyStore = PaymentSdkUtils.getAndroidKeyStore();
					PrivateKey privateKey = (PrivateKey) keyStore.getKey(PaymentKeyType.pgApiKey.settingKey, null);
					byte[] keyInfoJsonBytes = PaymentSdkUtils.decryptRsaChunked(privateKey, PaymentKeyType.pgApiKey.keySize, keyInfoJson);
					KeyInfo keyInfo2 = PaymentSdkUtils.fromJson(new String(keyInfoJsonBytes), KeyInfo.class);
					String receiveData = responseBase.body().Data;
					byte[] respBytes = PaymentSdkUtils.decryptAesRaw(receiveData, keyInfo2.key.getBytes(), keyInfo2.iv.getBytes());
					// The decrypted order reply is URL-decoded as UTF-8 before onSuccess, matching
					// search.
					String resp = URLDecoder.decode(new String(respBytes), "UTF-8");
					PaymentSdkUtils.logDecryptedResponse(resp);
					callback.onSuccess(resp);
				} else {
					BaseEncResponse baseEncResponse = new BaseEncResponse();
					baseEncResponse.TransCode = responseBase.body().TransCode;
					baseEncResponse.TransMsg = responseBase.body().TransMsg;
					String error = PaymentSdkUtils.toJson(baseEncResponse);
					callback.onFailure(error);
				}
			} else {
				String error = responseBase.errorBody().string();
				callback.onFailure(error);
			}
		} catch (ReqSignVerifyFalseException signException) {
			// With retryCount 0 the order is retried once with 1. With 1 or more the signature
			// exception goes to onError.
			if (retryCount < 1) {
				retryCount = retryCount + 1; //只允許重試一次
				try {
					resetKeys();
					Certificate certificate = PaymentSdkUtils.resetApiKey(this.context);
					String encoded = Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.NO_WRAP);
					exchangeKey(
							new OrderSubmitCallback(this, retryCount, callback, request, card, order),
							encoded);
				} catch (Exception exception) {
					callback.onError(exception);
				}
			} else {
				callback.onError(signException);
			}
		} catch (Exception e) {
			callback.onError(e);
		}
	}

	/**
	 * Keystore errors are only logged, so the preference file is still cleared even if deleting
	 * the key fails.
	 */
	public final void resetKeys() {
		try {
			KeyStore store = PaymentSdkUtils.getAndroidKeyStore();
			if (store.containsAlias(PaymentKeyType.pgApiKey.settingKey)) {
				store.deleteEntry(PaymentKeyType.pgApiKey.settingKey);
			}
		} catch (Exception e) {
			Log.getStackTraceString(e);
		}

		SharedPreferences sharedPreferences = this.context.getSharedPreferences("pg_sdk_002", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// clear() removes every entry in "pg_sdk_002", including the server key, key id and
		// env/device record. hasValidKey returns true afterwards until a successful exchangeKey.
		editor.clear();
		editor.apply();
	}
}
