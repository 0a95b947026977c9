/*
 * Fills FansClubRankBinding2 from an array of root views rather than a single root. mapBindings
 * walks every root into a five-slot array. The private constructor passes the first root up
 * together with the cast views, then tags all roots and sets the dirty bit. Rebinds just clear
 * that bit.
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
 * Binding of layout_audio_room_pk_progress.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class FansClubRankBindingImpl extends FansClubRankBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Unlike the other tables, ids start at slot 0: pk_bar is slot 0 and tv_self_score is slot
        // 4. The five ids therefore fill the whole array of size 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pk_bar, 0);
        sViewsWithIds.put(R.id.tv_countdown, 1);
        sViewsWithIds.put(R.id.tv_other_score, 2);
        sViewsWithIds.put(R.id.tv_pk_title, 3);
        sViewsWithIds.put(R.id.tv_self_score, 4);
    }

    public FansClubRankBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }

    private FansClubRankBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's root view. The array must hold at least one view or this
        // index throws.
        super(bindingComponent, roots[0], 0
            , (android.view.View) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        // Tags every root in the array, not only roots[0], so a lookup from any of them finds this
        // binding.
        setRootTag(roots);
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
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
