package app.show.event;

/** Asks the room's publisher to act on a stream, e.g. start pushing streamId (with or without a route). */
public class StreamEvent {

    public enum Action {
        START_STREAM
    }

    public final Action action;
    public final boolean hasRoute;
    public final String streamId;

    public StreamEvent(Action action, boolean hasRoute, String streamId) {
        this.action = action;
        this.hasRoute = hasRoute;
        this.streamId = streamId;
    }
}
