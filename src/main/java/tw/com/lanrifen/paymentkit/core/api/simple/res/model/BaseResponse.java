/*
 * Base response with an integer return code and a message.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.res.model;

public class BaseResponse {
	public int RtnCode; // 回應代碼
	public String RtnMsg; // 回應訊息
}
