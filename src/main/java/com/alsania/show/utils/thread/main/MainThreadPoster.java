package com.alsania.show.utils.thread.main;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: now if already there (runOnMainThread), or posted, or after a delay.
 */
public class MainThreadPoster {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }

    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else HANDLER.post(r);
    }

    public static void remove(Runnable r) {
        HANDLER.removeCallbacks(r);
    }
}
