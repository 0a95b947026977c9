/*
 * Exposes typed handles for the two CheckBoxes and six TextViews of dialog_fans_club_view_hint.
 * The static inflate overloads and bind pass this layout id to ViewDataBinding, which creates the
 * concrete subclass. That subclass resolves the eight views and passes them to the protected
 * constructor, and the final fields stay fixed from then on.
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
 * Binding for dialog_fans_club_view_hint.xml
 */
public abstract class DialogFansClubViewHintBinding extends ViewDataBinding {
  /**
   * One of the two CheckBoxes here; the other is notRemindCheck.
   */
  @NonNull
  public final android.widget.CheckBox cbNotHint;

  @NonNull
  public final android.widget.TextView tvLeft;

  @NonNull
  public final android.widget.TextView tvRight;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView cancelButton;

  @NonNull
  public final android.widget.TextView confirmButton;

  @NonNull
  public final android.widget.TextView hintText;

  @NonNull
  public final android.widget.CheckBox notRemindCheck;

  /**
   * Takes the eight views in field order after the three ViewDataBinding arguments, with the two
   * CheckBoxes first and last.
   */
  protected DialogFansClubViewHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox cbNotHint,
      android.widget.TextView tvLeft,
      android.widget.TextView tvRight,
      android.widget.TextView tvTitle,
      android.widget.TextView cancelButton,
      android.widget.TextView confirmButton,
      android.widget.TextView hintText,
      android.widget.CheckBox notRemindCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbNotHint = cbNotHint;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.hintText = hintText;
    this.notRemindCheck = notRemindCheck;
  }

  @NonNull
  public static DialogFansClubViewHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates a fresh tree of the hint dialog layout and attaches it to root only when asked.
    return ViewDataBinding.<DialogFansClubViewHintBinding>inflateInternal(inflater, R.layout.dialog_fans_club_view_hint, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFansClubViewHintBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<DialogFansClubViewHintBinding>inflateInternal(inflater, R.layout.dialog_fans_club_view_hint, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static DialogFansClubViewHintBinding bind(@NonNull View view) {
    // Finds the binding for an existing root of this layout instead of inflating.
    return (DialogFansClubViewHintBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_fans_club_view_hint);
  }
}
