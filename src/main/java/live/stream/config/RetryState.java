/*
 * Reconnection phases for publishing and playback: disconnect, retry start and retry success.
 */
package live.stream.config;

public enum RetryState {
    Publish_TempDisconnected(1),
    Publish_BeginRetry(2),
    Publish_RetrySuccess(3),
    Play_BeginRetry(4),
    Play_RetrySuccess(5);

    private RetryState(int code) {

    }
}
