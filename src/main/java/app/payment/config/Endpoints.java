/*
 * Holds the three fixed proxy server base URLs, beta, stage and production, as shared
 * ServerEndpoint constants.
 */
package app.payment.config;

public class Endpoints {

    public static final ServerEndpoint beta = new ServerEndpoint("https://proxy-beta.gateway.example");
    public static final ServerEndpoint stage = new ServerEndpoint("https://proxy-stage.gateway.example");
    public static final ServerEndpoint prod = new ServerEndpoint("https://proxy.gateway.example");

}
