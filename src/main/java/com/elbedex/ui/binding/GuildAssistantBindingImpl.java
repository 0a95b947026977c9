/*
 * Concrete binding that finds a back image, a refresh image, a MagicIndicator and a FrameLayout
 * fragment container inside a LinearLayout root, then passes them to the TabIndicatorBinding
 * constructor. mapBindings fills a five-slot array from the id table, with slot 0 holding the
 * root. The dirty flag then goes through one empty rebind, since nothing is bound to data.
 */
package com.elbedex.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class GuildAssistantBindingImpl extends TabIndicatorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four ids take indices 1 to 4, and index 0 is the root, which gives the 5 passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guild_assistant_back_image, 1);
        sViewsWithIds.put(R.id.guild_assistant_refresh_image, 2);
        sViewsWithIds.put(R.id.guild_assistant_indicator, 3);
        sViewsWithIds.put(R.id.guild_assistant_fragment_container, 4);
    }
    // dirty flag, all set until the first rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public GuildAssistantBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GuildAssistantBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Arguments follow TabIndicatorBinding's parameter order: back image from slot 1, fragment
        // container from 4, indicator from 3 and refresh image from 2. Slots 1 and 2 both cast to
        // ImageView, so exchanging them would compile and swap the back and refresh images.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        // The cast fails at construction if the layout's root is not a LinearLayout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so lookups through DataBindingUtil return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets one dirty bit and schedules executeBindings, which only clears it again.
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
        // Any variable id is reported as set, and the value is discarded because no variable
        // fields exist.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock ends the pending state that hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
}
