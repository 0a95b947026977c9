/*
 * Concrete binding for the fans club level-up layout. It finds its views once and binds no data.
 * The public constructor has mapBindings walk the inflated tree into a ten-slot array, using the
 * id-to-index table. The private constructor hands nine of those slots to the parent's fields and
 * keeps slot 0 as the root. The dirty-flag methods then run one empty rebind cycle.
 */
package com.elbedex.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class DialogFansClubLevelUpdateBindingImpl extends DialogFansClubLevelUpdateBinding  {

    /**
     * No included layouts are declared, so mapBindings resolves only ids from sViewsWithIds and
     * the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Index 0 is reserved for the root, so the nine ids fill indices 1 to 9 and mapBindings is
        // asked for 10 slots. A new view id would take index 10 and raise that count to 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lav_fans_club_bg, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_fans_club_level, 3);
        sViewsWithIds.put(R.id.tv_fans_club_level, 4);
        sViewsWithIds.put(R.id.tv_desc, 5);
        sViewsWithIds.put(R.id.tv_view_daily_task, 6);
        sViewsWithIds.put(R.id.rv_privilege, 7);
        sViewsWithIds.put(R.id.tv_confirm, 8);
        sViewsWithIds.put(R.id.iv_Close, 9);
    }
    // dirty flag, all set until the first rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public DialogFansClubLevelUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogFansClubLevelUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not in index order. closeImage
        // receives bindings[9] because iv_Close maps to 9, levelImage receives bindings[3] from
        // iv_fans_club_level, and backgroundAnimation receives bindings[1] from lav_fans_club_bg.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.noober.background.view.BLTextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.noober.background.view.BLTextView) bindings[6]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clearing the root's tag removes the data binding layout marker that mapBindings read.
        // setRootTag then stores this binding on the root, so DataBindingUtil.getBinding can find
        // it again.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Forces the first rebind to be scheduled even though the binding has nothing to bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit replaces the all-ones start value. requestRebind later runs
                // executeBindings, which resets it to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is still queued. After executeBindings has run, this
            // returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable fields exist here, so the value is dropped and true is returned for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is registered, so nothing can mark the
        // binding dirty this way.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and written only under the binding's own monitor, so
        // hasPendingBindings and invalidateAll see a consistent value. No view is touched.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
