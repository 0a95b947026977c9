/*
 * Connects the fans-club exit dialog layout, whose root is a BLLinearLayout, to the view fields of
 * FansClubExitDialogBinding. mapBindings walks the inflated tree into a 13-slot array using the
 * static id table. The constructor casts the slots, passes them up in parameter order, tags the
 * root and requests the first rebind. With no variables or observed fields, a rebind only clears
 * the dirty flag.
 */
package com.elbedex.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class FansClubExitDialogBindingImpl extends FansClubExitDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The twelve ids take slots 1 to 12 and the root takes slot 0, which gives the 13 passed
        // to mapBindings; for example, R.id.btn_line goes to slot 11 and becomes btnLine.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_custom_notice_dialog_title, 1);
        sViewsWithIds.put(R.id.tv_custom_notice_dialog_note, 2);
        sViewsWithIds.put(R.id.iv_enter_avatar, 3);
        sViewsWithIds.put(R.id.tv_enter_title, 4);
        sViewsWithIds.put(R.id.iv_credit_avatar, 5);
        sViewsWithIds.put(R.id.tv_credit_title, 6);
        sViewsWithIds.put(R.id.ll_cur_fans_club, 7);
        sViewsWithIds.put(R.id.tv_fans_title, 8);
        sViewsWithIds.put(R.id.horizontal_line, 9);
        sViewsWithIds.put(R.id.tv_custom_notice_dialog_left, 10);
        sViewsWithIds.put(R.id.btn_line, 11);
        sViewsWithIds.put(R.id.tv_custom_notice_dialog_right, 12);
    }
    // views
    @NonNull
    private final com.noober.background.view.BLLinearLayout mboundView0;

    public FansClubExitDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FansClubExitDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: bindings[11] (btn_line) comes first and
        // bindings[9] (horizontal_line) second. A cast fails with ClassCastException if a view in
        // the layout changes type.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[9]
            , (com.noober.background.view.BLImageView) bindings[5]
            , (com.noober.background.view.BLImageView) bindings[3]
            , (com.alsania.fansclub.view.FansClubLevelView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (com.noober.background.view.BLLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding as the root's tag so the binding can be retrieved from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used; requestRebind then schedules executeBindings.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
