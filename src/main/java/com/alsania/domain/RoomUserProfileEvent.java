package com.alsania.domain;

/**
 * EventBus message about the room's user profile card: show it for a user, or refresh it after a
 * role action changed that user.
 */
public class RoomUserProfileEvent {

    public enum Type {
        SHOW_PROFILE_DIALOG,
        REFRESH_PROFILE_DIALOG
    }

    private final Type type;
    private final YJUserInfo data;

    public RoomUserProfileEvent(Type type, YJUserInfo data) {
        this.type = type;
        this.data = data;
    }

    public Type getType() { return type; }
    public YJUserInfo getData() { return data; }
}
