/*
 * Typed handle for space_center_bg_view, whose one exposed view is a SpaceCenterContentView. It
 * can be created only through the three-argument inflate or by bind on an existing view, and both
 * pass the layout id and the default component to ViewDataBinding.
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
 * Binding for space_center_bg_view.xml
 */
public abstract class SpaceCenterContentBinding extends ViewDataBinding {
  @NonNull
  public final com.alsania.manager.center.SpaceCenterContentView spaceCenterContent;

  protected SpaceCenterContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.alsania.manager.center.SpaceCenterContentView spaceCenterContent) {
    super(_bindingComponent, _root, _localFieldCount);
    // The view is stored once, and no method here replaces it.
    this.spaceCenterContent = spaceCenterContent;
  }

  @NonNull
  public static SpaceCenterContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<SpaceCenterContentBinding>inflateInternal(inflater, R.layout.space_center_bg_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  public static SpaceCenterContentBinding bind(@NonNull View view) {
    // The cast assumes the binding ViewDataBinding returns for space_center_bg_view is of this
    // type.
    return (SpaceCenterContentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.space_center_bg_view);
  }
}
