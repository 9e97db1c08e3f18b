/*
 * Plain holder for a merchant ID and order number, both null until assigned.
 */
package payment.data;

public class PaymentParams {
    public String merchantId;
    public String orderNumber;
}
