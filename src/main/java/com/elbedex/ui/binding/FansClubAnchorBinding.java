/*
 * Declares the typed binding for the fans club task progress layout. It exposes no views, only the
 * inflate and bind entry points. Each entry point yields an instance of the concrete binding for
 * this layout through the default binding component.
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
 * Binding for activity_fans_club_task_progress.xml
 */
public abstract class FansClubAnchorBinding extends ViewDataBinding {
  /**
   * There are no id-mapped views, so the constructor only forwards the component, root and
   * observed-field count.
   */
  protected FansClubAnchorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FansClubAnchorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a parent and attachToRoot true the new tree joins the parent; otherwise the parent only
    // supplies layout parameters.
    return ViewDataBinding.<FansClubAnchorBinding>inflateInternal(inflater, R.layout.activity_fans_club_task_progress, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FansClubAnchorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller places the returned root view.
    return ViewDataBinding.<FansClubAnchorBinding>inflateInternal(inflater, R.layout.activity_fans_club_task_progress, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FansClubAnchorBinding bind(@NonNull View view) {
    // The view must come from activity_fans_club_task_progress, because the result is cast to this
    // type.
    return (FansClubAnchorBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_fans_club_task_progress);
  }
}
