/*
 * Binds a RelativeLayout-rooted layout to DialogFansClubMemberBinding by id. The static table
 * gives thirteen ids the slots 1 to 13, mapBindings fills a 14-slot array from the root, and the
 * private constructor casts the slots into the superclass's parameter order and keeps slot 0 as
 * the root. No variables exist, so the rebind cycle only moves the dirty flag between 1 and 0.
 */
package com.elbedex.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class FansClubBindingImpl extends DialogFansClubMemberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id needs a distinct slot below the 14 passed to mapBindings; slot 0 is left for the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_nav_left, 1);
        sViewsWithIds.put(R.id.tv_nav_title, 2);
        sViewsWithIds.put(R.id.tv_fans_club_num, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.tv_fans_club_max, 5);
        sViewsWithIds.put(R.id.ll_oneself, 6);
        sViewsWithIds.put(R.id.tv_num, 7);
        sViewsWithIds.put(R.id.iv_avatar, 8);
        sViewsWithIds.put(R.id.af_avatar_frame, 9);
        sViewsWithIds.put(R.id.tv_nickname, 10);
        sViewsWithIds.put(R.id.ll_cur_fans_club, 11);
        sViewsWithIds.put(R.id.tv_fans_club_diff, 12);
        sViewsWithIds.put(R.id.tv_fans_club_value, 13);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FansClubBindingImpl(@Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FansClubBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass, not the slots: af_avatar_frame in slot 9 comes
        // first and btn_nav_left in slot 1 second. A cast fails with ClassCastException if a
        // view's type in the layout changes.
        super(bindingComponent, root, 0
            , (com.alsania.ui.avatarFrame.AvatarFrameView) bindings[9]
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (com.alsania.fansclub.view.FansClubLevelView) bindings[11]
            , (com.noober.background.view.BLLinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            );
        // Slot 0 is the root, whose binding tag is cleared like any other mapped tag.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches this binding to the root so that DataBindingUtil.getBinding(root) can find it.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no field change ever triggers a rebind.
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
