/*
 * Typed view holder for gift_pavilion_dialog, exposing a question icon, a tab list, a root
 * LinearLayout and an APSTSViewPager. The constructor sets each field once. The static inflate and
 * bind methods go through the data binding mapper, so they return the implementation matched to
 * the layout id, such as GarvoVioDialogBindingImpl.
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
 * Binding for gift_pavilion_dialog.xml
 */
public abstract class GarvoVioDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivQuestion;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerViewTab;

  /**
   * GarvoVioDialogBindingImpl fills this field from slot 0 of its binding array, so it is the same
   * view that getRoot returns.
   */
  @NonNull
  public final android.widget.LinearLayout rootLayout;

  @NonNull
  public final com.alsania.view.APSTSViewPager viewPager;

  protected GarvoVioDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivQuestion,
      androidx.recyclerview.widget.RecyclerView recyclerViewTab,
      android.widget.LinearLayout rootLayout,
      com.alsania.view.APSTSViewPager viewPager) {
    // The superclass records the root and the observed-field count before the views are stored;
    // the implementation passes 0 for that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivQuestion = ivQuestion;
    this.recyclerViewTab = recyclerViewTab;
    this.rootLayout = rootLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static GarvoVioDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing a parent lets the root pick up its layout params even when attachToRoot is false.
    return ViewDataBinding.<GarvoVioDialogBinding>inflateInternal(inflater, R.layout.gift_pavilion_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GarvoVioDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the caller must attach the returned root, for example as
    // dialog content.
    return ViewDataBinding.<GarvoVioDialogBinding>inflateInternal(inflater, R.layout.gift_pavilion_dialog, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static GarvoVioDialogBinding bind(@NonNull View view) {
    // The view passed in is expected to be the root inflated from gift_pavilion_dialog; the result
    // is cast to this type.
    return (GarvoVioDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.gift_pavilion_dialog);
  }
}
