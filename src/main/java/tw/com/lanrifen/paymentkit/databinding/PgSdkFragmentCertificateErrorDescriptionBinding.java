/*
 * Holds the certificate error page's two variables, the model and the presenter; the implementing
 * binding supplies their setters. The page's button works through the presenter's fragment.
 */
package tw.com.lanrifen.paymentkit.databinding;

import app.payment.credit.ui.PaymentHandler;
import payment.data.PaymentParams;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the certificate error description page, with its model and presenter variables.
 */
public abstract class PgSdkFragmentCertificateErrorDescriptionBinding extends ViewDataBinding {

	@Bindable
	public PaymentParams mMModel;

	@Bindable
	public PaymentHandler mMPresenter;

	public PgSdkFragmentCertificateErrorDescriptionBinding(Object _bindingComponent, View _root,
			int _localFieldCount) {
		super(_bindingComponent, _root, _localFieldCount);
	}

	/**
	 * setVariable calls this for variable id 1.
	 */
	public abstract void setMModel(@Nullable PaymentParams MModel);

	public abstract void setMPresenter(@Nullable PaymentHandler MPresenter);
}
