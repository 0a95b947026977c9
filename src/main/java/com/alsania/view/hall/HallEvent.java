package com.alsania.view.hall;

/**
 * EventBus message for the live hall: a type such as CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER with its
 * arguments; the first argument is the event's data.
 */
public class HallEvent {

    private final String type;
    private final Object[] args;

    public HallEvent(String type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return args.length > 0 ? args[0] : null;
    }

    public Object[] getArgs() {
        return args;
    }
}
