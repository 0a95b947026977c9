/*
 * Declares the typed view holder for dialog_publish_setting, with four views as public final
 * fields set once in the protected constructor. Static factories inflate the layout or bind an
 * inflated root through ViewDataBinding. The concrete subclass looks up the views and passes them
 * in the order of the constructor's parameters. No variables are bound.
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
 * Binding for dialog_publish_setting.xml
 */
public abstract class PublishSettingDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView paramsText;

  @NonNull
  public final android.widget.LinearLayout textLayout;

  /**
   * Typed as plain View, so callers get only View methods, such as click listeners and visibility,
   * without a cast.
   */
  @NonNull
  public final android.view.View levelItem;

  @NonNull
  public final android.widget.TextView tvLevel;

  /**
   * paramsText and tvLevel are both TextView, so swapping them still compiles; the argument order
   * must match the parameter order.
   */
  protected PublishSettingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView paramsText,
      android.widget.LinearLayout textLayout,
      android.view.View levelItem,
      android.widget.TextView tvLevel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.paramsText = paramsText;
    this.textLayout = textLayout;
    this.levelItem = levelItem;
    this.tvLevel = tvLevel;
  }

  @NonNull
  public static PublishSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the new view to root only when attachToRoot is true; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<PublishSettingDialogBinding>inflateInternal(inflater, R.layout.dialog_publish_setting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PublishSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<PublishSettingDialogBinding>inflateInternal(inflater, R.layout.dialog_publish_setting, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PublishSettingDialogBinding bind(@NonNull View view) {
    // Casts the generic result, so view must be this layout's root.
    return (PublishSettingDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_publish_setting);
  }
}
