/*
 * Typed holder for fragment_gift_content, which holds an add button, a CircleIndicator, a
 * ViewPager and an AddSubNumberPicker. The constructor stores the four views. The static inflate
 * and bind methods go through ViewDataBinding with the default binding component, so they return
 * the implementation registered for the layout id, such as GiftPanelBinding.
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
 * Binding for fragment_gift_content.xml
 */
public abstract class GiftContentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView addButton;

  /**
   * The indicator and the pager are separate fields, and nothing in this class links them, so any
   * pairing is done by the code holding the binding.
   */
  @NonNull
  public final me.relex.circleindicator.CircleIndicator indicator;

  @NonNull
  public final androidx.viewpager.widget.ViewPager pager;

  @NonNull
  public final com.alsania.guild.AddSubNumberPicker picker;

  protected GiftContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView addButton,
      me.relex.circleindicator.CircleIndicator indicator,
      androidx.viewpager.widget.ViewPager pager,
      com.alsania.guild.AddSubNumberPicker picker) {
    // The superclass stores the root and field count before the four views are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.indicator = indicator;
    this.pager = pager;
    this.picker = picker;
  }

  @NonNull
  public static GiftContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A given root supplies layout params, and attachToRoot set to true also adds the tree to it.
    return ViewDataBinding.<GiftContentBinding>inflateInternal(inflater, R.layout.fragment_gift_content, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GiftContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree that the caller adds to a parent.
    return ViewDataBinding.<GiftContentBinding>inflateInternal(inflater, R.layout.fragment_gift_content, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static GiftContentBinding bind(@NonNull View view) {
    // The view passed in is expected to be the root of fragment_gift_content; nothing new is
    // inflated.
    return (GiftContentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_gift_content);
  }
}
