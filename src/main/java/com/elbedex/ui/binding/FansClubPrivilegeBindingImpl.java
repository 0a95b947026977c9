/*
 * Connects the views of the privilege dialog layout to the fields of FansClubPrivilegeBinding. The
 * public constructor runs mapBindings over the root with the id table below. The private
 * constructor casts each slot to its view type and hands it up, then tags the root and marks the
 * binding dirty. Later rebinds only clear that dirty flag, because setVariable stores nothing and
 * no observable fields are tracked.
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
 * Binding of dialog_fans_club_privilege.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class FansClubPrivilegeBindingImpl extends FansClubPrivilegeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, using slots 1 to 10. The order must
        // match the cast order in the private constructor: progress_bar in slot 5 becomes the
        // fifth view argument, a ProgressBar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.current_level_view, 2);
        sViewsWithIds.put(R.id.next_level_view, 3);
        sViewsWithIds.put(R.id.privilege_container, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.text_view, 7);
        sViewsWithIds.put(R.id.text_view2, 8);
        sViewsWithIds.put(R.id.desc_text, 9);
        sViewsWithIds.put(R.id.text_view3, 10);
    }

    public FansClubPrivilegeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 covers slot 0 plus the ten ids. A view absent from the inflated tree leaves
        // its slot null, and a view of another class makes the matching cast throw
        // ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FansClubPrivilegeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (com.alsania.fansclub.view.FansClubLevelView) bindings[2]
            , (com.alsania.fansclub.view.FansClubLevelView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the dirty flag so the first scheduled rebind runs, even though it has nothing to
        // write.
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
