/*
 * Maps the payment activity's layout to its binding. The static table gives the toolbar index 1
 * and the frame index 2, mapBindings fills an array of three views with the root at 0, and the
 * constructor hands those views to the parent. The layout has no variables or expressions, so the
 * dirty flags only record that a rebind is pending, and executeBindings just clears them.
 */
package tw.com.lanrifen.paymentkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tw.com.lanrifen.paymentkit.R;

public class PgSdkActivityCreditPaymentBindingImpl extends PgSdkActivityCreditPaymentBinding  {

	@Nullable
	public static androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	public static final android.util.SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(R.id.toolbarLayout, 1);
		sViewsWithIds.put(R.id.frameLayout, 2);
	}
	// views
	@NonNull
	public final android.widget.LinearLayout mboundView0;

	public PgSdkActivityCreditPaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Three is the count of mapped views: the root plus the two views that have ids.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}
	public PgSdkActivityCreditPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.FrameLayout) bindings[2]
			, (tw.com.lanrifen.paymentkit.core.ui.ToolbarLayout) bindings[1]
			);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		// Replaces the all-ones initial flags with the single full-rebind bit and schedules the
		// first pass.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x1L;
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
		return false;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
	// dirty flag
	public  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
