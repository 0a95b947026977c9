/*
 * Builds the fans club task dialog binding from an inflated tree. mapBindings places the root in
 * slot 0 and the twenty-three id-mapped views in slots 1 to 23. The private constructor casts them
 * one by one into the base constructor in that order. It then records the binding on the root and
 * sets the single dirty bit. No variables or observed fields exist, so executeBindings only clears
 * mDirtyFlags, which all flag methods read and write under the instance lock.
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
 * Binding of dialog_fans_club_task.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class FansClubDetailBindingImpl extends FansClubDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids are numbered 1 to 23 in the same order as the base constructor's view parameters, so
        // slot n becomes the nth view argument. Example: pb at 10 feeds the ProgressBar cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_more, 1);
        sViewsWithIds.put(R.id.iv_anchor_avatar, 2);
        sViewsWithIds.put(R.id.iv_fans_club_intimacy_advance, 3);
        sViewsWithIds.put(R.id.iv_task_icon, 4);
        sViewsWithIds.put(R.id.iv_user_avatar, 5);
        sViewsWithIds.put(R.id.ll_cur_fans_club, 6);
        sViewsWithIds.put(R.id.ll_next_fans_club, 7);
        sViewsWithIds.put(R.id.ll_next_level, 8);
        sViewsWithIds.put(R.id.ll_task, 9);
        sViewsWithIds.put(R.id.pb, 10);
        sViewsWithIds.put(R.id.rl_header, 11);
        sViewsWithIds.put(R.id.rv_task, 12);
        sViewsWithIds.put(R.id.task_icon, 13);
        sViewsWithIds.put(R.id.task_name, 14);
        sViewsWithIds.put(R.id.tv_fans_club_days, 15);
        sViewsWithIds.put(R.id.tv_fans_club_intimacy, 16);
        sViewsWithIds.put(R.id.tv_fans_club_update, 17);
        sViewsWithIds.put(R.id.tv_fans_num, 18);
        sViewsWithIds.put(R.id.tv_privilege, 19);
        sViewsWithIds.put(R.id.tv_reward, 20);
        sViewsWithIds.put(R.id.tv_task_name, 21);
        sViewsWithIds.put(R.id.tv_title, 22);
        sViewsWithIds.put(R.id.tv_today_intimacy, 23);
    }

    public FansClubDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots: the root at 0 plus twenty-three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private FansClubDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class used in the layout. A mismatch, for example a plain
        // LinearLayout at slot 6 where FansClubLevelView is expected, throws ClassCastException
        // while the binding is built.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.alsania.fansclub.view.FansClubLevelView) bindings[6]
            , (com.alsania.fansclub.view.FansClubLevelView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Leaves the binding dirty, so the first frame after construction runs executeBindings
        // once.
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
            // Any nonzero value counts, though only 0x1 is ever written after construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With an observed-field count of 0 there is no field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expression writes a view, so clearing the flags completes the rebind.
            mDirtyFlags = 0;
        }
    }

    /**
     * Overwritten by invalidateAll in the constructor before any other method can observe it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
