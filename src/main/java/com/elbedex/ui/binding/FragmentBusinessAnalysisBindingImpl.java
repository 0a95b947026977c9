/*
 * Completes FragmentBusinessAnalysisBinding for one root view. mapBindings fills an eighteen-slot
 * array, placing each listed id in its own slot. The private constructor casts slots 1 to 17 in
 * field order and passes them up, then clears the root's tag, stores the binding on the root and
 * sets a dirty bit. Because setVariable keeps nothing and onFieldChange reacts to nothing, each
 * rebind just clears the bit.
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
 * Binding of fragment_business_analysis.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class FragmentBusinessAnalysisBindingImpl extends FragmentBusinessAnalysisBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the constructor's parameter order one for one: ll_day at slot 8 is
        // the eighth view argument. Adding a view means changing this table, the array size and
        // the cast list together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.desc, 1);
        sViewsWithIds.put(R.id.iv_day_check, 2);
        sViewsWithIds.put(R.id.iv_month_check, 3);
        sViewsWithIds.put(R.id.iv_tips, 4);
        sViewsWithIds.put(R.id.layout_content, 5);
        sViewsWithIds.put(R.id.ll_cards_bottom, 6);
        sViewsWithIds.put(R.id.ll_cards_top, 7);
        sViewsWithIds.put(R.id.ll_day, 8);
        sViewsWithIds.put(R.id.ll_month, 9);
        sViewsWithIds.put(R.id.month_desc, 10);
        sViewsWithIds.put(R.id.operation_analysis_list, 11);
        sViewsWithIds.put(R.id.rv_left, 12);
        sViewsWithIds.put(R.id.rv_right, 13);
        sViewsWithIds.put(R.id.tv_current_week, 14);
        sViewsWithIds.put(R.id.tv_empty, 15);
        sViewsWithIds.put(R.id.tv_last_week, 16);
        sViewsWithIds.put(R.id.tv_month_desc, 17);
    }

    public FragmentBusinessAnalysisBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is slot 0 plus the seventeen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private FragmentBusinessAnalysisBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's real class. A TextView declared where a LinearLayout is
        // found throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. Setting it is enough, since executeBindings ignores which
                // bits are set and simply zeroes the field.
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
        // Returns true for any id and keeps nothing, so calls meant for a variable have no effect
        // on the views.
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

    private long mDirtyFlags = 0xffffffffffffffffL;
}
