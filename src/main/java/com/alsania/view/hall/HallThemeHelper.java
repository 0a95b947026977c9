/*
 * Builds a horizontal row of equal-width images from a JSON array of theme entries, loading each
 * one with Glide. needsRefresh starts true and createView clears it, even for a null or empty
 * array, so callers can test it before rebuilding. Set the click listener before calling
 * createView, because each image keeps the listener held at the moment it is made.
 */
package com.alsania.view.hall;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the hall's custom-theme row: one image per entry of the theme's JSON (its "image"), side by side, each
 * tagged with its "url" and handed to the click listener.
 */
public class HallThemeHelper {

    private boolean needsRefresh = true;
    private View.OnClickListener onItemClickListener;

    public boolean needsRefresh() {
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public View createView(Activity activity, ViewGroup parent, int heightDp, JSONArray items) {
        needsRefresh = false;
        LinearLayout row = new LinearLayout(activity);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, activity.getResources().getDisplayMetrics());
        // heightDp is turned into pixels: 80 dp at density 2 gives 160 px.
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The link rides on the tag so that the one shared listener can read it from whichever
            // image was clicked.
            image.setTag(item.optString("url"));
            image.setOnClickListener(onItemClickListener);
            // A width of 0 with weight 1 splits the row evenly, so three entries get a third each.
            row.addView(image, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            Glide.with(activity).load(item.optString("image")).into(image);
        }
        return row;
    }
}
