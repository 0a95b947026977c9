/*
 * Connects the edit-task screen's layout to the view fields of ActivityEditTaskBinding. A static
 * table maps each layout id to a slot in an array, and mapBindings fills that array by walking the
 * inflated view tree. The constructor casts each slot, passes the views up in parameter order,
 * tags the root and marks the binding dirty. The layout has no variables or observed fields, so a
 * rebind only clears the dirty flag.
 */
package com.elbedex.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class EditTaskBindingImpl extends ActivityEditTaskBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no included bindings
     * to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 44, leaving 0 for the root; mapBindings stores the view with each id
        // at its slot, so R.id.edit_current_month lands in bindings[10].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.immer, 1);
        sViewsWithIds.put(R.id.edit_task_title_ll, 2);
        sViewsWithIds.put(R.id.edit_task_back_image, 3);
        sViewsWithIds.put(R.id.edit_task_title, 4);
        sViewsWithIds.put(R.id.edit_maishi_task, 5);
        sViewsWithIds.put(R.id.edit_diamond_task, 6);
        sViewsWithIds.put(R.id.edit_hundred_list, 7);
        sViewsWithIds.put(R.id.edit_task_time_title, 8);
        sViewsWithIds.put(R.id.edit_current_week, 9);
        sViewsWithIds.put(R.id.edit_current_month, 10);
        sViewsWithIds.put(R.id.edit_task_all_maishi_ll, 11);
        sViewsWithIds.put(R.id.edit_task_all_maishi_title, 12);
        sViewsWithIds.put(R.id.edit_maishi_time, 13);
        sViewsWithIds.put(R.id.edit_task_all_maishi_unit, 14);
        sViewsWithIds.put(R.id.edit_maishi_right, 15);
        sViewsWithIds.put(R.id.edit_task_all_valid_days_ll, 16);
        sViewsWithIds.put(R.id.edit_task_all_valid_days_title, 17);
        sViewsWithIds.put(R.id.edit_valid_days_time, 18);
        sViewsWithIds.put(R.id.edit_task_all_valid_days_unit, 19);
        sViewsWithIds.put(R.id.edit_valid_days_right, 20);
        sViewsWithIds.put(R.id.valid_days_des, 21);
        sViewsWithIds.put(R.id.edit_task_all_diamond_ll, 22);
        sViewsWithIds.put(R.id.edit_task_all_diamond_title, 23);
        sViewsWithIds.put(R.id.edit_diamond_count, 24);
        sViewsWithIds.put(R.id.edit_task_all_valid_miji_unit, 25);
        sViewsWithIds.put(R.id.edit_diamond_right, 26);
        sViewsWithIds.put(R.id.edit_task_all_hundred_ll, 27);
        sViewsWithIds.put(R.id.edit_task_all_hundred_title, 28);
        sViewsWithIds.put(R.id.edit_hundred_count, 29);
        sViewsWithIds.put(R.id.edit_task_all_valid_hundred_unit, 30);
        sViewsWithIds.put(R.id.edit_hundred_right, 31);
        sViewsWithIds.put(R.id.edit_task_reward_ll, 32);
        sViewsWithIds.put(R.id.edit_task_reward_title, 33);
        sViewsWithIds.put(R.id.reward_des, 34);
        sViewsWithIds.put(R.id.edit_other_reward, 35);
        sViewsWithIds.put(R.id.edit_gift_reward, 36);
        sViewsWithIds.put(R.id.edit_reward_text_des_ll, 37);
        sViewsWithIds.put(R.id.edit_reward_text_des, 38);
        sViewsWithIds.put(R.id.edit_reward_statistics_count, 39);
        sViewsWithIds.put(R.id.edit_reward_gift_recycler, 40);
        sViewsWithIds.put(R.id.edit_task_publish_text, 41);
        sViewsWithIds.put(R.id.gift_view_cover, 42);
        sViewsWithIds.put(R.id.gift_view_shadow, 43);
        sViewsWithIds.put(R.id.show_gift_container, 44);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings returns an array of 45 slots, the 44 ids in the table plus the root at index 0,
     * which the private constructor then unpacks.
     */
    public EditTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private EditTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order: bindings[10]
        // (edit_current_month) comes first and bindings[9] second. Each cast throws
        // ClassCastException if the layout's view with that id has a different type.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLTextView) bindings[10]
            , (com.noober.background.view.BLTextView) bindings[9]
            , (android.widget.EditText) bindings[24]
            , (android.widget.ImageView) bindings[26]
            , (com.noober.background.view.BLTextView) bindings[6]
            , (com.noober.background.view.BLTextView) bindings[36]
            , (android.widget.EditText) bindings[29]
            , (com.noober.background.view.BLTextView) bindings[7]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[15]
            , (com.noober.background.view.BLTextView) bindings[5]
            , (android.widget.EditText) bindings[13]
            , (com.noober.background.view.BLTextView) bindings[35]
            , (androidx.recyclerview.widget.RecyclerView) bindings[40]
            , (android.widget.TextView) bindings[39]
            , (com.noober.background.view.BLEditText) bindings[38]
            , (android.widget.FrameLayout) bindings[37]
            , (com.noober.background.view.BLRelativeLayout) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (com.noober.background.view.BLRelativeLayout) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (com.noober.background.view.BLRelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (com.noober.background.view.BLRelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[3]
            , (com.noober.background.view.BLTextView) bindings[41]
            , (com.noober.background.view.BLRelativeLayout) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.EditText) bindings[18]
            , (android.view.View) bindings[42]
            , (android.view.View) bindings[43]
            , (com.alsania.view.ImmersiveStatusBar) bindings[1]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.FrameLayout) bindings[44]
            , (android.widget.ImageView) bindings[21]
            );
        // Slot 0 is the layout root, which mapBindings finds by its tag rather than through the id
        // table.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, now that the view is held in
        // mboundView0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later, for
        // example with DataBindingUtil.getBinding.
        setRootTag(root);
        // Runs last, after every field is set, so the scheduled rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write and the clear in executeBindings from interleaving on
        // mDirtyFlags.
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses; any nonzero value means a rebind is
                // due.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next frame cause a single rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings clears the flags; the initial all-ones
            // value also counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so nothing is stored for any variableId and the caller
     * gets true whatever the id.
     */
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
