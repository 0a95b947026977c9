/*
 * Gives a typed reference to the confirm_button TextView of the ninegrid_anchor_status_dialog
 * layout and the static methods that inflate or bind it. inflate and bind pass this layout's id to
 * ViewDataBinding, which returns the concrete subclass. That subclass sets confirmButton in its
 * constructor.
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
 * Binding for ninegrid_anchor_status_dialog.xml
 */
public abstract class NinegridAnchorStatusDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView confirmButton;

  /**
   * Only the generated subclass calls this, passing 0 observed fields.
   */
  protected NinegridAnchorStatusDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView confirmButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
  }

  /**
   * root gives the inflated view its layout params; attachToRoot true also adds it to root.
   */
  @NonNull
  public static NinegridAnchorStatusDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<NinegridAnchorStatusDialogBinding>inflateInternal(inflater, R.layout.ninegrid_anchor_status_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view comes back without a parent; the caller must attach it.
   */
  @NonNull
  public static NinegridAnchorStatusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<NinegridAnchorStatusDialogBinding>inflateInternal(inflater, R.layout.ninegrid_anchor_status_dialog, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the view was inflated from ninegrid_anchor_status_dialog, because the
   * layout id picks the binding class.
   */
  public static NinegridAnchorStatusDialogBinding bind(@NonNull View view) {
    return (NinegridAnchorStatusDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ninegrid_anchor_status_dialog);
  }
}
