package sdk.analytics.event;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.event.SjEvent;

/**
 * The app's analytics sink. Tracked events are written to the platform log and kept in a small
 * in-memory queue until flush(); nothing is sent to any third party.
 */
public class EventTracker {

    private static final String TAG = "Analytics";
    private static final int MAX_PENDING = 200;
    private static final EventTracker INSTANCE = new EventTracker();

    private final List<SjEvent> pending = new ArrayList<>();

    public static EventTracker getInstance() { return INSTANCE; }

    public synchronized void track(SjEvent event) {
        if (event == null) return;
        Log.i(TAG, event.toString());
        if (pending.size() >= MAX_PENDING) pending.remove(0);
        pending.add(event);
    }

    public void report(SjEvent event) { track(event); }

    /** The events tracked since the last flush, oldest first. */
    public synchronized List<SjEvent> getPending() { return new ArrayList<>(pending); }

    public synchronized void flush() {
        for (SjEvent e : pending) Log.d(TAG, "flush " + e);
        pending.clear();
    }
}
