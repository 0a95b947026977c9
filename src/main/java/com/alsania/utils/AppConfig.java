/*
 * Holds app-wide values: cache and storage paths, broadcast action names, web page paths and a
 * default color. Each static value is computed once, when the class is first used, from the
 * running application's cache and files directories, the storage directory and the shared app
 * version. Those must therefore be available before any field here is read.
 */
package com.alsania.utils;

import com.alsania.domain.SystemInfo;
import com.alsania.ui.ShowSelfApp;

import java.io.File;

public class AppConfig {
    /**
     * A field initializer, so it runs before the static block below; it builds its own path
     * instead of using cacheRoot.
     */
    public final static String cachePicDir = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator + "pic";//图片缓存路径
    public static int defaultColor = 0xFFAF41CF;//默认颜色
    public static String notificationActionName = "com.alsania.ui.notification_num_action";
    public static String aboutUrl;
    public static String serviceUrl;
    public static String officialAccountUrl;//官方账号webview的地址
    public static final String BROADCAST_ACTION = "com.alsania.broadcast";

    public static final String storageRoot; //存储根目录
    public static final String cacheRoot; //缓存根目录
    public static final String faceunityDir;
    public static final String tempImagePath;//临时图片路径

    public static String filesDir;
    static { //初始化静态常量
        String appDir = Utils.getStorageDir() + File.separator + "com.alsania";
        // Both roots end with a separator, so callers append names directly, as in storageRoot +
        // "mp3".
        cacheRoot = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator;
        storageRoot = Utils.getStorageDir() + File.separator;

        String recordMp3Dir = storageRoot + "mp3";
        String cacheMagicDrop = cacheRoot + "magicDrop";//特效资源根目录
        String magicDropDir = cacheMagicDrop + File.separator + "Drop";//道具云贴纸
        String faceunityDirTemp = cacheMagicDrop + File.separator + "Faceunity";//道具美颜
        // Resolves to cacheRoot followed by magicDrop and Faceunity, joined with the platform
        // separator.
        faceunityDir = faceunityDirTemp;
        tempImagePath = Utils.getStorageDir() + File.separatorChar + "elbedex_temp.jpg";
        filesDir = ShowSelfApp.getInstance().getFilesDir().getAbsolutePath();
        // Relative paths; the about page carries the app version as a query parameter, read once
        // when the class loads.
        aboutUrl = "/traditional/html/about.html?version=" + SystemInfo.getShareSystem().getA_appver();
        serviceUrl = "/traditional/html/service/homepage.html";
        officialAccountUrl = "/traditional/officialAccount/html/officialAccount.html";
    }
}
