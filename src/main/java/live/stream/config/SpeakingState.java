/*
 * Whether a participant is currently talking or quiet.
 */
package live.stream.config;

public enum SpeakingState {
    SPEAKING,SILENCE;
}
