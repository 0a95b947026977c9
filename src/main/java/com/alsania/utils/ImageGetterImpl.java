package com.alsania.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.bumptech.glide.Glide;

/**
 * Html.ImageGetter for tip texts with inline icons: fetches each <img> source (blocking, so it is
 * used off the main thread) and scales it to the given height in dp, keeping its shape. An icon
 * that cannot be had takes no space.
 */
public class ImageGetterImpl implements Html.ImageGetter {

    private final int heightDp;

    public ImageGetterImpl(int heightDp) {
        this.heightDp = heightDp;
    }

    @Override
    public Drawable getDrawable(String source) {
        Context c = com.blankj.utilcode.util.Utils.getApp();
        int h = (int) (heightDp * c.getResources().getDisplayMetrics().density + 0.5f);
        try {
            Drawable d = Glide.with(c).load(source).submit().get();
            int iw = d.getIntrinsicWidth(), ih = d.getIntrinsicHeight();
            int w = ih > 0 ? iw * h / ih : h;
            d.setBounds(0, 0, w, h);
            return d;
        } catch (Exception e) {
            Drawable empty = new ColorDrawable(0);
            empty.setBounds(0, 0, 0, 0);
            return empty;
        }
    }
}
