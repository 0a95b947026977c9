/*
 * Base binding for fragment_today_data.xml, exposing seven of its views as final fields set once
 * in the constructor. Subclasses pass the views in the constructor's parameter order. The static
 * inflate and bind methods go through the data binding library with its default component and cast
 * the result to this type.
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
 * Binding for fragment_today_data.xml
 */
public abstract class TodayDataBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView emptyView;

  @NonNull
  public final android.widget.LinearLayout entities;

  @NonNull
  public final android.widget.LinearLayout headerLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView leftRecyclerView;

  @NonNull
  public final com.alsania.guild.PageControl pageControl;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rightRecyclerView;

  @NonNull
  public final android.widget.LinearLayout tableLayout;

  /**
   * _localFieldCount is handed to ViewDataBinding as the number of observable fields watched. Each
   * view argument becomes the field of the same name, so swapping two views of the same type still
   * compiles but binds the wrong views. The two RecyclerViews and the three LinearLayouts are the
   * ones at risk.
   */
  protected TodayDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView emptyView,
      android.widget.LinearLayout entities,
      android.widget.LinearLayout headerLayout,
      androidx.recyclerview.widget.RecyclerView leftRecyclerView,
      com.alsania.guild.PageControl pageControl,
      androidx.recyclerview.widget.RecyclerView rightRecyclerView,
      android.widget.LinearLayout tableLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.entities = entities;
    this.headerLayout = headerLayout;
    this.leftRecyclerView = leftRecyclerView;
    this.pageControl = pageControl;
    this.rightRecyclerView = rightRecyclerView;
    this.tableLayout = tableLayout;
  }

  @NonNull
  public static TodayDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<TodayDataBinding>inflateInternal(inflater, R.layout.fragment_today_data, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TodayDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the inflated root stays detached.
    return ViewDataBinding.<TodayDataBinding>inflateInternal(inflater, R.layout.fragment_today_data, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static TodayDataBinding bind(@NonNull View view) {
    return (TodayDataBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_today_data);
  }
}
