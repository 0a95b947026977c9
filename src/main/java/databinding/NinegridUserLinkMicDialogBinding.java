/*
 * Gives typed references to the seven views of the ninegrid_user_link_mic_dialog layout (three
 * buttons, two switches, a label and the video configuration container) and the static methods
 * that inflate or bind it. inflate and bind pass this layout's id to ViewDataBinding, which
 * returns the concrete subclass. That subclass fills the fields in its constructor, so they are
 * usable right after inflate or bind returns.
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
 * Binding for ninegrid_user_link_mic_dialog.xml
 */
public abstract class NinegridUserLinkMicDialogBinding extends ViewDataBinding {
  /**
   * The fields are ordered by name, and the constructor parameters and mapped slots follow the
   * same order.
   */
  @NonNull
  public final android.widget.TextView beautifyButton;

  @NonNull
  public final android.widget.TextView enlargeButton;

  @NonNull
  public final android.widget.Switch micSwitch;

  @NonNull
  public final android.widget.TextView positionButton;

  @NonNull
  public final android.widget.TextView videoConfigLabel;

  @NonNull
  public final android.widget.LinearLayout videoConfigLayout;

  @NonNull
  public final android.widget.Switch videoSwitch;

  /**
   * Only the generated subclass calls this, passing 0 observed fields.
   */
  protected NinegridUserLinkMicDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView beautifyButton,
      android.widget.TextView enlargeButton,
      android.widget.Switch micSwitch,
      android.widget.TextView positionButton,
      android.widget.TextView videoConfigLabel,
      android.widget.LinearLayout videoConfigLayout,
      android.widget.Switch videoSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beautifyButton = beautifyButton;
    this.enlargeButton = enlargeButton;
    this.micSwitch = micSwitch;
    this.positionButton = positionButton;
    this.videoConfigLabel = videoConfigLabel;
    this.videoConfigLayout = videoConfigLayout;
    this.videoSwitch = videoSwitch;
  }

  /**
   * root supplies the layout params, and attachToRoot true also adds the view to root.
   */
  @NonNull
  public static NinegridUserLinkMicDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<NinegridUserLinkMicDialogBinding>inflateInternal(inflater, R.layout.ninegrid_user_link_mic_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The returned view has no parent; the caller attaches it.
   */
  @NonNull
  public static NinegridUserLinkMicDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<NinegridUserLinkMicDialogBinding>inflateInternal(inflater, R.layout.ninegrid_user_link_mic_dialog, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id picks the binding class, so the cast holds only for a view inflated from
   * ninegrid_user_link_mic_dialog.
   */
  public static NinegridUserLinkMicDialogBinding bind(@NonNull View view) {
    return (NinegridUserLinkMicDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ninegrid_user_link_mic_dialog);
  }
}
