/*
 * Concrete binding for a task list screen rooted at a RelativeLayout. It groups running and
 * expired filters, a pull-to-refresh area and weekly and monthly count/recycler pairs for three
 * task kinds. A table maps 27 view ids to slots 1 to 27. mapBindings fills a 28-slot array, and
 * the private constructor casts each slot and passes the views to TaskListBindingBase. No
 * variables are bound. A dirty flag set by invalidateAll and cleared by executeBindings under the
 * object's lock is the only state.
 */
package com.elbedex.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elbedex.ui.R;

public class TaskListBinding extends TaskListBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        includedLayouts = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots must stay unique and within 1..27 to fit the 28-element array; slot 0 is kept for
        // the root.
        sViewsWithIds.put(R.id.task_list_top, 1);
        sViewsWithIds.put(R.id.task_list_running_ll, 2);
        sViewsWithIds.put(R.id.task_list_running_condition_image, 3);
        sViewsWithIds.put(R.id.task_list_running_condition, 4);
        sViewsWithIds.put(R.id.task_list_expired_condition_ll, 5);
        sViewsWithIds.put(R.id.task_list_expired_condition_image, 6);
        sViewsWithIds.put(R.id.task_list_expired_condition, 7);
        sViewsWithIds.put(R.id.task_list_end_trash, 8);
        sViewsWithIds.put(R.id.task_list_end_des, 9);
        // Slot 10 is cast to PullToRefreshNestedScrollView, so the layout must use that class for
        // task_list_refresh.
        sViewsWithIds.put(R.id.task_list_refresh, 10);
        sViewsWithIds.put(R.id.task_list_maishi_ll, 11);
        // Each week or month group takes a count TextView slot followed by its RecyclerView slot,
        // for example 12 and 13 for week_maishi.
        sViewsWithIds.put(R.id.week_maishi_count, 12);
        sViewsWithIds.put(R.id.week_maishi_recycler, 13);
        sViewsWithIds.put(R.id.month_maishi_count, 14);
        sViewsWithIds.put(R.id.month_maishi_recycler, 15);
        sViewsWithIds.put(R.id.task_list_diamond_ll, 16);
        sViewsWithIds.put(R.id.week_diamond_count, 17);
        sViewsWithIds.put(R.id.week_diamond_recycler, 18);
        sViewsWithIds.put(R.id.month_diamond_count, 19);
        sViewsWithIds.put(R.id.month_diamond_recycler, 20);
        sViewsWithIds.put(R.id.task_list_hundred_ll, 21);
        sViewsWithIds.put(R.id.week_hundred_count, 22);
        sViewsWithIds.put(R.id.week_hundred_recycler, 23);
        sViewsWithIds.put(R.id.month_hundred_count, 24);
        sViewsWithIds.put(R.id.month_hundred_recycler, 25);
        sViewsWithIds.put(R.id.task_list_no_data_ll, 26);
        // Slot 27 is the highest, and the constructor casts it to StopTaskPop.
        sViewsWithIds.put(R.id.task_list_stop_pop, 27);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootView;

    public TaskListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots: 27 listed ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, includedLayouts, sViewsWithIds));
    }
    private TaskListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameters, not slot order: month_diamond_count from
        // slot 19 comes first and week_maishi_recycler from slot 13 last; reordering either side
        // misassigns views or throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.widget.TextView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[26]
            , (com.handmark.pulltorefresh.library.PullToRefreshNestedScrollView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (com.alsania.guild.StopTaskPop) bindings[27]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            );
        // Slot 0 must be a RelativeLayout or the cast throws.
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices since no variable needs its own.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, and again after each
            // invalidateAll.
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
        // No expressions to evaluate, so clearing the flag ends the pending rebind.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
