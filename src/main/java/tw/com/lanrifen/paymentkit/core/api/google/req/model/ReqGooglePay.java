/*
 * Public-field data object for a Google Pay request that holds the version numbers, the allowed
 * payment methods, the transaction and merchant details, and the email and shipping flags.
 */
package tw.com.lanrifen.paymentkit.core.api.google.req.model;

import tw.com.lanrifen.paymentkit.core.api.google.req.model.item.MerchantInfo;
import tw.com.lanrifen.paymentkit.core.api.google.req.model.item.ReqPaymentMethod;
import tw.com.lanrifen.paymentkit.core.api.google.req.model.item.ShippingAddressParameter;
import tw.com.lanrifen.paymentkit.core.api.google.req.model.item.TransactionInfo;

/**
 * The request holder filled by GooglePayBuilder.create() and then serialized with
 * PaymentSdkUtils.toJson.
 */
public class ReqGooglePay {
    public int apiVersion;
    public int apiVersionMinor;
    public ReqPaymentMethod[] allowedPaymentMethods;          //代表支援Google Pay 的結帳方式
    public TransactionInfo transactionInfo;                   //充填交易資料
    public MerchantInfo merchantInfo;
    public boolean emailRequired;
    public boolean shippingAddressRequired;
    /**
     * The name is plural, unlike GooglePayBuilder's shippingAddressParameter; the builder copies
     * its singular field into this one.
     */
    public ShippingAddressParameter shippingAddressParameters;
}
