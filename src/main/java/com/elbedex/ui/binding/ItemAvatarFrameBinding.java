/*
 * Binds the item_avatar_frame layout, which exposes no views beyond its root. The static inflate
 * and bind methods create the binding, and the public constructor maps the tree with a null id
 * table, so only slot 0, the root, is filled. After mapping, the root's tag is cleared and
 * replaced by the binding, and invalidateAll marks it dirty. With no variables or observed fields,
 * a rebind only resets mDirtyFlags, which hasPendingBindings checks.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import android.util.SparseIntArray;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

/**
 * Binding for item_avatar_frame.xml
 */
public class ItemAvatarFrameBinding extends ViewDataBinding {
  protected ItemAvatarFrameBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemAvatarFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemAvatarFrameBinding>inflateInternal(inflater, R.layout.item_avatar_frame, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAvatarFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemAvatarFrameBinding>inflateInternal(inflater, R.layout.item_avatar_frame, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAvatarFrameBinding bind(@NonNull View view) {
    return (ItemAvatarFrameBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_avatar_frame);
  }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because this class reads no views by id.
        sViewsWithIds = null;
    }

    public ItemAvatarFrameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 1 holds just the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemAvatarFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Delegates to the protected constructor with a local field count of 0. The mDirtyFlags
        // initializer runs inside that call, before the steps below.
        this(bindingComponent, root, 0
            );
        ((View) bindings[0]).setTag(null);
        // Clears the root's layout tag that mapping used, then stores this binding on the root so
        // it can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it right away.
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
        // Returns true for every id and stores nothing, because this binding has no variable
        // fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Binding consists only of clearing the flag, so hasPendingBindings returns false
            // after the first pass.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
