package com.alsania.show.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The room's registry of ObserverCallbacks; each observer is held once. */
public final class ObserverManager {
    private static final ObserverManager INSTANCE = new ObserverManager();
    private final List<ObserverCallback> observers = new CopyOnWriteArrayList<>();

    private ObserverManager() {
    }

    public static ObserverManager getInstance() {
        return INSTANCE;
    }

    public void registerObserver(ObserverCallback observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
