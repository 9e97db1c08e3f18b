/*
 * Token request result passed to testGetToken's callback; encData is set only when TransCode
 * equals 1.
 */
package tw.com.lanrifen.paymentkit.manager;

import java.io.Serializable;

public class GetTokenInfoCallbackData extends CallbackData implements Serializable {
    public String encData;

    public String getEncData() {
        return encData;
    }

    public void setEncData(String encData) {
        this.encData = encData;
    }
}
