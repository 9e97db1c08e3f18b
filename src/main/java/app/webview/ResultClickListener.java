/*
 * Dialog click listener that returns a stored Serializable result to the WebView client's Activity
 * and finishes it, whichever button was pressed.
 */
package app.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.Serializable;

public class ResultClickListener implements DialogInterface.OnClickListener {

    public final PaymentWebViewClient webViewClient;
    public final Serializable resultData;

    public ResultClickListener(PaymentWebViewClient client, Serializable data) {
        webViewClient = client;
        resultData = data;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        Intent resultData = new Intent();
        // The caller reads the payload under "CallBackData"; the result code is RESULT_OK for
        // every payload this listener carries.
        resultData.putExtra("CallBackData", this.resultData);

        webViewClient.activity.setResult(Activity.RESULT_OK, resultData);
        webViewClient.activity.finish();
    }
}
