/*
 * Listener receiving a CallbackData subtype when an SDK call finishes.
 */
package tw.com.lanrifen.paymentkit.manager;

public interface CallbackFunction<T extends CallbackData> {
    void callback(T data);
}
