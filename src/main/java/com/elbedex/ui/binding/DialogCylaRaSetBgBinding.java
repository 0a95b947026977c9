/*
 * Gives typed access to two RecyclerViews and two TextViews of dialog_audio_room_set_bg. Instances
 * come from the static inflate or bind methods, which let ViewDataBinding build the concrete
 * subclass for this layout id. That subclass passes the views to the protected constructor.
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
 * Binding for dialog_audio_room_set_bg.xml
 */
public abstract class DialogCylaRaSetBgBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvBG;

  @NonNull
  public final android.widget.TextView tvConfirm;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView bgList;

  @NonNull
  public final android.widget.TextView saveButton;

  /**
   * Arguments alternate between RecyclerView and TextView, and each is stored in the field of the
   * same name.
   */
  protected DialogCylaRaSetBgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView rvBG,
      android.widget.TextView tvConfirm,
      androidx.recyclerview.widget.RecyclerView bgList,
      android.widget.TextView saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvBG = rvBG;
    this.tvConfirm = tvConfirm;
    this.bgList = bgList;
    this.saveButton = saveButton;
  }

  @NonNull
  public static DialogCylaRaSetBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app's default binding component for the new binding.
    return ViewDataBinding.<DialogCylaRaSetBgBinding>inflateInternal(inflater, R.layout.dialog_audio_room_set_bg, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCylaRaSetBgBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<DialogCylaRaSetBgBinding>inflateInternal(inflater, R.layout.dialog_audio_room_set_bg, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static DialogCylaRaSetBgBinding bind(@NonNull View view) {
    // Returns the binding for an already inflated root of this layout.
    return (DialogCylaRaSetBgBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_audio_room_set_bg);
  }
}
