/*
 * Declares the typed view holder for dialog_publish_level_choice: six TextViews as public final
 * fields. Static factories inflate the layout or bind a root that already exists. Creation goes
 * through ViewDataBinding with the layout id. A concrete subclass such as PublishLevelBinding
 * supplies the views in constructor order.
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
 * Binding for dialog_publish_level_choice.xml
 */
public abstract class PublishLevelChoiceBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView cancelText;

  @NonNull
  public final android.widget.TextView chaoqingText;

  @NonNull
  public final android.widget.TextView gaoqingText;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvVideo1080;

  @NonNull
  public final android.widget.TextView tvVideo720;

  /**
   * All six parameters share the TextView type, so the compiler cannot catch a swapped argument;
   * callers must keep this exact order.
   */
  protected PublishLevelChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView cancelText,
      android.widget.TextView chaoqingText,
      android.widget.TextView gaoqingText,
      android.widget.TextView tvCancel,
      android.widget.TextView tvVideo1080,
      android.widget.TextView tvVideo720) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.chaoqingText = chaoqingText;
    this.gaoqingText = gaoqingText;
    this.tvCancel = tvCancel;
    this.tvVideo1080 = tvVideo1080;
    this.tvVideo720 = tvVideo720;
  }

  @NonNull
  public static PublishLevelChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the view is added to root or root only supplies layout
    // parameters.
    return ViewDataBinding.<PublishLevelChoiceBinding>inflateInternal(inflater, R.layout.dialog_publish_level_choice, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PublishLevelChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places the returned root
    // itself.
    return ViewDataBinding.<PublishLevelChoiceBinding>inflateInternal(inflater, R.layout.dialog_publish_level_choice, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PublishLevelChoiceBinding bind(@NonNull View view) {
    // The generic result is cast, so view must be the root of this layout.
    return (PublishLevelChoiceBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_publish_level_choice);
  }
}
