/*
 * Declares the binding type for the camera voice setting dialog, exposing its SeekBarWithIndicator
 * and offering inflate methods that build an instance from that layout. Both overloads end in
 * inflateInternal with a null parent and attachToParent false, so the caller must add the returned
 * root view to a container.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;
import com.alsania.view.SeekBarWithIndicator;

public abstract class DialogCameraVoiceSettingBinding extends ViewDataBinding {
  
  @NonNull
  public final SeekBarWithIndicator seekBar;
  
  protected DialogCameraVoiceSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SeekBarWithIndicator seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBar = seekBar;
  }
  
  @NonNull
  public static DialogCameraVoiceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * Forwards the given binding component; the one-argument overload supplies DataBindingUtil's
   * default component here.
   */
  @Deprecated
  @NonNull
  public static DialogCameraVoiceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCameraVoiceSettingBinding>inflateInternal(inflater, R.layout.dialog_camera_voice_setting, null, false, component);
  }
}
