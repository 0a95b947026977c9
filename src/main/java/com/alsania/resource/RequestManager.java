package com.alsania.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking downloads of resource files (pictures, banners) on the caller's thread.
 */
public class RequestManager {

    private static Response call(String url, int timeoutSeconds) {
        if (url == null || url.isEmpty()) return null;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        try {
            return client.newCall(new Request.Builder().url(url).build()).execute();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The body stream of a successful GET, or null. */
    public static InputStream syncDownload(String url, int timeoutSeconds) {
        Response r = call(url, timeoutSeconds);
        if (r == null) return null;
        if (!r.isSuccessful() || r.body() == null) {
            r.close();
            return null;
        }
        return r.body().byteStream();
    }

    /** The whole response of a GET (the caller checks success and reads the body), or null. */
    public static Response syncDownloadResponse(String url, int timeoutSeconds) {
        return call(url, timeoutSeconds);
    }
}
