/*
 * Typed holder for hall_recommend_dialog_layout, exposing an avatar image, a close icon, an enter
 * text and a name text as final fields. The constructor stores the four views. The static inflate
 * and bind methods use the default binding component and return the implementation that the data
 * binding mapper registers for the layout id.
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
 * Binding for hall_recommend_dialog_layout.xml
 */
public abstract class HallRecommendDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView avatar;

  @NonNull
  public final android.widget.ImageView close;

  /**
   * enter is a TextView, not a Button. Any click handling on it is attached by callers, since
   * nothing here sets listeners.
   */
  @NonNull
  public final android.widget.TextView enter;

  @NonNull
  public final android.widget.TextView name;

  protected HallRecommendDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView avatar,
      android.widget.ImageView close,
      android.widget.TextView enter,
      android.widget.TextView name) {
    // The superclass records the root first; the four view fields are assigned after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.close = close;
    this.enter = enter;
    this.name = name;
  }

  @NonNull
  public static HallRecommendDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a parent, the root gets layout params from it, and attachToRoot set to true also adds
    // it there.
    return ViewDataBinding.<HallRecommendDialogBinding>inflateInternal(inflater, R.layout.hall_recommend_dialog_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HallRecommendDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach the returned root, for example as dialog
    // content.
    return ViewDataBinding.<HallRecommendDialogBinding>inflateInternal(inflater, R.layout.hall_recommend_dialog_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static HallRecommendDialogBinding bind(@NonNull View view) {
    // Wraps a view already inflated from hall_recommend_dialog_layout without inflating it again.
    return (HallRecommendDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.hall_recommend_dialog_layout);
  }
}
