/*
 * Base binding for dialog_text_decoration.xml that exposes its RecyclerView. Instances come from
 * inflating the layout through the data binding library's default component, or from binding a
 * view already inflated from that layout.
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
 * Binding for dialog_text_decoration.xml
 */
public abstract class TextDecorationDialogBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView decorationRecycler;

  protected TextDecorationDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView decorationRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.decorationRecycler = decorationRecycler;
  }

  @NonNull
  public static TextDecorationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<TextDecorationDialogBinding>inflateInternal(inflater, R.layout.dialog_text_decoration, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TextDecorationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and attachToRoot false, so the returned
    // root is not added to any view group.
    return ViewDataBinding.<TextDecorationDialogBinding>inflateInternal(inflater, R.layout.dialog_text_decoration, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static TextDecorationDialogBinding bind(@NonNull View view) {
    // The result is cast to this type, so a binding of any other class would throw
    // ClassCastException.
    return (TextDecorationDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_text_decoration);
  }
}
