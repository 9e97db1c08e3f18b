/*
 * Wraps one base URL string in a public, mutable field.
 */
package app.payment.config;

public class ServerEndpoint {
    public String url;

    public ServerEndpoint(String url) {
        this.url = url;
    }
}
