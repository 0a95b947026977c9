/*
 * Keeps the seven views of dialog_audio_room_pk_outside_in_pk in final fields and builds bindings
 * for that layout. The views are left and right pairs of avatar, name and nickname, plus one
 * cancel view. Inflating or binding goes through ViewDataBinding with the default component. The
 * concrete class for the layout, such as CylaRaPkOutsideBindingImpl in this package, hands the
 * views to the protected constructor in field order.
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
 * Binding for dialog_audio_room_pk_outside_in_pk.xml
 */
public abstract class CylaRaPkOutsideBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAvatarLeft;

  @NonNull
  public final android.widget.ImageView ivAvatarRight;

  @NonNull
  public final android.widget.TextView nameLeft;

  @NonNull
  public final android.widget.TextView nameRight;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvNicknameLeft;

  @NonNull
  public final android.widget.TextView tvNicknameRight;

  /**
   * The order here, from the left avatar first to the right nickname last, is the order of slots 1
   * to 7 in CylaRaPkOutsideBindingImpl.
   */
  protected CylaRaPkOutsideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivAvatarLeft,
      android.widget.ImageView ivAvatarRight,
      android.widget.TextView nameLeft,
      android.widget.TextView nameRight,
      android.widget.TextView tvCancel,
      android.widget.TextView tvNicknameLeft,
      android.widget.TextView tvNicknameRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatarLeft = ivAvatarLeft;
    this.ivAvatarRight = ivAvatarRight;
    this.nameLeft = nameLeft;
    this.nameRight = nameRight;
    this.tvCancel = tvCancel;
    this.tvNicknameLeft = tvNicknameLeft;
    this.tvNicknameRight = tvNicknameRight;
  }

  @NonNull
  public static CylaRaPkOutsideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component decides which subclass inflateInternal returns.
    return ViewDataBinding.<CylaRaPkOutsideBinding>inflateInternal(inflater, R.layout.dialog_audio_room_pk_outside_in_pk, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CylaRaPkOutsideBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<CylaRaPkOutsideBinding>inflateInternal(inflater, R.layout.dialog_audio_room_pk_outside_in_pk, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For a view tree that was already inflated from dialog_audio_room_pk_outside_in_pk.
   */
  public static CylaRaPkOutsideBinding bind(@NonNull View view) {
    return (CylaRaPkOutsideBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_audio_room_pk_outside_in_pk);
  }
}
