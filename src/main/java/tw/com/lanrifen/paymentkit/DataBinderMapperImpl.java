/*
 * Maps this module's data-binding layouts to their binding classes. A layout resource id is turned
 * into a small local code through INTERNAL_LAYOUT_ID_LOOKUP, and getDataBinder uses that code
 * together with the root view's tag to pick and build one of six binding implementations.
 * getLayoutId works the other way, from a tag string back to the resource id, through
 * InnerLayoutIdLookup. convertBrIdToString turns a numeric binding-variable id into its name. All
 * three lookup tables are static and are filled in static blocks when the class loads, so they are
 * ready before any method runs.
 */
package tw.com.lanrifen.paymentkit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tw.com.lanrifen.paymentkit.databinding.PgSdkActivityCreditPaymentBindingImpl;
import tw.com.lanrifen.paymentkit.databinding.PgSdkFragmentCertificateErrorDescriptionBindingImpl;
import tw.com.lanrifen.paymentkit.databinding.PgSdkFragmentCreditPaymentBindingImpl;
import tw.com.lanrifen.paymentkit.databinding.PgSdkFragmentWebview3dBindingImpl;
import tw.com.lanrifen.paymentkit.databinding.PgSdkLayoutStoreInfoBindingImpl;
import tw.com.lanrifen.paymentkit.databinding.PgSdkToolbarLayoutBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout codes start at 1, so 0 can mean that the layout id is not one of this module's.
   * SparseIntArray.get returns 0 for a missing key.
   */
  public static final int LAYOUT_PGSDKACTIVITYCREDITPAYMENT = 1;

  public static final int LAYOUT_PGSDKFRAGMENTCERTIFICATEERRORDESCRIPTION = 2;

  public static final int LAYOUT_PGSDKFRAGMENTCREDITPAYMENT = 3;

  public static final int LAYOUT_PGSDKFRAGMENTWEBVIEW3D = 4;

  public static final int LAYOUT_PGSDKLAYOUTSTOREINFO = 5;

  public static final int LAYOUT_PGSDKTOOLBARLAYOUT = 6;

  /**
   * Keyed by R.layout resource id, with the local codes above as values. The initial capacity of 6
   * matches the six entries put in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pg_sdk_activity_credit_payment, LAYOUT_PGSDKACTIVITYCREDITPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pg_sdk_fragment_certificate_error_description, LAYOUT_PGSDKFRAGMENTCERTIFICATEERRORDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pg_sdk_fragment_credit_payment, LAYOUT_PGSDKFRAGMENTCREDITPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pg_sdk_fragment_webview3d, LAYOUT_PGSDKFRAGMENTWEBVIEW3D);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pg_sdk_layout_store_info, LAYOUT_PGSDKLAYOUTSTOREINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pg_sdk_toolbar_layout, LAYOUT_PGSDKTOOLBARLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.pg_sdk_toolbar_layout yields 6 (LAYOUT_PGSDKTOOLBARLAYOUT). An id that
    // is not in the table yields 0, skips the block and reaches return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag is rejected before the switch, so every case below can compare the tag
      // against its own expected string.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case builds its binding only when the tag equals that layout's exact tag string. A
      // known layout with any other tag throws IllegalArgumentException rather than returning
      // null.
      switch(localizedLayoutId) {
        case  LAYOUT_PGSDKACTIVITYCREDITPAYMENT: {
          if ("layout/pg_sdk_activity_credit_payment_0".equals(tag)) {
            return new PgSdkActivityCreditPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pg_sdk_activity_credit_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_PGSDKFRAGMENTCERTIFICATEERRORDESCRIPTION: {
          if ("layout/pg_sdk_fragment_certificate_error_description_0".equals(tag)) {
            return new PgSdkFragmentCertificateErrorDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pg_sdk_fragment_certificate_error_description is invalid. Received: " + tag);
        }
        case  LAYOUT_PGSDKFRAGMENTCREDITPAYMENT: {
          if ("layout/pg_sdk_fragment_credit_payment_0".equals(tag)) {
            return new PgSdkFragmentCreditPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pg_sdk_fragment_credit_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_PGSDKFRAGMENTWEBVIEW3D: {
          if ("layout/pg_sdk_fragment_webview3d_0".equals(tag)) {
            return new PgSdkFragmentWebview3dBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pg_sdk_fragment_webview3d is invalid. Received: " + tag);
        }
        case  LAYOUT_PGSDKLAYOUTSTOREINFO: {
          if ("layout/pg_sdk_layout_store_info_0".equals(tag)) {
            return new PgSdkLayoutStoreInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pg_sdk_layout_store_info is invalid. Received: " + tag);
        }
        case  LAYOUT_PGSDKTOOLBARLAYOUT: {
          if ("layout/pg_sdk_toolbar_layout_0".equals(tag)) {
            return new PgSdkToolbarLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pg_sdk_toolbar_layout is invalid. Received: " + tag);
        }
      }
    }
    // Null here means the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * This multi-view overload builds no binding and returns null for every layout. It returns at
   * once for null or empty input; otherwise it first throws if the first view of a known layout
   * has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The tag must match a key exactly, including its layout/ prefix and _0 suffix. For example,
    // "layout/pg_sdk_toolbar_layout_0" gives R.layout.pg_sdk_toolbar_layout, and an unknown or
    // null tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 4 map to names, and SparseArray.get gives null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the data binding library's base adapters mapper as the single dependency, so its
    // mappings are available alongside this module's.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Binding-variable ids mapped to names; id 0 is "_all".
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "mModel");
      sKeys.put(2, "mPresenter");
      sKeys.put(3, "storeName");
      sKeys.put(4, "totalAmount");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      // These keys repeat the tag strings checked in getDataBinder. A tag changed in one place but
      // not the other would make getLayoutId and getDataBinder disagree.
      sKeys.put("layout/pg_sdk_activity_credit_payment_0", R.layout.pg_sdk_activity_credit_payment);
      sKeys.put("layout/pg_sdk_fragment_certificate_error_description_0", R.layout.pg_sdk_fragment_certificate_error_description);
      sKeys.put("layout/pg_sdk_fragment_credit_payment_0", R.layout.pg_sdk_fragment_credit_payment);
      sKeys.put("layout/pg_sdk_fragment_webview3d_0", R.layout.pg_sdk_fragment_webview3d);
      sKeys.put("layout/pg_sdk_layout_store_info_0", R.layout.pg_sdk_layout_store_info);
      sKeys.put("layout/pg_sdk_toolbar_layout_0", R.layout.pg_sdk_toolbar_layout);
    }
  }
}
