/*
 * Builds the binding of ninegrid_user_link_mic_dialog from an inflated root. mapBindings fills an
 * eight-slot array, with the root in slot 0 and the seven mapped views at the slots sViewsWithIds
 * gives. The private constructor casts each slot to its widget type, in the order of the base
 * constructor's parameters. The layout has no variables, so invalidateAll only sets a pending flag
 * and requests a rebind, and executeBindings clears it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

/**
 * Binding of ninegrid_user_link_mic_dialog.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class NinegridUserLinkMicDialogBindingImpl extends NinegridUserLinkMicDialogBinding {

    /**
     * Null because the layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * View id to array slot, numbered 1 to 7 because slot 0 holds the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.beautify_button, 1);
        sViewsWithIds.put(R.id.enlarge_button, 2);
        sViewsWithIds.put(R.id.mic_switch, 3);
        sViewsWithIds.put(R.id.position_button, 4);
        sViewsWithIds.put(R.id.video_config_label, 5);
        sViewsWithIds.put(R.id.video_config_layout, 6);
        sViewsWithIds.put(R.id.video_switch, 7);
    }

    /**
     * 8 slots are the root plus seven mapped views.
     */
    public NinegridUserLinkMicDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    /**
     * Each cast must match the view's type: for example, slot 3 is mic_switch and is cast to
     * Switch, and slot 6 is video_config_layout and is cast to LinearLayout.
     */
    private NinegridUserLinkMicDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Switch) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Switch) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        // Clears the root's tag, then stores this binding on it so a later bind of the same root
        // returns this instance.
        setRootTag(root);
        // Turns the all-ones initial flags into 0x1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending from invalidateAll until executeBindings resets the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any id is answered with true and the value is dropped, since the layout declares no
     * variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No expressions exist, so a rebind only clears the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Assigned before the constructor body, then set to 0x1 by its invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
