/*
 * Card payment entry page. onCreateView binds a CreditCardModel and a CreditPaymentController,
 * fills the controller's request from the "CreditPaymentData" argument and styles the host
 * toolbar. It then starts a PaymentTimer on the controller and chains focus through the card
 * fields. The timer's ticker is posted when the view is created and posted again on every resume,
 * while pause and destroy both call stopPolling on the controller. refresh opens the cancel
 * dialog.
 */
package app.payment.ui.fragment;

import app.payment.PaymentClient;
import app.payment.credit.ui.CloseClickListener;
import app.payment.credit.ui.CreditPaymentController;
import app.payment.credit.ui.PaymentTimer;
import app.payment.model.CreditPaymentArgs;
import app.input.format.CardNumberWatcher;
import app.input.format.ExpiryDateWatcher;
import app.ui.activity.BaseFragment;
import payment.data.CreditCardModel;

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
import java.util.Locale;

import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.payment.simple.CreditPaymentActivity;
import tw.com.lanrifen.paymentkit.databinding.PgSdkFragmentCreditPaymentBinding;

/**
 * Card entry screen. It shows the store name and amount from the arguments, runs a countdown,
 * and moves focus from card number to expiry to CVV.
 */
public class CreditPaymentFragment extends BaseFragment {
    public static final String TAG = CreditPaymentFragment.class.getName();
    public PgSdkFragmentCreditPaymentBinding binding;
    public CreditCardModel model;
    public CreditPaymentController presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.pg_sdk_fragment_credit_payment, container, false);
        model = new CreditCardModel();
        // The host must be a CreditPaymentActivity or this cast throws; the controller keeps the
        // activity, this fragment and the model.
        presenter = new CreditPaymentController((CreditPaymentActivity) getActivity(), this, model);
        binding.setMModel(model);
        binding.setMPresenter(presenter);

        View view = binding.getRoot();

        Bundle bundle = getArguments();
        if (presenter != null) {
            if (bundle != null) {
                Serializable args = bundle.getSerializable("CreditPaymentData");

                if (args != null) {
                    CreditPaymentArgs arg = (CreditPaymentArgs) args;
                    presenter.request.storeName.set(arg.storeName);

                    //金額
                    int inputAmount = arg.totalAmount;
                    // The sign is split off so that only the absolute value is grouped, then the
                    // minus is put back in front.
                    boolean isNegative = inputAmount < 0;

                    if (isNegative) {
                        inputAmount = Math.abs(inputAmount);
                    }

                    // With Locale.TAIWAN the grouping separator is a comma, so a total of -1234567
                    // becomes "1,234,567" here and "-1,234,567" below.
                    String strAmount = String.format(Locale.TAIWAN, "%,d", inputAmount);
                    presenter.request.totalAmount.set((isNegative ? "-" : "") + strAmount);

                    presenter.request.merchantId = arg.merchantId;
                    presenter.request.orderNumber = arg.tradeNo;

                    // The parser from the arguments is handed to the controller as its response
                    // parser.
                    presenter.responseParser = arg.parser;
                }
            }

            // A new PaymentClient is made for each view creation, bound to the controller's
            // activity.
            presenter.api = new PaymentClient(presenter.activity);

            //title
            String title = presenter.activity.getString(R.string.pg_sdk_credit_payment_title);
            presenter.activity.toolbar.setTitleText(title);

            //title color
            int textColor = ContextCompat.getColor(presenter.activity, R.color.pg_sdk_white_ffffff);
            presenter.activity.toolbar.setTitleTextColor(textColor);

            //right image
            Drawable icon = ContextCompat.getDrawable(presenter.activity, R.drawable.pg_sdk_close_white);
            presenter.activity.toolbar.setRightImage(icon);
            presenter.activity.toolbar.setRightImageVisibility(View.VISIBLE);

            //background color
            int color = ContextCompat.getColor(presenter.activity, R.color.pg_sdk_black_444444);
            presenter.activity.toolbar.setLayoutBackgroundColor(color);

            //right image click event
            presenter.activity.toolbar.setRightImageOnClickListener(new CloseClickListener(presenter));

            // countdown ends 10 minutes from now, stored in seconds
            PaymentTimer timer = new PaymentTimer(presenter, 600 * 1000, 1000);
            // pollTask must be set before the post below, which reaches the handler and ticker
            // through it.
            presenter.pollTask = timer;
            // totalTime is in milliseconds. For example, if currentTimeMillis is 1,000,000 then
            // endTime is (1,000,000 + 600,000) / 1000 = 1,600 seconds.
            timer.endTime = (System.currentTimeMillis() + timer.totalTime) / 1000;
            presenter.pollTask.handler.post(presenter.pollTask.ticker);

            // The watcher gets 19; when it reports the number filled, focus moves to the expiry
            // field.
            binding.cardNumberEdit.addTextChangedListener(new CardNumberWatcher(binding.cardNumberEdit, 19) {
                @Override
                public void onFilled() {
                    binding.cardValidDateEdit.requestFocus();
                }
            });

            // The watcher gets 5; when it reports the expiry filled, focus moves to the CVV field.
            binding.cardValidDateEdit.addTextChangedListener(new ExpiryDateWatcher(binding.cardValidDateEdit, 5) {
                @Override
                public void onFilled() {
                    binding.cardCvvEdit.requestFocus();
                }
            });

            // The scan image is always hidden on this page.
            binding.imgScanning.setVisibility(View.GONE);
        } else {
            throw new NullPointerException();
        }

        return view;
    }

    @Override
    public void refresh() {
        presenter.showCancelDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending ticker is removed before posting, so a resume never leaves two copies of the
        // ticker queued.
        if (presenter.pollTask != null) {
            if (presenter.pollTask.ticker != null) {
                presenter.pollTask.handler.removeCallbacks(presenter.pollTask.ticker);
            }
            presenter.pollTask.handler.post(presenter.pollTask.ticker);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling is stopped on destroy as well as on pause.
        presenter.stopPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while the page is not in the foreground; onResume posts the ticker
        // again.
        presenter.stopPolling();
    }

}
