/*
 * Binds the certificate error page's layout, a root and one button, and routes the button's click
 * to a certificate install request. The constructor maps both views, creates one ClickHandler and
 * requests the first pass. executeBindings attaches that handler only when the full-rebind bit 0x4
 * is set. The click reads the presenter when it happens, so a presenter set later is used without
 * reattaching the listener.
 */
package tw.com.lanrifen.paymentkit.databinding;

import app.payment.PaymentSdkUtils;
import app.payment.credit.ui.PaymentHandler;
import app.payment.kit.core.view.click.ClickHandler;
import payment.data.PaymentParams;

import android.content.Intent;
import android.security.KeyChain;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the certificate error page; its button asks the system to install the SDK's root
 * certificate, and the fragment gets the answer as request 13000.
 */
public class PgSdkFragmentCertificateErrorDescriptionBindingImpl extends PgSdkFragmentCertificateErrorDescriptionBinding implements ClickHandler.ClickListener {

	@Nullable
	public static androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	public static final android.util.SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		sViewsWithIds = null;
	}
	// views
	@NonNull
	public final android.widget.LinearLayout mboundView0;
	@NonNull
	public final android.widget.Button mboundView1;
	@Nullable
	public final android.view.View.OnClickListener mCallback1;

	public PgSdkFragmentCertificateErrorDescriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// No id table is given, so the two mapped views are the root and the bound button.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}
	public PgSdkFragmentCertificateErrorDescriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (android.widget.Button) bindings[1];
		this.mboundView1.setTag(null);
		setRootTag(root);
		// listeners
		mCallback1 = new ClickHandler(this, 1);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Variable ids 1 and 2 are the model and the presenter; any other id returns false, which
		// tells the caller that this binding has no such variable.
		if (1 == variableId) {
			setMModel((PaymentParams) variable);
		}
		else if (2 == variableId) {
			setMPresenter((PaymentHandler) variable);
		}
		else {
			variableSet = false;
		}
			return variableSet;
	}

	@Override
	public void setMModel(@Nullable PaymentParams MModel) {
		// The model is only stored: no flag is set and no rebind is requested, since no expression
		// here reads it.
		this.mMModel = MModel;
	}
	@Override
	public void setMPresenter(@Nullable PaymentHandler MPresenter) {
		this.mMPresenter = MPresenter;
		synchronized(this) {
			// Sets bit 0x2, but executeBindings tests only 0x4, so a later presenter change
			// rebinds nothing; for example, flags 0x2 & 0x4 give 0 and the listener stays as it
			// is.
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// batch finished
		if ((dirtyFlags & 0x4L) != 0) {

			// Attached on the first pass or after invalidateAll. The handler calls back with
			// source id 1, which the click code doesn't check, because there is one listener.
			this.mboundView1.setOnClickListener(mCallback1);
		}
	}
	// Listener Stub Implementations
	@Override
	public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
		// Copied to a local so that the null check and the calls below use the same presenter;
		// with no presenter the click does nothing.
		PaymentHandler mMPresenter = this.mMPresenter;
		// the fragment's Gate lets one install request run at a time; onActivityResult opens it
		if (mMPresenter != null && mMPresenter.fragment.clickGuard.canClick()) {
			mMPresenter.fragment.clickGuard.clicked = true;
			Intent intent = KeyChain.createInstallIntent();
			// The pinned certificate text is Base64-decoded into the bytes that the install screen
			// takes.
			intent.putExtra(KeyChain.EXTRA_CERTIFICATE, Base64.decode(PaymentSdkUtils.getPrimaryPinnedCertificate(), Base64.DEFAULT));
			mMPresenter.fragment.startActivityForResult(intent, 13000);
		}
	}
	// dirty flag
	public  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
        flag 0 (0x1L): mModel
        flag 1 (0x2L): mPresenter
        flag 2 (0x4L): null
    flag mapping end*/
}
