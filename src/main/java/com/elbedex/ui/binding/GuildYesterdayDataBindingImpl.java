/*
 * Binds a LinearLayout-rooted layout to DialogActionListener: twelve ids take slots 2 to 13, slot
 * 1 is found by its binding tag, and mapBindings fills a 14-slot array that the private
 * constructor casts into the superclass's parameter order. It then clears the tags, registers the
 * root and schedules the first rebind. With no variables, executeBindings only resets the dirty
 * flag.
 */
package com.elbedex.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class GuildYesterdayDataBindingImpl extends DialogActionListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 is left out of the table, so only a binding tag in the layout can fill it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.form_card_yesterday_data1, 2);
        sViewsWithIds.put(R.id.form_card_yesterday_data2, 3);
        sViewsWithIds.put(R.id.form_card_yesterday_data3, 4);
        sViewsWithIds.put(R.id.guild_yesterday_back_image, 5);
        sViewsWithIds.put(R.id.yesterday_timeline, 6);
        sViewsWithIds.put(R.id.yesterday_data_des, 7);
        sViewsWithIds.put(R.id.yesterday_rv_list_left, 8);
        sViewsWithIds.put(R.id.yesterday_shadow, 9);
        sViewsWithIds.put(R.id.hcv_right, 10);
        sViewsWithIds.put(R.id.yesterday_rv_list_right, 11);
        sViewsWithIds.put(R.id.yesterday_data_no_data_text, 12);
        sViewsWithIds.put(R.id.yesterday_data_pager, 13);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;

    public GuildYesterdayDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private GuildYesterdayDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map by position into the superclass: yesterday_timeline, slot 6, is the last
        // argument and becomes timeline; yesterday_data_des, slot 7, is cast to ImageView and
        // becomes dataImage; hcv_right, slot 10, goes to hcvRight.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.HorizontalScrollView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (com.alsania.guild.PageControl) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[6]
            );
        // Slot 1, the tagged view passed as dataContainer, has its binding tag cleared here just
        // like the root.
        this.dataContainer.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings; until it runs, hasPendingBindings is true.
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
            // No expressions exist, so clearing the flag is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
