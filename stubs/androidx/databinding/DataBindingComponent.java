// Stand-in for the androidx data-binding runtime (not on Maven Central): the component handed to bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
