/*
 * Takes several root views at once and fills the seven view fields of CardItemBinding, casting
 * each lookup slot to the type that constructor expects. The id table also gives slot 0 to an id,
 * so all seven slots, 0 through 6, come from the id lookup across the roots array. Dirty flags
 * follow the usual pattern for a binding with no variables. Construction requests one rebind, and
 * executeBindings only clears the flag.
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
 * Binding of layout_audio_room_pk_outside_progress.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class PkScoreBinding extends CardItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 goes to card_container, so the first superclass argument and the tag cleared
        // after the super call both refer to that view.
        sViewsWithIds.put(R.id.card_container, 0);
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.content_text, 2);
        sViewsWithIds.put(R.id.action_button, 3);
        sViewsWithIds.put(R.id.second_divider, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.background, 6);
    }

    public PkScoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The roots array must be non-empty, because the private constructor reads roots[0] as the
        // root it passes up.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }

    private PkScoreBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's root. The other roots are reached only through the id
        // lookup and the tagging below.
        super(bindingComponent, roots[0], 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.noober.background.view.BLTextView) bindings[3]
            , (com.noober.background.view.BLView) bindings[4]
            , (com.noober.background.view.BLView) bindings[5]
            , (android.view.View) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        // The array overload tags every root with this binding, so a lookup from any of them finds
        // the same object.
        setRootTag(roots);
        // Requests the first rebind, which only clears the flag because nothing is bound.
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
        // Accepts any id without keeping the value, so setting a variable never changes what the
        // views show.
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
     * All bits stay set until the constructor's invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
