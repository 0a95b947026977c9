/*
 * Static shortcut that adds an observer to the shared ObserverManager instance.
 */
package com.alsania.show.utils;

public final class ObserverRegistrar {
    public static void register(ObserverCallback observer){
        ObserverManager.getInstance().registerObserver(observer);
    }
}
