/*
 * Replaces the web view's JavaScript alert and confirm boxes with the SDK's own dialogs and drives
 * the fragment's progress bar. Each dialog button completes the waiting JsResult, so the page's
 * script resumes only after the user answers. Progress of 100 or more hides the bar 300 ms later
 * through ProgressHideTask; lower progress shows it.
 */
package app.payment.ui.fragment;

import app.payment.PaymentSdkUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import tw.com.lanrifen.paymentkit.R;

public class CreditWebChromeClient extends WebChromeClient {
    public final CreditWebViewFragment fragment;

    public CreditWebChromeClient(CreditWebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        Context context = fragment.getActivity();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // JavaScript 窗口關閉
                result.confirm();
            }
        };
        PaymentSdkUtils.showAlertDialog(context, context.getString(R.string.pg_sdk_default_alert_title), message, null, null, listener, context.getString(R.string.pg_sdk_default_alert_btn_determine));

        // Returning true tells the WebView that the alert is handled here, so it shows none of its
        // own.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        Context context = fragment.getActivity();
        // The cancel button makes the page's confirm() return false; the confirm button makes it
        // return true.
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        };

        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        };

        PaymentSdkUtils.showAlertDialog(context, context.getString(R.string.pg_sdk_default_alert_title), message, cancelListener,context.getString(R.string.pg_sdk_default_alert_btn_cancel), confirmListener, context.getString(R.string.pg_sdk_default_alert_btn_determine));

        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.binding.webviewInfoProgressBar.setProgress(newProgress);
        if (newProgress >= 100) {
            // The Handler posts to the calling thread's Looper, so the hide runs on that thread
            // 300 ms later.
            new Handler().postDelayed(new ProgressHideTask(this), 300L);
        } else {
            fragment.binding.webviewInfoProgressBar.setVisibility(View.VISIBLE);
        }

        super.onProgressChanged(view, newProgress);
    }

}
