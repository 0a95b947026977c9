/*
 * Builds the view binding for an anchor data screen whose root is a NestedScrollView. A static
 * table pairs 30 view ids with slot indexes, the public constructor has mapBindings fill an array
 * of views by those slots, and the private constructor casts each slot to its widget type and
 * hands the views to AnchorDataFragmentBindingBase. No variables or observed fields are bound. The
 * only state is a dirty flag that invalidateAll sets, executeBindings clears and
 * hasPendingBindings reads, each under the object's lock.
 */
package com.elbedex.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elbedex.ui.R;

public class AnchorDataFragmentBinding extends AnchorDataFragmentBindingBase  {

    /**
     * Null because the layout has no included sub-layouts, so mapBindings has no nested bindings
     * to attach.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps a layout view id to its slot in the bindings array; slot 0 is not listed because the
     * private constructor reads the root view from it.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        includedLayouts = null;
        // Each slot here must be unique and lie in 1..30 to fit the 31-element array; a duplicate
        // slot would leave one view unset.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.anchor_data_conditon_ll, 1);
        // For example R.id.anchor_data_condition fills slot 2, and the private constructor passes
        // bindings[2], cast to BLTextView, as the first view argument.
        sViewsWithIds.put(R.id.anchor_data_condition, 2);
        sViewsWithIds.put(R.id.anchor_stop_data_condition, 3);
        sViewsWithIds.put(R.id.anchor_data_stop_title, 4);
        sViewsWithIds.put(R.id.anchor_data_week_or_month_condition_ll, 5);
        sViewsWithIds.put(R.id.anchor_data_mark, 6);
        sViewsWithIds.put(R.id.anchor_data_week_condition_ll, 7);
        sViewsWithIds.put(R.id.anchor_data_week_condition_image, 8);
        sViewsWithIds.put(R.id.anchor_data_week_condition, 9);
        sViewsWithIds.put(R.id.anchor_data_month_condition_ll, 10);
        sViewsWithIds.put(R.id.anchor_data_month_condition_image, 11);
        sViewsWithIds.put(R.id.anchor_data_month_condition, 12);
        sViewsWithIds.put(R.id.anchor_data_shaixuan_ll, 13);
        sViewsWithIds.put(R.id.anchor_data_period_condition, 14);
        sViewsWithIds.put(R.id.anchor_data_vertical_view, 15);
        sViewsWithIds.put(R.id.anchor_data_condition_switch, 16);
        sViewsWithIds.put(R.id.anchor_data_list_ll, 17);
        sViewsWithIds.put(R.id.anchor_list_data_ll, 18);
        sViewsWithIds.put(R.id.anchor_live_data_ll, 19);
        sViewsWithIds.put(R.id.anchor_rv_list_left, 20);
        sViewsWithIds.put(R.id.anchor_data_shadow1, 21);
        sViewsWithIds.put(R.id.hcv_right, 22);
        sViewsWithIds.put(R.id.anchor_rv_list_right, 23);
        sViewsWithIds.put(R.id.anchor_stop_data_ll, 24);
        sViewsWithIds.put(R.id.anchor_stop_list_left, 25);
        sViewsWithIds.put(R.id.anchor_data_shadow2, 26);
        sViewsWithIds.put(R.id.stop_right, 27);
        sViewsWithIds.put(R.id.anchor_stop_list_right, 28);
        sViewsWithIds.put(R.id.anchor_data_no_data_text, 29);
        sViewsWithIds.put(R.id.anchor_data_pager, 30);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView rootView;

    /**
     * Allocates 31 slots, one per id in the table plus slot 0 for the root, and lets mapBindings
     * walk the tree under root to fill them before delegating.
     */
    public AnchorDataFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, includedLayouts, sViewsWithIds));
    }
    /**
     * Arguments follow the base constructor's parameter order, not slot order, so reordering
     * either side hands views to the wrong parameters or throws ClassCastException where types
     * differ; the 0 means no observable fields are tracked.
     */
    private AnchorDataFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLTextView) bindings[2]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[17]
            , (com.noober.background.view.BLTextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[29]
            , (com.alsania.guild.PageControl) bindings[30]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[26]
            , (com.noober.background.view.BLRelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.noober.background.view.BLLinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (com.noober.background.view.BLTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (android.widget.HorizontalScrollView) bindings[22]
            , (android.widget.HorizontalScrollView) bindings[27]
            );
        // Slot 0 holds the root, which must be a NestedScrollView or this cast throws.
        this.rootView = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's tag, which mapBindings read while filling the slots, so the root no
        // longer carries that marker.
        this.rootView.setTag(null);
        // Records this binding on the root view so a later binding lookup for the same view finds
        // this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules a first rebind, which here only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices because there are no variables to track separately.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
