/*
 * Binds a LinearLayout-rooted layout and passes 17 views to RefreshListBinding2: a back image, an
 * indicator, and two task sections (running and expired). Each section has a refresh layout, a
 * RecyclerView and a no-data view. The public constructor maps the view tree into an 18-slot
 * array, and the private one unpacks it, tags the root and schedules a first rebind. No variables
 * are bound, so a rebind only clears mDirtyFlags.
 */
package com.elbedex.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class GuildTaskBinding extends RefreshListBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        // Slot numbers 1 to 17 index the array that mapBindings fills, and slot 0 is kept for the
        // root, which is why 18 is passed below. Adding a view means adding an id here, raising
        // that count and adding a cast in the super call.
        viewIds.put(R.id.guild_task_back_image, 1);
        viewIds.put(R.id.guild_task_indicator, 2);
        viewIds.put(R.id.task_running_text, 3);
        viewIds.put(R.id.task_running_point, 4);
        viewIds.put(R.id.task_expire_text, 5);
        viewIds.put(R.id.task_expire_point, 6);
        viewIds.put(R.id.task_running_ll, 7);
        viewIds.put(R.id.task_running_refresh_ll, 8);
        viewIds.put(R.id.task_running_recycler, 9);
        viewIds.put(R.id.task_running_no_data_ll, 10);
        viewIds.put(R.id.task_expire_ll, 11);
        viewIds.put(R.id.task_expire_title_des_ll, 12);
        viewIds.put(R.id.task_expire_count, 13);
        viewIds.put(R.id.task_expire_des, 14);
        viewIds.put(R.id.task_expire_refresh_ll, 15);
        viewIds.put(R.id.task_expire_recycler, 16);
        viewIds.put(R.id.task_expire_no_data_ll, 17);
    }
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public GuildTaskBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs before the private constructor, so every view is located in one tree
        // walk and then handed over as an array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includes, viewIds));
    }
    private GuildTaskBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow RefreshListBinding2's parameter order, not slot order. For example,
        // task_expire_count is slot 13 but is the third view passed, after the back image (slot 1)
        // and the indicator (slot 2). A wrong index fails with a ClassCastException only when the
        // types differ; with matching types it hands over the other view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[17]
            , (android.view.View) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Removes the tag left on the root during mapping before setRootTag attaches this binding
        // to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The first invalidateAll sets the dirty bit and requests a rebind, so hasPendingBindings
        // stays true until that rebind runs.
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
        // Accepts every variable id and stores nothing, because the layout declares no variables;
        // callers always see success.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observable field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
