/*
 * Gives typed access to the dialog_audio_room_role_operation layout, whose only exposed view is
 * the RecyclerView rvRole. The two inflate overloads and bind all pass this layout's id and the
 * default binding component to ViewDataBinding, and callers receive the binding it builds, held as
 * this abstract type.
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
 * Binding for dialog_audio_room_role_operation.xml
 */
public abstract class RoleOperationDialogBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvRole;

  protected RoleOperationDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView rvRole) {
    super(_bindingComponent, _root, _localFieldCount);
    // The caller of this constructor supplies the list view; it is stored once in a final field
    // and never replaced.
    this.rvRole = rvRole;
  }

  @NonNull
  public static RoleOperationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<RoleOperationDialogBinding>inflateInternal(inflater, R.layout.dialog_audio_room_role_operation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RoleOperationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false returns the root detached, with no layout params taken from
    // a parent, so the caller must add it to a container itself, for example as a dialog's content
    // view.
    return ViewDataBinding.<RoleOperationDialogBinding>inflateInternal(inflater, R.layout.dialog_audio_room_role_operation, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static RoleOperationDialogBinding bind(@NonNull View view) {
    return (RoleOperationDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_audio_room_role_operation);
  }
}
