/*
 * Result of checkVerify3DSecure: a verified flag plus acsUrl and paRequest strings.
 */
package app.payment;

public class Verify3DSecureResult {
    public boolean verified;
    public String acsUrl;
    public String paRequest;
}
