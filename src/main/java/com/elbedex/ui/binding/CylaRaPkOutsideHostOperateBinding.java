/*
 * Holds tvUserinfo and tvVoice, the two text views of dialog_audio_room_pk_outside_host_operate,
 * and creates bindings for that layout through ViewDataBinding with the default component.
 * CylaRaUserInfoBinding in this package is the subclass that supplies both views.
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
 * Binding for dialog_audio_room_pk_outside_host_operate.xml
 */
public abstract class CylaRaPkOutsideHostOperateBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvUserinfo;

  @NonNull
  public final android.widget.TextView tvVoice;

  /**
   * Stores the two views given by the subclass, in the order tvUserinfo then tvVoice.
   */
  protected CylaRaPkOutsideHostOperateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvUserinfo,
      android.widget.TextView tvVoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvUserinfo = tvUserinfo;
    this.tvVoice = tvVoice;
  }

  @NonNull
  public static CylaRaPkOutsideHostOperateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates the layout under root when attachToRoot is true, and otherwise returns a detached
    // tree.
    return ViewDataBinding.<CylaRaPkOutsideHostOperateBinding>inflateInternal(inflater, R.layout.dialog_audio_room_pk_outside_host_operate, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CylaRaPkOutsideHostOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<CylaRaPkOutsideHostOperateBinding>inflateInternal(inflater, R.layout.dialog_audio_room_pk_outside_host_operate, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Only valid for the root of dialog_audio_room_pk_outside_host_operate.
   */
  public static CylaRaPkOutsideHostOperateBinding bind(@NonNull View view) {
    return (CylaRaPkOutsideHostOperateBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_audio_room_pk_outside_host_operate);
  }
}
