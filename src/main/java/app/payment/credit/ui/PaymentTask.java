/*
 * Runs one card payment submission. It turns the card number and expiry text into a CardInfo,
 * pairs it with the controller's merchant id and order number, and calls submitOrder with a
 * callback. The callback puts each outcome as a Serializable under "CallBackData" and finishes the
 * activity with RESULT_OK, except a 3-D Secure reply, which opens the web view instead. Success,
 * failure and error replies go through different parser methods, so callers tell outcomes apart by
 * payload only.
 */
package app.payment.credit.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.payment.Callback;
import app.payment.Verify3DSecureResult;
import app.payment.model.CreditPaymentArgs;
import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.api.simple.req.model.item.CardInfo;
import tw.com.lanrifen.paymentkit.core.api.simple.req.model.item.OrderInfo;

public class PaymentTask implements Runnable {
    public final CreditPaymentController owner;
    public final String cardNumber;
    public final String expiryDate;
    public final String cvv;
    public final ProgressDialog progressDialog;

    public PaymentTask(CreditPaymentController owner, String cardNumber, String expiryDate, String cvv, ProgressDialog progressDialog) {
        this.owner = owner;
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
        this.cvv = cvv;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            Callback callback = new Callback() {
                @Override
                public void onSuccess(String response) {
                    // A response that needs 3-D Secure opens the web view fragment with the ACS URL
                    // and PaRequest instead of finishing; any other response is returned at once.
                    Verify3DSecureResult verify3DSecureResult = owner.responseParser.checkVerify3DSecure(response);
                    if (verify3DSecureResult.verified) {
                        CreditPaymentArgs args = new CreditPaymentArgs();
                        args.parser = owner.responseParser;
                        args.acsUrl = verify3DSecureResult.acsUrl;
                        args.paRequest = verify3DSecureResult.paRequest;
                        args.title = owner.activity.getString(R.string.pg_sdk_webview_3dsecure_title);
                        owner.activity.showWebViewFragment(args);

                    } else {
                        Serializable result = owner.responseParser.jsonToSerializable(response);
                        Intent intent = new Intent();
                        intent.putExtra("CallBackData", result);
                        owner.activity.setResult(Activity.RESULT_OK, intent);
                        owner.activity.finish();
                    }
                }

                @Override
                public void onFailure(String response) {
                    try {
                        // If the failure reply cannot be parsed, the exception goes to onError, so
                        // the activity still finishes with an error payload.
                        Serializable result = owner.responseParser.jsonToFailSerializable(response);
                        Intent intent = new Intent();
                        intent.putExtra("CallBackData", result);
                        owner.activity.setResult(Activity.RESULT_OK, intent);
                        owner.activity.finish();
                    } catch (Exception e) {
                        onError(e);
                    }
                }

                @Override
                public void onError(Exception e) {
                    Log.getStackTraceString(e);

                    Serializable result = owner.responseParser.exceptionToSerializable(owner.activity, e);
                    Intent intent = new Intent();
                    intent.putExtra("CallBackData", result);
                    owner.activity.setResult(Activity.RESULT_OK, intent);
                    owner.activity.finish();
                }
            };

            CardInfo card = new CardInfo();
            // Only runs of four digits are kept. For example, "4111 1111 1111 1111" becomes
            // "4111111111111111", but "4111-1111-1111-11" keeps just "411111111111" because the
            // trailing "11" never matches.
            Matcher cardNumberMatcher = Pattern.compile("[0-9]{4}").matcher(cardNumber);
            StringBuilder cardNumberStr = new StringBuilder();
            while (cardNumberMatcher.find()) {
                cardNumberStr.append(cardNumberMatcher.group());
            }
            card.CardNo = cardNumberStr.toString();

            // The first two-digit run becomes the month and the second the year. Both "12/25" and
            // "1225" give MM "12" and YY "25", while "12/2025" gives YY "20". With fewer than two
            // runs, group() throws and the outer catch skips the submission.
            Matcher expiryMatcher = Pattern.compile("[0-9]{2}").matcher(expiryDate);
            expiryMatcher.find();
            card.CardValidMM = expiryMatcher.group();

            expiryMatcher.find();
            card.CardValidYY = expiryMatcher.group();
            card.CardCVV2 = cvv;
            OrderInfo order = new OrderInfo();
            order.MerchantTradeNo = owner.request.orderNumber;
            owner.api.submitOrder(0, callback, owner.request.merchantId, card, order);

        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        // Reached on both paths, so the progress dialog closes whether or not the submission step
        // threw.
        progressDialog.dismiss();
    }
}
