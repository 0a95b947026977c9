package com.alsania.view.hall;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** A poster at the top of the hall: its image, an optional time caption, and the link a tap opens. */
public class CategoryPoster implements Serializable {

    private String imageUrl;
    private String timeText;
    private String url;

    /** The posters of the array; entries that are not objects are skipped; null for a null array. */
    public static ArrayList<CategoryPoster> parseList(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<CategoryPoster> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            CategoryPoster poster = new CategoryPoster();
            poster.imageUrl = o.optString("image");
            poster.timeText = o.optString("timeText");
            poster.url = o.optString("url");
            list.add(poster);
        }
        return list;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getUrl() {
        return url;
    }
}
