/*
 * Plain holder for a page type, credit payment arguments and serializable extra data; every field
 * starts null.
 */
package payment.data;

import app.payment.model.CreditPaymentArgs;
import app.payment.model.PageType;

import java.io.Serializable;

public class PaymentResult {
    public PageType pageType;
    public CreditPaymentArgs params;
    public Serializable extraData;
}
