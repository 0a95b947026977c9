package sdk.media;

/**
 * Progress of a linked stream: the remote stream appeared, started playing, or went away.
 */
public interface MediaCallback {
    void onStreamAdd();

    void onPullStreamSuccess();

    void onStreamDelete();
}
