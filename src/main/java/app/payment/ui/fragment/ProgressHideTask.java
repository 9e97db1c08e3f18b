/*
 * Delayed task posted by CreditWebChromeClient that sets the fragment's progress bar to GONE, so
 * it takes no layout space.
 */
package app.payment.ui.fragment;

import android.view.View;

public class ProgressHideTask implements Runnable {

    public final CreditWebChromeClient chromeClient;

    public ProgressHideTask(CreditWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void run() {
        this.chromeClient.fragment.binding.webviewInfoProgressBar.setVisibility(View.GONE);
    }
}
