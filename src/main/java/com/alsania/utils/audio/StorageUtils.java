/*
 * Reports whether the primary external storage is currently mounted with read and write access.
 */
package com.alsania.utils.audio;

import android.os.Environment;

/**
 * Storage state helpers
 */
public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }
	
}
