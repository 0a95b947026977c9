/*
 * Builds a Glide image request from settings gathered by chained setters and starts it when load()
 * is called. The load type chooses the source, and the placeholder, error image, crops, rounded
 * corners, animation and size options are added on top. The result goes into an ImageView or a
 * Glide Target, and load() then restores the defaults. Only the target and the URL have setters
 * here, so the other options keep the values reset() gives them.
 */
package com.renmezo.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * A more convenient way to construct an image load request
 */
public class SimpleImageRequestBuilder {

    //Key
    public final static String LOAD_TYPE_URL = "LOAD_TYPE_URL";     //Url load type
    public final static String LOAD_TYPE_RES = "LOAD_TYPE_RES";     //Resource load type
    public final static String LOAD_TYPE_FILE = "LOAD_TYPE_FILE";   //File load type

    /**
     * When null, load() returns at once, without calling Glide and without resetting.
     */
    private Context context;
    private Target target;
    private ImageView imageView;
    private String url;
    private String filePath;
    private int placeholderResId;
    private int errorResId;
    /**
     * Resource ids use 0 as "not set", so a 0 placeholder or error id adds no option.
     */
    private int resId;
    private boolean centerCrop;
    private boolean animate;
    /**
     * Compared with the LOAD_TYPE_ constants in load(); reset() sets it to LOAD_TYPE_URL.
     */
    private String loadType;
    private boolean circleCrop;
    private boolean roundedCorners;
    private int cornerRadius;
    /**
     * Applied only when both are non-zero; 300 by 0, for instance, is ignored.
     */
    private int overrideWidth, overrideHeight;

    public SimpleImageRequestBuilder(Context context) {
        this.context = context;
        reset();
    }

    /**
     * Reset fields for reuse
     */
    private void reset() {
        // The defaults give a URL load with center crop and animation on and every other option
        // off.
        this.url = "";
        this.filePath = "";
        this.loadType = LOAD_TYPE_URL;
        this.resId = 0;
        this.placeholderResId = 0;
        this.errorResId = 0;
        this.overrideWidth = 0;
        this.overrideHeight = 0;
        this.centerCrop = true;
        this.circleCrop = false;
        this.roundedCorners = false;
        this.animate = true;
        this.cornerRadius = 0;
        this.target = null;
        this.imageView = null;
    }

    /**
     * finally execute loading image
     */
    public void load() {
        if (context == null) {
            return;
        }

        try {
            //prepare the base request
            RequestBuilder<Drawable> requestBuilder = null;
            // A null loadType throws here, and the catch below prints it.
            switch (loadType) {
                case LOAD_TYPE_URL:
                    requestBuilder = Glide.with(context).load(url);
                    break;
                case LOAD_TYPE_RES:
                    requestBuilder = Glide.with(context).load(resId);
                    break;
                case LOAD_TYPE_FILE:
                    // File loads pass the path string straight to Glide; this builder has no Uri
                    // option.
                    requestBuilder = Glide.with(context).load(filePath);
                    break;
            }
            // Thrown for an unknown load type and caught below, so the caller sees only a printed
            // stack trace.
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
            if (centerCrop) {
                request = request.centerCrop();
            }
            if (circleCrop) {
                request = request.apply(RequestOptions.circleCropTransform());
            }
            if (roundedCorners) {
                request = request.apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius)));
            }
            if (!animate) {
                request = request.dontAnimate();
            }
            if (overrideWidth != 0 && overrideHeight != 0) {
                request = request.override(overrideWidth, overrideHeight);
            }

            //load the target, one of imageView and target must be initiated
            if (imageView != null) {
                // The ImageView wins over the target when both are set.
                request.into(imageView);
            } else { //target is not null
                // A null target here makes into() throw, and the catch absorbs it.
                request.into(target);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether the request started or failed, so each load needs its settings supplied
        // again.
        reset();
    }

    /**
     * Set target
     * @param target target to load resource
     * @return this builder
     */
    public SimpleImageRequestBuilder setTarget(Target target) {
        this.target = target;
        return this;
    }

    /**
     * Set resource url
     * @param url resource url
     * @return this builder
     */
    public SimpleImageRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}
