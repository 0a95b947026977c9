/*
 * Concrete binding for a layout inflated as several top-level views instead of one root, so it
 * takes a View array throughout. mapBindings walks all roots into a nine-slot array. The
 * constructor passes eight mapped views to RoomItemBinding, gives it only the first root as the
 * binding root, and tags every root with this binding.
 */
package com.elbedex.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class SpaceCenterContentItemBindingImpl extends RoomItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight ids take indices 1 to 8 and index 0 is the LinearLayout root, hence the 9 passed
        // to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.space_center_content_gift_timer_text, 1);
        sViewsWithIds.put(R.id.avatar_layout_rl, 2);
        sViewsWithIds.put(R.id.space_center_content_anchor_avatar, 3);
        sViewsWithIds.put(R.id.avatar_left_fl, 4);
        sViewsWithIds.put(R.id.space_center_content_avatar, 5);
        sViewsWithIds.put(R.id.space_center_content_give, 6);
        sViewsWithIds.put(R.id.space_center_content_gift_image, 7);
        sViewsWithIds.put(R.id.space_center_content_gift_count_text, 8);
    }
    // dirty flag, all set until the first rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public SpaceCenterContentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View[] roots) {
        // Both constructors work on the whole roots array, so every top-level view is searched for
        // ids.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 9, sIncludes, sViewsWithIds));
    }
    private SpaceCenterContentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's root view. Arguments follow RoomItemBinding's order:
        // avatar_layout_rl from slot 2, avatar_left_fl 4, anchor avatar 3, content avatar 5, gift
        // count text 8, gift image 7, gift timer text 1 and give 6. Three ImageViews and three
        // TextViews sit among them, so swapping slots 1 and 8, for example, compiles and exchanges
        // the timer and count texts.
        super(bindingComponent, roots[0], 0
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // The cast fails if the view mapped to index 0 is not a LinearLayout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The array overload of setRootTag stores this binding on each root view, so a
        // DataBindingUtil lookup from any of them returns it.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit plus requestRebind queues a single executeBindings run.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending stays true until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable fields exist, so any id returns true and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no local field is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only work is clearing the flags under the lock. Nothing is written to the views.
            mDirtyFlags = 0;
        }
    }
}
