/*
 * Order result identifiers: trade date, trade number and merchant trade number.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.res.model.item;

public class OrderInfo {
	public String TradeDate;
	public String TradeNo;
	public String MerchantTradeNo;
}
