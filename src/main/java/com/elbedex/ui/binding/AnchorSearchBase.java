/*
 * Holds final public references to the ten views of fragment_create_task and offers static
 * factories for that layout. The constructor only stores the views it is given, in the same order
 * as the fields are declared. The factories leave the choice of concrete binding to
 * ViewDataBinding, with DataBindingUtil's default component.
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
 * Binding for fragment_create_task.xml
 */
public abstract class AnchorSearchBase extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView anchorCountText;

  @NonNull
  public final android.widget.LinearLayout anchorListLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView anchorRecycler;

  @NonNull
  public final android.widget.TextView cancelSearchButton;

  @NonNull
  public final android.widget.ImageView clearSearchButton;

  @NonNull
  public final android.widget.LinearLayout emptyLayout;

  @NonNull
  public final android.widget.EditText searchEdit;

  @NonNull
  public final android.widget.ImageView selectAllImage;

  @NonNull
  public final android.widget.LinearLayout selectAllLayout;

  @NonNull
  public final android.widget.LinearLayout selectAnchorPopup;

  /**
   * A caller passes the ten views by position; here the parameters, fields and assignments share
   * one order, from anchorCountText to selectAnchorPopup.
   */
  protected AnchorSearchBase(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView anchorCountText,
      android.widget.LinearLayout anchorListLayout,
      androidx.recyclerview.widget.RecyclerView anchorRecycler,
      android.widget.TextView cancelSearchButton,
      android.widget.ImageView clearSearchButton,
      android.widget.LinearLayout emptyLayout,
      android.widget.EditText searchEdit,
      android.widget.ImageView selectAllImage,
      android.widget.LinearLayout selectAllLayout,
      android.widget.LinearLayout selectAnchorPopup) {
    // _localFieldCount is how many observable fields the base class tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.anchorCountText = anchorCountText;
    this.anchorListLayout = anchorListLayout;
    this.anchorRecycler = anchorRecycler;
    this.cancelSearchButton = cancelSearchButton;
    this.clearSearchButton = clearSearchButton;
    this.emptyLayout = emptyLayout;
    this.searchEdit = searchEdit;
    this.selectAllImage = selectAllImage;
    this.selectAllLayout = selectAllLayout;
    this.selectAnchorPopup = selectAnchorPopup;
  }

  @NonNull
  public static AnchorSearchBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root, while false uses root only for layout
    // params. The result is bound to the new view.
    return ViewDataBinding.<AnchorSearchBase>inflateInternal(inflater, R.layout.fragment_create_task, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AnchorSearchBase inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root element's layout_ attributes stay unapplied until the view
    // is attached.
    return ViewDataBinding.<AnchorSearchBase>inflateInternal(inflater, R.layout.fragment_create_task, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static AnchorSearchBase bind(@NonNull View view) {
    // Wraps an existing fragment_create_task view instead of inflating a new one.
    return (AnchorSearchBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_create_task);
  }
}
