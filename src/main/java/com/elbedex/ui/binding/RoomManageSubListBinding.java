/*
 * Concrete binding for room_manage_sub_list_fragment_layout that uses RefreshListBinding as its
 * typed parent. It fills that parent with a placeholder image, a RecyclerView, a
 * SmartRefreshLayout and a placeholder text, each found by id. The public constructor maps a
 * five-slot array from the root, casts slots 1 to 4 in the order the parent constructor takes
 * them, tags the root and requests a first rebind. No variables are bound, so the dirty flag only
 * tracks whether that pending rebind has run.
 */
package com.elbedex.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

/**
 * Binding of room_manage_sub_list_fragment_layout.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class RoomManageSubListBinding extends RefreshListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.placeholder_image, 1);
        sViewsWithIds.put(R.id.recycler_list, 2);
        // Slot numbers follow the parent constructor's parameter order, not alphabetical or layout
        // order: refresh_layout is 3 because the SmartRefreshLayout is the third view argument.
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.placeholder_text, 4);
    }

    public RoomManageSubListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RoomManageSubListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        // The root's previous tag is cleared just before this call, and setRootTag then stores
        // this binding on it so later lookups from the root view find the binding.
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
            // Clearing the flag is the whole binding pass; after it runs, hasPendingBindings
            // reports false until invalidateAll is called again.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
