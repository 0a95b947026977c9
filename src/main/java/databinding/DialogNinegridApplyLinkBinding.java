/*
 * Abstract binding for dialog_ninegrid_apply_link that holds its apply button and status text as
 * TextView fields. inflate and bind resolve the layout through the default component and the
 * package mapper, which returns DialogNinegridApplyLinkBindingImpl.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

/**
 * Binding for dialog_ninegrid_apply_link.xml
 */
public abstract class DialogNinegridApplyLinkBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView applyButton;

  @NonNull
  public final android.widget.TextView statusText;

  /**
   * Called by the subclass with views taken from its bindings array; both fields stay fixed for
   * the binding's life.
   */
  protected DialogNinegridApplyLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView applyButton,
      android.widget.TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyButton = applyButton;
    this.statusText = statusText;
  }

  @NonNull
  public static DialogNinegridApplyLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true, the inflated view is added to root, and the binding still wraps
    // the layout's own root view.
    return ViewDataBinding.<DialogNinegridApplyLinkBinding>inflateInternal(inflater, R.layout.dialog_ninegrid_apply_link, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogNinegridApplyLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<DialogNinegridApplyLinkBinding>inflateInternal(inflater, R.layout.dialog_ninegrid_apply_link, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static DialogNinegridApplyLinkBinding bind(@NonNull View view) {
    return (DialogNinegridApplyLinkBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_ninegrid_apply_link);
  }
}
