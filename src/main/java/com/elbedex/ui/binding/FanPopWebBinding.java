/*
 * Declares the typed binding for the web pop layout. It exposes the layout's only id-mapped view,
 * a web view, as a final field. The two inflate methods and bind return an instance created by the
 * data binding library for this layout, using the default binding component.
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
 * Binding for fan_pop_web.xml
 */
public abstract class FanPopWebBinding extends ViewDataBinding {
  @NonNull
  public final com.tencent.smtt.sdk.WebView webView;

  protected FanPopWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.tencent.smtt.sdk.WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    // The view is stored once here and never reassigned, so callers may keep the reference for the
    // binding's lifetime.
    this.webView = webView;
  }

  @NonNull
  public static FanPopWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: with a non-null root and true, the inflated tree is
    // added to root.
    return ViewDataBinding.<FanPopWebBinding>inflateInternal(inflater, R.layout.fan_pop_web, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FanPopWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToRoot false, so the caller must
    // add the root view itself.
    return ViewDataBinding.<FanPopWebBinding>inflateInternal(inflater, R.layout.fan_pop_web, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FanPopWebBinding bind(@NonNull View view) {
    // The result is cast to this type, so the view passed in must be the root of a fan_pop_web
    // inflation.
    return (FanPopWebBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fan_pop_web);
  }
}
