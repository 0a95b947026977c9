/*
 * Binds dialog_common_confirm_right in one concrete class that both declares the tvNo, tvText and
 * tvYes fields and maps them from the view tree. Static inflate and bind go through
 * ViewDataBinding with the default component. The public constructor collects a four-slot array
 * with mapBindings, and the private constructor passes slots 1 to 3 to the protected one, which
 * stores the fields. The private constructor then tags the root and queues a bind. The layout has
 * no variables, so binding only clears mDirtyFlags.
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
 * Binding for dialog_common_confirm_right.xml
 */
public class DialogCommonConfirmRightBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvNo;

  @NonNull
  public final android.widget.TextView tvText;

  @NonNull
  public final android.widget.TextView tvYes;

  /**
   * Innermost constructor in the chain. It runs the base ViewDataBinding setup, after which
   * mDirtyFlags gets its all-ones initializer, and then it stores the three views.
   */
  protected DialogCommonConfirmRightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvNo,
      android.widget.TextView tvText,
      android.widget.TextView tvYes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvNo = tvNo;
    this.tvText = tvText;
    this.tvYes = tvYes;
  }

  @NonNull
  public static DialogCommonConfirmRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<DialogCommonConfirmRightBinding>inflateInternal(inflater, R.layout.dialog_common_confirm_right, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCommonConfirmRightBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<DialogCommonConfirmRightBinding>inflateInternal(inflater, R.layout.dialog_common_confirm_right, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static DialogCommonConfirmRightBinding bind(@NonNull View view) {
    return (DialogCommonConfirmRightBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_common_confirm_right);
  }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 follow the order of the protected constructor's view parameters.
        sViewsWithIds.put(R.id.tv_no, 1);
        sViewsWithIds.put(R.id.tv_text, 2);
        sViewsWithIds.put(R.id.tv_yes, 3);
    }

    public DialogCommonConfirmRightBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: one for each of the three ids plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogCommonConfirmRightBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Delegates with this rather than super, so the field assignments and the mDirtyFlags
        // initializer happen once, in the protected constructor, before the lines below.
        this(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        // Lets the binding be found again from its root view.
        setRootTag(root);
        // Overwrites the all-ones start value with 0x1 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The one dirty bit this class uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock as the writes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id, and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no rebind follows from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole bind.
            mDirtyFlags = 0;
        }
    }

    /**
     * Stays all ones until invalidateAll in the private constructor replaces it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
