/*
 * Binds the quit dialog layout to six TextView fields in one concrete class that holds the fields,
 * the inflate and bind factories, and the id-to-slot mapping. Callers either inflate the layout or
 * bind an existing root. The layout-aware constructor maps the tree into a seven-slot array, casts
 * slots 1 to 6 to TextView and chains to the protected constructor, which stores them. After
 * construction the root carries this binding and one dirty bit is set. executeBindings only clears
 * that bit, since no variables or watched fields exist.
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
 * Binding for dialog_fans_club_quit.xml
 */
public class FansClubQuitDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView cancelText;

  @NonNull
  public final android.widget.TextView confirmText;

  @NonNull
  public final android.widget.TextView quitText;

  @NonNull
  public final android.widget.TextView btnClose;

  @NonNull
  public final android.widget.TextView btnQuit;

  @NonNull
  public final android.widget.TextView btnRule;

  /**
   * Stores the views in the order received. Callers must pass them in the slot table's order: all
   * six share the TextView type, so a swap still compiles and silently points a field at the wrong
   * view.
   */
  protected FansClubQuitDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView cancelText,
      android.widget.TextView confirmText,
      android.widget.TextView quitText,
      android.widget.TextView btnClose,
      android.widget.TextView btnQuit,
      android.widget.TextView btnRule) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.quitText = quitText;
    this.btnClose = btnClose;
    this.btnQuit = btnQuit;
    this.btnRule = btnRule;
  }

  @NonNull
  public static FansClubQuitDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. Otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<FansClubQuitDialogBinding>inflateInternal(inflater, R.layout.dialog_fans_club_quit, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FansClubQuitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters until it is added
    // to one.
    return ViewDataBinding.<FansClubQuitDialogBinding>inflateInternal(inflater, R.layout.dialog_fans_club_quit, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FansClubQuitDialogBinding bind(@NonNull View view) {
    // The cast assumes the mapper returns this class for dialog_fans_club_quit.
    return (FansClubQuitDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_fans_club_quit);
  }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancel_text, 1);
        sViewsWithIds.put(R.id.confirm_text, 2);
        sViewsWithIds.put(R.id.quit_text, 3);
        sViewsWithIds.put(R.id.btn_close, 4);
        sViewsWithIds.put(R.id.btn_quit, 5);
        sViewsWithIds.put(R.id.btn_rule, 6);
    }

    public FansClubQuitDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: slot 0 for the root and one for each of the six ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FansClubQuitDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Chains to the protected constructor rather than super, so the final fields are assigned
        // there. The cast order decides which view lands in which field: slot 4, btn_close,
        // becomes btnClose.
        this(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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

    private long mDirtyFlags = 0xffffffffffffffffL;
}
