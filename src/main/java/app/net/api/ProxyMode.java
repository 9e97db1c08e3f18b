/*
 * Enum with a single constant; the constructor's int is not stored.
 */
package app.net.api;

public enum ProxyMode {
    proxy(0);

    ProxyMode(int value) {}
}
