package sdk.base.model.event;

/** An app-wide EventBus message: its type and arguments (UPDATE_APP: the update notice's JSON). */
public class UpdateAppEvent {

    public enum Type {UPDATE_APP}

    public final Type type;
    public final Object[] data;

    public UpdateAppEvent(Type type, Object... data) {
        this.type = type;
        this.data = data;
    }
}
