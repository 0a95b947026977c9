/*
 * Typed holder for fragment_gift_pavilion_rank_light, which contains a GarvoVioPagerSlidTab strip
 * and a ViewPager. The constructor stores both views. The static inflate and bind methods use the
 * default binding component and return the mapper's implementation for the layout id, such as
 * GarvoVioRankLightBindingImpl.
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
 * Binding for fragment_gift_pavilion_rank_light.xml
 */
public abstract class GarvoVioRankLightBinding extends ViewDataBinding {
  /**
   * Not linked to viewPager here; any coupling of the strip to the pager is done by the code
   * holding the binding.
   */
  @NonNull
  public final com.alsania.pavilion.view.GarvoVioPagerSlidTab tabs;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  protected GarvoVioRankLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.alsania.pavilion.view.GarvoVioPagerSlidTab tabs,
      androidx.viewpager.widget.ViewPager viewPager) {
    // The superclass records the root first, then the two view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public static GarvoVioRankLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing a parent applies its layout params to the root, and attachToRoot set to true also
    // adds the root to it.
    return ViewDataBinding.<GarvoVioRankLightBinding>inflateInternal(inflater, R.layout.fragment_gift_pavilion_rank_light, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GarvoVioRankLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a tree with no parent, which the caller must attach.
    return ViewDataBinding.<GarvoVioRankLightBinding>inflateInternal(inflater, R.layout.fragment_gift_pavilion_rank_light, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static GarvoVioRankLightBinding bind(@NonNull View view) {
    // The view is expected to be the root of fragment_gift_pavilion_rank_light; no new views are
    // made.
    return (GarvoVioRankLightBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_gift_pavilion_rank_light);
  }
}
