package com.alsania.event;

/**
 * A row action in the follow/fans/history lists, handled by the screen that holds the list:
 * FOLLOW [type, uid, position], GET_TOP [uid, topStatus, position], CHANGE_MESSAGE_STATE [uid, push, type, pushIndex].
 */
public class HistoryRecordEvent {

    public enum Type {FOLLOW, GET_TOP, CHANGE_MESSAGE_STATE}

    private final Type type;
    private final Object[] values;

    public HistoryRecordEvent(Type type, Object... values) {
        this.type = type;
        this.values = values;
    }

    public Type getType() {
        return type;
    }

    public Object[] getValues() {
        return values;
    }
}
