/*
 * Selects the backend environment; each constant carries the ServiceEnv code that initialize
 * passes to PaymentSdkUtils.initializeKeys.
 */
package tw.com.lanrifen.paymentkit.manager;

import app.payment.config.ServiceEnv;

public enum EnvType {
    Beta(ServiceEnv.simpleBeta.code), Stage(ServiceEnv.simpleStage.code), Prod(ServiceEnv.simpleProd.code);

    public int type;

    EnvType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
