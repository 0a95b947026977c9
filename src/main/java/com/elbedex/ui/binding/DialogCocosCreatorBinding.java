/*
 * Exposes four views of dialog_cocos_creator as final fields: an ImageView, a FrameLayout, a
 * TextView and a LinearLayout. It also creates bindings for that layout. Callers inflate a new
 * tree or bind an existing root through ViewDataBinding with the default component. The component
 * returns the concrete subclass, DialogCocosCreatorBindingImpl in this package.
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
 * Binding for dialog_cocos_creator.xml
 */
public abstract class DialogCocosCreatorBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivClose;

  /**
   * rootFrame and container are both ViewGroups, so child views can be added to them at run time.
   */
  @NonNull
  public final android.widget.FrameLayout rootFrame;

  @NonNull
  public final android.widget.TextView closeButton;

  @NonNull
  public final android.widget.LinearLayout container;

  /**
   * Views must come in the order ivClose, rootFrame, closeButton, container, which is the order of
   * slots 1 to 4 in DialogCocosCreatorBindingImpl.
   */
  protected DialogCocosCreatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivClose,
      android.widget.FrameLayout rootFrame,
      android.widget.TextView closeButton,
      android.widget.LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.rootFrame = rootFrame;
    this.closeButton = closeButton;
    this.container = container;
  }

  @NonNull
  public static DialogCocosCreatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<DialogCocosCreatorBinding>inflateInternal(inflater, R.layout.dialog_cocos_creator, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCocosCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller places the root.
    return ViewDataBinding.<DialogCocosCreatorBinding>inflateInternal(inflater, R.layout.dialog_cocos_creator, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an existing dialog_cocos_creator root.
   */
  public static DialogCocosCreatorBinding bind(@NonNull View view) {
    return (DialogCocosCreatorBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_cocos_creator);
  }
}
