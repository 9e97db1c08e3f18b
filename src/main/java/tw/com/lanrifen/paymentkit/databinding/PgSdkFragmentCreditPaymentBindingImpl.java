/*
 * Binds the credit payment layout to a card model and a payment controller in both directions.
 * Model changes reach the views through a bit set of dirty flags: field observers and setters mark
 * bits, requestRebind schedules executeBindings, and that method snapshots and clears the bits,
 * re-reads only the marked model fields and pushes their text into the views. Text the user types
 * flows back through three inverse listeners that write into the model's observable fields. The
 * pay button reaches _internalCallbackOnClick through a ClickHandler; that method validates the
 * card fields held by the presenter's request and, when they all pass, submits a PaymentTask.
 */
package tw.com.lanrifen.paymentkit.databinding;

import payment.data.CreditCardModel;
import app.payment.credit.ui.CreditPaymentController;
import app.payment.credit.ui.PaymentTask;
import app.payment.credit.ui.ResetFlagClickListener;
import app.payment.kit.core.view.click.ClickHandler;
import app.payment.PaymentSdkUtils;
import app.payment.dialog.DialogStatus;
import app.payment.ui.fragment.CreditPaymentFragment;
import app.util.CardField;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import tw.com.lanrifen.paymentkit.R;

/**
 * Implements the click listener interface so that the ClickHandler held in mCallback2 can call
 * back into _internalCallbackOnClick.
 */
public class PgSdkFragmentCreditPaymentBindingImpl extends PgSdkFragmentCreditPaymentBinding implements ClickHandler.ClickListener {

	@Nullable
	public static androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
	/**
	 * Maps the resource ids of views that carry no binding expression to their slots in the
	 * bindings array. Slots 0 to 6 are left for the views tagged by expressions, which gives 18
	 * slots in all.
	 */
	@Nullable
	public static final android.util.SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(R.id.scrollView1, 7);
		sViewsWithIds.put(R.id.totalAmount, 8);
		sViewsWithIds.put(R.id.card_number_id_layout, 9);
		sViewsWithIds.put(R.id.card_number_id, 10);
		sViewsWithIds.put(R.id.img_scanning, 11);
		sViewsWithIds.put(R.id.card_valid_date_id_layout, 12);
		sViewsWithIds.put(R.id.card_valid_date_id, 13);
		sViewsWithIds.put(R.id.card_cvv_id_layout, 14);
		sViewsWithIds.put(R.id.card_cvv_id, 15);
		sViewsWithIds.put(R.id.dotLayout1, 16);
		sViewsWithIds.put(R.id.btnLayout, 17);
	}
	// views
	@NonNull
	public final android.widget.RelativeLayout mboundView0;
	@NonNull
	public final android.widget.TextView mboundView1;
	@NonNull
	public final android.widget.TextView mboundView2;
	@NonNull
	public final android.widget.Button mboundView6;
	/**
	 * The single click listener for the pay button. It is created once in the constructor and
	 * attached during the first full binding pass.
	 */
	@Nullable
	public final android.view.View.OnClickListener mCallback2;

	// Inverse Binding Event Handlers
	public androidx.databinding.InverseBindingListener cardCvvEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
		@Override
		public void onChange() {
			// Inverse of mMModel.cardCvv2.get()
			//         is mMModel.cardCvv2.set((String) callbackArg_0)
			java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cardCvvEdit);
			// localize variables for thread safety
			// mMModel != null
			boolean mMModelJavaLangObjectNull = false;
			// mMModel
			CreditCardModel mMModel = PgSdkFragmentCreditPaymentBindingImpl.this.mMModel;
			// mMModel.cardCvv2 != null
			boolean mMModelCardCvv2JavaLangObjectNull = false;
			// mMModel.cardCvv2
			androidx.databinding.ObservableField<java.lang.String> mMModelCardCvv2 = null;



			mMModelJavaLangObjectNull = (mMModel) != (null);
			if (mMModelJavaLangObjectNull) {


				mMModelCardCvv2 = mMModel.cardCvv2;
				mMModelCardCvv2JavaLangObjectNull = (mMModelCardCvv2) != (null);
				if (mMModelCardCvv2JavaLangObjectNull) {




					// Setting the field notifies its observer, which marks flag 0x2 and schedules
					// a rebind that writes the same text back. TextViewBindingAdapter.setText
					// leaves the view alone when the text is unchanged, so the round trip stops
					// there.
					mMModelCardCvv2.set(((java.lang.String) (callbackArg_0)));
				}
			}
		}
	};
	/**
	 * Follows the same pattern as the CVV listener, for cardNumberEdit and mMModel.cardNumber,
	 * whose change marks flag 0x8.
	 */
	public androidx.databinding.InverseBindingListener cardNumberEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
		@Override
		public void onChange() {
			// Inverse of mMModel.cardNumber.get()
			//         is mMModel.cardNumber.set((String) callbackArg_0)
			java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cardNumberEdit);
			// localize variables for thread safety
			// mMModel != null
			boolean mMModelJavaLangObjectNull = false;
			// mMModel.cardNumber != null
			boolean mMModelCardNumberJavaLangObjectNull = false;
			// mMModel.cardNumber
			androidx.databinding.ObservableField<java.lang.String> mMModelCardNumber = null;
			// mMModel
			CreditCardModel mMModel = PgSdkFragmentCreditPaymentBindingImpl.this.mMModel;



			mMModelJavaLangObjectNull = (mMModel) != (null);
			if (mMModelJavaLangObjectNull) {


				mMModelCardNumber = mMModel.cardNumber;
				mMModelCardNumberJavaLangObjectNull = (mMModelCardNumber) != (null);
				if (mMModelCardNumberJavaLangObjectNull) {




					mMModelCardNumber.set(((java.lang.String) (callbackArg_0)));
				}
			}
		}
	};
	/**
	 * Follows the same pattern for cardValidDateEdit and mMModel.cardDate, whose change marks flag
	 * 0x1.
	 */
	public androidx.databinding.InverseBindingListener cardValidDateEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
		@Override
		public void onChange() {
			// Inverse of mMModel.cardDate.get()
			//         is mMModel.cardDate.set((String) callbackArg_0)
			java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cardValidDateEdit);
			// localize variables for thread safety
			// mMModel.cardDate != null
			boolean mMModelCardDateJavaLangObjectNull = false;
			// mMModel.cardDate
			androidx.databinding.ObservableField<java.lang.String> mMModelCardDate = null;
			// mMModel != null
			boolean mMModelJavaLangObjectNull = false;
			// mMModel
			CreditCardModel mMModel = PgSdkFragmentCreditPaymentBindingImpl.this.mMModel;



			mMModelJavaLangObjectNull = (mMModel) != (null);
			if (mMModelJavaLangObjectNull) {


				mMModelCardDate = mMModel.cardDate;
				mMModelCardDateJavaLangObjectNull = (mMModelCardDate) != (null);
				if (mMModelCardDateJavaLangObjectNull) {




					mMModelCardDate.set(((java.lang.String) (callbackArg_0)));
				}
			}
		}
	};

	/**
	 * Locates the 18 bound views of the inflated layout, using the id map for views without
	 * expressions, and hands the array to the main constructor.
	 */
	public PgSdkFragmentCreditPaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
	}
	/**
	 * Each index here must match the slot that mapBindings gave the view, otherwise a cast fails
	 * or a field points at the wrong view. The literal 5 is the number of observable model fields
	 * this binding watches, matching the five cases in onFieldChange.
	 */
	public PgSdkFragmentCreditPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 5
			, (android.widget.LinearLayout) bindings[17]
			, (android.widget.EditText) bindings[5]
			, (android.widget.TextView) bindings[15]
			, (android.widget.LinearLayout) bindings[14]
			, (android.widget.EditText) bindings[3]
			, (android.widget.TextView) bindings[10]
			, (android.widget.LinearLayout) bindings[9]
			, (android.widget.EditText) bindings[4]
			, (android.widget.TextView) bindings[13]
			, (android.widget.LinearLayout) bindings[12]
			, (tw.com.lanrifen.paymentkit.core.ui.DotRelativeLayout) bindings[16]
			, (android.widget.ImageView) bindings[11]
			, (android.widget.ScrollView) bindings[7]
			, (android.widget.LinearLayout) bindings[8]
			);
		// Clears the marker tags that the layout used to place the bound views. setRootTag then
		// tags the root with this binding, so a later bind on the same view can find it.
		this.cardCvvEdit.setTag(null);
		this.cardNumberEdit.setTag(null);
		this.cardValidDateEdit.setTag(null);
		this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (android.widget.TextView) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (android.widget.TextView) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView6 = (android.widget.Button) bindings[6];
		this.mboundView6.setTag(null);
		setRootTag(root);
		// listeners
		mCallback2 = new ClickHandler(this, 1);
		// Marks everything dirty and schedules the first pass, which attaches the text watchers
		// and the click listener.
		invalidateAll();
	}

	/**
	 * Forces a full rebind. Bit 0x80 is part of every model mask tested in executeBindings, so one
	 * pass re-reads all five model fields and reinstalls the listeners.
	 */
	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Assigns instead of OR-ing, which drops any bits already pending; their blocks
				// still run because 0x80 selects every block.
				mDirtyFlags = 0x80L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Returns true while any flag is set, whether it came from a setter, a field change or
			// invalidateAll, until executeBindings clears the flags.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		// Routes id 2 to the presenter setter and id 1 to the model setter. Any other id returns
		// false, which tells the caller this layout has no such variable. A non-null value of the
		// wrong type makes the cast throw.
		boolean variableSet = true;
		if (2 == variableId) {
			setMPresenter((CreditPaymentController) variable);
		}
		else if (1 == variableId) {
			setMModel((CreditCardModel) variable);
		}
		else {
			variableSet = false;
		}
			return variableSet;
	}

	/**
	 * Marks 0x20, but every mask in executeBindings that could run on that bit alone leaves it
	 * out. Replacing only the presenter therefore changes no view; the presenter is read only when
	 * the button is clicked.
	 */
	@Override
	public void setMPresenter(@Nullable CreditPaymentController MPresenter) {
		this.mMPresenter = MPresenter;
		synchronized(this) {
			mDirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}
	/**
	 * Marks 0x40, which every model mask includes. A new model re-reads all five fields, moves the
	 * observer registrations to the new model's fields and rewrites all five texts. With a null
	 * model every value reads as null and all five views get null text.
	 */
	@Override
	public void setMModel(@Nullable CreditCardModel MModel) {
		this.mMModel = MModel;
		synchronized(this) {
			mDirtyFlags |= 0x40L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeMModelCardDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
			case 1 :
				return onChangeMModelCardCvv2((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
			case 2 :
				return onChangeMModelTotalAmount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
			case 3 :
				return onChangeMModelCardNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
			case 4 :
				return onChangeMModelStoreName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
		}
		return false;
	}
	/**
	 * Only fieldId 0 marks the flag; any other id leaves the flags unchanged and returns false.
	 * The four handlers below follow the same rule, each with its own bit.
	 */
	private boolean onChangeMModelCardDate(androidx.databinding.ObservableField<java.lang.String> MModelCardDate, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeMModelCardCvv2(androidx.databinding.ObservableField<java.lang.String> MModelCardCvv2, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	/**
	 * totalAmount has no edit field, so this bit only refreshes the second text view.
	 */
	private boolean onChangeMModelTotalAmount(androidx.databinding.ObservableField<java.lang.String> MModelTotalAmount, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeMModelCardNumber(androidx.databinding.ObservableField<java.lang.String> MModelCardNumber, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}
	/**
	 * storeName likewise only drives the first text view.
	 */
	private boolean onChangeMModelStoreName(androidx.databinding.ObservableField<java.lang.String> MModelStoreName, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Takes and clears the flags under the lock. A change that lands during this pass sets fresh
	 * bits and gets its own pass afterward instead of being lost.
	 */
	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String mMModelCardDateGet = null;
		java.lang.String mMModelCardCvv2Get = null;
		java.lang.String mMModelTotalAmountGet = null;
		java.lang.String mMModelCardNumberGet = null;
		androidx.databinding.ObservableField<java.lang.String> mMModelCardDate = null;
		androidx.databinding.ObservableField<java.lang.String> mMModelCardCvv2 = null;
		androidx.databinding.ObservableField<java.lang.String> mMModelTotalAmount = null;
		java.lang.String mMModelStoreNameGet = null;
		CreditCardModel mMModel = this.mMModel;
		androidx.databinding.ObservableField<java.lang.String> mMModelCardNumber = null;
		androidx.databinding.ObservableField<java.lang.String> mMModelStoreName = null;

		// 0xdf covers every bit except the presenter's 0x20, so no model field is read when only
		// the presenter changed. Example: a cardNumber change sets 0x8, so only the 0xc8 blocks
		// run, reading cardNumber and rewriting cardNumberEdit.
		if ((dirtyFlags & 0xdfL) != 0) {


			if ((dirtyFlags & 0xc1L) != 0) {

				if (mMModel != null) {
					// read mMModel.cardDate
					mMModelCardDate = mMModel.cardDate;
				}
				// Registers slot 0 on the field the model holds now, which also drops the observer
				// from a field that was replaced. A null field leaves the slot unregistered.
				updateRegistration(0, mMModelCardDate);


				if (mMModelCardDate != null) {
					// read mMModel.cardDate.get()
					mMModelCardDateGet = mMModelCardDate.get();
				}
			}
			if ((dirtyFlags & 0xc2L) != 0) {



				if (mMModel != null) {
					// read mMModel.cardCvv2
					mMModelCardCvv2 = mMModel.cardCvv2;
				}
				updateRegistration(1, mMModelCardCvv2);


				if (mMModelCardCvv2 != null) {
					// read mMModel.cardCvv2.get()
					mMModelCardCvv2Get = mMModelCardCvv2.get();
				}
			}
			if ((dirtyFlags & 0xc4L) != 0) {



				if (mMModel != null) {
					// read mMModel.totalAmount
					mMModelTotalAmount = mMModel.totalAmount;
				}
				updateRegistration(2, mMModelTotalAmount);


				if (mMModelTotalAmount != null) {
					// read mMModel.totalAmount.get()
					mMModelTotalAmountGet = mMModelTotalAmount.get();
				}
			}
			if ((dirtyFlags & 0xc8L) != 0) {



				if (mMModel != null) {
					// read mMModel.cardNumber
					mMModelCardNumber = mMModel.cardNumber;
				}
				updateRegistration(3, mMModelCardNumber);


				if (mMModelCardNumber != null) {
					// read mMModel.cardNumber.get()
					mMModelCardNumberGet = mMModelCardNumber.get();
				}
			}
			if ((dirtyFlags & 0xd0L) != 0) {



				if (mMModel != null) {
					// read mMModel.storeName
					mMModelStoreName = mMModel.storeName;
				}
				updateRegistration(4, mMModelStoreName);


				if (mMModelStoreName != null) {
					// read mMModel.storeName.get()
					mMModelStoreNameGet = mMModelStoreName.get();
				}
			}
		}
		// batch finished
		if ((dirtyFlags & 0xc2L) != 0) {

			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardCvvEdit, mMModelCardCvv2Get);
		}
		// Runs only on a full pass, because only invalidateAll sets 0x80. The watchers and the
		// click listener are attached once, not on every field change.
		if ((dirtyFlags & 0x80L) != 0) {

			// Only the inverse listener is passed. The three null callbacks add no other text
			// hooks to the field.
			androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cardCvvEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cardCvvEditandroidTextAttrChanged);
			androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cardNumberEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cardNumberEditandroidTextAttrChanged);
			androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cardValidDateEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cardValidDateEditandroidTextAttrChanged);
			this.mboundView6.setOnClickListener(mCallback2);
		}
		if ((dirtyFlags & 0xc8L) != 0) {

			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardNumberEdit, mMModelCardNumberGet);
		}
		if ((dirtyFlags & 0xc1L) != 0) {

			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardValidDateEdit, mMModelCardDateGet);
		}
		// storeName goes to the first text view and totalAmount to the second. Neither view has an
		// inverse listener, so both are display-only.
		if ((dirtyFlags & 0xd0L) != 0) {

			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mMModelStoreNameGet);
		}
		if ((dirtyFlags & 0xc4L) != 0) {

			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mMModelTotalAmountGet);
		}
	}
	// Listener Stub Implementations
	@Override
	public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

		// Reads the presenter once into a local; when no presenter is set, the click does nothing.
		CreditPaymentController mMPresenter = this.mMPresenter;
		// mMPresenter != null
		boolean mMPresenterJavaLangObjectNull = false;



		mMPresenterJavaLangObjectNull = (mMPresenter) != (null);
		// the fragment's click guard keeps the submit from being handled twice
		if (mMPresenterJavaLangObjectNull && mMPresenter.view.clickGuard.canClick()) {
			// The guard flag is set before any check runs. Within this method it stays set on both
			// paths: on failure, where each dialog gets a ResetFlagClickListener built on the
			// presenter, and on submit.
			mMPresenter.view.clickGuard.clicked = true;
			// The values are read from the presenter's request, not from mMModel, which is what
			// the edit fields write into.
			String cardNumber = mMPresenter.request.cardNumber.get();
			String cardDate = mMPresenter.request.cardDate.get();
			String cardCvv2 = mMPresenter.request.cardCvv2.get();
			boolean valid;
			// The checks run in a fixed order: number empty, number format, date empty, date
			// format, CVV empty, CVV shorter than three characters. The first failure shows its
			// own message and stops. Example: the number is accepted and the date is filled but
			// rejected by validateInput, so the date format message shows and the CVV is never
			// checked.
			if (TextUtils.isEmpty(cardNumber)) {
				AppCompatActivity activity = mMPresenter.activity;
				PaymentSdkUtils.showStatusDialog(activity, activity.getString(R.string.pg_sdk_credit_payment_check_card_number_error),
						DialogStatus.Fail, new ResetFlagClickListener(mMPresenter));
				valid = false;
			} else if (!PaymentSdkUtils.validateInput(CardField.cardNumber, cardNumber)) {
				AppCompatActivity activity = mMPresenter.activity;
				PaymentSdkUtils.showStatusDialog(activity, activity.getString(R.string.pg_sdk_credit_payment_check_card_number_format_error),
						DialogStatus.Fail, new ResetFlagClickListener(mMPresenter));
				valid = false;
			} else if (TextUtils.isEmpty(cardDate)) {
				AppCompatActivity activity = mMPresenter.activity;
				PaymentSdkUtils.showStatusDialog(activity, activity.getString(R.string.pg_sdk_credit_payment_check_card_valid_date_error),
						DialogStatus.Fail, new ResetFlagClickListener(mMPresenter));
				valid = false;
			} else if (!PaymentSdkUtils.validateInput(CardField.cardExpirationDate, cardDate)) {
				AppCompatActivity activity = mMPresenter.activity;
				PaymentSdkUtils.showStatusDialog(activity, activity.getString(R.string.pg_sdk_credit_payment_check_card_valid_date_format_error),
						DialogStatus.Fail, new ResetFlagClickListener(mMPresenter));
				valid = false;
			} else if (TextUtils.isEmpty(cardCvv2)) {
				AppCompatActivity activity = mMPresenter.activity;
				PaymentSdkUtils.showStatusDialog(activity, activity.getString(R.string.pg_sdk_credit_payment_check_card_cvv_error),
						DialogStatus.Fail, new ResetFlagClickListener(mMPresenter));
				valid = false;
			} else if (cardCvv2.length() < 3) {
				AppCompatActivity activity = mMPresenter.activity;
				PaymentSdkUtils.showStatusDialog(activity, activity.getString(R.string.pg_sdk_credit_payment_check_card_cvv_format_error),
						DialogStatus.Fail, new ResetFlagClickListener(mMPresenter));
				valid = false;
			} else {
				valid = true;
			}
			if (valid) {
				// The loading dialog is shown here and handed to the task along with the three
				// card strings read above.
				ProgressDialog dialog = PaymentSdkUtils.createLoadingDialog(mMPresenter.activity);
				dialog.show();
				// Keyboard handling uses the fragment's activity and its binding's btnLayout, so
				// the fragment must be attached and bound when the button is clicked.
				CreditPaymentFragment fragment = mMPresenter.view;
				Context activity = fragment.getActivity();
				View btnLayout = fragment.binding.btnLayout;
				// hide the soft keyboard before the payment is submitted
				InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden using the window token of btnLayout.
				inputMethodManager.showSoftInput(btnLayout, InputMethodManager.SHOW_FORCED);
				inputMethodManager.hideSoftInputFromWindow(btnLayout.getWindowToken(), 0);
				// stopPolling runs on the calling thread before the task is submitted to the
				// presenter's executor.
				mMPresenter.stopPolling();
				mMPresenter.executor.submit(new PaymentTask(mMPresenter, cardNumber, cardDate, cardCvv2, dialog));
			}
		}
	}
	// dirty flag
	public  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
        flag 0 (0x1L): mModel.cardDate
        flag 1 (0x2L): mModel.cardCvv2
        flag 2 (0x4L): mModel.totalAmount
        flag 3 (0x8L): mModel.cardNumber
        flag 4 (0x10L): mModel.storeName
        flag 5 (0x20L): mPresenter
        flag 6 (0x40L): mModel
        flag 7 (0x80L): null
    flag mapping end*/
}
