/*
 * Builds the 3-D Secure web page for a credit payment. onCreateView configures a WebView and takes
 * the ACS URL, PaRequest, title and parser from its arguments. It then builds a signed, encrypted
 * redirect URL to the server's app_redirect path and loads it. The page talks back through
 * PaymentWebViewClient and the "JSContext" interface, which both receive presenter.serializer, so
 * that field must be set before they are created. refresh() opens the presenter's cancel dialog.
 */
package app.payment.ui.fragment;

import app.payment.ActivityResultCallback;
import app.payment.PaymentSdkUtils;
import app.payment.config.ServerEndpoint;
import app.payment.credit.ui.CancelButtonListener;
import app.payment.credit.ui.CreditCancelDialog;
import app.payment.crypto.PaymentKeyType;
import app.payment.model.CreditPaymentArgs;
import app.ui.activity.BaseFragment;
import app.webview.PaymentWebViewClient;
import payment.data.PaymentSession;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;

import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.api.model.KeyInfo;
import tw.com.lanrifen.paymentkit.core.api.model.WebViewInfo;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;
import tw.com.lanrifen.paymentkit.core.security.model.AppKeyInfo;
import tw.com.lanrifen.paymentkit.core.util.webview.AndroidtoJs;
import tw.com.lanrifen.paymentkit.databinding.PgSdkFragmentWebview3dBinding;

public class CreditWebViewFragment extends BaseFragment {
    public CreditCancelDialog presenter;
    public PaymentSession paymentData;
    public PgSdkFragmentWebview3dBinding binding;
    /**
     * Created with the fragment itself, so the chrome client can reach binding once onCreateView
     * has inflated it.
     */
    public WebChromeClient webChromeClient = new CreditWebChromeClient(this);
    public static final String TAG = CreditWebViewFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.pg_sdk_fragment_webview3d, container, false);
        // A new session is made on every view creation and passed to the presenter.
        this.paymentData = new PaymentSession();

        presenter = new CreditCancelDialog((CreditPaymentActivity) getActivity(), this, paymentData);

        // Setting Web View
        WebView webView = binding.webView;
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled, and form data is not saved, so typed form values
        // are not stored by the WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, an HTTPS page may not load any HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String ua = webSettings.getUserAgentString();
        StringBuilder sb = new StringBuilder(50);
        // The SDK tag is appended to the device's default user agent rather than replacing it.
        sb.append(ua).append("/PGSDK 1.0.1.5/");
        webSettings.setUserAgentString(sb.toString());
        // Passing true also clears disk-cached files, so nothing from an earlier page is reused.
        webView.clearCache(true);
        webView.requestFocus();

        View root = binding.getRoot();

        CreditPaymentArgs data = null;
        Bundle args = getArguments();
        // Arguments under "CreditPaymentData" override the ACS URL, PaRequest, title and parser.
        // Without them the request keeps its existing values.
        if (args != null)
            data = (CreditPaymentArgs) args.getSerializable("CreditPaymentData");
        if (data != null) {
            presenter.request.acsUrl = data.acsUrl;
            presenter.request.paRequest = data.paRequest;
            presenter.request.title = data.title;
            presenter.serializer = data.parser;
        }

        presenter.activity.toolbar.setTitleText(presenter.request.title);
        presenter.activity.toolbar.setRightImageOnClickListener(new CancelButtonListener(presenter));

        String url ="";
        try {
            CreditPaymentActivity activity = presenter.activity;
            String acsUrl = presenter.request.acsUrl;
            String paRequest = presenter.request.paRequest;

            // A null PaRequest is sent as an empty string.
            if (paRequest == null)
                paRequest = "";

            // The redirect target is the configured endpoint URL followed by "/app_redirect"; a
            // base ending in "/" would give a double slash.
            ServerEndpoint endpoints = PaymentSdkUtils.getServerEndpoint(activity);
            Uri rawUri = Uri.parse(endpoints.url+"/app_redirect");
            PaymentSdkUtils.logUri(rawUri);
            String plainText = new WebViewInfo().toJson(activity, acsUrl);

            // A new key and IV are made for each page load; their JSON form is what
            // encryptRsaWithBase64Key turns into kek.
            AppKeyInfo ai = PaymentSdkUtils.generateAppKeyInfo();

            String key = ai.getKey();
            String iv = ai.getIv();
            String json = PaymentSdkUtils.toJson(new KeyInfo(key, iv));

            // encrypt the session key and iv with the stored key
            String kek = PaymentSdkUtils.encryptRsaWithBase64Key(PaymentSdkUtils.getStoredServerPublicKey(activity), json.getBytes());
            // encrypt the web view info with the session key
            String token = PaymentSdkUtils.encryptAesRaw(plainText.getBytes(), key.getBytes(), iv.getBytes());

            // The token text, not the plaintext, is signed with the key stored under the pgApiKey
            // alias.
            String signature = PaymentSdkUtils.signWithAlias(PaymentKeyType.pgApiKey.settingKey, token.getBytes());
            String deviceId = PaymentSdkUtils.getDeviceId(activity);
            String keyId = PaymentSdkUtils.getStoredKeyId(activity);

            // buildSignedUri combines the redirect URI with the device ID, signature, kek, token,
            // key ID and PaRequest to form the URL to load.
            url = PaymentSdkUtils.buildSignedUri(rawUri, deviceId, signature, kek, token, keyId, paRequest);

        } catch (Exception e) {
            Log.getStackTraceString(e);
            // If any step above throws, the activity ends with the error as its result.
            new ActivityResultCallback(null, presenter.serializer, presenter.activity).onError(e);
        }

        // The client and the JavaScript interface are built after the arguments step, so they
        // receive the parser from data when one was given.
        webView.setWebViewClient(new PaymentWebViewClient(getActivity(), presenter.serializer));


        // Setting Web View
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts can call the AndroidtoJs object as the global "JSContext".
        webView.addJavascriptInterface(new AndroidtoJs(getActivity(), presenter.serializer), "JSContext");
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);

        return root;
    }

    @Override
    public void refresh() {
        // A refresh opens the presenter's cancel dialog instead of reloading the page.
        presenter.showCancelDialog();
    }
}
