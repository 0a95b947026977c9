/*
 * Holds no data; the event type by itself is the signal.
 */
package com.alsania.event;

public class ShowHalfTaskEvent {
}
