package com.alsania.show.utils;

import android.content.Context;
import android.os.SystemClock;

/**
 * The signed-in user's app session: started on the home screen and after an account switch with
 * the user's show id, stopped on leaving or switching, cleared on logout. track marks the user who
 * is about to contact customer service.
 */
public class SessionTracker {
    private static final SessionTracker INSTANCE = new SessionTracker();

    private int showId;
    private long startedAt;
    private boolean running;
    private int trackedShowId;

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context, int showId) {
        this.showId = showId;
        this.startedAt = SystemClock.elapsedRealtime();
        this.running = true;
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized void track(Context context, int showId) {
        trackedShowId = showId;
    }

    public synchronized void clear() {
        running = false;
        showId = 0;
        trackedShowId = 0;
        startedAt = 0;
    }
}
