// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served on
// Maven Central). The app's layouts use no instance binding adapters, so the component carries no
// getters; it is handed from DataBindingUtil to the mapper and on to the binding constructors.
package androidx.databinding;

public interface DataBindingComponent {
}
