/*
 * Holds typed references to a refreshable list layout: a SmartRefreshLayout, a RecyclerView, and a
 * placeholder image and text. A subclass supplies the four views once through the protected
 * constructor.
 */
package com.elbedex.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class RefreshListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView placeholderText;

  /**
   * Arguments must come in parameter order; each is stored in a final field.
   */
  protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView placeholderImage, RecyclerView recyclerList, SmartRefreshLayout refreshLayout,
      TextView placeholderText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholderImage = placeholderImage;
    this.recyclerList = recyclerList;
    this.refreshLayout = refreshLayout;
    this.placeholderText = placeholderText;
  }
}
