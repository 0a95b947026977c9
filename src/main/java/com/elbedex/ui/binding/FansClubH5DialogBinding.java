/*
 * Declares the typed binding for the fans club web dialog layout, exposing its platform WebView as
 * a final field. The inflate and bind methods produce the concrete binding for dialog_fans_club_h5
 * through the default binding component.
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
 * Binding for dialog_fans_club_h5.xml
 */
public abstract class FansClubH5DialogBinding extends ViewDataBinding {
  /**
   * The platform WebView type here is what forces the matching cast in the concrete binding.
   */
  @NonNull
  public final android.webkit.WebView webView;

  protected FansClubH5DialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.webkit.WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned once, after the superclass has been set up with the root and field count.
    this.webView = webView;
  }

  @NonNull
  public static FansClubH5DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With root non-null and attachToRoot true the tree joins root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<FansClubH5DialogBinding>inflateInternal(inflater, R.layout.dialog_fans_club_h5, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FansClubH5DialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller adds the returned root view.
    return ViewDataBinding.<FansClubH5DialogBinding>inflateInternal(inflater, R.layout.dialog_fans_club_h5, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FansClubH5DialogBinding bind(@NonNull View view) {
    // The view must be the root of dialog_fans_club_h5 for the cast to hold.
    return (FansClubH5DialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_fans_club_h5);
  }
}
