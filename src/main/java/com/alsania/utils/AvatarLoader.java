/*
 * Each helper ends in loadImage, which picks a context, skips dead activities and handles an empty
 * URL itself. Any other URL goes to Glide with the optional placeholder and error images, where a
 * resource id of 0 means none.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads avatars, level and tag icons and room backgrounds from their URLs into image views.
 * A blank URL clears the view (or shows the placeholder); a finished activity loads nothing.
 */
public class AvatarLoader {

    public static void loadImage(Context context, String url, int placeholder, int error, ImageView view) {
        if (view == null) return;
        // Without a context the view's own one is used, so the overloads without a context work
        // wherever the view is at hand.
        Context c = context != null ? context : view.getContext();
        // Glide refuses to start a load for a destroyed activity, so such requests return early.
        if (c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed())) return;
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0) view.setImageResource(placeholder); else view.setImageDrawable(null);
            return;
        }
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> rb = Glide.with(c).load(url);
        if (placeholder != 0) rb = rb.placeholder(placeholder);
        if (error != 0) rb = rb.error(error);
        rb.into(view);
    }

    /**
     * The overloads pass 0 for both images, so an empty URL empties the view and a failed load
     * shows no error image.
     */
    public static void loadImage(Context context, String url, ImageView view) { loadImage(context, url, 0, 0, view); }
    public static void loadImage(String url, ImageView view) { loadImage(null, url, 0, 0, view); }
    public static void loadAvatar(Context context, String url, ImageView view) { loadImage(context, url, 0, 0, view); }
    public static void loadAvatar(String url, ImageView view) { loadImage(null, url, 0, 0, view); }
    public static void loadLevelIcon(Context context, String url, ImageView view) { loadImage(context, url, 0, 0, view); }
    public static void load(Context context, String url, ImageView view) { loadImage(context, url, 0, 0, view); }
    public static void load(String url, ImageView view) { loadImage(null, url, 0, 0, view); }
}
