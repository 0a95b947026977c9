/*
 * Gives typed access to the rank dialog's indicator, two arrow buttons, title and ViewPager. It
 * also provides factories that inflate the layout or bind an existing root through the default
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
 * Binding for dialog_fans_club_rank.xml
 */
public abstract class FansClubRankDialogBinding extends ViewDataBinding {
  /**
   * Indicator view from the MagicIndicator library. This binding only holds the reference and
   * attaches nothing to it.
   */
  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  @NonNull
  public final android.widget.ImageView leftButton;

  @NonNull
  public final android.widget.ImageView rightButton;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  /**
   * Stores the five views in parameter order. The subclass must pass them in this order, because
   * leftButton and rightButton share a type and a swap would still compile.
   */
  protected FansClubRankDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      net.lucode.hackware.magicindicator.MagicIndicator indicator,
      android.widget.ImageView leftButton,
      android.widget.ImageView rightButton,
      android.widget.TextView title,
      androidx.viewpager.widget.ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.title = title;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FansClubRankDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true inserts the inflated view into root. False uses root only to build layout
    // parameters.
    return ViewDataBinding.<FansClubRankDialogBinding>inflateInternal(inflater, R.layout.dialog_fans_club_rank, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FansClubRankDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout parameters apply only once the view is
    // added to a container.
    return ViewDataBinding.<FansClubRankDialogBinding>inflateInternal(inflater, R.layout.dialog_fans_club_rank, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FansClubRankDialogBinding bind(@NonNull View view) {
    return (FansClubRankDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_fans_club_rank);
  }
}
