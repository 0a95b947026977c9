/*
 * Concrete binding for the anchor task fragment, rooted at a LinearLayout. A four-entry id table
 * lets mapBindings fill a five-slot array, and the private constructor casts the indicator, two
 * text views and fragment container and passes them up. No data is bound. The only state is a
 * dirty flag that invalidateAll sets and executeBindings clears under the object's lock.
 */
package com.elbedex.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elbedex.ui.R;

public class FragmentAnchorTaskBindingImpl extends FragmentAnchorTaskBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        includedLayouts = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 holds the indicator LinearLayout and slot 4 the fragment container FrameLayout;
        // both go to the superclass constructor along with the two text views.
        sViewsWithIds.put(R.id.anchor_task_indicator, 1);
        sViewsWithIds.put(R.id.anchor_create_task_text, 2);
        sViewsWithIds.put(R.id.anchor_task_list_text, 3);
        sViewsWithIds.put(R.id.anchor_task_fragment_container, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public FragmentAnchorTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: four listed ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, sViewsWithIds));
    }
    private FragmentAnchorTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is create-task text (slot 2), container (slot 4), indicator (slot 1), task-list
        // text (slot 3), matching the superclass parameters rather than slot numbers.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLTextView) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (com.noober.background.view.BLTextView) bindings[3]
            );
        // The root must be a LinearLayout or this cast throws.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used because there are no variables.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
