/*
 * Maps an inflated dialog_audio_room_pk_outside_search tree into CylaRaPkSearchBinding. The id
 * table sends ten views to slots 1 to 10, and mapBindings fills those slots while walking the
 * tree. The private constructor casts each slot to its widget type in table order, clears the
 * root's layout tag, stores the binding on the root and marks it dirty. No variables or observed
 * fields exist, so executeBindings only clears the dirty flag that hasPendingBindings reads.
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
 * Binding of dialog_audio_room_pk_outside_search.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class PkAppointSearchBindingImpl extends CylaRaPkSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the cast order below. For example, R.id.search_input is slot 2
        // and is cast to AppCompatEditText, while R.id.search_button is slot 6 and is cast to
        // BLTextView.
        sViewsWithIds.put(R.id.search_background, 1);
        sViewsWithIds.put(R.id.search_input, 2);
        sViewsWithIds.put(R.id.clear_button, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.recycler_view2, 5);
        sViewsWithIds.put(R.id.search_button, 6);
        sViewsWithIds.put(R.id.bl_relative_layout, 7);
        sViewsWithIds.put(R.id.text_view, 8);
        sViewsWithIds.put(R.id.text_view2, 9);
        sViewsWithIds.put(R.id.hint_text, 10);
    }

    public PkAppointSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 11 slots: slot 0 for the root plus ten ids. Adding a view means raising this
        // count along with the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private PkAppointSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent receives a View, an edit text, an ImageView, two RecyclerViews, two
        // background-styled views and three TextViews, all by position. The two RecyclerViews
        // share a type, so their slot order is the only thing keeping them apart.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.noober.background.view.BLTextView) bindings[6]
            , (com.noober.background.view.BLRelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Lowers mDirtyFlags from all ones to 1 and requests the first rebind.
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
        // Returns true for any id and keeps nothing, because this binding has no variable fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed with a local field count of 0, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, because no view values are set.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set. invalidateAll sets it to 1 during construction.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
