/*
 * Serializable holder for the card and authorization fields of a completed credit payment.
 * SDKCreditPayment fills it from the order response's CardInfo when the return code is 1, and it
 * travels inside CreditPaymentCallbackData. The public fields and the getter/setter pairs reach
 * the same values. The no-argument constructor leaves strings null and numbers zero until the
 * setters run.
 */
package tw.com.lanrifen.paymentkit.manager;

import java.io.Serializable;

public class CardInfo implements Serializable {
    public String authCode;
    public int gwsr;
    public String processDate;
    public int amount;
    public int eci;
    public String card6No;
    public String card4No;

    public CardInfo() {
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getGwsr() {
        return gwsr;
    }

    public void setGwsr(int gwsr) {
        this.gwsr = gwsr;
    }

    public String getProcessDate() {
        return processDate;
    }

    public void setProcessDate(String processDate) {
        this.processDate = processDate;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getEci() {
        return eci;
    }

    public void setEci(int eci) {
        this.eci = eci;
    }

    public String getCard6No() {
        return card6No;
    }

    public void setCard6No(String card6No) {
        this.card6No = card6No;
    }

    public String getCard4No() {
        return card4No;
    }

    public void setCard4No(String card4No) {
        this.card4No = card4No;
    }
}
