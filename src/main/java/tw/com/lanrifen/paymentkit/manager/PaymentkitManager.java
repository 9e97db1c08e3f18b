/*
 * Static entry point of the payment kit. initialize prepares keys for the chosen environment and
 * stores an encrypted event ID, and testGetToken posts a token request synchronously and reports
 * through a CallbackFunction. creditPayment runs the card flow on a shared background thread: an
 * optional key exchange, then a trade search, ending in a CreditPaymentActivity page either for
 * card entry or for showing a result. Each branch of that flow, failures included, ends in
 * startCreditPaymentActivity. The caller then hands the activity result to creditPaymentResult to
 * receive the CreditPaymentCallbackData.
 */
package tw.com.lanrifen.paymentkit.manager;

import app.payment.ApiResult;
import app.payment.Callback;
import app.payment.PaymentClient;
import app.payment.PaymentSdkUtils;
import app.net.api.ApiService;
import app.net.api.ProxyMode;
import app.payment.model.CreditPaymentArgs;
import app.payment.model.PageType;
import app.util.SecurityUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.security.cert.Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import tw.com.lanrifen.paymentkit.core.api.simple.req.model.ReqEncGetToken;
import tw.com.lanrifen.paymentkit.core.api.simple.req.model.item.RqHeader;
import tw.com.lanrifen.paymentkit.core.api.simple.res.BaseEncResponse;
import tw.com.lanrifen.paymentkit.core.api.simple.res.model.ResKeyExchange;
import tw.com.lanrifen.paymentkit.core.api.simple.res.model.ResSearch;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;

public class PaymentkitManager {
    /**
     * Single-thread executor shared by every creditPayment call, so queued payment starts run one
     * at a time in submission order.
     */
    public static final ExecutorService service = Executors.newSingleThreadExecutor();
    public static final int RequestCode_CreditPayment = 12660;

    /**
     * 取得版本代碼
     * @return String
     */
    public static String getPaymentkitVersion() {
        return "1.0.1.5";
    }

    /**
     * 取得Revision
     * @return String
     */
    public static String getPaymentkitHashId() {
        return "c60c380";
    }

    /**
     * 初始化
     * @param activity Activity
     * @param envType EnvType
     */
    public static void initialize(Activity activity, EnvType envType) {
        try {
            // Runs first; if it throws, the outer catch skips the meta-data step below entirely.
            PaymentSdkUtils.initializeKeys(activity, envType.getType());

            try {
                // Reads the application's manifest meta-data; the inner try keeps a failure here
                // from undoing the keys set up by initializeKeys.
                ApplicationInfo ai= activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                String eventId = bundle.getString("tw.com.lanrifen.paymentgateway.framework.core.event.id");
                SharedPreferences sharedPreferences = activity.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The event ID is stored only in encrypted form under a fixed preference key;
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.putString("KEY_001_007", PaymentSdkUtils.encryptAes(activity, eventId));
                editor.apply();
            } catch (Exception e1) {
                Log.getStackTraceString(e1);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * 取得token
     * @param context Context
     * @param info GetTokenInfo { Revision , MerchantID , Data }
     * @param callBackFun Callback function , GetTokenInfoCallbackData { getCallbackStatus , getRtnCode , getRtnMSg , getEncData }
     */
    public static void testGetToken(Context context, final GetTokenInfo info,
            final CallbackFunction<GetTokenInfoCallbackData> callBackFun) {
        // Starts as Fail; each handler below overwrites status, code and message, and this same
        // object is handed to callBackFun at the end.
        final GetTokenInfoCallbackData callbackData = new GetTokenInfoCallbackData();
        callbackData.setCallbackStatus(CallbackStatus.Fail);
        ResponseHandler responseHandler = new ResponseHandler() {
            @Override
            public void handleEncResponse(BaseEncResponse baseEncResponse) {
                // TransCode 1 is the only case that copies Data into encData; any other code, say
                // 3, still sets status Success and passes that code and message on, leaving
                // encData null.
                if (baseEncResponse.TransCode == 1) {
                    callbackData.setCallbackStatus(CallbackStatus.Success);
                    callbackData.setRtnCode(baseEncResponse.TransCode);
                    callbackData.setRtnMsg(baseEncResponse.TransMsg);
                    callbackData.setEncData(baseEncResponse.Data);
                } else {
                    callbackData.setCallbackStatus(CallbackStatus.Success);
                    callbackData.setRtnCode(baseEncResponse.TransCode);
                    callbackData.setRtnMsg(baseEncResponse.TransMsg);
                }
            }

            @Override
            public void handleRawResponse(String body) {
                try {
                    // A non-200 error body is parsed as the same BaseEncResponse shape; if parsing
                    // throws, the exception goes to handleError so the caller still gets a code
                    // and message.
                    BaseEncResponse baseEncResponse = PaymentSdkUtils.fromJson(body, BaseEncResponse.class);
                    callbackData.setCallbackStatus(CallbackStatus.Success);
                    callbackData.setRtnCode(baseEncResponse.TransCode);
                    callbackData.setRtnMsg(baseEncResponse.TransMsg);
                } catch (Exception e) {
                    handleError(e);
                }
            }

            @Override
            public void handleError(Exception ex) {
                Log.getStackTraceString(ex);
                // buildErrorResult turns the exception into an ApiResult whose code and message
                // replace whatever an earlier handler set.
                ApiResult result = PaymentSdkUtils.buildErrorResult(context, ex);
                callbackData.setCallbackStatus(CallbackStatus.Success);
                callbackData.setRtnCode(result.code);
                callbackData.setRtnMsg(result.message);
            }
        };

        MediaType mediaType = MediaType.parse("application/json");
        String revision = info.getRevision();
        String merchantID = info.getMerchantID();
        String data = info.getData();
        ApiService apiService = PaymentSdkUtils.createApiService(context, ProxyMode.proxy);
        try {
            // The request wraps data and merchant ID with a header built from the revision, and is
            // sent as a JSON body.
            ReqEncGetToken encrypted = new ReqEncGetToken(data, merchantID, new RqHeader(revision));
            // execute() runs the call synchronously, so this method blocks its calling thread, and
            // callBackFun later runs on that same thread.
            Response<BaseEncResponse> response = apiService.getToken(RequestBody.create(
                    PaymentSdkUtils.toJson(encrypted), mediaType)).execute();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                // An exception thrown while handling the 200 body, such as field access on a null
                // body, is caught below and routed to handleError, which overwrites the result.
                responseHandler.handleEncResponse(response.body());
            } else {
                // Any status other than 200 takes this branch; string() reads and consumes the
                // error body.
                responseHandler.handleRawResponse(response.errorBody().string());
            }
        } catch (Exception e) {
            responseHandler.handleError(e);
        }
        // Reached once per call on every path where no handler throws, whichever handler filled
        // callbackData.
        callBackFun.callback(callbackData);
    }

    /**
     * 信用卡付款
     * @param activity Activity
     * @param merchantId String
     * @param tradeNo String
     * @param requestCode Int
     */
    public static void creditPayment(Activity activity, String merchantId, String tradeNo, int requestCode) {
        // Activity-only overload: the null fragment makes startCreditPaymentActivity launch the
        // page from the activity.
        creditPayment(activity, null, merchantId, tradeNo, requestCode);
    }

    /**
     * 信用卡付款
     * @param activity Activity
     * @param fragment Fragment 從Fragment中使用時，須加入此參數
     * @param merchantId String
     * @param tradeNo String
     * @param requestCode Int
     */
    public static void creditPayment(final Activity activity, final Fragment fragment,
                                     final String merchantId, final String tradeNo, final int requestCode) {
        // The loading dialog is shown on the caller's thread before the work is queued, and the
        // queued task dismisses it once its steps return.
        final ProgressDialog progressDialog = PaymentSdkUtils.createLoadingDialog(activity);
        progressDialog.show();
        service.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean certError = false;
                    // SecurityUtil certificate verification runs only below API 23 (Marshmallow);
                    // on newer devices certError stays false and the flow goes straight to
                    // callCreditPayment.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        boolean isCertPassing = SecurityUtil.verifyCertificates();
                        if (!isCertPassing) {
                            certError = true;
                        }
                    }
                    if (!certError) {
                        callCreditPayment(activity, fragment, merchantId, tradeNo, requestCode);
                    } else {
                        // When the check fails, the certificate error page opens with the merchant
                        // and trade numbers and a result parser, but no callback data.
                        CreditPaymentArgs creditPaymentArgs = new CreditPaymentArgs();
                        creditPaymentArgs.parser = new SDKCreditPayment();
                        creditPaymentArgs.merchantId = merchantId;
                        creditPaymentArgs.tradeNo = tradeNo;
                        startCreditPaymentActivity(activity, fragment, requestCode,
                                PageType.certificateErrorDescription, null, creditPaymentArgs);
                    }
                } catch (Exception e) {
                    // Exceptions are caught here so that dismiss below still runs; the result
                    // page opens with the error.
                    Log.getStackTraceString(e);
                    startCreditPaymentActivity(activity, fragment, requestCode,
                            PageType.backView, createCreditPaymentCallbackData(activity, e), null);
                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Decides whether a key exchange precedes the trade search. When hasValidKey() returns true, a
     * certificate is fetched and exchangeKey runs first, and only an RtnCode 1 reply continues to
     * callCreditPaymentApi. When it returns false, the search starts at once with the same
     * PaymentClient.
     */
    public static void callCreditPayment(final Activity activity, final Fragment fragment,
                                          final String merchantId, final String tradeNo, final int requestCode) {
        final PaymentClient paymentClient = new PaymentClient(activity);
        if (paymentClient.hasValidKey()) {
            // If resetApiKey returns null, the line building the exchangeKey argument throws
            // before the call. creditPayment's catch then opens the backView page with the error.
            Certificate certificate = PaymentSdkUtils.resetApiKey(activity);
            // The exchange receives the certificate's public key encoded as Base64 with NO_WRAP,
            // so the key text has no line breaks.
            paymentClient.exchangeKey(new Callback() {
                @Override
                public void onSuccess(String body) {
                    try {
                        ResKeyExchange resKeyExchange = PaymentSdkUtils.fromJson(body, ResKeyExchange.class);
                        // Only RtnCode 1 continues. Any other code, for example 2, opens the
                        // backView page with that code and message under status Success, so the
                        // outcome is read from the return code rather than the status.
                        if (resKeyExchange.RtnCode == 1) {
                            callCreditPaymentApi(activity, fragment, paymentClient, merchantId, tradeNo, requestCode);
                        } else {
                            CreditPaymentCallbackData callbackData = new CreditPaymentCallbackData();
                            callbackData.setCallbackStatus(CallbackStatus.Success);
                            callbackData.setRtnCode(resKeyExchange.RtnCode);
                            callbackData.setRtnMsg(resKeyExchange.RtnMsg);
                            startCreditPaymentActivity(activity, fragment, requestCode,
                                    PageType.backView, callbackData, null);
                        }
                    } catch (Exception e) {
                        // Parse errors, and anything thrown while starting the search, reach
                        // onError and end on the backView page.
                        onError(e);
                    }
                }

                @Override
                public void onFailure(String body) {
                    try {
                        // A failure body is read as BaseEncResponse, and its TransCode and
                        // TransMsg become the result's code and message.
                        BaseEncResponse baseEncResponse = PaymentSdkUtils.fromJson(body, BaseEncResponse.class);
                        CreditPaymentCallbackData callbackData = new CreditPaymentCallbackData();
                        callbackData.setCallbackStatus(CallbackStatus.Success);
                        callbackData.setRtnCode(baseEncResponse.TransCode);
                        callbackData.setRtnMsg(baseEncResponse.TransMsg);
                        startCreditPaymentActivity(activity, fragment, requestCode,
                                PageType.backView, callbackData, null);
                    } catch (Exception e) {
                        onError(e);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Log.getStackTraceString(ex);
                    startCreditPaymentActivity(activity, fragment, requestCode,
                            PageType.backView, createCreditPaymentCallbackData(activity, ex), null);
                }
            }, Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.NO_WRAP));
        } else {
            try {
                // On this path, exceptions from starting the search are caught here and shown on
                // the backView page rather than reaching creditPayment's catch.
                callCreditPaymentApi(activity, fragment, paymentClient, merchantId, tradeNo, requestCode);
            } catch (Exception e) {
                Log.getStackTraceString(e);
                startCreditPaymentActivity(activity, fragment, requestCode,
                        PageType.backView, createCreditPaymentCallbackData(activity, e), null);
            }
        }
    }

    /**
     * Searches the trade for merchantId through the given PaymentClient and turns the reply into
     * the next page: the card entry page on success, otherwise the backView result page with a
     * code and message.
     */
    public static void callCreditPaymentApi(final Activity activity, final Fragment fragment,
                                             PaymentClient paymentClient, final String merchantId, final String tradeNo, final int requestCode) {
        paymentClient.search(0, new Callback() {
            @Override
            public void onSuccess(String body) {
                try {
                    ResSearch resSearch = PaymentSdkUtils.fromJson(body, ResSearch.class);
                    // RtnCode 1 lets the trade proceed: the store name and total amount from the
                    // search fill the CreditPaymentArgs, together with the merchant and trade
                    // numbers and an SDKCreditPayment as parser.
                    if (resSearch.RtnCode == 1) {
                        CreditPaymentArgs creditPaymentArgs = new CreditPaymentArgs();
                        creditPaymentArgs.parser = new SDKCreditPayment();
                        creditPaymentArgs.merchantId = merchantId;
                        creditPaymentArgs.tradeNo = tradeNo;
                        creditPaymentArgs.storeName = resSearch.StoreName;
                        creditPaymentArgs.totalAmount = resSearch.TotalAmount;
                        // This page gets pageData only; callbackData is null because no result
                        // exists yet.
                        startCreditPaymentActivity(activity, fragment, requestCode,
                                PageType.creditPayment, null, creditPaymentArgs);
                    } else {
                        // Any other RtnCode ends the flow with the search's own code and message.
                        CreditPaymentCallbackData callbackData = new CreditPaymentCallbackData();
                        callbackData.setCallbackStatus(CallbackStatus.Success);
                        callbackData.setRtnCode(resSearch.RtnCode);
                        callbackData.setRtnMsg(resSearch.RtnMsg);
                        startCreditPaymentActivity(activity, fragment, requestCode,
                                PageType.backView, callbackData, null);
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onFailure(String body) {
                try {
                    // Same failure-body handling as in the key exchange: TransCode and TransMsg
                    // become the result's code and message.
                    BaseEncResponse baseEncResponse = PaymentSdkUtils.fromJson(body, BaseEncResponse.class);
                    CreditPaymentCallbackData callbackData = new CreditPaymentCallbackData();
                    callbackData.setCallbackStatus(CallbackStatus.Success);
                    callbackData.setRtnCode(baseEncResponse.TransCode);
                    callbackData.setRtnMsg(baseEncResponse.TransMsg);
                    startCreditPaymentActivity(activity, fragment, requestCode,
                            PageType.backView, callbackData, null);
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Exception ex) {
                Log.getStackTraceString(ex);
                startCreditPaymentActivity(activity, fragment, requestCode,
                        PageType.backView, createCreditPaymentCallbackData(activity, ex), null);
            }
        }, merchantId);
    }

    /**
     * Builds the result for an exception: buildErrorResult maps it to an ApiResult whose code and
     * message are copied. The status is Success, as in the other results opened on backView, so
     * callers tell failures apart by the return code.
     */
    public static CreditPaymentCallbackData createCreditPaymentCallbackData(Context context, Exception ex) {
        CreditPaymentCallbackData callbackData = new CreditPaymentCallbackData();
        ApiResult apiResult = PaymentSdkUtils.buildErrorResult(context, ex);
        callbackData.setCallbackStatus(CallbackStatus.Success);
        callbackData.setRtnCode(apiResult.code);
        callbackData.setRtnMsg(apiResult.message);
        return callbackData;
    }

    /**
     * 進行信用卡付款流程後的回應
     * @param activity Activity
     * @param resultCode Int
     * @param callbackFunction Callback function , CreditPaymentCallbackData { getCallbackStatus , getRtnCode , getRtnMSg , getMerchantID , getOrderInfo { getMerchantTradeNo , getTradeDate , getTradeNo } , CardInfo { getAuthCode , getGwsr , getProcessDate , getAmount , getEci , getCard6No , getCard4No } }
     */
    public static void creditPaymentResult(Activity activity, int resultCode, Intent data, final CallbackFunction<CreditPaymentCallbackData> callbackFunction) {
        // Only RESULT_OK with a non-null "CallBackData" extra reaches the callback; any other
        // resultCode, or a missing extra, returns without calling it.
        if (resultCode == Activity.RESULT_OK) {
            Serializable serializable = data.getSerializableExtra("CallBackData");
            if (serializable != null) {
                // The cast requires the extra to be a CreditPaymentCallbackData; any other
                // Serializable stored there would throw ClassCastException.
                callbackFunction.callback((CreditPaymentCallbackData) serializable);
            }
        }
    }

    public static void startCreditPaymentActivity(Activity activity, Fragment fragment,
            int requestCode, PageType pageType, Object callbackData, Object pageData) {
        // A non-null fragment selects startFromFragment, otherwise startForResult on the activity.
        // Each caller here passes either callbackData or pageData, with null for the other, to
        // match the page type.
        if (fragment != null) {
            CreditPaymentActivity.startFromFragment(activity, fragment, requestCode, pageType, callbackData, pageData);
        } else {
            CreditPaymentActivity.startForResult(activity, requestCode, pageType, callbackData, pageData);
        }
    }

    /**
     * Handles the outcome of the token request: a successful body, an error body or an exception.
     */
    private interface ResponseHandler {
        /**
         * Gets the parsed body of an HTTP 200 response.
         */
        void handleEncResponse(BaseEncResponse baseEncResponse);

        /**
         * Gets the raw error body text of any other status code.
         */
        void handleRawResponse(String body);

        void handleError(Exception ex);
    }

}
