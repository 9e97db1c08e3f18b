/*
 * An example merchant screen that pays through PaymentkitManager. onCreate sets up the SDK with
 * EnvType.Beta. pay then builds an order, encrypts it with KEY and IV and sends it to testGetToken
 * from a new thread. When RtnCode is 1, it decrypts EncData with the same pair and starts
 * creditPayment back on the UI thread with RequestCode_CreditPayment. onActivityResult passes that
 * request code's result to creditPaymentResult, which reports through print. The calls run in
 * order: initialize, then pay, then the activity result.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.payment.PaymentSdkUtils;
import tw.com.lanrifen.paymentkit.manager.CreditPaymentCallbackData;
import tw.com.lanrifen.paymentkit.manager.EnvType;
import tw.com.lanrifen.paymentkit.manager.GetTokenInfo;
import tw.com.lanrifen.paymentkit.manager.PaymentkitManager;

/**
 * The example merchant app: initialize, a token for an order, creditPayment, and the result in
 * onActivityResult. It prints what its callbacks receive.
 */
public class MerchantActivity extends Activity {
    public static final String MERCHANT_ID = "3002607";
    /**
     * KEY and IV encrypt the outgoing order and also decrypt the returned token, so both
     * directions need the same pair. getBytes uses the platform default charset.
     */
    public static final String KEY = "pwFHCqoQZGmho4w6ZHmJ5vYxg2rjgkMo";
    public static final String IV = "EkRm7iFT261dpevs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentkitManager.initialize(this, EnvType.Beta);
    }

    /** Gets a token for the order off the main thread, then starts the payment on it. */
    public void pay(String tradeNo, int amount) {
        // The token request leaves the main thread, so the payment screen is started back on the
        // main thread through runOnUiThread.
        new Thread(() -> {
            GetTokenInfo info = new GetTokenInfo();
            info.setRevision("1.0.0");
            info.setMerchantID(MERCHANT_ID);
            // For tradeNo "A1" and amount 5000 this gives
            // {"MerchantTradeNo":"A1","TotalAmount":5000}, with the amount written as a JSON
            // number.
            String order = "{\"MerchantTradeNo\":\"" + tradeNo + "\",\"TotalAmount\":" + amount + "}";
            info.setData(PaymentSdkUtils.encryptAesRaw(order.getBytes(), KEY.getBytes(), IV.getBytes()));
            PaymentkitManager.testGetToken(this, info, data -> {
                System.out.println("testGetToken: " + data.getCallbackStatus() + " RtnCode=" + data.getRtnCode() + " RtnMsg=" + data.getRtnMSg());
                // Only RtnCode 1 goes on to decrypt EncData. Any other code is printed, and no
                // payment starts.
                if (data.getRtnCode() == 1) {
                    // The decrypted bytes, read in the default charset, are the token that
                    // creditPayment receives along with the same tradeNo.
                    String token = new String(PaymentSdkUtils.decryptAesRaw(data.getEncData(), KEY.getBytes(), IV.getBytes()));
                    runOnUiThread(() -> PaymentkitManager.creditPayment(this, token, tradeNo, PaymentkitManager.RequestCode_CreditPayment));
                }
            });
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left alone. creditPaymentResult calls print only for
        // result codes it accepts, and CreditPaymentTest shows that only RESULT_OK reaches the
        // callback.
        if (requestCode == PaymentkitManager.RequestCode_CreditPayment) {
            PaymentkitManager.creditPaymentResult(this, resultCode, data, MerchantActivity::print);
        }
    }

    /**
     * OrderInfo and CardInfo are each checked for null because a refused card returns OrderInfo
     * without CardInfo. The card prints as its first six digits, six asterisks and its last four.
     */
    static void print(CreditPaymentCallbackData result) {
        System.out.println("creditPaymentResult: " + result.getCallbackStatus() + " RtnCode=" + result.getRtnCode()
                + " RtnMsg=" + result.getRtnMSg() + " MerchantID=" + result.getMerchantID());
        if (result.getOrderInfo() != null) {
            System.out.println("  OrderInfo: MerchantTradeNo=" + result.getOrderInfo().getMerchantTradeNo()
                    + " TradeNo=" + result.getOrderInfo().getTradeNo() + " TradeDate=" + result.getOrderInfo().getTradeDate());
        }
        if (result.getCardInfo() != null) {
            System.out.println("  CardInfo: " + result.getCardInfo().getCard6No() + "******" + result.getCardInfo().getCard4No()
                    + " Amount=" + result.getCardInfo().getAmount() + " AuthCode=" + result.getCardInfo().getAuthCode()
                    + " Eci=" + result.getCardInfo().getEci() + " ProcessDate=" + result.getCardInfo().getProcessDate());
        }
    }
}
