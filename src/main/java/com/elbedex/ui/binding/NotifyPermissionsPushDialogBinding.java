/*
 * Gives typed access to the notification-permission dialog's text views and yes/no buttons, and
 * inflates the dialog from R.layout.dialog_notify_permissions_push. The one-argument inflate
 * passes the default binding component to the two-argument form. That form leaves the creation of
 * the views and the concrete binding to ViewDataBinding.inflateInternal.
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

import com.elbedex.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

public abstract class NotifyPermissionsPushDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final BLTextView noButton;

  @NonNull
  public final TextView remindText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final BLTextView yesButton;

  /**
   * A subclass passes its views positionally; several share the TextView type, so an order mix-up
   * would compile and bind the wrong view.
   */
  protected NotifyPermissionsPushDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivIcon, AppCompatImageView ivLogo,
      BLConstraintLayout rootLayout, TextView description, BLTextView noButton, TextView nowText,
      TextView remindText, TextView titleText, BLTextView yesButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.noButton = noButton;
    this.remindText = remindText;
    this.titleText = titleText;
    this.yesButton = yesButton;
  }

  @NonNull
  public static NotifyPermissionsPushDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotifyPermissionsPushDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attach, so the root comes back detached for the caller to place.
    return ViewDataBinding.<NotifyPermissionsPushDialogBinding>inflateInternal(inflater, R.layout.dialog_notify_permissions_push, null, false, component);
  }
}
