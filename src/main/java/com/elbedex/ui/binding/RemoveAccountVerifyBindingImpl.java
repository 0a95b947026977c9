/*
 * Fills the seven view fields of ImmersiveEditDialogBinding from one lookup pass over the root.
 * Each mapBindings slot is cast to the superclass parameter type: three TextViews, two EditTexts,
 * an ImageView and a custom status bar view. Construction tags the root and requests one rebind.
 * Synchronized dirty flags mark that rebind as pending until executeBindings clears them. Clearing
 * is the only work it does, since nothing is bound.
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
 * Binding of remove_account_verify_layout.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class RemoveAccountVerifyBindingImpl extends ImmersiveEditDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot order fixes argument order. action_text in slot 3 and first_input in slot 4 are
        // both cast to EditText, while second_input in slot 7 is cast to TextView.
        sViewsWithIds.put(R.id.label_text, 1);
        sViewsWithIds.put(R.id.save_text, 2);
        sViewsWithIds.put(R.id.action_text, 3);
        sViewsWithIds.put(R.id.first_input, 4);
        sViewsWithIds.put(R.id.iv_more_country, 5);
        sViewsWithIds.put(R.id.status_bar, 6);
        sViewsWithIds.put(R.id.second_input, 7);
    }

    public RemoveAccountVerifyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 8 is the root slot plus seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RemoveAccountVerifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // All casts run as arguments before the super call, so a slot with another widget type
        // throws ClassCastException before any field is set.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.alsania.view.ImmersiveStatusBar) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        // Tags the root so a later lookup from it returns this binding.
        setRootTag(root);
        // Narrows the flags to 0x1 and schedules the first rebind.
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
        // Keeps no value for any id and reports true.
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

    /**
     * All bits stay set until invalidateAll in the constructor narrows them to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
