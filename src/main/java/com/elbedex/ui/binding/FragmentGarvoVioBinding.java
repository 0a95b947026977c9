/*
 * Holds typed references to the views of fragment_gift_pavilion and gives the ways to get an
 * instance. The inflate overloads build a new view tree from that layout, and bind wraps a tree
 * that already exists. Every route goes through ViewDataBinding with the default binding
 * component, so the object returned is whichever subclass the data binding mapper registers for
 * the layout id. The constructor only stores the seven views it is handed, so a subclass has to
 * find them before calling it. getRoot narrows the root to a ConstraintLayout.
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
 * Binding for fragment_gift_pavilion.xml
 */
public abstract class FragmentGarvoVioBinding extends ViewDataBinding {
  /**
   * Each view field is public, final and non-null, so callers read the widgets straight from the
   * binding with no findViewById.
   */
  @NonNull
  public final android.widget.ImageView ivQuestion;

  @NonNull
  public final android.widget.ImageView ivRule;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerViewTab;

  @NonNull
  public final android.widget.TextView tvGrandSlamRank;

  @NonNull
  public final android.widget.TextView tvLightCount;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final com.alsania.view.APSTSViewPager viewPager;

  protected FragmentGarvoVioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivQuestion,
      android.widget.ImageView ivRule,
      androidx.recyclerview.widget.RecyclerView recyclerViewTab,
      android.widget.TextView tvGrandSlamRank,
      android.widget.TextView tvLightCount,
      android.widget.TextView tvName,
      com.alsania.view.APSTSViewPager viewPager) {
    // The superclass keeps the root view and the number of observed fields; the view fields are
    // assigned only after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivQuestion = ivQuestion;
    this.ivRule = ivRule;
    this.recyclerViewTab = recyclerViewTab;
    this.tvGrandSlamRank = tvGrandSlamRank;
    this.tvLightCount = tvLightCount;
    this.tvName = tvName;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentGarvoVioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When root is given and attachToRoot is false, the new tree takes its layout params from root
    // but is not added to it. When attachToRoot is true, it is added to root at once.
    return ViewDataBinding.<FragmentGarvoVioBinding>inflateInternal(inflater, R.layout.fragment_gift_pavilion, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGarvoVioBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's top element are not turned into
    // layout params until the caller adds the view somewhere.
    return ViewDataBinding.<FragmentGarvoVioBinding>inflateInternal(inflater, R.layout.fragment_gift_pavilion, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentGarvoVioBinding bind(@NonNull View view) {
    // Nothing is inflated here: the given view is expected to be the root of a tree already
    // inflated from fragment_gift_pavilion.
    return (FragmentGarvoVioBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_gift_pavilion);
  }

  @NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    // This cast holds only while the layout's top element is a ConstraintLayout; any other root
    // type throws ClassCastException here.
    return (androidx.constraintlayout.widget.ConstraintLayout) super.getRoot();
  }
}
