/*
 * Media source type built from a URL string, with a URL setter.
 */
package app.player.source;

/**
 * 媒体源封装类。
 */
public class MediaSource {

    public MediaSource(String url) {
    }

    public void setSourceUrl(String url) {
    }
}
