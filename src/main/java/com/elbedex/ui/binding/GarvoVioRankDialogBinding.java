/*
 * Typed holder for dialog_gift_pavilion_rank, holding a back icon, a question icon, the root
 * LinearLayout, a GarvoVioPagerSlidTab strip and a ViewPager. The constructor stores exactly the
 * views it is handed. The static inflate and bind methods return whatever implementation the data
 * binding mapper registers for the layout id, always through the default binding component.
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
 * Binding for dialog_gift_pavilion_rank.xml
 */
public abstract class GarvoVioRankDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.ImageView ivQuestion;

  @NonNull
  public final android.widget.LinearLayout rootLayout;

  /**
   * The tab strip and the pager are separate fields, and nothing in this class links them, so that
   * wiring happens in code that uses the binding.
   */
  @NonNull
  public final com.alsania.pavilion.view.GarvoVioPagerSlidTab tabs;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  protected GarvoVioRankDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivBack,
      android.widget.ImageView ivQuestion,
      android.widget.LinearLayout rootLayout,
      com.alsania.pavilion.view.GarvoVioPagerSlidTab tabs,
      androidx.viewpager.widget.ViewPager viewPager) {
    // The root and field count reach the superclass before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivQuestion = ivQuestion;
    this.rootLayout = rootLayout;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public static GarvoVioRankDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A given root lends the tree its layout params; attachToRoot also adds the tree to it.
    return ViewDataBinding.<GarvoVioRankDialogBinding>inflateInternal(inflater, R.layout.dialog_gift_pavilion_rank, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GarvoVioRankDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root stays detached until the caller places it.
    return ViewDataBinding.<GarvoVioRankDialogBinding>inflateInternal(inflater, R.layout.dialog_gift_pavilion_rank, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static GarvoVioRankDialogBinding bind(@NonNull View view) {
    // Wraps a tree already inflated from dialog_gift_pavilion_rank rather than creating one.
    return (GarvoVioRankDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_gift_pavilion_rank);
  }
}
