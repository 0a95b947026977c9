/*
 * Gives the update APK a fixed location: `app-update.apk` inside an `update` folder under external
 * cache, created when absent.
 */
package com.alsania.show.utils;

import com.alsania.ui.ShowSelfApp;

import java.io.File;

public class UpdateApkHelper {


    public static File updateApkFile;

    /**
     * 获取保存apk更新文件的文件路径
     **/
    public static void prepareUpdateFile() {
        File folder = new File(ShowSelfApp.getContext().getExternalCacheDir().getAbsolutePath()+ "/update");

        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Only the File object is created.
        updateApkFile = new File(folder, "app-update.apk");
    }

}
