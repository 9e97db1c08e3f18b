/*
 * IOException subtype with no fields or constructors of its own.
 */
package tw.com.lanrifen.paymentkit.core.api.exception;

import java.io.IOException;

public class ResSignVerifyFalseException extends IOException {
}
