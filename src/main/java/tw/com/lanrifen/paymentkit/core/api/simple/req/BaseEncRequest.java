/*
 * Request envelope that carries a single Data string, set by its constructor.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.req;

public class BaseEncRequest {
	public String Data;

	public BaseEncRequest(String data) {
		this.Data = data;
	}
}
