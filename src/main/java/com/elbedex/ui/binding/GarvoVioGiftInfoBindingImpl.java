/*
 * Builds the binding for dialog_gift_pavilion_gift_info by finding its 23 id views in one tree
 * walk. It casts each view to its widget type and passes them in a fixed order to the
 * DialogGarvoVioBinding constructor. mapBindings fills a 24-slot array: slot 0 is the root and
 * slots 1 to 23 follow the id table. No variable or observable is bound, so the dirty flag only
 * records whether the scheduled rebind has run, and executeBindings leaves every view as the XML
 * set it.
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
 * Binding of dialog_gift_pavilion_gift_info.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class GarvoVioGiftInfoBindingImpl extends DialogGarvoVioBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number here must match the position read and cast in the private constructor.
        // For example, iv_back goes into slot 2 and is read from bindings[2] as the second
        // ImageView argument. Renumbering one side alone hands a view to the wrong parameter or
        // fails the cast.
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.iv_gift, 3);
        sViewsWithIds.put(R.id.iv_named_tag, 4);
        sViewsWithIds.put(R.id.iv_self_avatar, 5);
        sViewsWithIds.put(R.id.iv_tag, 6);
        sViewsWithIds.put(R.id.ll_light, 7);
        sViewsWithIds.put(R.id.recycler_view, 8);
        sViewsWithIds.put(R.id.tv_des, 9);
        sViewsWithIds.put(R.id.tv_gift_name, 10);
        sViewsWithIds.put(R.id.tv_guide, 11);
        sViewsWithIds.put(R.id.tv_light_need, 12);
        sViewsWithIds.put(R.id.tv_no_assist, 13);
        sViewsWithIds.put(R.id.tv_self_naming, 14);
        sViewsWithIds.put(R.id.tv_self_nickname, 15);
        sViewsWithIds.put(R.id.tv_self_rank, 16);
        sViewsWithIds.put(R.id.tv_send_num, 17);
        sViewsWithIds.put(R.id.tv_sponsor_name, 18);
        // Slot 19 is the only entry cast to plain View, so any widget type can back
        // garvo_vio_gift_info_note.
        sViewsWithIds.put(R.id.garvo_vio_gift_info_note, 19);
        sViewsWithIds.put(R.id.iv_sponsor_avatar, 20);
        // named_badge at slot 21 is cast to TextView, so its element in the layout has to be a
        // TextView or a subclass of it.
        sViewsWithIds.put(R.id.named_badge, 21);
        sViewsWithIds.put(R.id.tv_self_name, 22);
        sViewsWithIds.put(R.id.tv_self_send_num, 23);
    }

    public GarvoVioGiftInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 24 is the highest slot, 23, plus one. A new id at slot 24 needs this size
        // raised, or the table entry overruns the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private GarvoVioGiftInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange always returning false, since nothing is
        // observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            );
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so later lookups on that view return this object.
        setRootTag(root);
        // Replaces the all-ones value from the field initializer with 0x1 and schedules a rebind.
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
            // True from invalidateAll until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag without touching any view.
            mDirtyFlags = 0;
        }
    }

    /**
     * Every bit starts set, so pending work is reported until the first executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
