/*
 * Order info sent with a request, holding only the merchant trade number.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.req.model.item;

public class OrderInfo {
	public String MerchantTradeNo; // 特店交易編號
}
