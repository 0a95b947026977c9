/*
 * Typed access to the four TextViews of dialog_audio_room_pk_close_confirm, found by their cancel
 * and confirm ids. Inflation and bind both go through ViewDataBinding with this layout id. The
 * resulting subclass supplies the views to the protected constructor in order.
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
 * Binding for dialog_audio_room_pk_close_confirm.xml
 */
public abstract class DialogCylaRaPkCloseConfirmBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvConfirm;

  @NonNull
  public final android.widget.TextView btnCancel;

  @NonNull
  public final android.widget.TextView btnConfirm;

  /**
   * All four arguments share the TextView type, so swapping two of them in a caller still compiles
   * and silently swaps the fields.
   */
  protected DialogCylaRaPkCloseConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvCancel,
      android.widget.TextView tvConfirm,
      android.widget.TextView btnCancel,
      android.widget.TextView btnConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @NonNull
  public static DialogCylaRaPkCloseConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot only takes effect with a non null root. When both are set, the inflated tree is
    // added to root.
    return ViewDataBinding.<DialogCylaRaPkCloseConfirmBinding>inflateInternal(inflater, R.layout.dialog_audio_room_pk_close_confirm, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCylaRaPkCloseConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<DialogCylaRaPkCloseConfirmBinding>inflateInternal(inflater, R.layout.dialog_audio_room_pk_close_confirm, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static DialogCylaRaPkCloseConfirmBinding bind(@NonNull View view) {
    // Wraps an existing root of this layout instead of inflating a new tree.
    return (DialogCylaRaPkCloseConfirmBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_audio_room_pk_close_confirm);
  }
}
