/*
 * Holds a payment's order identifiers and trade date as plain strings; because it is Serializable,
 * it can travel in an Intent extra.
 */
package tw.com.lanrifen.paymentkit.manager;

import java.io.Serializable;

/**
 * Order result of a credit payment, filled by SDKCreditPayment.
 */
public class OrderInfo implements Serializable {
    public String merchantTradeNo;
    /**
     * Kept as text, unparsed and unchecked.
     */
    public String tradeDate;
    public String tradeNo;

    public String getMerchantTradeNo() {
        return merchantTradeNo;
    }

    public void setMerchantTradeNo(String merchantTradeNo) {
        this.merchantTradeNo = merchantTradeNo;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
