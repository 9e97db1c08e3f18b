/*
 * Holds the two views of the pg_sdk_fragment_webview3d layout, a WebView and a ProgressBar. It
 * offers inflate and bind entry points that all end in that same layout resource. It declares no
 * bindable variables or setters, so callers only reach the views.
 */
package tw.com.lanrifen.paymentkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tw.com.lanrifen.paymentkit.R;

public abstract class PgSdkFragmentWebview3dBinding extends ViewDataBinding {

	@NonNull
	public final WebView webView;

	@NonNull
	public final ProgressBar webviewInfoProgressBar;

	/**
	 * The subclass that maps the inflated layout supplies the views, and they are stored in final
	 * fields.
	 */
	public PgSdkFragmentWebview3dBinding(Object _bindingComponent, View _root,
			int _localFieldCount, WebView webView, ProgressBar webviewInfoProgressBar) {
		super(_bindingComponent, _root, _localFieldCount);
		this.webView = webView;
		this.webviewInfoProgressBar = webviewInfoProgressBar;
	}

	/**
	 * With attachToRoot true the inflated layout is added to root. With false, root is only used
	 * to resolve the layout parameters. The default binding component is supplied.
	 */
	@NonNull
	public static PgSdkFragmentWebview3dBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	@Deprecated
	public static PgSdkFragmentWebview3dBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return ViewDataBinding.<PgSdkFragmentWebview3dBinding>inflateInternal(inflater, R.layout.pg_sdk_fragment_webview3d, root, attachToRoot, component);
	}
	/**
	 * Inflates with no parent and attaches nothing.
	 */
	@NonNull
	public static PgSdkFragmentWebview3dBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	@Deprecated
	public static PgSdkFragmentWebview3dBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		return ViewDataBinding.<PgSdkFragmentWebview3dBinding>inflateInternal(inflater, R.layout.pg_sdk_fragment_webview3d, null, false, component);
	}
	/**
	 * Wraps a view already inflated from this layout instead of creating new views.
	 */
	public static PgSdkFragmentWebview3dBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static PgSdkFragmentWebview3dBinding bind(@NonNull View view, @Nullable Object component) {
		return (PgSdkFragmentWebview3dBinding)bind(component, view, R.layout.pg_sdk_fragment_webview3d);
	}
}
