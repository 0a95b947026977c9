/*
 * Binds a FrameLayout-rooted layout with a checkbox, a name text and a confirm button, and hands
 * those views to DialogStageRoomFollowNoteBinding. The public constructor walks the view tree once
 * with mapBindings; the private one unpacks the resulting array, tags the root with this binding
 * and marks it dirty. No variables or observable fields are bound, so executeBindings only clears
 * mDirtyFlags.
 */
package com.elbedex.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class FollowConfirmBinding extends DialogStageRoomFollowNoteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        // Each id's number is its slot in the array that mapBindings fills. Slot 0 is the root, so
        // the array needs 4 entries: the root plus 3 ids.
        viewIds.put(R.id.checkbox, 1);
        viewIds.put(R.id.tv_follow_name, 2);
        viewIds.put(R.id.btn_confirm, 3);
    }
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public FollowConfirmBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }
    private FollowConfirmBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the superclass in its parameter order, not slot order: slot 3 (btn_confirm)
        // first, then slot 1 (checkbox), then slot 2 (tv_follow_name). Changing a slot number in
        // viewIds means changing the matching cast here.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag the root carried during mapping. setRootTag then stores this binding on
        // the root so DataBindingUtil.getBinding can find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts at -1, so the binding reports pending work even before
            // invalidateAll runs. It stays true until executeBindings stores 0.
            if (mDirtyFlags != 0) {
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
            mDirtyFlags = 0;
        }
    }
}
