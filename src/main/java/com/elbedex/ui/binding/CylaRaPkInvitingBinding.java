/*
 * Exposes the ten views of dialog_audio_room_pk_outside_inviting as final fields, so callers can
 * fill them without findViewById. The views are two AppCompatImageView fields, one BLTextView and
 * seven TextView fields. Instances come from the two inflate overloads or from bind. All three
 * resolve through ViewDataBinding using the default binding component, and the concrete subclass
 * passes the views to the protected constructor, which keeps them.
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
 * Binding for dialog_audio_room_pk_outside_inviting.xml
 */
public abstract class CylaRaPkInvitingBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivAvatar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivLevel;

  /**
   * Declared as BLTextView rather than a plain TextView, so code reaching it through this field
   * gets that type without a cast.
   */
  @NonNull
  public final com.noober.background.view.BLTextView tvCancel;

  @NonNull
  public final android.widget.TextView tvCountdown;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvNumber;

  @NonNull
  public final android.widget.TextView tvMinutes;

  @NonNull
  public final android.widget.TextView tvNickname;

  @NonNull
  public final android.widget.TextView tvRoomId;

  @NonNull
  public final android.widget.TextView tvSeatNum;

  /**
   * Each view goes into the final field of the same name. The base class receives the root and the
   * local field count first.
   */
  protected CylaRaPkInvitingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatImageView ivAvatar,
      androidx.appcompat.widget.AppCompatImageView ivLevel,
      com.noober.background.view.BLTextView tvCancel,
      android.widget.TextView tvCountdown,
      android.widget.TextView tvName,
      android.widget.TextView tvNumber,
      android.widget.TextView tvMinutes,
      android.widget.TextView tvNickname,
      android.widget.TextView tvRoomId,
      android.widget.TextView tvSeatNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivLevel = ivLevel;
    this.tvCancel = tvCancel;
    this.tvCountdown = tvCountdown;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvMinutes = tvMinutes;
    this.tvNickname = tvNickname;
    this.tvRoomId = tvRoomId;
    this.tvSeatNum = tvSeatNum;
  }

  @NonNull
  public static CylaRaPkInvitingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the layout id and the default component to inflateInternal, which inflates the tree
    // and builds the matching binding.
    return ViewDataBinding.<CylaRaPkInvitingBinding>inflateInternal(inflater, R.layout.dialog_audio_room_pk_outside_inviting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CylaRaPkInvitingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that uses no parent and does not attach.
    return ViewDataBinding.<CylaRaPkInvitingBinding>inflateInternal(inflater, R.layout.dialog_audio_room_pk_outside_inviting, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a root already inflated from dialog_audio_room_pk_outside_inviting.
   */
  public static CylaRaPkInvitingBinding bind(@NonNull View view) {
    return (CylaRaPkInvitingBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_audio_room_pk_outside_inviting);
  }
}
