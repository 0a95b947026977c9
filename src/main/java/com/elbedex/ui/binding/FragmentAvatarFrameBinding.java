/*
 * Holds typed references to the avatar frame fragment's views, from the gold balance row to the
 * list and its empty state. It offers inflate and bind factories that go through the default
 * binding component.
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
 * Binding for fragment_avatar_frame.xml
 */
public abstract class FragmentAvatarFrameBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout empty;

  @NonNull
  public final android.widget.TextView goldNum;

  @NonNull
  public final android.widget.LinearLayout goldView;

  @NonNull
  public final android.widget.TextView recharge;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvEmpty;

  /**
   * Sets each final field from the matching argument. empty and goldView share LinearLayout, and
   * goldNum, recharge and tvEmpty share TextView, so only the caller's argument order keeps them
   * apart.
   */
  protected FragmentAvatarFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout empty,
      android.widget.TextView goldNum,
      android.widget.LinearLayout goldView,
      android.widget.TextView recharge,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.empty = empty;
    this.goldNum = goldNum;
    this.goldView = goldView;
    this.recharge = recharge;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static FragmentAvatarFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Resolves the binding for fragment_avatar_frame. attachToRoot true adds the view to root;
    // false uses root only for layout parameters.
    return ViewDataBinding.<FragmentAvatarFrameBinding>inflateInternal(inflater, R.layout.fragment_avatar_frame, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAvatarFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentAvatarFrameBinding>inflateInternal(inflater, R.layout.fragment_avatar_frame, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAvatarFrameBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_avatar_frame. The cast assumes the mapper returns
    // this class for that layout.
    return (FragmentAvatarFrameBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_avatar_frame);
  }
}
