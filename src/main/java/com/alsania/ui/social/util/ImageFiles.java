package com.alsania.ui.social.util;

import android.net.Uri;

import java.io.File;

/**
 * 分享图片的本地文件：链接是本地路径或 file:// 地址时给出对应文件。
 */
public class ImageFiles {

    public static File getImageFile(String link) {
        if (link.startsWith("file://")) {
            return new File(Uri.parse(link).getPath());
        }
        return new File(link);
    }

    public static String getImagePath(String link) {
        return getImageFile(link).getPath();
    }
}
