/*
 * Plain holder pairing the credit payment activity with a PaymentResult; it has no behaviour, and
 * both fields are public and mutable.
 */
package app.payment.credit.ui;

import payment.data.PaymentResult;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;

public class CreditPaymentHolder {
    public CreditPaymentActivity activity;
    public PaymentResult config;

    public CreditPaymentHolder(CreditPaymentActivity activity, PaymentResult config) {
        this.activity = activity;
        this.config = config;
    }
}
