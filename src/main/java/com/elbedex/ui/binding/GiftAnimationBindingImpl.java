/*
 * Builds the binding for layout_avatar_frame from an array of top-level views rather than a single
 * root. mapBindings walks every root and fills a three-slot array that holds the image, Lottie and
 * SVGA views in that order. Unlike the other bindings here, slot 0 is given to the image_view id.
 * No variables are bound, so the dirty flag only records whether the scheduled rebind has run.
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
 * Binding of layout_avatar_frame.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class GiftAnimationBindingImpl extends GiftAnimationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // image_view takes slot 0, so bindings[0] below is the ImageView, and the setTag(null)
        // that follows the super call clears that view's tag.
        sViewsWithIds.put(R.id.image_view, 0);
        sViewsWithIds.put(R.id.lottie_view, 1);
        sViewsWithIds.put(R.id.svga_view, 2);
    }

    public GiftAnimationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The size of 3 covers slots 0 to 2 exactly, and mapBindings searches every view in roots
        // for the ids.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }

    private GiftAnimationBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] is passed on as the single root, so getRoot returns the first top-level view.
        super(bindingComponent, roots[0], 0
            , (android.widget.ImageView) bindings[0]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        // The array overload of setRootTag tags each top-level view with this binding.
        setRootTag(roots);
        // Replaces the all-ones initial flag with 0x1 and schedules a rebind.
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
                // True until executeBindings clears the flag.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and discards the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag and writes nothing to the views.
            mDirtyFlags = 0;
        }
    }

    /**
     * Every bit starts set so that work is reported as pending before the first executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
