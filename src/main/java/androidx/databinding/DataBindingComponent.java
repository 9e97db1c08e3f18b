package androidx.databinding;

/**
 * The data binding compiler writes this per app; this library binds with no custom adapters, so
 * it declares none.
 */
public interface DataBindingComponent {
}
