/*
 * Wires the views of the rank dialog layout into the fields of its base binding. The public
 * constructor has mapBindings walk the inflated tree into a six-slot array, and the private
 * constructor casts slots 1, 2, 0, 4 and 5 into the base constructor and then marks the binding
 * dirty. The layout declares no variables and no observed fields, so setVariable keeps nothing,
 * onFieldChange reports no change and executeBindings only clears mDirtyFlags. invalidateAll,
 * hasPendingBindings and executeBindings share that one flag word under the binding's own lock.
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
 * Binding of dialog_gift_pavilion_rank.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class DialogGarvoVioRankBinding extends GarvoVioRankDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array: mapBindings stores a view carrying one
        // of these ids at that index, so the casts in the private constructor must use the same
        // numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_question, 2);
        sViewsWithIds.put(R.id.tabs, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
    }

    public DialogGarvoVioRankBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 6 gives slots 0 to 5, and the root sits in slot 0. sIncludes is null because
        // this layout includes no other binding layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialogGarvoVioRankBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of locally observed fields, which is why onFieldChange has nothing
        // to react to.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0] // root_layout is the layout's root: the dialog fragment shows it
            , (com.alsania.pavilion.view.GarvoVioPagerSlidTab) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        // Records this binding on the root view, which is how DataBindingUtil.getBinding(root)
        // later returns it.
        setRootTag(root);
        // Setting the dirty bit here makes hasPendingBindings return true until the first
        // executeBindings clears it.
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

    /**
     * The field initializer runs after super(...) returns and before the rest of the constructor
     * body, so all bits are set only briefly; invalidateAll then replaces the value with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
