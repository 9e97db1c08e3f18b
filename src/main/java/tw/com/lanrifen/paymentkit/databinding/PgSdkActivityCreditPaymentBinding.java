/*
 * Declares the two views of the payment activity's layout that pages reach: the toolbar, and the
 * frame that each page is placed in. The constructor sets both fields, and they are final.
 */
package tw.com.lanrifen.paymentkit.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import tw.com.lanrifen.paymentkit.core.ui.ToolbarLayout;

/**
 * Binding for the payment activity: the toolbar above the frame that holds each page.
 */
public abstract class PgSdkActivityCreditPaymentBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout frameLayout;

	@NonNull
	public final ToolbarLayout toolbarLayout;

	public PgSdkActivityCreditPaymentBinding(Object _bindingComponent, View _root,
			int _localFieldCount, FrameLayout frameLayout, ToolbarLayout toolbarLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.frameLayout = frameLayout;
		this.toolbarLayout = toolbarLayout;
	}
}
