/*
 * Search reply that adds a store name and an integer total amount.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.res.model;

public class ResSearch extends BaseResponse {
	public String StoreName;
	public int TotalAmount;
}
