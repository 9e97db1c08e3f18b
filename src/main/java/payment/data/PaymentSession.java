package payment.data;

/**
 * Holds the ACS URL, PaRequest and title of a 3-D Secure page. All three start null.
 */
public class PaymentSession {
    public String acsUrl;
    public String paRequest;
    public String title;
}
