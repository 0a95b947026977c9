package com.alsania.event;

/**
 * A room VAP animation command for RoomVapView: type 0 adds the animation in args[0] (a
 * JSONObject), type 1 stops the animations of the template index in args[0] (an Integer).
 */
public class VapEventMessage {
    public final int type;
    public final Object[] args;

    public VapEventMessage(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
