/*
 * Typed holder for fragment_gift_pavilion_rank_week, which holds a heading text, a list and an
 * empty-state text. The constructor stores the three views it is handed. The static inflate and
 * bind methods go through ViewDataBinding with the default binding component and return the
 * implementation registered for the layout id.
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
 * Binding for fragment_gift_pavilion_rank_week.xml
 */
public abstract class GarvoVioRankWeekBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView firstText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Sits beside recyclerView in the same layout; choosing which of the two shows is left to the
   * caller.
   */
  @NonNull
  public final android.widget.TextView tvEmpty;

  protected GarvoVioRankWeekBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView firstText,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView tvEmpty) {
    // The root and field count reach the superclass before the three views are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static GarvoVioRankWeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null root provides layout params; with attachToRoot true the tree is also added to it.
    return ViewDataBinding.<GarvoVioRankWeekBinding>inflateInternal(inflater, R.layout.fragment_gift_pavilion_rank_week, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GarvoVioRankWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent until the caller attaches it.
    return ViewDataBinding.<GarvoVioRankWeekBinding>inflateInternal(inflater, R.layout.fragment_gift_pavilion_rank_week, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static GarvoVioRankWeekBinding bind(@NonNull View view) {
    // Binds a tree already inflated from fragment_gift_pavilion_rank_week without inflating it
    // again.
    return (GarvoVioRankWeekBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_gift_pavilion_rank_week);
  }
}
