package com.alsania.event;

/**
 * A room SVGA animation command for RoomSvgaView: type 0 adds the animation in args[0] (a
 * JSONObject), type 1 stops the animations of the template index in args[0] (an Integer).
 */
public class EventMessage {
    public final int type;
    public final Object[] args;

    public EventMessage(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
