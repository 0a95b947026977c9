/*
 * Returns a decoded bitmap for a URL or a file path, or null when reading or decoding fails.
 */
package com.alsania.ui.social.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * 分享用图片：网络地址（http/https）下载后解码，其他按本地文件解码；失败返回 null。会阻塞调用线程。
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(Context context, String urlPath) {
        // A null path throws here and is caught, giving null like any other failure.
        try {
            if (urlPath.startsWith("http://") || urlPath.startsWith("https://")) {
                try (InputStream in = new URL(urlPath).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            return BitmapFactory.decodeFile(urlPath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
