package app.show.room.event;

/** A box game's download under way: [game code as text, percent done as Integer]. */
public class DownloadProgressEvent {

    public final Object[] data;

    public DownloadProgressEvent(Object... data) {
        this.data = data;
    }
}
