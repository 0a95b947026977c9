/*
 * Typed handle for layout_send_together_view, exposing the LinearLayout llTotalNums, a
 * SendTogetherClickView and the TextView tvSendTogetherUnlockMsg. Both inflate overloads and bind
 * pass this layout's id and the default component to ViewDataBinding, which builds the concrete
 * subclass and returns it as this type.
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
 * Binding for layout_send_together_view.xml
 */
public abstract class SendTogetherViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llTotalNums;

  @NonNull
  public final com.alsania.sendtogether.view.SendTogetherClickView sendTogetherClickView;

  @NonNull
  public final android.widget.TextView tvSendTogetherUnlockMsg;

  /**
   * _localFieldCount goes straight to ViewDataBinding; SendTogetherViewBindingImpl passes 0
   * because it observes no fields.
   */
  protected SendTogetherViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llTotalNums,
      com.alsania.sendtogether.view.SendTogetherClickView sendTogetherClickView,
      android.widget.TextView tvSendTogetherUnlockMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llTotalNums = llTotalNums;
    this.sendTogetherClickView = sendTogetherClickView;
    this.tvSendTogetherUnlockMsg = tvSendTogetherUnlockMsg;
  }

  @NonNull
  public static SendTogetherViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<SendTogetherViewBinding>inflateInternal(inflater, R.layout.layout_send_together_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SendTogetherViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root comes back detached, so the caller must
    // add it to a container before it can be shown.
    return ViewDataBinding.<SendTogetherViewBinding>inflateInternal(inflater, R.layout.layout_send_together_view, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static SendTogetherViewBinding bind(@NonNull View view) {
    return (SendTogetherViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_send_together_view);
  }
}
