/*
 * Pairs each SDK error with a numeric code and a string resource id for its message. 99xx codes
 * are API failures: system, network and signature verification. 98xx codes are web view load and
 * SSL errors. 97xx is a view error for a cancelled certificate install.
 */
package app.payment.config;

import tw.com.lanrifen.paymentkit.R;

public enum ApiError {

    API_SYSTEM(9999, R.string.pg_sdk_api_error_system), //API系統錯誤
    API_NETWORK(9998, R.string.pg_sdk_api_error_network),
    API_SIGN_VERIFY_FALSE(9997, R.string.pg_sdk_api_error_sign_verify_false), //驗簽失敗

    //WEB VIEW ERROR
    WEB_VIEW_RECEIVED_ERROR(9899, R.string.pg_sdk_fail_web_view_error_received_error), //WEB VIEW RECEIVED ERROR
    WEB_VIEW_SSL_ERROR(9898, R.string.pg_sdk_fail_web_view_error_ca_error), //WEB SSL ERROR

    //VIEW ERROR
    SDK_VIEW_INSTALL_CERTIFICATE_CANCEL(9799, R.string.pg_sdk_view_error_install_certificate_cancel);

    public int code;
    public int messageId;

    ApiError(int code, int messageId) {
        this.code = code;
        this.messageId = messageId;
    }
}
