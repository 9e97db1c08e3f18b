/*
 * Four page identifiers: card payment, 3D web view, back view and certificate error description.
 */
package app.payment.model;

public enum PageType {
    creditPayment, webView3d, backView, certificateErrorDescription
}
