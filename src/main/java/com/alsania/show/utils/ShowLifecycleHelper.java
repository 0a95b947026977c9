package com.alsania.show.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The room's main-thread queue for its delayed work: reset() drops what was queued for the room
 * being left (the activity switches rooms), release() drops everything when the activity ends.
 */
public class ShowLifecycleHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void reset() {
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
