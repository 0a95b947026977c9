/*
 * Event carrying one FloatingMessageType. setType returns this, so the event can be built and
 * posted in one expression.
 */
package com.alsania.cylara;

public class FloatingMessage {

    private FloatingMessageType type;

    public FloatingMessage setType(FloatingMessageType type) {
        this.type = type;
        return this;
    }

    public FloatingMessageType getType() {
        return type;
    }

    public enum FloatingMessageType {
        FLOATING_MSG_QUIT
    }
}
