/*
 * Binds the store info layout, where two TextViews show the store name and the total amount. Each
 * setter stores its string, sets its own dirty bit (0x1 for the name, 0x2 for the amount),
 * notifies its property id and requests a rebind. executeBindings then takes and clears the flags.
 * It updates only the views whose own bit, or the full-rebind bit 0x4, is set.
 */
package tw.com.lanrifen.paymentkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PgSdkLayoutStoreInfoBindingImpl extends PgSdkLayoutStoreInfoBinding  {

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
	public final android.widget.TextView mboundView1;
	@NonNull
	public final android.widget.TextView mboundView2;

	public PgSdkLayoutStoreInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// No id table is given, so the three mapped views are the root and the two bound
		// TextViews.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}
	public PgSdkLayoutStoreInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (android.widget.TextView) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (android.widget.TextView) bindings[2];
		this.mboundView2.setTag(null);
		setRootTag(root);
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
		// Ids 3 and 4 route to the name and amount setters; a value that isn't a String fails the
		// cast.
		if (3 == variableId) {
			setStoreName((String) variable);
		}
		else if (4 == variableId) {
			setTotalAmount((String) variable);
		}
		else {
			variableSet = false;
		}
			return variableSet;
	}

	@Override
	public void setStoreName(@Nullable String StoreName) {
		this.mStoreName = StoreName;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(3);
		super.requestRebind();
	}
	@Override
	public void setTotalAmount(@Nullable String TotalAmount) {
		this.mTotalAmount = TotalAmount;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(4);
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
		// Both values are read after the flags are taken, so a value set during this pass leaves
		// its bit set for a later pass.
		java.lang.String storeName = mStoreName;
		java.lang.String totalAmount = mTotalAmount;
		// batch finished
		if ((dirtyFlags & 0x5L) != 0) {

			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, storeName);
		}
		if ((dirtyFlags & 0x6L) != 0) {

			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, totalAmount);
		}
	}
	// dirty flag
	public  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
        flag 0 (0x1L): storeName
        flag 1 (0x2L): totalAmount
        flag 2 (0x4L): null
    flag mapping end*/
}
