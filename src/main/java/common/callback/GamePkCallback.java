package common.callback;

import java.util.ArrayList;

import app.frame.loader.FrameSource;

/**
 * Results of a game PK ("CyriVan") session, reported by {@code CyriVanManager}.
 */
public interface GamePkCallback {
    /** 0 when the auxiliary publish started; a nonzero code on failure. */
    void publishStart(int errCode);

    void onLoginComplete(int errCode, ArrayList<String> defaultImages);

    /** The remote streams now render into {@code frameSource}. */
    void onStreamsReady(FrameSource frameSource, ArrayList<String> streamIds);

    void onStreamUpdated(int statusCode, String[] param);
}
