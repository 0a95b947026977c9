/*
 * Builds the fans club join dialog binding. mapBindings puts the root in slot 0 and the nine
 * id-mapped views in slots 1 to 9. The private constructor casts slots 1 to 9 in the base
 * constructor's parameter order, tags the root with the binding and requests a rebind. The layout
 * declares no variables or observed fields. The dirty flag is the only state: invalidateAll sets
 * it, hasPendingBindings reads it, executeBindings clears it, all under the instance lock.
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
 * Binding of dialog_fans_club_join.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class FansClubJoinDialogBindingImpl extends FansClubJoinDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids are numbered alphabetically from 1 to 9, which is also the base parameter order. A
        // new view needs both a slot here and a matching cast below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.anchor_avatar, 1);
        sViewsWithIds.put(R.id.fans_club_name, 2);
        sViewsWithIds.put(R.id.fans_club_num, 3);
        sViewsWithIds.put(R.id.gift_condition, 4);
        sViewsWithIds.put(R.id.gift_icon, 5);
        sViewsWithIds.put(R.id.join_button, 6);
        sViewsWithIds.put(R.id.join_layout, 7);
        sViewsWithIds.put(R.id.recycler_view, 8);
        sViewsWithIds.put(R.id.user_avatar, 9);
    }

    public FansClubJoinDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus nine mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FansClubJoinDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts run in slot order. If the view with id join_button were not a TextView, this would
        // throw ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // The binding starts dirty, so hasPendingBindings stays true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit in use. requestRebind then schedules the rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True whenever any bit is set. Only invalidateAll sets bits after construction.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as handled, and the value is discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written. Resetting the flags is the entire rebind.
            mDirtyFlags = 0;
        }
    }

    /**
     * Java runs this initializer after super(...) and before the constructor's remaining steps, so
     * invalidateAll's 0x1 replaces the all-ones value before first use.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
