/*
 * Declares typed handles for the six id'd views of the dialog_audio_room_mic_apply layout,
 * together with static factories that create them. Each inflate overload and bind hands this
 * layout id to ViewDataBinding, which builds the concrete subclass for the layout. That subclass
 * resolves the views and passes them to the protected constructor in its declared order. Callers
 * then reach the views only through the public final fields.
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
 * Binding for dialog_audio_room_mic_apply.xml
 */
public abstract class DialogCylaRaMicApplyBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView micApplyRv;

  @NonNull
  public final android.widget.LinearLayout roomMicApplyEmpty;

  @NonNull
  public final android.widget.TextView tvOption;

  @NonNull
  public final android.widget.LinearLayout layoutEmpty;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvApply;

  @NonNull
  public final android.widget.TextView tvApply;

  /**
   * Stores each view exactly as the subclass passes it. The argument order must match the slots
   * the subclass reads, or views end up in the wrong fields.
   */
  protected DialogCylaRaMicApplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView micApplyRv,
      android.widget.LinearLayout roomMicApplyEmpty,
      android.widget.TextView tvOption,
      android.widget.LinearLayout layoutEmpty,
      androidx.recyclerview.widget.RecyclerView rvApply,
      android.widget.TextView tvApply) {
    super(_bindingComponent, _root, _localFieldCount);
    this.micApplyRv = micApplyRv;
    this.roomMicApplyEmpty = roomMicApplyEmpty;
    this.tvOption = tvOption;
    this.layoutEmpty = layoutEmpty;
    this.rvApply = rvApply;
    this.tvApply = tvApply;
  }

  @NonNull
  public static DialogCylaRaMicApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<DialogCylaRaMicApplyBinding>inflateInternal(inflater, R.layout.dialog_audio_room_mic_apply, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCylaRaMicApplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root is returned detached and its root
    // layout attributes are not resolved against any parent.
    return ViewDataBinding.<DialogCylaRaMicApplyBinding>inflateInternal(inflater, R.layout.dialog_audio_room_mic_apply, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view tree of this layout, looked up through the same layout id that
   * the inflate overloads use.
   */
  public static DialogCylaRaMicApplyBinding bind(@NonNull View view) {
    return (DialogCylaRaMicApplyBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_audio_room_mic_apply);
  }
}
