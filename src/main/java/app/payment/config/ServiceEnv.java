package app.payment.config;

/**
 * Service environments: tens digit 1 is simple, 2 is gateway; units 0, 1 and 2 are beta, stage and
 * prod.
 */
public enum ServiceEnv {

    simpleBeta(10), simpleStage(11), simpleProd(12), gatewayBeta(20), gatewayStage(21), gatewayProd(22);

    public int code;

    ServiceEnv(int code) {
        this.code = code;
    }
}
