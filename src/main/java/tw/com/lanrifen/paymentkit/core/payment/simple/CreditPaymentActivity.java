/*
 * Hosts one fragment container that shows one of four payment screens, chosen by a page type
 * passed in the launch intent. Callers start it through either static helper, which stores the
 * page type and optional Serializable payloads under fixed extra keys. onCreate reads those same
 * keys back into the holder's config and then picks the fragment. The PaymentResult made in
 * onCreate is handed to the holder. A back press goes to the current fragment when it is a
 * BaseFragment instead of closing the screen.
 */
package tw.com.lanrifen.paymentkit.core.payment.simple;

import app.payment.model.CreditPaymentArgs;
import app.payment.model.PageType;
import payment.data.PaymentResult;
import app.payment.ui.fragment.CertificateErrorFragment;
import app.payment.ui.fragment.CreditPaymentFragment;
import app.payment.ui.fragment.CreditWebViewFragment;
import app.payment.ui.fragment.PaymentResultFragment;
import app.payment.credit.ui.CreditPaymentHolder;
import app.ui.activity.BaseFragment;
import app.ui.activity.ToolbarActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;

import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.databinding.PgSdkActivityCreditPaymentBinding;

public class CreditPaymentActivity extends ToolbarActivity {

	public PaymentResult paymentState;
	public CreditPaymentHolder presenter;

	/**
	 * callbackData and paymentData must be Serializable when non-null, or the cast throws
	 * ClassCastException. A null payload is left out, so onCreate keeps the config's existing
	 * value. overridePendingTransition(0, 0) turns off the transition animation.
	 */
	public static void startForResult(Activity from, int requestCode, PageType type, Object callbackData, Object paymentData) {
		Intent intent = new Intent(from, CreditPaymentActivity.class);
		intent.putExtra("CreditPaymentType", type);
		if (callbackData != null) intent.putExtra("CallBackData", (Serializable) callbackData);
		if (paymentData != null) intent.putExtra("CreditPaymentData", (Serializable) paymentData);
		from.startActivityForResult(intent, requestCode);
		from.overridePendingTransition(0, 0);
	}

	/**
	 * Same extras as startForResult, but the fragment starts the activity, so the result comes
	 * back to that fragment's onActivityResult.
	 */
	public static void startFromFragment(Activity from, Fragment fragment, int requestCode, PageType type, Object callbackData, Object paymentData) {
		Intent intent = new Intent(from, CreditPaymentActivity.class);
		intent.putExtra("CreditPaymentType", type);
		if (callbackData != null) intent.putExtra("CallBackData", (Serializable) callbackData);
		if (paymentData != null) intent.putExtra("CreditPaymentData", (Serializable) paymentData);
		fragment.startActivityForResult(intent, requestCode);
		from.overridePendingTransition(0, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PgSdkActivityCreditPaymentBinding binding = DataBindingUtil.setContentView(this, R.layout.pg_sdk_activity_credit_payment);
		toolbar = findViewById(R.id.toolbarLayout);
		// The holder is built before the extras are read, because each extra is written into its
		// config.
		paymentState = new PaymentResult();
		presenter = new CreditPaymentHolder(this, paymentState);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The extra must hold a PageType, or the cast throws.
			Serializable type = bundle.getSerializable("CreditPaymentType");
			if (type != null) presenter.config.pageType = (PageType) type;
			Serializable callbackData = bundle.getSerializable("CallBackData");
			if (callbackData != null) presenter.config.extraData = callbackData;
			Serializable paymentData = bundle.getSerializable("CreditPaymentData");
			// A non-null payment extra must be a CreditPaymentArgs, or the cast throws
			// ClassCastException.
			if (paymentData != null) presenter.config.params = (CreditPaymentArgs) paymentData;
		}

		// 依頁面類型的順序顯示對應頁面
		switch (presenter.config.pageType) {
			// The form and 3D web view cases go through the holder's activity, which passes
			// config.params, null if no payment extra was given.
			case creditPayment: {
				presenter.activity.showFormFragment(presenter.config.params);
			}
			break;
			case webView3d: {
				presenter.activity.showWebViewFragment(presenter.config.params);
			}
			break;
			// CallBackData is passed on even when null, so PaymentResultFragment must cope with
			// missing data.
			case backView: {
				AppCompatActivity activity = presenter.activity;
				Serializable extraData = presenter.config.extraData;
				FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
				Fragment fragment = new PaymentResultFragment();
				Bundle arguments = new Bundle();
				arguments.putSerializable("CallBackData", extraData);
				fragment.setArguments(arguments);
				transaction.replace(R.id.frameLayout, fragment, PaymentResultFragment.TAG).commit();
			}
			break;
			// The certificate error screen gets the payment args under the same key the form uses.
			case certificateErrorDescription: {
				AppCompatActivity activity = presenter.activity;
				CreditPaymentArgs params = presenter.config.params;
				FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
				Fragment fragment = new CertificateErrorFragment();
				Bundle arguments = new Bundle();
				arguments.putSerializable("CreditPaymentData", params);
				fragment.setArguments(arguments);
				transaction.replace(R.id.frameLayout, fragment, CertificateErrorFragment.TAG).commit();
			}
			break;
			// Any other page type leaves the container empty.
			default:
				break;
		}

		// 將系統的 Autofill (自動設定/自動填充) 功能鎖住
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Excludes the whole window, the decor view and every descendant. The check is needed
			// because this call does not exist below API 26.
			getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);

		// With a BaseFragment showing, back only calls refresh() and the activity stays open; an
		// empty container or any other fragment gets the default back behaviour.
		if (fragment != null && fragment instanceof BaseFragment) {
			BaseFragment baseFragment = (BaseFragment) fragment;
			baseFragment.refresh();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only defers to the superclass; this activity does no result handling of its own.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * replace() removes whatever is in frameLayout. commit() is asynchronous, so the fragment is
	 * not attached when this returns, and calling it after state is saved throws
	 * IllegalStateException.
	 */
	public void showFormFragment(CreditPaymentArgs args) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = new CreditPaymentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("CreditPaymentData", args);
		fragment.setArguments(bundle);
		transaction.replace(R.id.frameLayout, fragment, CreditPaymentFragment.TAG).commit();
	}

	/**
	 * Uses the same "CreditPaymentData" key as the form fragment, so both fragments read their
	 * args from one key.
	 */
	public void showWebViewFragment(CreditPaymentArgs args) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = new CreditWebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("CreditPaymentData", args);
		fragment.setArguments(bundle);
		transaction.replace(R.id.frameLayout, fragment, CreditWebViewFragment.TAG).commit();
	}
}
