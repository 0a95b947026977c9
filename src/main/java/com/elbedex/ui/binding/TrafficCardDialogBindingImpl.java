/*
 * Binds a BLConstraintLayout-rooted dialog layout to RoomListBinding: four ids take slots 1 to 4,
 * and mapBindings fills a five-slot array from the root. The private constructor casts the slots
 * into the superclass's parameter order, keeps slot 0 as the root, registers it and requests the
 * first rebind. No data is bound, so the rebind cycle only sets and clears one dirty bit.
 */
package com.elbedex.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class TrafficCardDialogBindingImpl extends RoomListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.traffic_card_dialog_title, 1);
        sViewsWithIds.put(R.id.traffic_card_dialog_note, 2);
        sViewsWithIds.put(R.id.traffic_card_dialog_empty, 3);
        sViewsWithIds.put(R.id.traffic_card_dialog_list, 4);
    }
    // views
    @androidx.annotation.NonNull
    private final com.noober.background.view.BLConstraintLayout rootLayout;

    public TrafficCardDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The 5 is the root slot plus the four table slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TrafficCardDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order: traffic_card_dialog_empty (slot 3) is first,
        // then the list (slot 4), then the note (slot 2) cast to ImageView, and last the title
        // (slot 1).
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (com.noober.background.view.BLConstraintLayout) bindings[0];
        // Clears the root's binding tag, as for every mapped view.
        this.rootLayout.setTag(null);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to update, so resetting the flag completes the rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
