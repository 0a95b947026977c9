/*
 * Holds the views of the PK finish dialog and inflates them from
 * R.layout.dialog_audio_room_pk_outside_finish. These are the left and right avatars and names,
 * three Lottie animations and two BLTextView buttons. inflate(inflater) forwards the default
 * binding component to the two-argument overload. That overload lets
 * ViewDataBinding.inflateInternal build the views and the matching concrete binding.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elbedex.ui.R;
import com.noober.background.view.BLTextView;

public abstract class PkOutsideFinishDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivAvatarLeft;

  @NonNull
  public final AppCompatImageView ivAvatarRight;

  @NonNull
  public final LottieAnimationView lottieCenter;

  @NonNull
  public final LottieAnimationView lottieLeft;

  @NonNull
  public final LottieAnimationView lottieRight;

  @NonNull
  public final BLTextView tvAgain;

  @NonNull
  public final BLTextView tvEnd;

  @NonNull
  public final TextView tvNameLeft;

  @NonNull
  public final TextView tvNameRight;

  /**
   * A subclass passes its views positionally; the left and right pairs share types, so swapping
   * them would compile but mirror the dialog.
   */
  protected PkOutsideFinishDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivAvatarLeft, AppCompatImageView ivAvatarRight,
      AppCompatImageView ivVs, LottieAnimationView lottieCenter, LottieAnimationView lottieLeft,
      LottieAnimationView lottieRight, BLTextView tvAgain, BLTextView tvEnd, TextView tvNameLeft,
      TextView tvNameRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatarLeft = ivAvatarLeft;
    this.ivAvatarRight = ivAvatarRight;
    this.lottieCenter = lottieCenter;
    this.lottieLeft = lottieLeft;
    this.lottieRight = lottieRight;
    this.tvAgain = tvAgain;
    this.tvEnd = tvEnd;
    this.tvNameLeft = tvNameLeft;
    this.tvNameRight = tvNameRight;
  }

  @NonNull
  public static PkOutsideFinishDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Both entry points share one inflation path.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkOutsideFinishDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is returned without a parent and is not attached, so the caller attaches it.
    return ViewDataBinding.<PkOutsideFinishDialogBinding>inflateInternal(inflater, R.layout.dialog_audio_room_pk_outside_finish, null, false, component);
  }
}
