/*
 * Loads images into ImageViews and plays Lottie and SVGA animations through static helpers. Most
 * image methods configure a new GlideLoader with setters and end with load(). A few build Glide
 * requests directly for blur, circle and per-side corner transforms. Callback variants hand a
 * Drawable or Bitmap to DrawableCallback or BitmapCallback instead of a view, and the SVGA methods
 * decode from assets or a URL with SVGAParser and report through SvgaCallback. The one-line
 * methods near the end forward to these under other names, and the class holds no fields of its
 * own.
 */
package com.renmezo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.renmezo.glide.GlideLoader;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader2 {

    /**
     * Stops playback only when it is running, so calling this on an idle view does nothing. The
     * view must not be null; stopSvga checks for null before forwarding here.
     */
    public static void stopSvgaAnimation(@NonNull SVGAImageView svgaImageView) {
        if (svgaImageView.isAnimating()) {
            svgaImageView.stopAnimation();
        }
    }

    /**
     * The disk cache is cleared on a newly started thread, so this method returns before the disk
     * cache is empty, and each call starts another thread.
     */
    public static void clearCache(final Context context) {
        //清理内存缓存  可以在UI主线程中进行
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //清理磁盘缓存 需要在子线程中执行
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /**
     * Loads url with caching disabled and passes the result to callback instead of a view. Only
     * BitmapDrawable and GifDrawable results are forwarded, both unchanged; any other Drawable
     * type produces no call. Unlike loadBitmap, a failed load also produces no call, because
     * onLoadFailed keeps the base behaviour here.
     */
    public static void loadDrawable(Context context, final String url, final DrawableCallback callback) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setCacheEnabled(false);
        glideLoader.setTarget(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@androidx.annotation.NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (callback != null) {
                    try {
                        if (resource instanceof BitmapDrawable) {
                            callback.onGetDrawable(url, resource);
                        } else if (resource instanceof GifDrawable) {
                            callback.onGetDrawable(url, resource);
                        }
                    } catch (Exception e) {
                        // Reached only if onGetDrawable itself throws, in which case the callback
                        // is called a second time for the same url, with null.
                        callback.onGetDrawable(url, null);
                    }
                }
            }
        });
        glideLoader.load();
    }

    // 普通加载本地图片资源
    public static void loadResource(Context context, int resId, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setLoadType("LOAD_TYPE_RES");
        glideLoader.setResourceId(resId);
        glideLoader.setCacheEnabled(true);
        glideLoader.setAnimate(false);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    /**
     * Requests the url at w by h with animation off, leaving caching at GlideLoader's default.
     * loadSized also sets w and h but disables caching.
     */
    public static void loadResized(Context context, String url, int w, int h, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setWidth(w);
        glideLoader.setHeight(h);
        glideLoader.setImageView(imageView);
        glideLoader.setAnimate(false);
        glideLoader.load();
    }

    /**
     * Sets only the url and the view, so every other option keeps GlideLoader's default.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    /**
     * Works like loadImage but takes the Context from imageView, so callers need only the view.
     */
    public static void loadImageFromView(String url, @androidx.annotation.NonNull ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(imageView.getContext());
        glideLoader.setUrl(url);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    // 普通加载bitmap
    public static void loadBitmap(Context context, final String url, int w, int h, final BitmapCallback callback) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setCacheEnabled(false);
        glideLoader.setWidth(w);
        glideLoader.setHeight(h);
        glideLoader.setTarget(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@androidx.annotation.NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (callback != null) {
                    try {
                        if (resource instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            callback.onGetBitmap(url, bitmap);
                        } else if (resource instanceof GifDrawable) {
                            Bitmap bitmap = ((GifDrawable) resource).getFirstFrame();
                            callback.onGetBitmap(url, bitmap);
                        }
                    } catch (Exception e) {
                        // If onGetBitmap itself threw, this is a second call for the same url.
                        callback.onGetBitmap(url, null);
                    }
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onGetBitmap(url, null);
                }
            }
        });
        glideLoader.load();
    }

    //加载本地图片并裁剪中心区域
    public static void loadResourceCropped(Context context, int resId, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setLoadType("LOAD_TYPE_RES");
        glideLoader.setResourceId(resId);
        glideLoader.setCacheEnabled(true);
        glideLoader.setCenterCrop(true);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    /**
     * Sized to w by h and center-cropped, with caching on. loadResized skips the crop and turns
     * animation off.
     */
    public static void loadResizedCropped(Context context, String url, int w, int h, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setWidth(w);
        glideLoader.setHeight(h);
        glideLoader.setCacheEnabled(true);
        glideLoader.setCenterCrop(true);
        glideLoader.setImageView(imageView);
        glideLoader.load();

    }

    /**
     * Center-cropped with caching on, with no explicit size.
     */
    public static void loadCropped(Context context, String url, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setCacheEnabled(true);
        glideLoader.setCenterCrop(true);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    /**
     * Works like loadCropped, with the Context taken from imageView.
     */
    public static void loadCroppedFromView(String url, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(imageView.getContext());
        glideLoader.setUrl(url);
        glideLoader.setCacheEnabled(true);
        glideLoader.setCenterCrop(true);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    /**
     * Loads a local file with corners rounded by cornerRadius and a placeholder. If the Uri
     * conversion throws, or on older versions, uri stays null. Both uri and filePath are passed to
     * the loader in every case.
     */
    public static void loadFile(Context context, String filePath, int placeholder, int cornerRadius, ImageView imageView) {
        Uri uri = null;
        // From Android 10 on, local files are loaded through a content Uri
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                uri = com.blankj.utilcode.util.UriUtils.file2Uri(new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setLoadType("LOAD_TYPE_FILE");
        glideLoader.setUri(uri);
        glideLoader.setFilePath(filePath);
        glideLoader.setRounded(true);
        glideLoader.setCornerRadius(cornerRadius);
        glideLoader.setPlaceholder(placeholder);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    /**
     * Sized to w by h with caching disabled.
     */
    public static void loadSized(Context context, final String url, int w, int h, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setCacheEnabled(false);
        glideLoader.setWidth(w);
        glideLoader.setHeight(h);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    /**
     * A plain url load with caching disabled.
     */
    public static void loadNoCache(Context context, final String url, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setCacheEnabled(false);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    /**
     * Rounded by cornerRadius and sized to w by h, with caching on. No center crop is set, unlike
     * the six-argument loadRoundedImage.
     */
    public static void loadTransformed(Context context, String url, int cornerRadius, int w, int h, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setCacheEnabled(true);
        glideLoader.setRounded(true);
        glideLoader.setCornerRadius(cornerRadius);
        glideLoader.setHeight(h);
        glideLoader.setWidth(w);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    /**
     * Rounded by cornerRadius; all other options stay at GlideLoader's defaults.
     */
    public static void loadRounded(Context context, String url, int cornerRadius, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setRounded(true);
        glideLoader.setCornerRadius(cornerRadius);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    /** url blurred (radius, sampling) as the view's background picture, placeholder until it arrives. */
    public static void loadBackgroundImage(Context context, String url, int radius, int sampling, int placeholder, ImageView imageView) {
        // Uses Glide directly rather than GlideLoader. The blur goes through bitmapTransform,
        // which applies to the loaded image only, so the placeholder shows unblurred.
        Glide.with(context).load(url).placeholder(placeholder)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, sampling))).into(imageView);
    }

    /** The bitmap of url at its own size, handed to callback (placeholder/error: none without a view). */
    public static void loadInto(Context context, String url, int placeholder, int error, BitmapCallback callback) {
        // Forwards with 0 for both sizes, so caching is disabled as in loadBitmap, and a failure
        // yields null.
        loadBitmap(context, url, 0, 0, callback);
    }

    /**
     * Rounded by cornerRadius with caching disabled.
     */
    public static void loadRoundedNoCache(Context context, String url, int cornerRadius, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setRounded(true);
        glideLoader.setCacheEnabled(false);
        glideLoader.setCornerRadius(cornerRadius);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    // 加载lottie动画 - json
    public static void playLottie(LottieAnimationView lottieAnimationView, String jsonName, int loopCount) {
        // jsonName names a file in the app's assets, since
        // LottieAnimationView.setAnimation(String) reads from there. loopCount is a repeat count,
        // not a play count: 0 plays once and 2 plays three times.
        lottieAnimationView.setAnimation(jsonName);
        lottieAnimationView.playAnimation();
        lottieAnimationView.setRepeatCount(loopCount);
    }

    // 加载svga
    public static void loadSvga(Context context, String jsonName, SVGAImageView svgaImageView) {
        SVGAParser svgaParser = new SVGAParser(context);
        svgaParser.decodeFromAssets(jsonName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaImageView.setVideoItem(videoItem);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {
                if (svgaImageView.isAnimating()) {
                    svgaImageView.stopAnimation();
                }
            }
        });
    }

    /**
     * Does the same as loadSvga.
     */
    public static void loadSvgaAnimation(Context context, String jsonName, SVGAImageView svgaImageView) {
        SVGAParser svgaParser = new SVGAParser(context);
        svgaParser.decodeFromAssets(jsonName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaImageView.setVideoItem(videoItem);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {
                if (svgaImageView.isAnimating()) {
                    svgaImageView.stopAnimation();
                }
            }
        });
    }

    /**
     * Reuses what the view already shows. If the view has a drawable, playback starts if idle and
     * onSuccess is called with null, so callers must accept a null videoItem. jsonName is decoded
     * from assets through fetchSvga only when there is no drawable, or when starting throws.
     */
    public static void loadSvgaWithCallback(final Context context, final String jsonName, final SVGAImageView svgaImageView, SvgaCallback svgaCallback) {
        if (svgaImageView.getDrawable() != null) {
            try {
                if (!svgaImageView.isAnimating()) {
                    svgaImageView.startAnimation();
                }
                svgaCallback.onSuccess(null);
            } catch (Exception e) {
                e.printStackTrace();
                fetchSvga(context, jsonName, svgaImageView, svgaCallback);
            }
        } else {
            fetchSvga(context, jsonName, svgaImageView, svgaCallback);
        }
    }

    /**
     * Wraps the decoded item in an SVGADrawable and sets it as the image drawable; this is the
     * drawable that the getDrawable checks in loadSvgaWithCallback and loadSvgaCached find on
     * later calls. On error the animation is stopped and onFailed is called.
     */
    private static void fetchSvga(Context context, String jsonName, final SVGAImageView svgaImageView, SvgaCallback svgaCallback) {
        SVGAParser svgaParser = new SVGAParser(context);
        svgaParser.decodeFromAssets(jsonName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.startAnimation();
                svgaCallback.onSuccess(videoItem);
            }

            @Override
            public void onError() {
                if (svgaImageView.isAnimating()) {
                    svgaImageView.stopAnimation();
                }
                svgaCallback.onFailed();
            }
        });

    }

    /**
     * Works like loadSvgaWithCallback without a callback: it replays the drawable already in the
     * view, or falls back to loadSvga from assets.
     */
    public static void loadSvgaCached(Context context, final String jsonName, final SVGAImageView svgaImageView) {
        if (svgaImageView.getDrawable() != null) {
            try {
                if (!svgaImageView.isAnimating()) {
                    svgaImageView.startAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadSvga(context, jsonName, svgaImageView);
            }
        } else {
            loadSvga(context, jsonName, svgaImageView);
        }
    }

    /**
     * jsonName is parsed as a URL here, not an asset name. A malformed URL only prints its stack
     * trace, and decode errors are ignored, so a failure leaves the view as it was.
     */
    public static void loadSvgaFromUrl(Context context, String jsonName, @androidx.annotation.NonNull final SVGAImageView svgaImageView) {
        SVGAParser svgaParser = new SVGAParser(context);
        try {
            svgaParser.decodeFromURL(new URL(jsonName), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@androidx.annotation.NonNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure reaches onFailed on both paths. For a malformed URL it is called synchronously,
     * before this method returns; for a failed decode it comes from the parser's onError.
     */
    public static void loadSvgaFromUrlWithCallback(Context context, String jsonName, @androidx.annotation.NonNull final SVGAImageView svgaImageView, final SvgaCallback svgaCallback) {
        SVGAParser svgaParser = new SVGAParser(context);
        try {
            svgaParser.decodeFromURL(new URL(jsonName), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@androidx.annotation.NonNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                    svgaCallback.onSuccess(videoItem);
                }

                @Override
                public void onError() {
                    svgaCallback.onFailed();
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            svgaCallback.onFailed();
        }
    }

    /**
     * A null view is ignored.
     */
    public static void cancelLottie(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
    }

    // The names other screens use for the loads above.

    /** URL with a placeholder (shown while loading and on failure); GIFs play as GIFs. */
    public static void loadWithPlaceholder(Context context, String url, int placeholder, int error, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setPlaceholder(placeholder != 0 ? placeholder : error);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    /**
     * Three aliases that pass their arguments unchanged to loadWithPlaceholder.
     */
    public static void loadImageWithPlaceholder(Context c, String url, int ph, int err, ImageView v) { loadWithPlaceholder(c, url, ph, err, v); }
    public static void load(Context c, String url, int ph, int err, ImageView v) { loadWithPlaceholder(c, url, ph, err, v); }
    public static void loadGif(Context c, String url, int ph, int err, ImageView v) { loadWithPlaceholder(c, url, ph, err, v); }

    /**
     * Sets no width or height; it only center-crops and picks placeholder or error the same way as
     * loadWithPlaceholder.
     */
    public static void resizedCropped(Context context, String url, int placeholder, int error, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setCenterCrop(true);
        glideLoader.setPlaceholder(placeholder != 0 ? placeholder : error);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    /** Circle-cropped image with a placeholder. */
    public static void showCircleImage(Context context, String url, int placeholder, int error, ImageView imageView) {
        // Returns early for a null view, and uses the view's Context when context is null. Unlike
        // loadWithPlaceholder, placeholder and error go to Glide as separate options.
        if (imageView == null) return;
        Glide.with(context != null ? context : imageView.getContext()).load(url).circleCrop()
                .placeholder(placeholder).error(error).into(imageView);
    }

    /**
     * Aliases that pass their arguments through to loadImage, loadImageFromView,
     * loadWithPlaceholder or loadDrawable. Forms without a Context take it from the view.
     */
    public static void load(Context c, String url, ImageView v) { loadImage(c, url, v); }
    public static void loadImage(String url, ImageView v) { loadImageFromView(url, v); }
    public static void loadImage(Context c, String url, int ph, int err, ImageView v) { loadWithPlaceholder(c, url, ph, err, v); }
    public static void loadImageWithCallback(Context c, String url, DrawableCallback callback) { loadDrawable(c, url, callback); }
    public static void load(String url, ImageView v) { loadImageFromView(url, v); }
    public static void loadAvatar(Context c, String url, ImageView v) { loadImage(c, url, v); }
    public static void loadAvatar(String url, ImageView v) { loadImageFromView(url, v); }
    public static void loadUrl(Context c, String url, ImageView v) { loadImage(c, url, v); }
    public static void loadUrl(String url, ImageView v) { loadImageFromView(url, v); }
    public static void displayImage(String url, ImageView v) { loadImageFromView(url, v); }
    public static void loadCornerMark(Context c, String url, ImageView v) { loadImage(c, url, v); }
    public static void loadGiftIcon(Context c, String url, ImageView v) { loadImage(c, url, v); }
    public static void showImageNoPlaceholder(Context c, String url, ImageView v) { loadImage(c, url, v); }

    /**
     * Both forward to the four-argument loadRounded.
     */
    public static void loadRoundImage(Context c, String url, int radius, ImageView v) { loadRounded(c, url, radius, v); }
    public static void loadRoundedImage(Context c, String url, int radius, ImageView v) { loadRounded(c, url, radius, v); }

    /** Rounded corners of radius px with a placeholder. */
    public static void loadRoundedImage(Context context, String url, int radius, int placeholder, int error, ImageView imageView) {
        GlideLoader glideLoader = new GlideLoader(context);
        glideLoader.setUrl(url);
        glideLoader.setCenterCrop(true);
        glideLoader.setRounded(true);
        glideLoader.setCornerRadius(radius);
        glideLoader.setPlaceholder(placeholder != 0 ? placeholder : error);
        glideLoader.setImageView(imageView);
        glideLoader.load();
    }

    /**
     * Forwards to the six-argument loadRoundedImage.
     */
    public static void loadRoundImage(Context c, String url, int radius, int ph, int err, ImageView v) { loadRoundedImage(c, url, radius, ph, err, v); }

    /** Center-cropped, with only the left and/or right corners rounded by radius px. */
    public static void loadWithRoundCorners(Context context, String url, ImageView imageView, int radius, boolean left, boolean right) {
        // Returns early for a null view, and a null context falls back to the view's.
        // GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left, so (l,
        // r, r, l) gives each side one radius: radius 8 with only left set gives 8, 0, 0, 8.
        // CenterCrop is listed first, so the corners are cut on the cropped bitmap.
        if (imageView == null) return;
        float l = left ? radius : 0, r = right ? radius : 0;
        Glide.with(context != null ? context : imageView.getContext()).load(url)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners(l, r, r, l))
                .into(imageView);
    }

    /**
     * Three aliases for loadSvga. stopSvga below adds a null check before calling
     * stopSvgaAnimation.
     */
    public static void loadSvgaAsset(Context c, String name, SVGAImageView v) { loadSvga(c, name, v); }
    public static void playSvga(Context c, String name, SVGAImageView v) { loadSvga(c, name, v); }
    public static void playAssetSvga(Context c, String name, SVGAImageView v) { loadSvga(c, name, v); }
    public static void stopSvga(SVGAImageView v) { if (v != null) stopSvgaAnimation(v); }

    /**
     * onSuccess receives null when loadSvgaWithCallback replays a drawable already in the view,
     * and the decoded item otherwise.
     */
    public interface SvgaCallback {
        void onSuccess(SVGAVideoEntity videoItem);

        void onFailed();
    }

    /**
     * drawable is null only when delivering the first result threw.
     */
    public interface DrawableCallback {
        void onGetDrawable(String url, Drawable drawable);
    }

    /**
     * bitmap is null after a failed load or an exception during delivery.
     */
    public interface BitmapCallback {
        void onGetBitmap(String url, Bitmap bitmap);
    }

}
