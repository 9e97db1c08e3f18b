/*
 * Order reply that adds a merchant ID, order and card info, a 3D URL and a request ID to the
 * return code and message.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.res.model;

import tw.com.lanrifen.paymentkit.core.api.simple.res.model.item.CardInfo;
import tw.com.lanrifen.paymentkit.core.api.simple.res.model.item.OrderInfo;

public class ResOrder extends BaseResponse {
	public String MerchantID;
	public OrderInfo OrderInfo;
	public CardInfo CardInfo;
	public String ThreeDURL;
	public String RqID;
}
