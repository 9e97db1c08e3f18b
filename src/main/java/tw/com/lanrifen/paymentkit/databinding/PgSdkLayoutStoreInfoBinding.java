package tw.com.lanrifen.paymentkit.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the store info layout: the store name and the amount to pay.
 */
public abstract class PgSdkLayoutStoreInfoBinding extends ViewDataBinding {

	@Bindable
	public String mStoreName;

	@Bindable
	public String mTotalAmount;

	public PgSdkLayoutStoreInfoBinding(Object _bindingComponent, View _root,
			int _localFieldCount) {
		super(_bindingComponent, _root, _localFieldCount);
	}

	public abstract void setStoreName(@Nullable String storeName);

	public abstract void setTotalAmount(@Nullable String totalAmount);
}
