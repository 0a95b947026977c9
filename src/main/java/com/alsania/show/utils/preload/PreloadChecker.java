/*
 * One background worker walks the list in order, and a finished run stores whether every resource
 * ended up on disk under the "preloaded" key. stopDownload only raises a volatile flag. The worker
 * checks it between resources and between read chunks, so a stopped run ends soon after and
 * records false.
 */
package com.alsania.show.utils.preload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alsania.show.utils.download.bean.PreLoadResourceInfo;
import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the preload resources one after another into files/preload (named code_version), on one
 * background thread; a file already there is not fetched again. Preloaded once every resource of the
 * last list is on disk.
 */
public class PreloadChecker {
    private static final PreloadChecker INSTANCE = new PreloadChecker();
    private static final String PREFS = "preload", KEY_DONE = "preloaded";
    private Thread worker;
    /**
     * Written by stopDownload on the caller's thread and read by the worker, hence volatile.
     */
    private volatile boolean stopped;

    public static PreloadChecker getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return ShowSelfApp.getContext();
    }

    private static File dir() {
        return new File(context().getFilesDir(), "preload");
    }

    /**
     * Example: code "gift" with version 3 maps to preload/gift_3, so a new version gets a new file
     * name.
     */
    public static File fileOf(PreLoadResourceInfo info) {
        return new File(dir(), info.code + "_" + info.version);
    }

    /** Downloads run on Wi-Fi only. */
    public static boolean isNetworkSuitable() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no connectivity service, no active network, or the active one is not
        // connected Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isPreloaded() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DONE, false);
    }

    public static boolean isDownloaded() {
        return isPreloaded();
    }

    /**
     * The worker may still be running when the files are deleted; because the stop flag is set
     * first, it writes false when it ends.
     */
    public static void clearCache() {
        getInstance().stopDownload();
        File[] files = dir().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DONE, false).apply();
    }

    public void init() {
        dir().mkdirs();
    }

    public void release() {
        stopDownload();
    }

    public boolean isDownloading() {
        return worker != null && worker.isAlive();
    }

    /**
     * A call made while a worker is alive is ignored, not queued. The list is copied so later
     * changes by the caller do not affect this run.
     */
    public synchronized void startDownload(List<PreLoadResourceInfo> resources) {
        if (isDownloading()) {
            return;
        }
        final List<PreLoadResourceInfo> list = new ArrayList<>(resources);
        stopped = false;
        worker = new Thread(() -> {
            boolean all = true;
            for (PreLoadResourceInfo info : list) {
                // Once stopped is set, the short circuit skips the download for every remaining
                // item and each counts as missing. A file that already exists counts as done
                // without its contents being checked.
                all &= !stopped && (fileOf(info).exists() || download(info));
            }
            context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DONE, all).apply();
        }, "preload");
        worker.start();
    }

    public void stopDownload() {
        stopped = true;
    }

    private boolean download(PreLoadResourceInfo info) {
        // Bytes go to a ".part" file first, so fileOf only ever names a file that completed.
        File target = fileOf(info), part = new File(target.getPath() + ".part");
        try {
            dir().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                // Stops at end of stream or as soon as stopDownload is called.
                for (int n; !stopped && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            // A stopped download leaves the partial file unrenamed and reports failure.
            return !stopped && part.renameTo(target);
        } catch (Exception e) {
            part.delete();
            return false;
        }
    }
}
