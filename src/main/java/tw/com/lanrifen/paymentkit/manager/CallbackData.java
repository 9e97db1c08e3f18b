package tw.com.lanrifen.paymentkit.manager;

import java.io.Serializable;

/**
 * What every manager callback receives: the status and the code and message of the outcome.
 */
public class CallbackData implements Serializable {
    public CallbackStatus callbackStatus;
    public int rtnCode;
    public String rtnMsg;

    public CallbackStatus getCallbackStatus() {
        return callbackStatus;
    }

    public void setCallbackStatus(CallbackStatus callbackStatus) {
        this.callbackStatus = callbackStatus;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }

    public String getRtnMSg() {
        return rtnMsg;
    }

    public void setRtnMsg(String rtnMsg) {
        this.rtnMsg = rtnMsg;
    }
}
