/*
 * Single callback that receives an integer playback progress value.
 */
package app.push.config;

public interface PlayProgressListener {
    void onProgress(int progress);
}
