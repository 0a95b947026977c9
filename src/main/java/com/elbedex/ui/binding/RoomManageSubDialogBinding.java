/*
 * Typed handle for room_manage_sub_dialog_layout, exposing a back ImageView, a TabLayout and a
 * ViewPager2. The inflate overloads and bind pass the layout id and the default component to
 * ViewDataBinding, which returns the concrete subclass for that layout, such as
 * RoomManageSubDialogLayoutBinding; callers see only these three final fields.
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
 * Binding for room_manage_sub_dialog_layout.xml
 */
public abstract class RoomManageSubDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView back;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  /**
   * The three views have distinct types, so a swapped argument fails to compile; the caller passes
   * back, then the tab layout, then the pager.
   */
  protected RoomManageSubDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView back,
      com.google.android.material.tabs.TabLayout tabLayout,
      androidx.viewpager2.widget.ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static RoomManageSubDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<RoomManageSubDialogBinding>inflateInternal(inflater, R.layout.room_manage_sub_dialog_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RoomManageSubDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<RoomManageSubDialogBinding>inflateInternal(inflater, R.layout.room_manage_sub_dialog_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static RoomManageSubDialogBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of creating new views; the cast
    // assumes ViewDataBinding returns a binding of this type for that layout id.
    return (RoomManageSubDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.room_manage_sub_dialog_layout);
  }
}
