/*
 * Declares the typed view holder for pk_mute_setting_dialog_layout. Eight views are exposed as
 * public final fields, and static factories either inflate the layout or attach to a root that is
 * already inflated. Both factory paths pass the layout id to ViewDataBinding, which builds the
 * concrete subclass. That subclass finds the views and hands them to the protected constructor in
 * a fixed order. No bound variables are kept here, so callers work with the views directly.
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
 * Binding for pk_mute_setting_dialog_layout.xml
 */
public abstract class PkMuteSettingDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout cardButton;

  @NonNull
  public final android.widget.LinearLayout muteAllButton;

  @NonNull
  public final android.widget.ImageView muteAllIcon;

  @NonNull
  public final android.widget.TextView muteAllText;

  @NonNull
  public final android.widget.LinearLayout muteButton;

  @NonNull
  public final android.widget.ImageView muteIcon;

  @NonNull
  public final android.widget.TextView muteText;

  @NonNull
  public final android.widget.TextView nameText;

  /**
   * Subclasses must pass the views in exactly this parameter order. Several parameters share a
   * type, so swapping two of them still compiles and wires the wrong view to a field.
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected PkMuteSettingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout cardButton,
      android.widget.LinearLayout muteAllButton,
      android.widget.ImageView muteAllIcon,
      android.widget.TextView muteAllText,
      android.widget.LinearLayout muteButton,
      android.widget.ImageView muteIcon,
      android.widget.TextView muteText,
      android.widget.TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardButton = cardButton;
    this.muteAllButton = muteAllButton;
    this.muteAllIcon = muteAllIcon;
    this.muteAllText = muteAllText;
    this.muteButton = muteButton;
    this.muteIcon = muteIcon;
    this.muteText = muteText;
    this.nameText = nameText;
  }

  @NonNull
  public static PkMuteSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root. When it is false, root only
    // supplies layout parameters, and a null root gives a view with none.
    return ViewDataBinding.<PkMuteSettingDialogBinding>inflateInternal(inflater, R.layout.pk_mute_setting_dialog_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PkMuteSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Works like the three-argument overload with no parent and no attaching, so the caller must
    // add the returned root view to a hierarchy itself.
    return ViewDataBinding.<PkMuteSettingDialogBinding>inflateInternal(inflater, R.layout.pk_mute_setting_dialog_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PkMuteSettingDialogBinding bind(@NonNull View view) {
    // The generic result is cast to this type, so view should be the root of a
    // pk_mute_setting_dialog_layout hierarchy.
    return (PkMuteSettingDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pk_mute_setting_dialog_layout);
  }
}
