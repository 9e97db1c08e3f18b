/*
 * Base callback whose three methods throw NullPointerException unless a subclass overrides them.
 */
package app.payment;

public class Callback {
	public void onSuccess(String response) {
		throw null;
	}

	public void onFailure(String error) {
		throw null;
	}

	public void onError(Exception e) {
		throw null;
	}
}
