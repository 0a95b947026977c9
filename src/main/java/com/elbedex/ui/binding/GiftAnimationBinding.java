/*
 * Typed holder for layout_avatar_frame, exposing a plain ImageView, a LottieAnimationView and an
 * SVGAImageView as final fields set by the constructor. Instances come from the one inflate
 * method, which takes a parent, or from bind on an existing view. Both use the default binding
 * component and return the mapper's implementation for the layout id.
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
 * Binding for layout_avatar_frame.xml
 */
public abstract class GiftAnimationBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieView;

  @NonNull
  public final com.opensource.svgaplayer.SVGAImageView svgaView;

  protected GiftAnimationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imageView,
      com.airbnb.lottie.LottieAnimationView lottieView,
      com.opensource.svgaplayer.SVGAImageView svgaView) {
    // The superclass records the root first; the three animation views are stored after it
    // returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.lottieView = lottieView;
    this.svgaView = svgaView;
  }

  @NonNull
  public static GiftAnimationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null; then attachToRoot has no parent to use and the tree comes back detached.
    return ViewDataBinding.<GiftAnimationBinding>inflateInternal(inflater, R.layout.layout_avatar_frame, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  public static GiftAnimationBinding bind(@NonNull View view) {
    // Wraps a view already inflated from layout_avatar_frame; the cast assumes the mapper returns
    // this type for the layout.
    return (GiftAnimationBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_avatar_frame);
  }
}
