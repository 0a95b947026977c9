/*
 * Builds PkSelectTimeDialogBinding from an inflated dialog_audio_room_pk_select_time tree, which
 * has 26 views reached by id. mapBindings uses the static table to drop each view into its slot.
 * The private constructor then casts slots 1 to 26 in table order into the parent's constructor
 * arguments. After the root is tagged with this binding, invalidateAll marks it dirty and
 * schedules a rebind. That rebind only clears mDirtyFlags, because the layout has no variables or
 * observed fields, so hasPendingBindings turns false once it has run.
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
 * Binding of dialog_audio_room_pk_select_time.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class PkAppointTabBinding extends PkSelectTimeDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot order here must match the argument order of the parent constructor. For example,
        // R.id.outside_rv is slot 11 and becomes the second RecyclerView argument, while
        // R.id.tv_time1 to tv_time4 take slots 23 to 26 and fill the last four TextView arguments.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancel_text, 1);
        sViewsWithIds.put(R.id.cl_tab, 2);
        sViewsWithIds.put(R.id.close_icon, 3);
        sViewsWithIds.put(R.id.hour_text, 4);
        sViewsWithIds.put(R.id.inside_cl, 5);
        sViewsWithIds.put(R.id.inside_tab, 6);
        sViewsWithIds.put(R.id.inside_tab_line, 7);
        sViewsWithIds.put(R.id.minute_text, 8);
        sViewsWithIds.put(R.id.option_recycler, 9);
        sViewsWithIds.put(R.id.outside_cl, 10);
        sViewsWithIds.put(R.id.outside_rv, 11);
        sViewsWithIds.put(R.id.outside_tab, 12);
        sViewsWithIds.put(R.id.outside_tab_line, 13);
        sViewsWithIds.put(R.id.outside_tv_search, 14);
        sViewsWithIds.put(R.id.pk_appoint_start_five, 15);
        sViewsWithIds.put(R.id.second_text, 16);
        sViewsWithIds.put(R.id.tip_text, 17);
        sViewsWithIds.put(R.id.unit_text, 18);
        sViewsWithIds.put(R.id.empty_tip, 19);
        sViewsWithIds.put(R.id.follow_count, 20);
        sViewsWithIds.put(R.id.rv_follow, 21);
        sViewsWithIds.put(R.id.tv_confirm, 22);
        sViewsWithIds.put(R.id.tv_time1, 23);
        sViewsWithIds.put(R.id.tv_time2, 24);
        sViewsWithIds.put(R.id.tv_time3, 25);
        sViewsWithIds.put(R.id.tv_time4, 26);
    }

    public PkAppointTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 27 slots: slot 0 holds the root and slots 1 to 26 hold the ids. A new view
        // needs a table entry, a larger count and a new cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private PkAppointTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts mix ConstraintLayouts, TextViews, plain Views and RecyclerViews. Many
        // arguments share a type, such as the three RecyclerViews in slots 9, 11 and 21, so only
        // their position decides which parent field each view lands in. If a layout view's class
        // differs from its cast, a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Moves mDirtyFlags from its all-ones start value to 1 and requests the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules the rebind instead of running executeBindings immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero flag, whether from construction or from a later invalidateAll,
                // counts as pending.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing, because this binding declares no variable
        // fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so no field change triggers a rebind. Nothing is registered for
        // observation with a local field count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Binding consists only of resetting the flag, so the views keep whatever the caller
            // sets on them directly.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set. invalidateAll narrows it to 1 before the first pass, and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
