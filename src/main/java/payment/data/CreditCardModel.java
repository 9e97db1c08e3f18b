package payment.data;

import androidx.databinding.ObservableField;

/**
 * The card form's model: the binding shows and edits the observable fields; merchantId and
 * orderNumber identify the order that is submitted.
 */
public class CreditCardModel {
    public ObservableField<String> cardNumber = new ObservableField<>();
    public ObservableField<String> cardDate = new ObservableField<>();
    public ObservableField<String> cardCvv2 = new ObservableField<>();
    public ObservableField<String> storeName = new ObservableField<>();
    public ObservableField<String> totalAmount = new ObservableField<>();
    public String merchantId;
    public String orderNumber;
}
