/*
 * Keeps one process-wide observer list. registerObserver adds a non-null observer only if an equal
 * one is not already in it, under the instance lock.
 */
package com.alsania.show.utils;

import java.util.ArrayList;
import java.util.List;

/** Keeps the observers that registered for updates, each once. */
public final class ObserverManager {
    private static final ObserverManager INSTANCE = new ObserverManager();
    private final List<ObserverCallback> observers = new ArrayList<>();

    public static ObserverManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerObserver(ObserverCallback observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
