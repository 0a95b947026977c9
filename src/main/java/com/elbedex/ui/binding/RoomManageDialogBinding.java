/*
 * Wires the views of a room-management dialog layout into the fields of RefreshListBinding3,
 * following the ViewDataBinding pattern. The static map gives each view ID a slot from 1 to 9.
 * mapBindings fills a ten-slot array, with the root in slot 0, and the constructor hands slots 1
 * to 9 to the superclass. No variables or observable fields are bound, so a rebind only sets and
 * clears pendingFlags.
 */
package com.elbedex.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RoomManageDialogBinding extends RefreshListBinding3 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Each number here decides which array entry a view lands in, and the private constructor
     * reads the entries back by index, so changing one side means changing the other.
     */
    @Nullable
    private static final SparseIntArray viewIdIndexMap;
    @NonNull
    private final BLLinearLayout rootLayout;
    /**
     * Nonzero while a rebind is pending; it is read and written only inside synchronized(this).
     */
    private long pendingFlags;

    static {
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.room_manage_dialog_title_view, 1);
        viewIdIndexMap.put(R.id.room_manage_dialog_title_text, 2);
        viewIdIndexMap.put(R.id.room_manage_dialog_note, 3);
        viewIdIndexMap.put(R.id.room_manage_dialog_list, 4);
        viewIdIndexMap.put(R.id.room_manage_dialog_detail_list_title, 5);
        viewIdIndexMap.put(R.id.room_manage_dialog_manager_list_title, 6);
        viewIdIndexMap.put(R.id.room_manage_dialog_manager_empty, 7);
        viewIdIndexMap.put(R.id.room_manage_dialog_manager_refresh, 8);
        viewIdIndexMap.put(R.id.room_manage_dialog_manager_recycler, 9);
    }

    public RoomManageDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 10 is the nine mapped views plus the root in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdIndexMap));
    }

    private RoomManageDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the RefreshListBinding3 constructor: slot 5, the detail list
        // title, goes first and slot 1, the title view, goes last.
        super(bindingComponent, root, 0
                , (TextView) bindings[5]
                , (BLRelativeLayout) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (RecyclerView) bindings[9]
                , (SmartRefreshLayout) bindings[8]
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
                , (RelativeLayout) bindings[1]);
        // Starts with every bit set, so the binding counts as dirty until invalidateAll sets it to
        // 1.
        this.pendingFlags = -1L;
        this.rootLayout = (BLLinearLayout) bindings[0];
        // Clears the tag on the root view before setRootTag(root) attaches this binding to it.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so no field change triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the dirty flag, since there are no expressions to evaluate.
            this.pendingFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 1L;
        }
        // requestRebind schedules executeBindings, which resets the flag to 0.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
