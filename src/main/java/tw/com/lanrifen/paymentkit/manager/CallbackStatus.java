/*
 * Outcome kinds for SDK callbacks, each paired with a fixed integer status code.
 */
package tw.com.lanrifen.paymentkit.manager;

public enum CallbackStatus {
    Fail(0),Success(1),Cancel(2),Unknown(999);
    public int status;

    CallbackStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
