package app.push.config;

/**
 * Live events of the player and publisher, with the SDK's event codes.
 */
public enum PlayerMode {
    PLAY_START(0),
    RETRY_PLAY_START(1),
    RETRY_PLAY_SUCCESS(2),
    RETRY_PUBLISH_START(3),
    RETRY_PUBLISH_SUCCESS(4),
    RETRY_PUBLISH_FAIL(6);

    private final int value;

    PlayerMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
