/*
 * Concrete binding for a phone registration screen rooted at a LinearLayout, passing its views to
 * ImmersiveEditDialogBinding. A table maps seven view ids to slots 1 to 7. mapBindings fills an
 * 8-slot array, and the private constructor casts each slot to its widget class. No data is bound.
 * The only state is a dirty flag set by invalidateAll, cleared by executeBindings and read by
 * hasPendingBindings under the object's lock.
 */
package com.elbedex.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elbedex.ui.R;

public class PhoneRegisterBinding extends ImmersiveEditDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        includedLayouts = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 is cast to ImmersiveStatusBar, so the layout must use that class for status_bar.
        sViewsWithIds.put(R.id.status_bar, 1);
        sViewsWithIds.put(R.id.tv_reg_phone_tag, 2);
        sViewsWithIds.put(R.id.iv_more_country, 3);
        sViewsWithIds.put(R.id.et_phone_reg_num, 4);
        sViewsWithIds.put(R.id.et_reg_pin, 5);
        sViewsWithIds.put(R.id.btn_reg_get_pin, 6);
        sViewsWithIds.put(R.id.btn_phone_remove, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootView;

    public PhoneRegisterBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: seven listed ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, sViewsWithIds));
    }
    private PhoneRegisterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters: btn_phone_remove from slot 7 comes first and
        // tv_reg_phone_tag from slot 2 last; the two EditTexts come from slots 4 and 5.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (com.alsania.view.ImmersiveStatusBar) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root must be a LinearLayout or this cast throws.
        this.rootView = (android.widget.LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone marks the binding dirty since no variable needs a bit.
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
            // Nothing to evaluate, so this only clears the pending flag.
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
