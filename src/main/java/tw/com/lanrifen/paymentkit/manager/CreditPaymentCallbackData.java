/*
 * Result object for the credit payment flow: CallbackData's status, code and message plus merchant
 * ID, order and card details. It is Serializable, so it can travel as an Intent extra;
 * creditPaymentResult reads it back under "CallBackData".
 */
package tw.com.lanrifen.paymentkit.manager;

import java.io.Serializable;

public class CreditPaymentCallbackData extends CallbackData implements Serializable {
    public String merchantID;
    public OrderInfo orderInfo;
    public CardInfo cardInfo;

    public CreditPaymentCallbackData() {
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }
}
