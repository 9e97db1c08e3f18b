/*
 * Input for testGetToken: it packs data and merchant ID into a ReqEncGetToken, with the revision
 * in an RqHeader, and posts that as JSON.
 */
package tw.com.lanrifen.paymentkit.manager;

public class GetTokenInfo {
    public String revision;
    public String merchantID;
    public String data;

    public GetTokenInfo() {
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
