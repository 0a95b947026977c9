/*
 * Single callback that reports integer playback progress for an item identified by a string id.
 */
package app.player;

public interface PlayProgressCallback {
    void onProgressUpdate(String id, int progress);
}
