package app.core.resource.event;

/** The end of a box game's download: [game code as text, saved file path, whether it succeeded, room id]. */
public class BoxDownloadEvent {

    public final Object[] args;

    public BoxDownloadEvent(Object... args) {
        this.args = args;
    }
}
