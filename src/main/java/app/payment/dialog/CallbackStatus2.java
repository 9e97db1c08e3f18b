package app.payment.dialog;

public enum CallbackStatus2 {
    Fail(0),
    Success(1);

    /**
     * The value is discarded here, so only name() and ordinal() carry information.
     */
    CallbackStatus2(int value) {
    }
}
