/*
 * Holds final public references to the eleven views of the avatar-frame buy dialog layout and
 * offers static factories for it. The constructor stores the views in the order they are declared.
 * The factories let ViewDataBinding build the concrete binding with DataBindingUtil's default
 * component.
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
 * Binding for avatar_frame_buy_dialog_layout.xml
 */
public abstract class AvatarFrameBuyBinding extends ViewDataBinding {
  /**
   * Typed with the app's own AvatarFrameView, the same class the avatar-frame activity binding
   * casts its slot 3 to.
   */
  @NonNull
  public final com.alsania.ui.avatarFrame.AvatarFrameView avatarFrameView;

  @NonNull
  public final android.widget.TextView btnAdd;

  @NonNull
  public final android.widget.TextView btnBuy;

  @NonNull
  public final android.widget.TextView btnHelp;

  @NonNull
  public final android.widget.TextView btnReduce;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.TextView tvCount;

  @NonNull
  public final android.widget.TextView tvDuration;

  @NonNull
  public final android.widget.TextView tvMoney;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvPrice;

  /**
   * Eleven views are passed by position, avatarFrameView first and tvPrice last, in field
   * declaration order.
   */
  protected AvatarFrameBuyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.alsania.ui.avatarFrame.AvatarFrameView avatarFrameView,
      android.widget.TextView btnAdd,
      android.widget.TextView btnBuy,
      android.widget.TextView btnHelp,
      android.widget.TextView btnReduce,
      android.widget.ImageView ivAvatar,
      android.widget.TextView tvCount,
      android.widget.TextView tvDuration,
      android.widget.TextView tvMoney,
      android.widget.TextView tvName,
      android.widget.TextView tvPrice) {
    // _localFieldCount is how many observable fields the base class tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarFrameView = avatarFrameView;
    this.btnAdd = btnAdd;
    this.btnBuy = btnBuy;
    this.btnHelp = btnHelp;
    this.btnReduce = btnReduce;
    this.ivAvatar = ivAvatar;
    this.tvCount = tvCount;
    this.tvDuration = tvDuration;
    this.tvMoney = tvMoney;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @NonNull
  public static AvatarFrameBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root, while false keeps root only for layout
    // params.
    return ViewDataBinding.<AvatarFrameBuyBinding>inflateInternal(inflater, R.layout.avatar_frame_buy_dialog_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AvatarFrameBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the dialog root's layout_ attributes are not applied until the view is
    // attached.
    return ViewDataBinding.<AvatarFrameBuyBinding>inflateInternal(inflater, R.layout.avatar_frame_buy_dialog_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static AvatarFrameBuyBinding bind(@NonNull View view) {
    // Wraps an already inflated copy of the dialog layout.
    return (AvatarFrameBuyBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.avatar_frame_buy_dialog_layout);
  }
}
