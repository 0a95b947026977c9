/*
 * Exposes eight views of the space_center_content_view layout: an avatar RelativeLayout and
 * FrameLayout plus left, center and right image and text views. Instances come from inflate, which
 * creates the views, or from bind, which wraps a view already inflated from that layout; both go
 * through ViewDataBinding with the default component. Only the three-argument inflate exists, so
 * callers must always state the parent and the attach choice.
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
 * Binding for space_center_content_view.xml
 */
public abstract class RoomItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout avatarLayoutRl;

  @NonNull
  public final android.widget.FrameLayout avatarLeftFl;

  @NonNull
  public final android.widget.ImageView leftImage;

  @NonNull
  public final android.widget.ImageView rightImage;

  @NonNull
  public final android.widget.TextView rightText;

  @NonNull
  public final android.widget.ImageView centerImage;

  @NonNull
  public final android.widget.TextView centerText;

  @NonNull
  public final android.widget.TextView leftText;

  /**
   * Parameters are positional and several share a type (three ImageViews, three TextViews), so a
   * caller that swaps two of them still compiles but wires the wrong view into the field.
   */
  protected RoomItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout avatarLayoutRl,
      android.widget.FrameLayout avatarLeftFl,
      android.widget.ImageView leftImage,
      android.widget.ImageView rightImage,
      android.widget.TextView rightText,
      android.widget.ImageView centerImage,
      android.widget.TextView centerText,
      android.widget.TextView leftText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarLayoutRl = avatarLayoutRl;
    this.avatarLeftFl = avatarLeftFl;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.rightText = rightText;
    this.centerImage = centerImage;
    this.centerText = centerText;
    this.leftText = leftText;
  }

  @NonNull
  public static RoomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<RoomItemBinding>inflateInternal(inflater, R.layout.space_center_content_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  /**
   * Expects a view that was inflated from space_center_content_view; the binding returned for that
   * layout id is cast to this type.
   */
  public static RoomItemBinding bind(@NonNull View view) {
    return (RoomItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.space_center_content_view);
  }
}
