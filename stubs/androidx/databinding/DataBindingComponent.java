// Stands in for androidx.databinding.DataBindingComponent, which the data-binding compiler
// generates into each app (empty here: the app has no instance binding adapters). ViewDataBinding
// names it in its constructors, so the hand-written bindings in com.sellatec.databinding need it.
package androidx.databinding;

public interface DataBindingComponent {
}
