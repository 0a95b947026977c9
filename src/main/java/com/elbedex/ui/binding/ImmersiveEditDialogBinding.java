/*
 * Declares typed fields for the views of the remove_account_verify_layout layout and the static
 * ways to get a binding for it. The two inflate overloads create the views and the binding
 * together, while bind wraps a view that was already inflated from that layout. All three go
 * through the default DataBindingComponent. A concrete subclass supplies the views through the
 * protected constructor.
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
 * Binding for remove_account_verify_layout.xml
 */
public abstract class ImmersiveEditDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView labelText;

  @NonNull
  public final android.widget.TextView saveText;

  @NonNull
  public final android.widget.EditText actionText;

  @NonNull
  public final android.widget.EditText firstInput;

  @NonNull
  public final android.widget.ImageView ivMoreCountry;

  @NonNull
  public final com.alsania.view.ImmersiveStatusBar statusBar;

  @NonNull
  public final android.widget.TextView secondInput;

  /**
   * Three TextViews, two EditTexts, an ImageView and the status bar arrive already cast. Each
   * argument is stored under the field with the same name, so a subclass must pass same-typed
   * views in this exact position.
   */
  protected ImmersiveEditDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView labelText,
      android.widget.TextView saveText,
      android.widget.EditText actionText,
      android.widget.EditText firstInput,
      android.widget.ImageView ivMoreCountry,
      com.alsania.view.ImmersiveStatusBar statusBar,
      android.widget.TextView secondInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
    this.saveText = saveText;
    this.actionText = actionText;
    this.firstInput = firstInput;
    this.ivMoreCountry = ivMoreCountry;
    this.statusBar = statusBar;
    this.secondInput = secondInput;
  }

  @NonNull
  public static ImmersiveEditDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params, and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<ImmersiveEditDialogBinding>inflateInternal(inflater, R.layout.remove_account_verify_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ImmersiveEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the XML root's layout params are not applied until the caller attaches
    // the view somewhere.
    return ViewDataBinding.<ImmersiveEditDialogBinding>inflateInternal(inflater, R.layout.remove_account_verify_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ImmersiveEditDialogBinding bind(@NonNull View view) {
    // Expects view to be the root of a tree inflated from remove_account_verify_layout. The
    // returned binding is cast to this type.
    return (ImmersiveEditDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.remove_account_verify_layout);
  }
}
