package sdk.log.file.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sdk.log.LogManager;

/**
 * Remembers the log files' paths and the last clean-up time (in the log module's preferences), and
 * packs the log folder into a zip for upload.
 */
public class LogUtils {
    private static final String PREFS = "sj_log_files";
    private static final String KEY_CLEAN_TIME = "clean_time";

    private static SharedPreferences prefs() {
        Context context = LogManager.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getCleanTime() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getLong(KEY_CLEAN_TIME, 0);
    }

    public static void setCleanTime(long time) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(KEY_CLEAN_TIME, time).apply();
        }
    }

    /** The saved path of the log file {@code fileName}, or "" when none was saved. */
    public static String getFilePath(String fileName) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString("path_" + fileName, "");
    }

    public static void saveFilePath(String fileName, String filePath) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString("path_" + fileName, filePath).apply();
        }
    }

    /**
     * Packs the files of {@code logDir} into {@code <namePrefix>.zip} and returns its path, or
     * null when the folder is missing or the zip can't be written.
     */
    public static String packLogFiles(String logDir, String namePrefix) {
        File dir = logDir == null ? null : new File(logDir);
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        File zip = new File(namePrefix + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                if (!file.isFile() || file.getName().endsWith(".zip")) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                try (FileInputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            return null;
        }
        return zip.getAbsolutePath();
    }
}
