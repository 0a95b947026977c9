/*
 * Typed handle for room_manage_forbidden_dialog_layout that exposes an empty-state TextView, a
 * list title, a RecyclerView and a note TextView. Callers create it with either inflate overload
 * or wrap an existing view with bind. All three pass this layout's id and the default component to
 * ViewDataBinding, which returns a concrete subclass such as RoomManageForbiddenDialogBindingImpl.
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
 * Binding for room_manage_forbidden_dialog_layout.xml
 */
public abstract class RoomManageForbiddenDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView managerEmpty;

  @NonNull
  public final android.widget.TextView managerListTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView managerRecycler;

  @NonNull
  public final android.widget.TextView note;

  /**
   * Three of the four views are TextViews passed by position, so the caller must keep the order
   * managerEmpty, managerListTitle, managerRecycler, note, or a swapped text view compiles but
   * lands in the wrong field.
   */
  protected RoomManageForbiddenDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView managerEmpty,
      android.widget.TextView managerListTitle,
      androidx.recyclerview.widget.RecyclerView managerRecycler,
      android.widget.TextView note) {
    super(_bindingComponent, _root, _localFieldCount);
    this.managerEmpty = managerEmpty;
    this.managerListTitle = managerListTitle;
    this.managerRecycler = managerRecycler;
    this.note = note;
  }

  @NonNull
  public static RoomManageForbiddenDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<RoomManageForbiddenDialogBinding>inflateInternal(inflater, R.layout.room_manage_forbidden_dialog_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RoomManageForbiddenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout detached, so the dialog that shows
    // it is responsible for attaching it.
    return ViewDataBinding.<RoomManageForbiddenDialogBinding>inflateInternal(inflater, R.layout.room_manage_forbidden_dialog_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static RoomManageForbiddenDialogBinding bind(@NonNull View view) {
    return (RoomManageForbiddenDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.room_manage_forbidden_dialog_layout);
  }
}
