/*
 * Shows the certificate error description page. onCreateView binds a fresh PaymentParams model and
 * a PaymentHandler presenter to the layout. It copies the merchant id, trade number and callback
 * parser from the "CreditPaymentData" argument into the presenter, gives it a new PaymentClient,
 * and styles the host activity's toolbar with a close icon wired to CancelClickListener. refresh
 * asks the presenter to confirm cancelling. onActivityResult reacts only to request 13000, and
 * both its OK and cancel results release the click guard.
 */
package app.payment.ui.fragment;

import app.payment.PaymentClient;
import app.payment.credit.ui.CancelClickListener;
import app.payment.credit.ui.DialogDismissRunnable;
import app.payment.credit.ui.PaymentHandler;
import app.payment.model.CreditPaymentArgs;
import app.payment.PaymentSdkUtils;
import app.ui.activity.BaseFragment;
import payment.data.PaymentParams;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import java.io.Serializable;

import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;
import tw.com.lanrifen.paymentkit.databinding.PgSdkFragmentCertificateErrorDescriptionBinding;

public class CertificateErrorFragment extends BaseFragment {
    public static final String TAG = CertificateErrorFragment.class.getName();
    public PgSdkFragmentCertificateErrorDescriptionBinding binding;
    public PaymentParams model;
    public PaymentHandler presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.pg_sdk_fragment_certificate_error_description, container, false);
        model = new PaymentParams();
        // The host must be a CreditPaymentActivity; any other activity makes this cast throw
        // ClassCastException.
        presenter = new PaymentHandler((CreditPaymentActivity) getActivity(), this, model);
        binding.setMModel(model);
        binding.setMPresenter(presenter);

        View view = binding.getRoot();

        Bundle bundle = getArguments();

        if (presenter != null) {
            if (bundle != null) {
                Serializable args = bundle.getSerializable("CreditPaymentData");
                if (args != null) {
                    // The argument must be a CreditPaymentArgs, or this cast throws; without the
                    // bundle or argument, merchant id and order number keep the model's defaults.
                    CreditPaymentArgs arg = (CreditPaymentArgs) args;
                    presenter.paymentData.merchantId = arg.merchantId;
                    presenter.paymentData.orderNumber = arg.tradeNo;
                    presenter.callbackSerializer = arg.parser;
                }
            }

            // Built from the presenter's activity after the arguments are copied, so later calls
            // on apiClient use that activity.
            presenter.apiClient = new PaymentClient(presenter.activity);

            String title = presenter.activity.getString(R.string.pg_sdk_certificate_error_description_title);
            // The toolbar belongs to the host activity, so these settings stay after this fragment
            // is replaced unless the next page sets its own.
            presenter.activity.toolbar.setTitleText(title);

            int textColor = ContextCompat.getColor(presenter.activity, R.color.pg_sdk_white_ffffff);
            presenter.activity.toolbar.setTitleTextColor(textColor);

            Drawable icon = ContextCompat.getDrawable(presenter.activity, R.drawable.pg_sdk_close_white);
            presenter.activity.toolbar.setRightImage(icon);
            presenter.activity.toolbar.setRightImageVisibility(View.VISIBLE);

            int color = ContextCompat.getColor(presenter.activity, R.color.pg_sdk_black_444444);
            presenter.activity.toolbar.setLayoutBackgroundColor(color);
            // The close icon goes through CancelClickListener, which receives the presenter, so
            // its cancel handling uses the same presenter as refresh.
            presenter.activity.toolbar.setRightImageOnClickListener(new CancelClickListener(presenter));
        } else {
            throw new NullPointerException();
        }

        return view;
    }

    @Override
    public void refresh() {
        presenter.confirmCancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // an OK result for request 13000 runs the follow-up task behind a loading dialog
        if (requestCode == 13000 && resultCode == Activity.RESULT_OK) {
            // Clears the guard so the page accepts taps again before the follow-up work starts.
            presenter.fragment.clickGuard.clicked = false;
            String merchantId = presenter.paymentData.merchantId;
            String orderNumber = presenter.paymentData.orderNumber;
            ProgressDialog dialog = PaymentSdkUtils.createLoadingDialog(presenter.activity);
            dialog.show();
            // The runnable gets the dialog together with the merchant id and order number read
            // just above.
            presenter.executor.submit(new DialogDismissRunnable(presenter, merchantId, orderNumber, dialog));
        } else if (requestCode == 13000 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled request 13000 only clears the guard and starts no work; other request
            // codes are left to the superclass.
            presenter.fragment.clickGuard.clicked = false;
        }
    }

}
