/*
 * Mutable description of a pull stream: URL, low-latency flag, stream name, unique-suffix flag and
 * a PushScheme that starts as CDN. setStreamId writes the name that getStreamName returns.
 * isRtcScheme derives the transport choice from the scheme.
 */
package app.player.source;

import app.push.config.PushScheme;

public class PlaySource {
    private boolean lowLatency;
    private String url;
    private PushScheme scheme = PushScheme.SJPushSchemeType_CDN;

    public String getUrl() {
        return url;
    }

    public PushScheme getScheme() {
        return scheme;
    }

    public boolean isRtcScheme() {
        // The check compares enum names, so it is true only when the scheme is
        // SJPushSchemeType_RTC. With the CDN default it returns false.
        return getScheme().name().equals(PushScheme.SJPushSchemeType_RTC.name());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLowLatency() {
        return lowLatency;
    }

    public void setLowLatency(boolean b) {
        lowLatency = b;
    }

    public void setStreamId(String streamId) {
        streamName = streamId;
    }

    private String streamName;
    /** Whether stream names from this source take a random suffix; no caller sets it yet. */
    private boolean uniqueSuffix;

    public String getStreamName() {
        return streamName;
    }

    public boolean needsUniqueSuffix() {
        return uniqueSuffix;
    }
}
