/*
 * Transaction amount with its status, country code and currency code; totalPrice is kept as a
 * decimal string such as "101.05", not a number.
 */
package tw.com.lanrifen.paymentkit.core.api.google.req.model.item;

/**
 "transactionInfo": {
         "totalPriceStatus": "FINAL",
         "totalPrice": "101.05",
         "currencyCode": "USD"
    }
 */
public class TransactionInfo {
	public String totalPrice;
	public String totalPriceStatus;
	public String countryCode;
	public String currencyCode;
}
