package sdk.analytics.event;

import app.event.EventType;

/**
 * What the user did in a tracked event. Each value names the same act as the analytics EventType
 * of the same name, where there is one.
 */
public enum EventAction {
    Click, View, FlipUp, FlipDown, Browse, Status, Start, End, NetworkIssue, Flip, Confirm, Cancel,
    Failed, Success, SwipeLeft, Exit;

    /** The matching EventType, or null for actions EventType lacks (Exit). */
    public EventType toType() {
        for (EventType t : EventType.values()) {
            if (t.name().equals(name())) return t;
        }
        return null;
    }
}
