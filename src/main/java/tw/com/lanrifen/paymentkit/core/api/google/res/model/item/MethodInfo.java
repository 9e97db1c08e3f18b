/*
 * Holder for payment method info that declares no fields.
 */
package tw.com.lanrifen.paymentkit.core.api.google.res.model.item;

public class MethodInfo {
}
