/*
 * Builds the fragment_create_task binding over an already inflated view. The public constructor
 * looks up the ten views with ids into an 11-slot array, and the private one casts slots 1 to 10
 * into the superclass fields and tags the root. Holding no variables or observables, it tracks
 * only mDirtyFlags, which invalidateAll sets, hasPendingBindings reads and executeBindings clears.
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
 * Binding of fragment_create_task.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class AnchorSearchBinding extends AnchorSearchBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No include layouts are mapped, so mapBindings looks only for the ids below.
        sIncludes = null;
        // Each id's slot must equal the index cast for it in the private constructor:
        // R.id.search_edit goes to slot 7 and is cast to EditText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.anchor_count_text, 1);
        sViewsWithIds.put(R.id.anchor_list_layout, 2);
        sViewsWithIds.put(R.id.anchor_recycler, 3);
        sViewsWithIds.put(R.id.cancel_search_button, 4);
        sViewsWithIds.put(R.id.clear_search_button, 5);
        sViewsWithIds.put(R.id.empty_layout, 6);
        sViewsWithIds.put(R.id.search_edit, 7);
        sViewsWithIds.put(R.id.select_all_image, 8);
        sViewsWithIds.put(R.id.select_all_layout, 9);
        sViewsWithIds.put(R.id.select_anchor_popup, 10);
    }

    public AnchorSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is slot 0 for the root plus ten mapped ids. The lookup sits in the this(...) argument
        // because Java allows no statement before that call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private AnchorSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            );
        ((View) bindings[0]).setTag(null);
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
        // Accepts every variable id and stores nothing, since the binding has no variable fields.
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

    private long mDirtyFlags = 0xffffffffffffffffL;
}
