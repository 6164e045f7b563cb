package androidx.databinding;

/**
 * Written by hand in place of the interface the data-binding compiler generates; the app's layouts use
 * no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
