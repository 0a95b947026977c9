package frame.core.download.event;

/** EventBus message to the preload DownloadService: start or stop downloading (network changes). */
public class DownloadEvent {

    public enum Type {START_DOWNLOAD, STOP_DOWNLOAD}

    private final Type type;

    public DownloadEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
