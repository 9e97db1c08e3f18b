/*
 * Exposes the toolbar's title and right image to callers such as ToolbarLayout. The static inflate
 * builds the binding from the toolbar layout, using the default binding component.
 */
package tw.com.lanrifen.paymentkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tw.com.lanrifen.paymentkit.R;

/**
 * Binding for the toolbar layout: its title and right icon. It declares no bindable variables.
 */
public abstract class PgSdkToolbarLayoutBinding extends ViewDataBinding {

	@NonNull
	public final ImageView toolbarRightImage;

	@NonNull
	public final TextView toolbarTitle;

	public PgSdkToolbarLayoutBinding(Object _bindingComponent, View _root,
			int _localFieldCount, ImageView toolbarRightImage, TextView toolbarTitle) {
		super(_bindingComponent, _root, _localFieldCount);
		this.toolbarRightImage = toolbarRightImage;
		this.toolbarTitle = toolbarTitle;
	}

	/**
	 * With attachToRoot true, the inflated root is added to root, and the returned binding still
	 * holds the new views; ToolbarLayout calls it this way.
	 */
	@NonNull
	public static PgSdkToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return ViewDataBinding.<PgSdkToolbarLayoutBinding>inflateInternal(inflater, R.layout.pg_sdk_toolbar_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
}
