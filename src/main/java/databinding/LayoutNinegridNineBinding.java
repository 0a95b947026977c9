/*
 * Abstract binding for layout_ninegrid_nine that exposes a mute icon and the nickname, seat-sign
 * and total-amount texts. inflate and bind use this layout with the default component, and the
 * mapper supplies LayoutNinegridNineBindingImpl.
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
 * Binding for layout_ninegrid_nine.xml
 */
public abstract class LayoutNinegridNineBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivMute;

  @NonNull
  public final android.widget.TextView tvNickname;

  @NonNull
  public final android.widget.TextView tvSeatSign;

  @NonNull
  public final android.widget.TextView tvTotalAmount;

  /**
   * The argument order matches the Impl's slots 1 to 4: mute, nickname, seat sign, total amount.
   */
  protected LayoutNinegridNineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivMute,
      android.widget.TextView tvNickname,
      android.widget.TextView tvSeatSign,
      android.widget.TextView tvTotalAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMute = ivMute;
    this.tvNickname = tvNickname;
    this.tvSeatSign = tvSeatSign;
    this.tvTotalAmount = tvTotalAmount;
  }

  @NonNull
  public static LayoutNinegridNineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<LayoutNinegridNineBinding>inflateInternal(inflater, R.layout.layout_ninegrid_nine, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNinegridNineBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToRoot false.
    return ViewDataBinding.<LayoutNinegridNineBinding>inflateInternal(inflater, R.layout.layout_ninegrid_nine, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns null when the view is not this layout's tagged root, because the mapper rejects it.
   */
  public static LayoutNinegridNineBinding bind(@NonNull View view) {
    return (LayoutNinegridNineBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_ninegrid_nine);
  }
}
