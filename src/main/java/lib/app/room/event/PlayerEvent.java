package lib.app.room.event;

/**
 * A room player's state, posted on the EventBus: the loading animation may hide ([roomId]) or the
 * video size changed ([roomId, width, height]).
 */
public class PlayerEvent {

    public enum Type {
        HIDE_LOADING_ANIM,
        ON_VIDEO_SIZE_CHANGE
    }

    private final Type type;
    private final Object[] data;

    public PlayerEvent(Type type, Object... data) {
        this.type = type;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public Object[] getData() {
        return data;
    }
}
