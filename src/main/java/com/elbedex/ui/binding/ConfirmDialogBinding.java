/*
 * Gives typed access to tvNo, tvText and tvYes, the three text views of
 * dialog_common_confirm_left, and creates bindings for that layout through ViewDataBinding with
 * the default component. Callers either inflate a new tree or bind an existing root, and they
 * receive whichever subclass the component registers for the layout.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

/**
 * Binding for dialog_common_confirm_left.xml
 */
public abstract class ConfirmDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvNo;

  @NonNull
  public final android.widget.TextView tvText;

  @NonNull
  public final android.widget.TextView tvYes;

  /**
   * Stores the three views passed by the subclass, after the base class has taken the root and the
   * local field count.
   */
  protected ConfirmDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvNo,
      android.widget.TextView tvText,
      android.widget.TextView tvYes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvNo = tvNo;
    this.tvText = tvText;
    this.tvYes = tvYes;
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The root argument may be null; in that case attachToRoot has no parent to attach to.
    return ViewDataBinding.<ConfirmDialogBinding>inflateInternal(inflater, R.layout.dialog_common_confirm_left, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ConfirmDialogBinding>inflateInternal(inflater, R.layout.dialog_common_confirm_left, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of dialog_common_confirm_left.
   */
  public static ConfirmDialogBinding bind(@NonNull View view) {
    return (ConfirmDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_common_confirm_left);
  }
}
