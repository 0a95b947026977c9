/*
 * Callback with a single no-argument update hook for observers.
 */
package com.alsania.show.utils;

public interface ObserverCallback {
    void onUpdate();
}
