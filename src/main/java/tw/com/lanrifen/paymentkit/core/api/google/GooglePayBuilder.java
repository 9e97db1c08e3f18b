/*
 * Collects Google Pay request settings through chained setters, each of which stores its value and
 * returns the same builder. create() then copies them into a new ReqGooglePay, which
 * PaymentSdkUtils.toJson serializes. The builder keeps no other state and checks nothing, so any
 * value that was never set reaches the request as its Java default: 0 for the version ints, false
 * for the booleans, and null for the objects and the array. create() reads the current fields on
 * each call, so it can be called again and again, and a later setter call changes only later
 * results.
 */
package tw.com.lanrifen.paymentkit.core.api.google;

import app.payment.PaymentSdkUtils;

import tw.com.lanrifen.paymentkit.core.api.google.req.model.ReqGooglePay;
import tw.com.lanrifen.paymentkit.core.api.google.req.model.item.MerchantInfo;
import tw.com.lanrifen.paymentkit.core.api.google.req.model.item.ReqPaymentMethod;
import tw.com.lanrifen.paymentkit.core.api.google.req.model.item.ShippingAddressParameter;
import tw.com.lanrifen.paymentkit.core.api.google.req.model.item.TransactionInfo;

public class GooglePayBuilder {

    /**
     * The fields are public, so direct writes skip the setters but are still picked up by
     * create().
     */
    public int apiVersion;
    public int apiVersionMinor;
    public TransactionInfo transactionInfo;
    public ReqPaymentMethod[] allowedPaymentMethods;
    public MerchantInfo merchantInfo;
    public boolean emailRequired;
    public boolean shippingAddressRequired;
    public ShippingAddressParameter shippingAddressParameter;

    public String create() {
        // A fresh ReqGooglePay is made on each call, so strings returned earlier are not touched
        // by later setter calls.
        ReqGooglePay pay = new ReqGooglePay();
        pay.apiVersion = this.getApiVersion();
        pay.apiVersionMinor = this.getApiVersionMinor();
        // The array reference is passed along as set, so changes the caller makes to its elements
        // before create() runs appear in the request.
        pay.allowedPaymentMethods = this.getPaymentMethod();
        pay.transactionInfo = this.getTransactionInfo();
        pay.merchantInfo = this.getMerchantInfo();
        pay.emailRequired = this.getEmailRequired();
        pay.shippingAddressRequired = this.getShippingAddressRequired();
        // The builder's singular shippingAddressParameter fills ReqGooglePay's plural
        // shippingAddressParameters field.
        pay.shippingAddressParameters = this.getShippingAddressParameter();
        // The request is returned as a JSON string from PaymentSdkUtils.toJson, not as an object.
        return PaymentSdkUtils.toJson(pay);
    }

    //region apiVersion
    public GooglePayBuilder setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
        // Returning the same instance lets calls chain, for example new
        // GooglePayBuilder().setApiVersion(2).setApiVersionMinor(0).create().
        return this;
    }

    public int getApiVersion() {
        return apiVersion;
    }
    //endregion

    //region apiVersionMinor
    public GooglePayBuilder setApiVersionMinor(int apiVersionMinor) {
        this.apiVersionMinor = apiVersionMinor;
        return this;
    }

    public int getApiVersionMinor() {
        return apiVersionMinor;
    }
    //endregion

    //region paymentMethod
    public GooglePayBuilder setPaymentMethod(ReqPaymentMethod[] allowedPaymentMethods) {
        this.allowedPaymentMethods = allowedPaymentMethods;
        return this;
    }

    public ReqPaymentMethod[] getPaymentMethod() {
        return allowedPaymentMethods;
    }
    //endregion

    //region TransactionInfo
    public GooglePayBuilder setTransactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
        return this;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }
    //endregion

    //region MerchantInfo
    public GooglePayBuilder setMerchantInfo(MerchantInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
        return this;
    }

    public MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }
    //endregion

    //region EmailRequired
    public GooglePayBuilder setEmailRequired(boolean emailRequired) {
        this.emailRequired = emailRequired;
        return this;
    }

    public boolean getEmailRequired() {
        return emailRequired;
    }
    //endregion

    //region ShippingAddressRequired
    public GooglePayBuilder setShippingAddressRequired(boolean shippingAddressRequired) {
        this.shippingAddressRequired = shippingAddressRequired;
        return this;
    }

    public boolean getShippingAddressRequired() {
        return shippingAddressRequired;
    }
    //endregion

    //region ShippingAddressParameter
    public GooglePayBuilder setShippingAddressParameter(ShippingAddressParameter shippingAddressParameter) {
        this.shippingAddressParameter = shippingAddressParameter;
        return this;
    }

    public ShippingAddressParameter getShippingAddressParameter() {
        return shippingAddressParameter;
    }
    //endregion
}
