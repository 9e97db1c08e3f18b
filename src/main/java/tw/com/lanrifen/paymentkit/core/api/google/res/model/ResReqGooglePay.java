/*
 * Payment response payload holding the major and minor API versions and the selected payment
 * method data.
 */
package tw.com.lanrifen.paymentkit.core.api.google.res.model;

import tw.com.lanrifen.paymentkit.core.api.google.res.model.item.ResPaymentMethod;

public class ResReqGooglePay {
	public int apiVersion;
	public int apiVersionMinor;
	public ResPaymentMethod paymentMethodData;
}
