/*
 * Event object that carries an int type code and any number of extra arguments. The nested Type
 * annotation lists SHOW_DIALOG = 1 as the known code and is kept only in source.
 */
package com.alsania.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RoomFullScreenH5DialogEvent {

    public int type;
    public Object[] args;

    /**
     * args is the varargs array; it is empty, not null, when the call passes no extras.
     */
    public RoomFullScreenH5DialogEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int SHOW_DIALOG = 1;
    }


}
