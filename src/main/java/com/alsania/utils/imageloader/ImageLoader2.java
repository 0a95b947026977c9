/*
 * Builder-style wrapper around Glide for loading images. Setters store options in fields and
 * return this so calls can be chained. load() then builds one Glide request from those fields,
 * sends it to the ImageView, or to the target when no ImageView is set, and calls reset() so the
 * next load on the same instance starts from defaults. A separate static helper loads an image
 * with center crop followed by RoundedCornersTransformation, with each corner's rounding chosen by
 * two flags.
 */
package com.alsania.utils.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoader2 {
    /**
     * Keys for the switch in load(), which picks whether url, filePath or resId is passed to
     * Glide.
     */
    private final static String LOAD_TYPE_URL = "LOAD_TYPE_URL";
    private final static String LOAD_TYPE_FILE = "LOAD_TYPE_FILE";
    private final static String LOAD_TYPE_RES = "LOAD_TYPE_RES";
    private Context context;
    private String url;
    private String filePath;
    private String loadType;
    private int resId;
    private int placeholderRes;
    private int errorRes;
    private int overrideWidth, overrideHeight;
    private boolean centerCrop;
    private boolean circleCrop;
    private boolean animate;
    private boolean roundCorners;
    private int cornerRadius;
    private Target target;
    private ImageView imageView;
    /**
     * Set by useCrossFade() and not cleared by reset(), so once set it applies to every later load
     * on this instance.
     */
    private DrawableTransitionOptions transition;

    public ImageLoader2(Context context) {
        this.context = context;
        reset();
    }

    /**
     * Restores defaults after each load(): URL source, center crop and animation on, no
     * placeholder, error image, override size, circle crop, rounding or target. context and
     * transition are kept.
     */
    private void reset() {
        url = "";
        filePath = "";
        loadType = LOAD_TYPE_URL;
        resId = 0;
        placeholderRes = 0;
        errorRes = 0;
        overrideWidth = 0;
        overrideHeight = 0;
        centerCrop = true;
        circleCrop = false;
        roundCorners = false;
        animate = true;
        cornerRadius = 0;
        target = null;
        imageView = null;
    }

    /**
     * @param cornerDp     圆角半径
     * @param squareTopLeftEtRight  为false时左侧两个角为直角
     * @param squareBottomLeftEtRight 为false时右侧两个角为直角
     */
    public static void loadWithRoundCorners(final Context context, Object url, final ImageView imageView, int cornerDp, boolean squareTopLeftEtRight, boolean squareBottomLeftEtRight) {
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(context, cornerDp);
        // The first flag goes to the top-left and bottom-left corners and the second to the
        // top-right and bottom-right. In the transformation, a false flag paints that corner
        // square.
        roundedCornersTransformation.c(squareTopLeftEtRight, squareBottomLeftEtRight, squareTopLeftEtRight, squareBottomLeftEtRight);
        RequestOptions options = RequestOptions.bitmapTransform(roundedCornersTransformation);
        options.placeholder(null);
        options.error(null);
        // This transform call chains CenterCrop before the corner rounding, so the image is
        // cropped to the view's shape first and then rounded.
        options.transform(new CenterCrop(), roundedCornersTransformation);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public void load() {
        // Returns before reset(), so every stored setting survives to the next call.
        if (context == null) {
            return;
        }
        RequestBuilder glideRequest = null;
        try {
            switch (loadType) {
                case LOAD_TYPE_FILE:
                    glideRequest = Glide.with(context).load(filePath);
                    break;
                case LOAD_TYPE_RES:
                    glideRequest = Glide.with(context).load(resId);
                    break;
                case LOAD_TYPE_URL:
                    glideRequest = Glide.with(context).load(url);
                    break;
            }
            // glideRequest stays null when loadType matches no case. The exception is caught
            // below, printed, and reset() still runs.
            if (glideRequest == null) {
                throw new RuntimeException("Unrecognizable load type");
            }
            // DiskCacheStrategy.ALL caches both the source data and the transformed result on
            // disk.
            glideRequest = (RequestBuilder) glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            // A value of 0 means the resource is unset, so no placeholder or error drawable is
            // applied.
            if (placeholderRes != 0) {
                glideRequest = (RequestBuilder) glideRequest.placeholder(placeholderRes);
            }
            if (errorRes != 0) {
                glideRequest = (RequestBuilder) glideRequest.error(errorRes);
            }
            // Each enabled shaping option is applied in turn, in this order: center crop, then
            // circle crop, then rounded corners with cornerRadius.
            if (centerCrop) {
                glideRequest = (RequestBuilder) glideRequest.centerCrop();
            }
            if (circleCrop) {
                glideRequest = glideRequest.apply(RequestOptions.circleCropTransform());
            }
            if (roundCorners) {
                glideRequest = glideRequest.apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius)));
            }
            if (!animate) {
                glideRequest = (RequestBuilder) glideRequest.dontAnimate();
            }
            // Override is applied only when both sizes are set. For example, 300 by 0 is ignored
            // and Glide sizes the image itself.
            if (overrideWidth != 0 && overrideHeight != 0) {
                glideRequest = (RequestBuilder) glideRequest.override(overrideWidth, overrideHeight);
            }

            if (transition != null) {
                glideRequest = glideRequest.transition(transition);
            }
            // The ImageView takes priority, and target is used only when no ImageView was set.
            if (imageView != null) {
                glideRequest.into(imageView);
            } else {
                glideRequest.into(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both success and a caught exception, so each load() consumes the settings
        // made before it.
        reset();
    }



    /*********************************************** setter *******************************************************/
    public ImageLoader2 setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
        return this;
    }


    public ImageLoader2 setErrorRes(int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    public ImageLoader2 setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    public ImageLoader2 setAnimate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public ImageLoader2 setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    public ImageLoader2 setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }


    /**渐渐的显示*/
    public ImageLoader2 useCrossFade() {
        // The transition is kept in a field that reset() leaves alone, so the cross-fade persists
        // across loads.
        transition = DrawableTransitionOptions.withCrossFade();
        return this;
    }

    public ImageLoader2 setUrl(String url) {
        this.url = url;
        return this;
    }

}
