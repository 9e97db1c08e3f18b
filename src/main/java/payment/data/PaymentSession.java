package payment.data;

/**
 * Holds the store id, transaction number and title. All three start null.
 */
public class PaymentSession {
    public String storeId;
    public String transactionNo;
    public String title;
}
