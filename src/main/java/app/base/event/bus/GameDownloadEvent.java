package app.base.event.bus;

/** The end of a game package download: [game id, game name, whether it succeeded]. */
public class GameDownloadEvent {

    public final Object[] data;

    public GameDownloadEvent(Object... data) {
        this.data = data;
    }
}
