// A small stand-in for the androidx.databinding runtime (DataBindingComponent), written for this
// app. The app declares no binding adapters, so the component carries nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
