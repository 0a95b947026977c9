/*
 * Declares typed fields for the ten views of the dialog_audio_room_mic_empty layout and the static
 * entry points that produce a binding for it. The inflate overloads build the views and the
 * binding in one step, while bind attaches to a view already inflated from that layout. Each uses
 * the default DataBindingComponent. A concrete subclass maps the views and passes them to the
 * protected constructor in parameter order.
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
 * Binding for dialog_audio_room_mic_empty.xml
 */
public abstract class MicActionBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View divider1;

  @NonNull
  public final android.view.View downMicSpacer;

  @NonNull
  public final android.view.View homePageSpacer;

  @NonNull
  public final android.view.View lockSpacer;

  @NonNull
  public final android.view.View unlockSpacer;

  @NonNull
  public final android.widget.TextView tvDownMic;

  @NonNull
  public final android.widget.TextView tvLockMic;

  @NonNull
  public final android.widget.TextView tvToHomePage;

  @NonNull
  public final android.widget.TextView tvUnlockMic;

  @NonNull
  public final android.widget.TextView tvUpMic;

  /**
   * Five plain Views come first, then five TextViews. Same-typed arguments are matched only by
   * position, so a caller must keep this order or the fields receive each other's views.
   */
  protected MicActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View divider1,
      android.view.View downMicSpacer,
      android.view.View homePageSpacer,
      android.view.View lockSpacer,
      android.view.View unlockSpacer,
      android.widget.TextView tvDownMic,
      android.widget.TextView tvLockMic,
      android.widget.TextView tvToHomePage,
      android.widget.TextView tvUnlockMic,
      android.widget.TextView tvUpMic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider1 = divider1;
    this.downMicSpacer = downMicSpacer;
    this.homePageSpacer = homePageSpacer;
    this.lockSpacer = lockSpacer;
    this.unlockSpacer = unlockSpacer;
    this.tvDownMic = tvDownMic;
    this.tvLockMic = tvLockMic;
    this.tvToHomePage = tvToHomePage;
    this.tvUnlockMic = tvUnlockMic;
    this.tvUpMic = tvUpMic;
  }

  @NonNull
  public static MicActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true, the inflated root is added to root. When it is false, root
    // supplies only layout params.
    return ViewDataBinding.<MicActionBinding>inflateInternal(inflater, R.layout.dialog_audio_room_mic_empty, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MicActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<MicActionBinding>inflateInternal(inflater, R.layout.dialog_audio_room_mic_empty, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static MicActionBinding bind(@NonNull View view) {
    // The view must be the root of an inflated dialog_audio_room_mic_empty tree. The returned
    // binding is cast to this class.
    return (MicActionBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_audio_room_mic_empty);
  }
}
