/*
 * Collects the settings of one Glide image request through setters and turns them into a request
 * only when load() is called. load first picks a context and returns early when there is no
 * context, no destination, or a finishing or destroyed activity. It then chooses the source by the
 * load-type string and adds placeholder and error drawables, cache switches, animation and
 * transformations to the builder. Finally it sends the request to the target if one is set,
 * otherwise to the image view. Fields keep their values between calls, so a reused instance
 * repeats earlier settings.
 */
package com.renmezo.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * One Glide request as ImageLoader2 describes it: the source (URL, resource id, or file/URI by load
 * type), placeholder and error drawables (its width and height), cache, crop, rounded corners, placeholder, cross-fade, and an image view or a target.
 */
public class GlideLoader {

    private final Context context;
    /**
     * Any value other than "LOAD_TYPE_RES" or "LOAD_TYPE_FILE" loads url, so this default and an
     * unknown type both give a URL load.
     */
    private String loadType = "LOAD_TYPE_URL";
    private String url;
    private int resourceId;
    private Uri uri;
    private String filePath;
    private int width;
    private int height;
    private boolean cacheEnabled = true;
    private boolean animate = true;
    private boolean centerCrop;
    private boolean rounded;
    private int cornerRadius;
    private int placeholder;
    private ImageView imageView;
    private Target<Drawable> target;

    public GlideLoader(Context context) {
        this.context = context;
    }

    public void setLoadType(String loadType) { this.loadType = loadType; }
    public void setUrl(String url) { this.url = url; }
    public void setResourceId(int resourceId) { this.resourceId = resourceId; }
    public void setUri(Uri uri) { this.uri = uri; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setCacheEnabled(boolean cacheEnabled) { this.cacheEnabled = cacheEnabled; }
    public void setAnimate(boolean animate) { this.animate = animate; }
    public void setCenterCrop(boolean centerCrop) { this.centerCrop = centerCrop; }
    public void setRounded(boolean rounded) { this.rounded = rounded; }
    public void setCornerRadius(int cornerRadius) { this.cornerRadius = cornerRadius; }
    public void setPlaceholder(int placeholder) { this.placeholder = placeholder; }
    public void setImageView(ImageView imageView) { this.imageView = imageView; }
    public void setTarget(Target<Drawable> target) { this.target = target; }

    /** Starts the request; nothing happens for a finished activity or when there is nowhere to draw. */
    public void load() {
        // A context passed to the constructor takes precedence; the image view's context is used
        // only when that is null.
        Context c = context != null ? context : (imageView != null ? imageView.getContext() : null);
        if (c == null || (imageView == null && target == null)) return;
        // Glide does not start loads for a destroyed activity, so finishing or destroyed
        // activities return here instead of making the call.
        if (c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed())) return;
        RequestBuilder<Drawable> rb;
        if ("LOAD_TYPE_RES".equals(loadType)) {
            rb = Glide.with(c).load(resourceId);
        } else if ("LOAD_TYPE_FILE".equals(loadType)) {
            // A URI takes precedence over filePath; with neither set, Glide is given a null model.
            rb = uri != null ? Glide.with(c).load(uri) : Glide.with(c).load(filePath == null ? null : new File(filePath));
        } else {
            rb = Glide.with(c).load(url);
        }
        // One placeholder id serves as both the loading and the failure drawable; the width and
        // height lines below run later and override either one when non-zero.
        if (placeholder != 0) rb = rb.placeholder(placeholder).error(placeholder);
        // ImageLoader2's "w" and "h" are, in every caller, drawable ids: the one shown while loading and the one on failure
        if (width != 0) rb = rb.placeholder(width);
        if (height != 0) rb = rb.error(height);
        if (!cacheEnabled) rb = rb.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        if (!animate) rb = rb.dontAnimate();
        // Rounded corners need a positive radius; with center crop as well, the image is cropped
        // first and the crop's corners are rounded, because the transformations run in the order
        // given.
        if (centerCrop && rounded && cornerRadius > 0) {
            rb = rb.transform(new CenterCrop(), new RoundedCorners(cornerRadius));
        } else if (rounded && cornerRadius > 0) {
            rb = rb.transform(new RoundedCorners(cornerRadius));
        } else if (centerCrop) {
            // Center crop alone applies when rounding is off or the radius is 0 or negative.
            rb = rb.centerCrop();
        }
        // The target takes precedence and the view is used only without one; load already returned
        // when both are null.
        if (target != null) rb.into(target); else rb.into(imageView);
    }
}
