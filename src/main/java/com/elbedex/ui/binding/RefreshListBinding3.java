/*
 * Declares the typed view holder for room_manage_dialog_layout. Nine views are public final fields
 * set once in the protected constructor: four TextViews, a RecyclerView, a refresh layout, an
 * ImageView and two relative layouts. Static inflate and bind factories pass the layout id to
 * ViewDataBinding. ViewDataBinding creates the concrete subclass, which finds these views and
 * hands them over in parameter order. No variables are bound, so callers update the views directly
 * through the fields.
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
 * Binding for room_manage_dialog_layout.xml
 */
public abstract class RefreshListBinding3 extends ViewDataBinding {
  /**
   * Each field is final and assigned once in the constructor, so it stays tied to the view tree
   * the binding was made for.
   */
  @NonNull
  public final android.widget.TextView roomManageDialogDetailListTitle;

  @NonNull
  public final com.noober.background.view.BLRelativeLayout roomManageDialogList;

  @NonNull
  public final android.widget.TextView tvMoney;

  @NonNull
  public final android.widget.TextView tvScore;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvList;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final android.widget.ImageView ivIcon;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.RelativeLayout rlContent;

  /**
   * Four parameters are TextViews (roomManageDialogDetailListTitle, tvMoney, tvScore, tvTitle). A
   * subclass that swaps any two of them still compiles, so the exact order matters.
   */
  protected RefreshListBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView roomManageDialogDetailListTitle,
      com.noober.background.view.BLRelativeLayout roomManageDialogList,
      android.widget.TextView tvMoney,
      android.widget.TextView tvScore,
      androidx.recyclerview.widget.RecyclerView rvList,
      com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout,
      android.widget.ImageView ivIcon,
      android.widget.TextView tvTitle,
      android.widget.RelativeLayout rlContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomManageDialogDetailListTitle = roomManageDialogDetailListTitle;
    this.roomManageDialogList = roomManageDialogList;
    this.tvMoney = tvMoney;
    this.tvScore = tvScore;
    this.rvList = rvList;
    this.refreshLayout = refreshLayout;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.rlContent = rlContent;
  }

  @NonNull
  public static RefreshListBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the new view to root when attachToRoot is true; otherwise root, if given, only supplies
    // layout parameters.
    return ViewDataBinding.<RefreshListBinding3>inflateInternal(inflater, R.layout.room_manage_dialog_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RefreshListBinding3 inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no layout parameters from a container.
    return ViewDataBinding.<RefreshListBinding3>inflateInternal(inflater, R.layout.room_manage_dialog_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static RefreshListBinding3 bind(@NonNull View view) {
    // Casts the generic result, so view must be the root of room_manage_dialog_layout.
    return (RefreshListBinding3) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.room_manage_dialog_layout);
  }
}
