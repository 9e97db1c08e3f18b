/*
 * Declares the typed view holder for the credit payment layout. It exposes the layout's card entry
 * fields, labels, containers and scanning image as final fields, and holds the card model and
 * payment controller that the layout binds to. Every static inflate and bind method ends in
 * inflateInternal or bind with the same layout resource, and returns the concrete binding that the
 * data binding library creates for it. The setters for the two bindable variables are abstract so
 * that the subclass can mark its views for rebinding whenever either value is replaced.
 */
package tw.com.lanrifen.paymentkit.databinding;

import payment.data.CreditCardModel;
import app.payment.credit.ui.CreditPaymentController;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tw.com.lanrifen.paymentkit.R;
import tw.com.lanrifen.paymentkit.core.ui.DotRelativeLayout;

/**
 * Each view field is assigned once in the constructor and is final, so callers can read it at any
 * point after inflation or binding.
 */
public abstract class PgSdkFragmentCreditPaymentBinding extends ViewDataBinding {

	@NonNull
	public final LinearLayout btnLayout;

	@NonNull
	public final EditText cardCvvEdit;

	@NonNull
	public final TextView cardCvvId;

	@NonNull
	public final LinearLayout cardCvvIdLayout;

	@NonNull
	public final EditText cardNumberEdit;

	@NonNull
	public final TextView cardNumberId;

	@NonNull
	public final LinearLayout cardNumberIdLayout;

	@NonNull
	public final EditText cardValidDateEdit;

	@NonNull
	public final TextView cardValidDateId;

	@NonNull
	public final LinearLayout cardValidDateIdLayout;

	@NonNull
	public final DotRelativeLayout dotLayout1;

	@NonNull
	public final ImageView imgScanning;

	@NonNull
	public final ScrollView scrollView1;

	@NonNull
	public final LinearLayout totalAmount;

	/**
	 * Read it through getMModel, but replace it only through setMModel. Writing the field directly
	 * stores the value without scheduling a rebind, so the views would keep showing the old
	 * model's text.
	 */
	@Bindable
	public CreditCardModel mMModel;

	/**
	 * The controller is only read when the pay button is clicked; like the model, it should be
	 * replaced through its setter.
	 */
	@Bindable
	public CreditPaymentController mMPresenter;

	/**
	 * _localFieldCount is the number of observable slots the base class tracks for this layout.
	 * The subclass passes the views it located in the inflated hierarchy, in the parameter order
	 * shown.
	 */
	public PgSdkFragmentCreditPaymentBinding(Object _bindingComponent, View _root,
			int _localFieldCount, LinearLayout btnLayout, EditText cardCvvEdit,
			TextView cardCvvId, LinearLayout cardCvvIdLayout, EditText cardNumberEdit,
			TextView cardNumberId, LinearLayout cardNumberIdLayout, EditText cardValidDateEdit,
			TextView cardValidDateId, LinearLayout cardValidDateIdLayout,
			DotRelativeLayout dotLayout1, ImageView imgScanning, ScrollView scrollView1,
			LinearLayout totalAmount) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnLayout = btnLayout;
		this.cardCvvEdit = cardCvvEdit;
		this.cardCvvId = cardCvvId;
		this.cardCvvIdLayout = cardCvvIdLayout;
		this.cardNumberEdit = cardNumberEdit;
		this.cardNumberId = cardNumberId;
		this.cardNumberIdLayout = cardNumberIdLayout;
		this.cardValidDateEdit = cardValidDateEdit;
		this.cardValidDateId = cardValidDateId;
		this.cardValidDateIdLayout = cardValidDateIdLayout;
		this.dotLayout1 = dotLayout1;
		this.imgScanning = imgScanning;
		this.scrollView1 = scrollView1;
		this.totalAmount = totalAmount;
	}

	public abstract void setMModel(@Nullable CreditCardModel MModel);

	@Nullable
	public CreditCardModel getMModel() {
		return mMModel;
	}

	public abstract void setMPresenter(@Nullable CreditPaymentController MPresenter);

	@Nullable
	public CreditPaymentController getMPresenter() {
		return mMPresenter;
	}

	@NonNull
	public static PgSdkFragmentCreditPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		// Supplies the process-wide default binding component, so no custom component is involved.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	@Deprecated
	public static PgSdkFragmentCreditPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return ViewDataBinding.<PgSdkFragmentCreditPaymentBinding>inflateInternal(inflater, R.layout.pg_sdk_fragment_credit_payment, root, attachToRoot, component);
	}
	/**
	 * Inflates without a parent, so nothing is attached and the root's XML layout parameters have
	 * no container to be resolved against.
	 */
	@NonNull
	public static PgSdkFragmentCreditPaymentBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	@Deprecated
	public static PgSdkFragmentCreditPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		return ViewDataBinding.<PgSdkFragmentCreditPaymentBinding>inflateInternal(inflater, R.layout.pg_sdk_fragment_credit_payment, null, false, component);
	}
	/**
	 * Wraps a hierarchy that was already inflated from pg_sdk_fragment_credit_payment instead of
	 * inflating new views.
	 */
	public static PgSdkFragmentCreditPaymentBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static PgSdkFragmentCreditPaymentBinding bind(@NonNull View view, @Nullable Object component) {
		return (PgSdkFragmentCreditPaymentBinding)bind(component, view, R.layout.pg_sdk_fragment_credit_payment);
	}
}
