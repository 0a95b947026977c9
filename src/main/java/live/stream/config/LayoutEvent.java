/*
 * Pairs a layout change (PK, full screen or multi-PK) with the arguments its handler needs; the
 * varargs array is stored as passed, without copying.
 */
package live.stream.config;

public class LayoutEvent {
    private LayoutAction type;
    private Object[] args;

    public LayoutEvent(LayoutAction type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public LayoutAction getType() {
        return type;
    }

    public enum LayoutAction {
        CHANGE_LAYOUT_TO_PK_MODE,
        CHANGE_LAYOUT_TO_FULL_SCREEN,
        CHANGE_LAYOUT_TO_MULTI_PK_MODE,
    }
}
