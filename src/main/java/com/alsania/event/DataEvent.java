package com.alsania.event;

/** Download progress of a room box resource: data[0] the box game code (String), data[1] the progress (Integer). */
public class DataEvent {
    public final Object[] data;

    public DataEvent(Object... data) {
        this.data = data;
    }
}
