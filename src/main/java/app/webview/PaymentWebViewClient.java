/*
 * WebViewClient for the payment page that turns load failures and SSL errors into a failure result
 * plus an alert dialog. Both error paths build the result with the PaymentResultParser's
 * failToSerializable and hand it to a ResultClickListener, which returns it to the calling
 * Activity and finishes it when the dialog button is pressed. Other URLs are loaded inside the
 * same WebView.
 */
package app.webview;

import app.payment.PaymentResultParser;
import app.payment.PaymentSdkUtils;
import app.payment.config.ApiError;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.Serializable;

import tw.com.lanrifen.paymentkit.R;

public class PaymentWebViewClient extends WebViewClient {
    public Activity activity;
    public PaymentResultParser callback;


    public PaymentWebViewClient(Activity activity, PaymentResultParser callback) {
        super();
        this.activity = activity;
        this.callback = callback;
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView wv, String url) {
        // indexOf returning 0 means the URL starts with data:text/html; such loads are consumed
        // and nothing is loaded.
        boolean isDebugData = url.indexOf("data:text/html") == 0;


        if (isDebugData) {
            return true;
        }

        /* 正常 */
        wv.loadUrl(url);
        // Returning true after loadUrl keeps the navigation in this WebView instead of letting the
        // system hand the URL elsewhere.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The failed page is replaced by a blank white HTML page so the WebView's own error page
        // does not stay on screen.
        StringBuffer emptyHtml = new StringBuffer();
        emptyHtml.append("<html>");
        emptyHtml.append("<head>");
        emptyHtml.append("<meta charset=\"UTF-8\">");
        emptyHtml.append("<title></title>");
        emptyHtml.append("</head>");
        emptyHtml.append("<body  bgcolor=\"#FFFFFF\">");
        emptyHtml.append("</body>");
        emptyHtml.append("</html>");
        view.loadData(emptyHtml.toString(), null, "utf-8");
        // The dialog needs a live Activity; if the Activity is null or finishing, only the blank
        // page is shown and no result is set.
        boolean isShowErrorMessage = activity != null && !activity.isFinishing();

        if (isShowErrorMessage) {
            // message goes into the result passed back to the caller; dialogMessage is the text
            // the user sees in the dialog.
            String message = String.format(activity.getString(ApiError.WEB_VIEW_RECEIVED_ERROR.messageId), description, errorCode);
            Serializable failResult = callback.failToSerializable(ApiError.WEB_VIEW_RECEIVED_ERROR.code, message);

            //網路錯誤無網路
            String title = activity.getString(R.string.pg_sdk_default_alert_title);
            String dialogMessage = String.format(activity.getString(R.string.pg_sdk_web_view_error_no_network), errorCode);
            PaymentSdkUtils.showAlertDialog(activity, title, dialogMessage, null, null, new ResultClickListener(this, failResult), activity.getString(R.string.pg_sdk_default_alert_btn_determine));
        }
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        //憑證錯誤
        String dialogMessage = String.format(activity.getString(R.string.pg_sdk_web_view_error_ca_error), error.getPrimaryError());
        String message = String.format(activity.getString(ApiError.WEB_VIEW_SSL_ERROR.messageId), error.getPrimaryError());
        Serializable failResult = callback.failToSerializable(ApiError.WEB_VIEW_SSL_ERROR.code, message);

        String title = activity.getString(R.string.pg_sdk_web_view_error_ca_error_title);
        PaymentSdkUtils.showAlertDialog(activity, title, dialogMessage,null, null, new ResultClickListener(this, failResult), activity.getString(R.string.pg_sdk_default_alert_btn_determine));
        // cancel() stops the load after the dialog is shown, so nothing is loaded over the
        // connection that failed its SSL check.
        handler.cancel();
    }


}
