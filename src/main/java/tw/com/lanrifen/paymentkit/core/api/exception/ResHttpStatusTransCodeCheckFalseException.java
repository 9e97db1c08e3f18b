/*
 * Checked exception with no fields, message or constructors of its own.
 */
package tw.com.lanrifen.paymentkit.core.api.exception;

public class ResHttpStatusTransCodeCheckFalseException extends Exception {
}
