/*
 * Builds a cache file name from the url and starts one FileDownloader into the poster directory
 * under the cache root. When the file path arrives and the file exists, it assembles the JSON
 * message and passes it, with the level as the play count, to the callback. The inputs sit in
 * final fields and no other state is kept, so each load call starts another download. Progress
 * reports are ignored.
 */
package com.alsania.utils;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a top-layer poster's animation (an http url) into the cache and hands the room an
 * animation message for it: the params plus "roomid", "url" (the local file) and "type" (extra),
 * to be played level times.
 */
public class TopLayerPosterLoader {
    public interface Callback {
        void onLoaded(JSONObject object, int times);
    }

    private final String url;
    private final Callback callback;
    private final int level;
    private final String extra;
    private final int roomId;
    private final HashMap<String, Object> params;

    public TopLayerPosterLoader(String url, Callback callback, int level, String extra, int roomId,
            HashMap<String, Object> params) {
        this.url = url;
        this.callback = callback;
        this.level = level;
        this.extra = extra;
        this.roomId = roomId;
        this.params = params;
    }

    public void load() {
        String name = Uri.parse(url).getLastPathSegment();
        // Prefixing the url's hash keeps equal file names from different urls apart. A last
        // segment "b" gives hash + "_b"; a url with no path segment uses the hash alone.
        String fileName = name == null ? String.valueOf(url.hashCode()) : url.hashCode() + "_" + name;
        new FileDownloader(url, fileName, "", AppConfig.cacheRoot + "poster", new FileDownloader.DownloadListener2() {
            @Override
            public void onProgress(long pTotal, int pCurrent) {
            }

            @Override
            public void filePath(String path) {
                // A missing file ends the load with no callback, so the caller hears nothing when
                // a download fails.
                if (!new File(path).exists()) {
                    return;
                }
                JSONObject object = new JSONObject();
                try {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // JSONObject.wrap turns maps, collections and arrays into JSON values. The
                        // three keys put afterwards replace any param of the same name.
                        object.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                    }
                    object.put("roomid", roomId);
                    object.put("url", path);
                    object.put("type", extra);
                } catch (JSONException e) {
                    // A value that JSON rejects, such as a NaN number, drops the whole message
                    // without a callback.
                    return;
                }
                callback.onLoaded(object, level);
            }
        }).start();
    }
}
