/*
 * Fills the abstract holder's eight view fields from a single lookup pass, then runs a binding
 * cycle that has nothing to bind. The static id table feeds mapBindings, whose array is unpacked
 * by index into the superclass constructor. A long of dirty flags, guarded by synchronizing on the
 * instance, records whether a rebind is pending. invalidateAll sets it, executeBindings clears it
 * and hasPendingBindings reads it. No variables or observable fields are bound, so clearing the
 * flags is the only work a rebind does.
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
 * Binding of pk_mute_setting_dialog_layout.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class PkMuteSettingDialogBindingImpl extends PkMuteSettingDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to array slots 1 through 8 and slot 0 stays with the root, which is why the
        // array size passed below is 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pk_mute_setting_dialog_card, 1);
        sViewsWithIds.put(R.id.pk_mute_setting_dialog_mute_all, 2);
        sViewsWithIds.put(R.id.mute_all_icon, 3);
        sViewsWithIds.put(R.id.mute_all_text, 4);
        sViewsWithIds.put(R.id.pk_mute_setting_dialog_mute, 5);
        sViewsWithIds.put(R.id.mute_icon, 6);
        sViewsWithIds.put(R.id.mute_text, 7);
        sViewsWithIds.put(R.id.name_text, 8);
    }

    public PkMuteSettingDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // If a view for one of the ids is absent from the hierarchy, its slot stays null and that
        // null reaches a @NonNull field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PkMuteSettingDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the widget type in the layout. A different type there throws
        // ClassCastException while the binding is built, before any field is assigned.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root, so later lookups from the same view return it instead
        // of creating a new one.
        setRootTag(root);
        // Runs after the field initializer has set every flag bit. It narrows the flags to one bit
        // and asks for the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing else can be dirty; the value only has to
                // be non-zero for hasPendingBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Example: right after construction the flags are 0x1, so this returns true until
            // executeBindings runs and sets them to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Keeps no value and reports true for any variable id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Writing under the same lock that invalidateAll and hasPendingBindings use makes the
            // zero visible to them on any thread.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all 64 bits set; the constructor's invalidateAll then replaces the value with
     * 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
