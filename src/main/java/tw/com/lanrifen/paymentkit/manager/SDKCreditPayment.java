/*
 * Converts payment API responses, exceptions, cancellation and explicit failures into
 * CreditPaymentCallbackData for the credit payment page, and checks an order response for a 3-D
 * Secure step. creditPayment and callCreditPaymentApi place an instance in CreditPaymentArgs as
 * the parser. It has no fields, so serializing it carries only its class. Each method builds a
 * fresh result. Only failToSerializable sets status Fail, and only cancelToSerializable sets
 * Cancel.
 */
package tw.com.lanrifen.paymentkit.manager;

import app.payment.ApiResult;
import app.payment.PaymentResultParser;
import app.payment.PaymentSdkUtils;
import app.payment.Verify3DSecureResult;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

import tw.com.lanrifen.paymentkit.core.api.exception.ResHttpStatusTransCodeCheckFalseException;
import tw.com.lanrifen.paymentkit.core.api.simple.res.BaseEncResponse;
import tw.com.lanrifen.paymentkit.core.api.simple.res.model.ResOrder;

public class SDKCreditPayment implements PaymentResultParser, Serializable {
    @Override
    public Serializable jsonToSerializable(String body) {
        ResOrder resOrder = PaymentSdkUtils.fromJson(body, ResOrder.class);
        CreditPaymentCallbackData callbackData = new CreditPaymentCallbackData();
        callbackData.setCallbackStatus(CallbackStatus.Success);
        callbackData.setRtnCode(resOrder.RtnCode);
        callbackData.setRtnMsg(resOrder.RtnMsg);
        // For RtnCode 1, the order and card details are copied field by field by reading
        // resOrder.OrderInfo and resOrder.CardInfo directly. For other codes, only the merchant ID
        // is kept, plus the merchant trade number when OrderInfo is present.
        if (resOrder.RtnCode == 1) {
            callbackData.setMerchantID(resOrder.MerchantID);
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setMerchantTradeNo(resOrder.OrderInfo.MerchantTradeNo);
            orderInfo.setTradeDate(resOrder.OrderInfo.TradeDate);
            orderInfo.setTradeNo(resOrder.OrderInfo.TradeNo);
            callbackData.setOrderInfo(orderInfo);
            CardInfo cardInfo = new CardInfo();
            cardInfo.setAuthCode(resOrder.CardInfo.AuthCode);
            cardInfo.setGwsr(resOrder.CardInfo.Gwsr);
            cardInfo.setProcessDate(resOrder.CardInfo.ProcessDate);
            cardInfo.setAmount(resOrder.CardInfo.Amount);
            cardInfo.setEci(resOrder.CardInfo.Eci);
            cardInfo.setCard6No(resOrder.CardInfo.Card6No);
            cardInfo.setCard4No(resOrder.CardInfo.Card4No);
            callbackData.setCardInfo(cardInfo);
        } else {
            callbackData.setMerchantID(resOrder.MerchantID);
            if (resOrder.OrderInfo != null) {
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setMerchantTradeNo(resOrder.OrderInfo.MerchantTradeNo);
                callbackData.setOrderInfo(orderInfo);
            }
        }
        return callbackData;
    }

    @Override
    public Serializable jsonToFailSerializable(String body) throws ResHttpStatusTransCodeCheckFalseException {
        BaseEncResponse baseEncResponse = PaymentSdkUtils.fromJson(body, BaseEncResponse.class);
        CallbackData callbackData = new CreditPaymentCallbackData();
        callbackData.setCallbackStatus(CallbackStatus.Success);
        // A failure body must carry a TransCode other than 1; for example, 4 becomes the result's
        // code with its message, while 1 throws ResHttpStatusTransCodeCheckFalseException instead
        // of returning.
        if (baseEncResponse.TransCode != 1) {
            callbackData.setRtnCode(baseEncResponse.TransCode);
            callbackData.setRtnMsg(baseEncResponse.TransMsg);
        } else {
            throw new ResHttpStatusTransCodeCheckFalseException();
        }
        return callbackData;
    }

    @Override
    public Serializable exceptionToSerializable(Context context, Exception e) {
        CreditPaymentCallbackData callbackData = new CreditPaymentCallbackData();
        // Same mapping as PaymentkitManager.createCreditPaymentCallbackData: the ApiResult code
        // and message, with status Success.
        ApiResult apiResult = PaymentSdkUtils.buildErrorResult(context, e);
        callbackData.setCallbackStatus(CallbackStatus.Success);
        callbackData.setRtnCode(apiResult.code);
        callbackData.setRtnMsg(apiResult.message);
        return callbackData;
    }

    @Override
    public Serializable cancelToSerializable() {
        CallbackData callbackData = new CreditPaymentCallbackData();
        // Only the status is set; no return code or message is set here.
        callbackData.setCallbackStatus(CallbackStatus.Cancel);
        return callbackData;
    }

    @Override
    public Verify3DSecureResult checkVerify3DSecure(String body) {
        Verify3DSecureResult verify3DSecureResult = new Verify3DSecureResult();
        ResOrder resOrder = PaymentSdkUtils.fromJson(body, ResOrder.class);
        // Verification is flagged only when RtnCode is 1 and ThreeDURL is non-empty. In that case
        // the URL becomes acsUrl and RqID becomes paRequest; otherwise the result is returned as
        // constructed.
        if (resOrder.RtnCode == 1 && !TextUtils.isEmpty(resOrder.ThreeDURL)) {
            verify3DSecureResult.verified = true;
            verify3DSecureResult.acsUrl = resOrder.ThreeDURL;
            verify3DSecureResult.paRequest = resOrder.RqID;
        }
        return verify3DSecureResult;
    }

    @Override
    public Serializable failToSerializable(int code, String msg) {
        CallbackData callbackData = new CreditPaymentCallbackData();
        callbackData.setCallbackStatus(CallbackStatus.Fail);
        callbackData.setRtnCode(code);
        callbackData.setRtnMsg(msg);
        return callbackData;
    }

}
