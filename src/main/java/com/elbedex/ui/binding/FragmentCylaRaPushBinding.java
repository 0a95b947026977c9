/*
 * Wraps the audio room push fragment layout, which exposes a single ImageView. It offers inflate
 * and bind factories that return this type through the default binding component.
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
 * Binding for fragment_audio_room_push.xml
 */
public abstract class FragmentCylaRaPushBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAudioBg;

  /**
   * Stores the one view argument in ivAudioBg and passes the local field count to the base class
   * unchanged.
   */
  protected FragmentCylaRaPushBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivAudioBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAudioBg = ivAudioBg;
  }

  @NonNull
  public static FragmentCylaRaPushBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false only borrows root's layout
    // parameters.
    return ViewDataBinding.<FragmentCylaRaPushBinding>inflateInternal(inflater, R.layout.fragment_audio_room_push, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCylaRaPushBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentCylaRaPushBinding>inflateInternal(inflater, R.layout.fragment_audio_room_push, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCylaRaPushBinding bind(@NonNull View view) {
    // Expects view to be the root of fragment_audio_room_push, since the cast relies on the mapper
    // returning this type.
    return (FragmentCylaRaPushBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_audio_room_push);
  }
}
