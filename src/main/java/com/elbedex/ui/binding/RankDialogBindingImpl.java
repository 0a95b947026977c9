/*
 * Fills the seven view fields of FragmentGarvoVioBinding from one lookup pass over the root. The
 * id table assigns slots 1 to 7 and mapBindings returns an eight-slot array. The private
 * constructor casts each slot to the type the superclass constructor takes: two ImageViews, a
 * RecyclerView, three TextViews and a custom view pager. A synchronized dirty-flag long marks a
 * pending rebind from construction until executeBindings clears it. No variables are bound.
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
 * Binding of fragment_gift_pavilion.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class RankDialogBindingImpl extends FragmentGarvoVioBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot order sets the argument order below, so iv_question and iv_rule become the first
        // two ImageView arguments.
        sViewsWithIds.put(R.id.iv_question, 1);
        sViewsWithIds.put(R.id.iv_rule, 2);
        sViewsWithIds.put(R.id.recycler_view_tab, 3);
        sViewsWithIds.put(R.id.tv_grand_slam_rank, 4);
        sViewsWithIds.put(R.id.tv_light_count, 5);
        sViewsWithIds.put(R.id.tv_name, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
    }

    public RankDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is one root slot plus seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RankDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The last slot is cast to the custom pager class. A view with id view_pager of another
        // type fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.alsania.view.APSTSViewPager) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        // Tags the root so a lookup on that view finds this binding.
        setRootTag(root);
        // Sets the flags to 0x1 and requests the first rebind, which only clears them.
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
        // Keeps no value for any id and reports true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Writing under the instance lock makes the cleared flags visible to invalidateAll and
            // hasPendingBindings on any thread.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits stay set until the constructor narrows the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
