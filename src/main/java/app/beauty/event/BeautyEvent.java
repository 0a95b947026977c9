package app.beauty.event;

/**
 * A beauty-panel or push-layout change posted on the EventBus; what {@link #getArgs()} holds
 * depends on the type.
 */
public class BeautyEvent {

    public enum EventType {
        BEAUTY_CHANGE,
        BEAUTY_RESET,
        RESET_BEAUTY,
        BEAUTY_FILTER_NAME,
        BEAUTY_FILTER_VALUE,
        BEAUTY_MAKEUP,
        ADD_BEAUTY_MAKEUP,
        REMOVE_BEAUTY_MAKEUP,
        BEAUTY_DIALOG_DISMISS,
        SHOW_RESET_DIALOG,
        IF_H5_DIALOG_RESUME,
        CHANGE_LAYOUT_TO_PK_MODE,
        CHANGE_LAYOUT_TO_FULL_SCREEN,
        CHANGE_LAYOUT_TO_MULTI_PK_MODE
    }

    private final EventType type;
    private final Object[] args;

    public BeautyEvent(EventType type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public EventType getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }
}
