/*
 * Concrete binding for the invitation dialog layout, whose root is a ConstraintLayout. mapBindings
 * collects nine id-mapped views plus the root into a ten-slot array. The private constructor
 * forwards those views to DialogCylaRaPkOutsideInvitedBinding. The remaining methods run the usual
 * dirty-flag cycle with nothing bound.
 */
package com.elbedex.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class RoomInvitePromoterBindingImpl extends DialogCylaRaPkOutsideInvitedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Index 0 stays free for the root. A new id here needs index 10 and a matching rise in the
        // count passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_title_promoter, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.iv_level, 4);
        sViewsWithIds.put(R.id.tv_roomid, 5);
        sViewsWithIds.put(R.id.tv_number, 6);
        sViewsWithIds.put(R.id.tv_time, 7);
        sViewsWithIds.put(R.id.tv_refuse, 8);
        sViewsWithIds.put(R.id.tv_accept, 9);
    }
    // dirty flag, all set until the first rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RoomInvitePromoterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Ten slots cover the nine ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RoomInvitePromoterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Order follows the parent's parameters: avatar from slot 1, level 4, accept 9, name 3,
        // number 6, refuse 8, room id 5, time 7, and the tv_title_promoter view from slot 2 last.
        // Slots 8 and 9 both cast to BLTextView, so swapping them would compile and exchange the
        // accept and refuse buttons.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.noober.background.view.BLTextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (com.noober.background.view.BLTextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (com.noober.background.view.BLTextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's data binding tag before setRootTag leaves this binding as the root's
        // only tag value.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules one rebind so hasPendingBindings turns false once it has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with one bit before scheduling the rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from invalidateAll until executeBindings has cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is accepted, and the value is not kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, because the local field count passed up is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the pending state only. The views keep whatever the caller set on them.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
