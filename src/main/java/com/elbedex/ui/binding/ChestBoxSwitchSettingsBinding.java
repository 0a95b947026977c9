/*
 * Concrete binding for chest_box_switch_dialog_layout that fills the six RoomChestBoxSwitchItem
 * fields of ChestBoxSwitchBinding. The public constructor asks mapBindings for a seven-slot array
 * keyed by sViewsWithIds. The private constructor casts slots 1 to 6 into the base constructor,
 * then tags the root and schedules a first bind. The layout binds no variables, so the bind cycle
 * only sets and clears mDirtyFlags.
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
 * Binding of chest_box_switch_dialog_layout.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class ChestBoxSwitchSettingsBinding extends ChestBoxSwitchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the order of the base constructor's parameters, from enter_effect_setting
        // at 1 through post_effect_setting at 6.
        sViewsWithIds.put(R.id.enter_effect_setting, 1);
        sViewsWithIds.put(R.id.fly_effect_setting, 2);
        sViewsWithIds.put(R.id.game_sound_setting, 3);
        sViewsWithIds.put(R.id.gift_effect_setting, 4);
        sViewsWithIds.put(R.id.gift_sound_setting, 5);
        sViewsWithIds.put(R.id.post_effect_setting, 6);
    }

    public ChestBoxSwitchSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is the highest slot, 6, plus root slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ChestBoxSwitchSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.alsania.ui.room.RoomChestBoxSwitchItem) bindings[1]
            , (com.alsania.ui.room.RoomChestBoxSwitchItem) bindings[2]
            , (com.alsania.ui.room.RoomChestBoxSwitchItem) bindings[3]
            , (com.alsania.ui.room.RoomChestBoxSwitchItem) bindings[4]
            , (com.alsania.ui.room.RoomChestBoxSwitchItem) bindings[5]
            , (com.alsania.ui.room.RoomChestBoxSwitchItem) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 and requests a rebind, so hasPendingBindings returns true
        // until executeBindings has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces whatever value was set with the single flag; 0x1 is the only bit this
                // class sets.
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
        // Returns true for any id without storing the value, because the layout has no variables
        // to receive it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, since no observable is watched when there are zero local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending state; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set, and the constructor's invalidateAll then sets it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
