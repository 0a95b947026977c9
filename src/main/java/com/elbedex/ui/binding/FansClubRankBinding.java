/*
 * Holds the views of the fans-club rank screen (two buttons, a tab indicator, a title and a
 * ViewPager) and inflates them from R.layout.activity_fans_club_rank through
 * ViewDataBinding.inflateInternal. The one-argument inflate supplies the default binding component
 * to the deprecated two-argument form.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FansClubRankBinding extends ViewDataBinding {
  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final MagicIndicator tabIndicator;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Views arrive in parameter order and are stored once in the final fields.
   */
  protected FansClubRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, MagicIndicator tabIndicator, TextView titleText,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.tabIndicator = tabIndicator;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FansClubRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FansClubRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is inflated without a parent and is not attached, so the caller places it.
    return ViewDataBinding.<FansClubRankBinding>inflateInternal(inflater, R.layout.activity_fans_club_rank, null, false, component);
  }
}
