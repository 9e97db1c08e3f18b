/*
 * Drives the 3-D Secure path of CreditPaymentActivity: a full payment above the stub's limit,
 * errors raised on the 3-D Secure web page, and the URL signing that page depends on. The error
 * tests open the webView3d page straight from CreditPaymentArgs rather than through an order, and
 * read the finished CreditPaymentCallbackData with result.
 */
package tw.com.lanrifen.paymentkit.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.payment.PaymentSdkUtils;
import app.payment.model.CreditPaymentArgs;
import app.payment.model.PageType;
import app.payment.ui.fragment.CreditWebViewFragment;
import tw.com.lanrifen.paymentkit.GatewayTestBase;
import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;

public class ThreeDSecureTest extends GatewayTestBase {
    /**
     * Throws ClassCastException if any other fragment is shown.
     */
    static CreditWebViewFragment page(CreditPaymentActivity payment) {
        return (CreditWebViewFragment) shownPage(payment);
    }

    @Test
    public void largeOrderPaysThroughTheThreeDSecurePage() throws Exception {
        // 12000 is at least GatewayStub.THREE_D_SECURE_AMOUNT (10000), so the stub's order call
        // answers with a ThreeDURL and RqID instead of approving at once.
        String token = initializeAndGetToken("T2001", 12000);
        CreditPaymentActivity payment = startPayment(token, "T2001").get();
        fill(payment, "4111111111111111", "1230", "123");
        submit(payment);

        assertEquals(payment.getString(R.string.pg_sdk_webview_3dsecure_title), payment.toolbar.binding.toolbarTitle.getText().toString());
        String url = shadowOf(page(payment).binding.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://proxy-beta.gateway.example/app_redirect?UUID="));
        playThreeDSecurePage(payment, gateway.port());

        CreditPaymentCallbackData data = result(payment);
        assertEquals(1, data.getRtnCode());
        assertEquals("T2001", data.getOrderInfo().getMerchantTradeNo());
        assertEquals(12000, data.getCardInfo().getAmount());
        // The stub approves through app_redirect with Eci 5 and approves directly with Eci 0, so
        // Eci 5 shows the 3-D Secure page finished the order.
        assertEquals(5, data.getCardInfo().getEci());
    }

    /**
     * Builds the page's arguments by hand, with no token or gateway order behind them.
     */
    static CreditPaymentActivity openPage() {
        CreditPaymentArgs args = new CreditPaymentArgs();
        args.parser = new SDKCreditPayment();
        args.acsUrl = "http://acs.example/3ds";
        args.paRequest = "RQ1";
        args.title = "3D";
        return openPage(PageType.webView3d, args);
    }

    @Test
    public void pageErrorsEndWithTheirCodes() throws Exception {
        // no keys on the device: the page's URL can't be made
        CreditPaymentActivity payment = openPage();
        assertEquals(9999, result(payment).getRtnCode());

        // Once keys are exchanged the signed URL can be built, so the page gets past the 9999 case
        // and its WebViewClient can be fed errors directly.
        exchangeKeys();
        payment = openPage();
        WebView webView = page(payment).binding.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the dialog shows it, and layout_right ends the
        // payment as Fail with 9899, the description and the code.
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "http://acs.example/3ds");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(String.format(payment.getString(R.string.pg_sdk_web_view_error_no_network), -2), messageOf(dialog));
        dialog.findViewById(R.id.layout_right).performClick();
        CreditPaymentCallbackData data = result(payment);
        assertEquals(CallbackStatus.Fail, data.getCallbackStatus());
        assertEquals(9899, data.getRtnCode());
        assertEquals(String.format(payment.getString(R.string.pg_sdk_fail_web_view_error_received_error), "net::ERR_NAME_NOT_RESOLVED", -2), data.getRtnMSg());

        payment = openPage();
        webView = page(payment).binding.webView;
        // A one-element array, because the anonymous handler can only capture effectively final
        // locals; cancel() sets it so the test sees the page cancelled the SSL error.
        boolean[] cancelled = new boolean[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://acs.example/3ds"));
        assertTrue(cancelled[0]);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(payment.getString(R.string.pg_sdk_web_view_error_ca_error_title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.layout_right).performClick();
        data = result(payment);
        assertEquals(9898, data.getRtnCode());
        assertEquals(String.format(payment.getString(R.string.pg_sdk_fail_web_view_error_ca_error), SslError.SSL_UNTRUSTED), data.getRtnMSg());
    }

    @Test
    public void signedUriKeepsTheQueryItWasGiven() {
        // The given query stays percent-encoded, and the six parameters follow in a fixed order.
        // Decoding Next would let its & and = split it into extra parameters, since the stub's
        // app_redirect splits the raw query on & and = before decoding values.
        String url = PaymentSdkUtils.buildSignedUri(Uri.parse("https://acs.example/3ds?Next=a%26b%3Dc%20d"), "U", "S", "K", "E", "I", "R");
        assertEquals("https://acs.example/3ds?Next=a%26b%3Dc%20d&UUID=U&Signature=S&KeyInfo=K&EncData=E&KeyID=I&Rq=R", url);
    }
}
