package com.alsania.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names for cached files: the MD5 of the URL (lower-case hex), or the URL's last path segment.
 */
public class FileNameUtils {

    /** Lower-case hex MD5 of the bytes. */
    public static String md5(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A cache file name for the URL: the MD5 of its text. */
    public static String toFileName(String url) {
        return md5((url == null ? "" : url).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static String fromUrl(String url) {
        return toFileName(url);
    }

    /** The URL's last path segment without its query, e.g. "a/b/c.png?x=1" gives "c.png". */
    public static String getFileName(String url) {
        if (url == null) return "";
        String u = url;
        int q = u.indexOf('?');
        if (q >= 0) u = u.substring(0, q);
        int slash = u.lastIndexOf('/');
        return slash >= 0 ? u.substring(slash + 1) : u;
    }
}
