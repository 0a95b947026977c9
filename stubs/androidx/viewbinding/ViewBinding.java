// Stand-in for androidx.viewbinding (not on Maven Central): a binding that exposes its root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
