/*
 * Holds typed references to the views of the activity_avatar_frame layout: an avatar image, an
 * AvatarFrameView, several texts, a TabLayout and a ViewPager2. The static inflate and bind
 * methods create instances through ViewDataBinding with the default binding component. The
 * constructor stores each view once in a final field.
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
 * Binding for activity_avatar_frame.xml
 */
public abstract class ActivityAvatarFrameBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnNavLeft;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  /**
   * The field named lottie is typed as AvatarFrameView, so callers use that view's own methods.
   */
  @NonNull
  public final com.alsania.ui.avatarFrame.AvatarFrameView lottie;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tab;

  /**
   * Kept as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final android.view.View titleBar;

  @NonNull
  public final android.widget.TextView tvBtn;

  @NonNull
  public final android.widget.TextView tvDes;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvNavTitle;

  @NonNull
  public final android.widget.TextView tvTerm;

  /**
   * This is a ViewPager2, not the older ViewPager that the hall pagers extend.
   */
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpager2;

  protected ActivityAvatarFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnNavLeft,
      android.widget.ImageView ivAvatar,
      com.alsania.ui.avatarFrame.AvatarFrameView lottie,
      com.google.android.material.tabs.TabLayout tab,
      android.view.View titleBar,
      android.widget.TextView tvBtn,
      android.widget.TextView tvDes,
      android.widget.TextView tvName,
      android.widget.TextView tvNavTitle,
      android.widget.TextView tvTerm,
      androidx.viewpager2.widget.ViewPager2 viewpager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNavLeft = btnNavLeft;
    this.ivAvatar = ivAvatar;
    this.lottie = lottie;
    this.tab = tab;
    this.titleBar = titleBar;
    this.tvBtn = tvBtn;
    this.tvDes = tvDes;
    this.tvName = tvName;
    this.tvNavTitle = tvNavTitle;
    this.tvTerm = tvTerm;
    this.viewpager2 = viewpager2;
  }

  @NonNull
  public static ActivityAvatarFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only lends layout params and the new view is not added to it.
    return ViewDataBinding.<ActivityAvatarFrameBinding>inflateInternal(inflater, R.layout.activity_avatar_frame, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAvatarFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's own layout params are not applied.
    return ViewDataBinding.<ActivityAvatarFrameBinding>inflateInternal(inflater, R.layout.activity_avatar_frame, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAvatarFrameBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_avatar_frame; the cast relies on that.
    return (ActivityAvatarFrameBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_avatar_frame);
  }
}
