/*
 * Builds the binding of nine_grid_one_big_layout from an inflated root. mapBindings walks the view
 * tree into a ten-slot array, with the root in slot 0 and the nine seat views at the slots
 * sViewsWithIds gives. The private constructor casts slots 1 to 9 into the seat fields. With no
 * variables or expressions in the layout, the dirty flags only mark a pending rebind:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reads it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

/**
 * Binding of nine_grid_one_big_layout.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class NineGridOneBigLayoutBindingImpl extends NineGridOneBigLayoutBinding {

    /**
     * Null since the layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * View id to bindings-array slot; slot 0 is reserved for the root, so the seats use 1 to 9.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.seat_view0, 1);
        sViewsWithIds.put(R.id.seat_view1, 2);
        sViewsWithIds.put(R.id.seat_view2, 3);
        sViewsWithIds.put(R.id.seat_view3, 4);
        sViewsWithIds.put(R.id.seat_view4, 5);
        sViewsWithIds.put(R.id.seat_view5, 6);
        sViewsWithIds.put(R.id.seat_view6, 7);
        sViewsWithIds.put(R.id.seat_view7, 8);
        sViewsWithIds.put(R.id.seat_view8, 9);
    }

    /**
     * 10 slots are the root plus the nine seats; the count must stay one above the highest mapped
     * slot.
     */
    public NineGridOneBigLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    /**
     * For example, seat_view4 is mapped to slot 5, so bindings[5] becomes seatView4.
     */
    private NineGridOneBigLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.alsania.ninegrid.view.SJNineGridItemView) bindings[1]
            , (com.alsania.ninegrid.view.SJNineGridItemView) bindings[2]
            , (com.alsania.ninegrid.view.SJNineGridItemView) bindings[3]
            , (com.alsania.ninegrid.view.SJNineGridItemView) bindings[4]
            , (com.alsania.ninegrid.view.SJNineGridItemView) bindings[5]
            , (com.alsania.ninegrid.view.SJNineGridItemView) bindings[6]
            , (com.alsania.ninegrid.view.SJNineGridItemView) bindings[7]
            , (com.alsania.ninegrid.view.SJNineGridItemView) bindings[8]
            , (com.alsania.ninegrid.view.SJNineGridItemView) bindings[9]
            );
        ((View) bindings[0]).setTag(null);
        // Clears the root's tag, then stores this binding on the root so that binding the same
        // view again returns it.
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x1 and schedules the first executeBindings.
        invalidateAll();
    }

    /**
     * The flag is changed under the lock; requestRebind is called outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Pending from invalidateAll until executeBindings resets the flags to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables exist in the layout, so any id is accepted with true and the value is dropped.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * Returns false because no observed field exists that could dirty the binding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No expressions to evaluate; clearing the flag is all a rebind does.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Set by this initializer before the constructor body runs; the constructor's invalidateAll
     * then sets it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
