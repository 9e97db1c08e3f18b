package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads; the data binding compiler writes it per app.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new tw.com.lanrifen.paymentkit.DataBinderMapperImpl());
  }
}
