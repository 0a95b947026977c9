package sdk.show.room.event;

/** Posted on the EventBus by RoomVapView: type 1 when the room's VAP player leaves the window. */
public class EventMessage3 {
    public final int type;

    public EventMessage3(int type) {
        this.type = type;
    }
}
