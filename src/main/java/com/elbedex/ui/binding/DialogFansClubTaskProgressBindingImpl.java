/*
 * Concrete binding for the fans club task progress dialog, rooted at a FrameLayout. A table of 13
 * view ids tells mapBindings which slot of a 14-element array each view goes to, and the private
 * constructor casts the slots and passes them up in parameter order. There are no variables or
 * observed fields. A dirty flag is set by invalidateAll, cleared by executeBindings and read by
 * hasPendingBindings, all under the object's lock.
 */
package com.elbedex.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elbedex.ui.R;

public class DialogFansClubTaskProgressBindingImpl extends DialogFansClubTaskProgressBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        includedLayouts = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example R.id.iv_anchor_avatar fills slot 1, which the private constructor casts to
        // CircleImageView and passes as the anchorAvatar argument.
        sViewsWithIds.put(R.id.iv_anchor_avatar, 1);
        sViewsWithIds.put(R.id.tv_anchor_name, 2);
        sViewsWithIds.put(R.id.btn_nav_right_more, 3);
        sViewsWithIds.put(R.id.ll_cur_fans_club, 4);
        sViewsWithIds.put(R.id.iv_cur_fans_club, 5);
        sViewsWithIds.put(R.id.tv_cur_fans_club_name, 6);
        sViewsWithIds.put(R.id.tv_edit_fans_club_name, 7);
        sViewsWithIds.put(R.id.breaker, 8);
        sViewsWithIds.put(R.id.tv_cur_week_add, 9);
        sViewsWithIds.put(R.id.tv_last_week_add, 10);
        sViewsWithIds.put(R.id.tv_fans_club_num, 11);
        sViewsWithIds.put(R.id.banner, 12);
        sViewsWithIds.put(R.id.recycler_view, 13);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public DialogFansClubTaskProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: 13 listed ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includedLayouts, sViewsWithIds));
    }
    private DialogFansClubTaskProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameters, not slot order: the banner from slot 12
        // comes first, and the recycler view from slot 13 is seventh.
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[12]
            , (android.view.View) bindings[8]
            , (android.widget.Button) bindings[3]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.noober.background.view.BLLinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            );
        // Slot 0 holds the root; it must be a FrameLayout or the cast throws.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks the binding dirty since no variable needs its own bit.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
        // Has nothing to bind, so clearing the flag completes the rebind that invalidateAll
        // requested.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
