/*
 * Converts raw payment responses, failures, exceptions and cancellation into Serializable results,
 * and checks responses for 3-D Secure data. ActivityResultCallback uses the first three
 * conversions.
 */
package app.payment;

import android.content.Context;

import java.io.Serializable;

import tw.com.lanrifen.paymentkit.core.api.exception.ResHttpStatusTransCodeCheckFalseException;

public interface PaymentResultParser {
    Serializable jsonToSerializable(String json);

    Serializable jsonToFailSerializable(String json)throws ResHttpStatusTransCodeCheckFalseException;

    Serializable exceptionToSerializable(Context context, Exception exception);

    Serializable cancelToSerializable();

    Serializable failToSerializable(int code, String message);

    Verify3DSecureResult checkVerify3DSecure(String json);
}
