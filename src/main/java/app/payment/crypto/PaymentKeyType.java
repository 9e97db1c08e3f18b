/*
 * Names the two payment gateway RSA keys, each paired with a settings key string and a 2048-bit
 * RsaKeySize.
 */
package app.payment.crypto;

import app.payment.crypto.rsa.RsaKeySize;

public enum PaymentKeyType {
    pgMobileKey("paymentGatewayMobileKey", RsaKeySize.rsa2048),
    pgApiKey("paymentGatewayAPIKey", RsaKeySize.rsa2048);

    public String settingKey;
    public RsaKeySize keySize;

    PaymentKeyType(String settingKey, RsaKeySize keySize) {
        this.settingKey = settingKey;
        this.keySize = keySize;
    }
}
