/*
 * Collects image-loading settings through chained setters and turns them into one Glide request
 * when load() is called. load() picks the source from the load type (a URL string, a drawable
 * resource id, or a file path or Uri). It then layers on the optional placeholder, error image,
 * crops, rounded corners, animation, size, color overlay and custom transform, and sends the
 * result into an ImageView or a Glide Target. Once load() gets past its null-context check it
 * restores the defaults, so each request is configured from scratch.
 */
package com.renmezo.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renmezo.glide.transform.BitmapTransform;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

/**
 * A more convenient way to construct an image load request
 */
public class ImageRequestBuilder {

    //Key
    public final static String LOAD_TYPE_URL = "LOAD_TYPE_URL";     //Url load type
    public final static String LOAD_TYPE_RES = "LOAD_TYPE_RES";     //Resource load type
    public final static String LOAD_TYPE_FILE = "LOAD_TYPE_FILE";   //File load type

    /**
     * Used both to get the Glide request manager and to resolve the overlay color; when null,
     * load() does nothing at all, not even a reset.
     */
    private Context context;
    /**
     * Destination used only when imageView is null; one of the two has to be set before load().
     */
    private Target target;
    private ImageView imageView;
    private String url;
    private String filePath;
    /**
     * Resource id fields use 0 as "not set": load() skips the placeholder, error image and overlay
     * while they are 0.
     */
    private int placeholderResId;
    private int errorResId;
    private int resId;
    private boolean centerCrop;
    private boolean animate = true;
    /**
     * Must equal one of the LOAD_TYPE_ constants; any other value makes load() throw inside its
     * try block, so the failure is only printed.
     */
    private String loadType;
    private boolean circleCrop;
    private boolean roundedCorners;
    private int cornerRadius;
    private int overlayColorRes;
    /**
     * Applied only when both are non-zero; for example 200 by 0 leaves the size untouched.
     */
    private int overrideWidth, overrideHeight;
    /**
     * For file loads, a non-null Uri is loaded in place of filePath.
     */
    private Uri uri;
    /**
     * Attached to the request as a listener when non-null; reset() clears neither this field nor
     * transformation below.
     */
    private RequestListener<Drawable> thumbnailBuilder;
    private BitmapTransform transformation;

    public ImageRequestBuilder(Context context) {
        this.context = context;
        // Starts from the same defaults that load() restores, so a fresh builder and a reused one
        // behave alike.
        reset();
    }

    /**
     * Reset fields for reuse
     */
    private void reset() {
        // Sources become empty rather than null, and centerCrop and animate default to true, so an
        // unconfigured request still center-crops and animates.
        this.url = "";
        this.filePath = "";
        this.loadType = LOAD_TYPE_URL;
        this.resId = 0;
        this.placeholderResId = 0;
        this.errorResId = 0;
        this.overrideWidth = 0;
        this.overrideHeight = 0;
        this.overlayColorRes = 0;
        this.centerCrop = true;
        this.circleCrop = false;
        this.roundedCorners = false;
        this.animate = true;
        this.cornerRadius = 0;
        this.target = null;
        this.imageView = null;
        this.uri = null;
    }

    /**
     * finally execute loading image
     */
    public void load() {
        // Returning here also skips reset(), so the pending settings remain for a later call.
        if (context == null) {
            return;
        }

        try {
            //prepare the base request
            RequestBuilder<Drawable> requestBuilder = null;
            // The string switch compares with equals; a null loadType makes it throw a
            // NullPointerException, which the catch below prints.
            switch (loadType) {
                case LOAD_TYPE_URL:
                    requestBuilder = Glide.with(context).load(url);
                    break;
                case LOAD_TYPE_RES:
                    requestBuilder = Glide.with(context).load(resId);
                    break;
                case LOAD_TYPE_FILE:
                    // The Uri wins when both it and filePath are set.
                    if (uri == null) {
                        requestBuilder = Glide.with(context).load(filePath);
                    } else {
                        requestBuilder = Glide.with(context).load(uri);
                    }

                    break;
            }
            // Reached for a load type that matches none of the cases, such as "url" in lower case;
            // the catch prints it and reset() still runs.
            if (requestBuilder == null) throw new RuntimeException("Unrecognizable load type");

            //Request options
            @SuppressLint("CheckResult")
            RequestBuilder<Drawable> request = requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            if (placeholderResId != 0) {
                request = request.placeholder(placeholderResId);
            }
            if (errorResId != 0) {
                request = request.error(errorResId);
            }
            // On by default through reset(), so it applies unless setCenterCrop(false) was called.
            if (centerCrop) {
                request = request.centerCrop();
            }
            if (circleCrop) {
                request = request.apply(RequestOptions.circleCropTransform());
            }
            if (roundedCorners) {
                // Center crop and rounding go into one MultiTransformation so that both take
                // effect together; with centerCrop off, only the corners are rounded by
                // cornerRadius pixels.
                if (centerCrop) {
                    request = request.apply(new RequestOptions().transform(new MultiTransformation(new CenterCrop(),
                                                                                     new RoundedCorners(cornerRadius))));
                } else {
                    request = request.apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius)));
                }
            }
            if (!animate) {
                request = request.dontAnimate();
            }
            if (overrideWidth != 0 && overrideHeight != 0) {
                request = request.override(overrideWidth, overrideHeight);
            }
            if (overlayColorRes != 0) {
                // overlayColorRes is a color resource id, resolved to an ARGB value against the
                // context before it is used as a color filter.
                request = request.transform(new ColorFilterTransformation(ContextCompat.getColor(context, overlayColorRes)));
            }

            if (thumbnailBuilder != null) {
                request.addListener(thumbnailBuilder);
            }
            if (transformation != null) {
                // The custom BitmapTransform is the last option added before the request starts.
                request = request.transform(transformation);
            }

            //load the target, one of imageView and target must be initiated
            if (imageView != null) {
                // imageView takes priority; target is used only when no view was given.
                request.into(imageView);
            } else { //target is not null
                // If neither was set, a null target reaches into() and the resulting exception
                // ends up in the catch below.
                request.into(target);
            }

        } catch (Exception e) {
            // Exceptions from building or starting the request are only printed, never rethrown to
            // the caller.
            e.printStackTrace();
        }
        // Runs after a success and after a caught failure alike, clearing the builder for the next
        // request.
        reset();
    }

    /**
     * Each setter only stores its value and returns this for chaining; nothing takes effect until
     * load().
     */
    public ImageRequestBuilder setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
        return this;
    }

    public ImageRequestBuilder setErrorResId(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public ImageRequestBuilder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public ImageRequestBuilder setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    public ImageRequestBuilder setAnimate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public ImageRequestBuilder setOverlayColorRes(int overlayColorRes) {
        this.overlayColorRes = overlayColorRes;
        return this;
    }

    /**
     * Expects one of the LOAD_TYPE_ constants, since load() matches them by string equality.
     */
    public ImageRequestBuilder setLoadType(String loadType) {
        this.loadType = loadType;
        return this;
    }

    public ImageRequestBuilder setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    /**
     * Radius in pixels; used only when setRoundedCorners(true) was called.
     */
    public ImageRequestBuilder setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public ImageRequestBuilder setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public ImageRequestBuilder setRoundedCorners(boolean roundedCorners) {
        this.roundedCorners = roundedCorners;
        return this;
    }

    /**
     * Takes precedence over any target passed to setTarget.
     */
    public ImageRequestBuilder setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public ImageRequestBuilder setTarget(Target target) {
        this.target = target;
        return this;
    }

    /**
     * Used only for LOAD_TYPE_FILE, where it overrides filePath.
     */
    public ImageRequestBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Used only for LOAD_TYPE_URL, the default load type.
     */
    public ImageRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}
