/*
 * Abstract binding for layout_avatar_png_frame that exposes its image, Lottie and SVGA views as
 * final fields. The static inflate and bind methods go through the default DataBindingComponent
 * and the package mapper, which creates AvatarPngFrameBindingImpl.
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
 * Binding for layout_avatar_png_frame.xml
 */
public abstract class AvatarPngFrameBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieView;

  @NonNull
  public final com.opensource.svgaplayer.SVGAImageView svgaView;

  /**
   * Only the subclass calls this, passing views already found in the inflated root.
   */
  protected AvatarPngFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imageView,
      com.airbnb.lottie.LottieAnimationView lottieView,
      com.opensource.svgaplayer.SVGAImageView svgaView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.lottieView = lottieView;
    this.svgaView = svgaView;
  }

  @NonNull
  public static AvatarPngFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<AvatarPngFrameBinding>inflateInternal(inflater, R.layout.layout_avatar_png_frame, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AvatarPngFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the view is not attached and its layout params are not
    // resolved against a container.
    return ViewDataBinding.<AvatarPngFrameBinding>inflateInternal(inflater, R.layout.layout_avatar_png_frame, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Yields null when the view is not this layout's tagged root, because the mapper rejects it.
   */
  public static AvatarPngFrameBinding bind(@NonNull View view) {
    return (AvatarPngFrameBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_avatar_png_frame);
  }
}
