package app.base.room.event;

/**
 * A live-room command for the anchor's push screen, posted on the EventBus: start the stream,
 * links, mutes, camera and quality changes. What {@link #getArgs()} holds depends on the type.
 */
public class RoomEvent {

    public enum RtcEventType {
        START_STREAM,
        SET_MUTE_AUDIO,
        SWITCH_CAMERA,
        TOGGLE_TORCH,
        USE_FACE_UNITY_PROP,
        START_RTC,
        STOP_RTC,
        START_MULTI_RTC,
        STOP_MULTI_RTC,
        START_GAME_RTC,
        START_VOICE_LINK_RTC,
        STOP_VOICE_LINK_RTC,
        CHANGE_OTHER_VOICE,
        MUTE_BY_ROOM,
        MUTE_ALL,
        CHANGE_PUBLISH_RATIO
    }

    /** The mute state a mute command carries in its first argument. */
    public static class MuteInfo {
        private final boolean muted;

        public MuteInfo(boolean muted) {
            this.muted = muted;
        }

        public boolean isMuted() {
            return muted;
        }
    }

    private final RtcEventType type;
    private final Object[] args;

    public RoomEvent(RtcEventType type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public RtcEventType getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }

    public MuteInfo getMuteInfo() {
        return new MuteInfo(args != null && args.length > 0 && Boolean.TRUE.equals(args[0]));
    }
}
