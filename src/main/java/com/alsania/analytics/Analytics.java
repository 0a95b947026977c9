package com.alsania.analytics;

import sdk.analytics.event.EventTracker;

/** The app's analytics under the name the account screens use: the one EventTracker. */
public class Analytics {

    public static EventTracker getInstance() {
        return EventTracker.getInstance();
    }
}
