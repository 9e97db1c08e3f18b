/*
 * Order request that combines a token with card details and order info; the constructor sets all
 * three.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.req.model;

import tw.com.lanrifen.paymentkit.core.api.simple.req.model.item.CardInfo;
import tw.com.lanrifen.paymentkit.core.api.simple.req.model.item.OrderInfo;

public class ReqOrder {
	public String Token;
	public CardInfo CardInfo;
	public OrderInfo OrderInfo;

	public ReqOrder(String token, CardInfo cardInfo, OrderInfo orderInfo) {
		this.Token = token;
		this.CardInfo = cardInfo;
		this.OrderInfo = orderInfo;
	}
}
