/*
 * Gives typed access to the list and the empty-state text of
 * fragment_gift_pavilion_rank_light_category. Instances come from inflating that layout or from
 * binding a tree already built from it. Both routes go through ViewDataBinding with the default
 * binding component, so the object returned is the implementation the mapper registers for the
 * layout id.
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
 * Binding for fragment_gift_pavilion_rank_light_category.xml
 */
public abstract class GarvoVioRankCategoryBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * tvEmpty sits in the same layout as recyclerView. Nothing here switches between them; their
   * visibility is left to the caller.
   */
  @NonNull
  public final android.widget.TextView tvEmpty;

  protected GarvoVioRankCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView tvEmpty) {
    // The superclass stores the root first; the two views are assigned after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static GarvoVioRankCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null root supplies layout params; attachToRoot decides whether the tree is also added
    // to it.
    return ViewDataBinding.<GarvoVioRankCategoryBinding>inflateInternal(inflater, R.layout.fragment_gift_pavilion_rank_light_category, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GarvoVioRankCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree, and the caller adds the root to a parent.
    return ViewDataBinding.<GarvoVioRankCategoryBinding>inflateInternal(inflater, R.layout.fragment_gift_pavilion_rank_light_category, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static GarvoVioRankCategoryBinding bind(@NonNull View view) {
    // Maps the existing view instead of inflating; the view is expected to be this layout's root.
    return (GarvoVioRankCategoryBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_gift_pavilion_rank_light_category);
  }
}
