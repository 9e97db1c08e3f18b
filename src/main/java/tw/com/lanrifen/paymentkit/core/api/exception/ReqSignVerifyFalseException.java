/*
 * A checked IOException that carries a numeric transCode and a transMsg. Both are set by the
 * constructor and can be read through the public fields or the getters.
 */
package tw.com.lanrifen.paymentkit.core.api.exception;

import java.io.IOException;

public class ReqSignVerifyFalseException extends IOException {
    public int transCode;
    public String transMsg;

    public ReqSignVerifyFalseException(int transCode, String transMsg) {
        this.transCode = transCode;
        this.transMsg = transMsg;
    }

    public int getTransCode() {
        return transCode;
    }

    public String getTransMsg() {
        return transMsg;
    }

}
