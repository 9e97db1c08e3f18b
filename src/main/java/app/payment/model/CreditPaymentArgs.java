package app.payment.model;

import java.io.Serializable;

import app.payment.PaymentResultParser;

/**
 * The "CreditPaymentData" extra that carries a payment from page to page: the order search fills
 * the form's fields, and a 3-D Secure answer fills acsUrl, paRequest and title.
 */
public class CreditPaymentArgs implements Serializable {
    public PaymentResultParser parser;
    public String merchantId;
    public String tradeNo;
    public String storeName;
    public int totalAmount;
    public String acsUrl;
    public String paRequest;
    public String title;
}
