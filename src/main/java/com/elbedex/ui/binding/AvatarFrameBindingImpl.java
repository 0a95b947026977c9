/*
 * Binds a layout with several top-level views whose nine views are found only by their binding
 * tags: mapBindings scans the roots into nine slots, and the private constructor casts them into
 * RoomSeatBinding's parameter order, clears their tags and registers the roots. No variables or
 * observable fields exist, so invalidateAll just sets one dirty bit and schedules a rebind, and
 * executeBindings merely clears it.
 */
package com.elbedex.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AvatarFrameBindingImpl extends RoomSeatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, a slot is filled only when a view carries the matching binding tag.
        sViewsWithIds = null;
    }

    public AvatarFrameBindingImpl(@Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View[] roots) {
        // The View[] form handles a layout with more than one top-level view; roots[0] becomes the
        // binding's root.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 9, sIncludes, sViewsWithIds));
    }
    private AvatarFrameBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (android.widget.ImageView) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.alsania.ui.avatarFrame.AvatarFrameView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Removes the binding tags that mapBindings matched on, so getTag on these views returns
        // null afterwards.
        this.ivAvatar.setTag(null);
        this.frameImage.setTag(null);
        this.hatImage.setTag(null);
        this.statusImage.setTag(null);
        this.lottieHeadCircle.setTag(null);
        this.lottieMicWave.setTag(null);
        this.nameText.setTag(null);
        this.tvGainCoin.setTag(null);
        this.titleText.setTag(null);
        setRootTag(roots);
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
        // Returns true for any id and stores nothing; there is no variable field here.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
