/*
 * Fail and Success outcomes; the constructor ignores its int, so the numbers 0 and 1 are not
 * stored.
 */
package app.payment.dialog;

public enum DialogStatus {
    Fail(0),
    Success(1);

    DialogStatus(int value) {
    }
}
