/*
 * One participant's nickname, speaking state and audio volume level.
 */
package live.stream.config;

public class SpeakerInfo {
    public String nickname;
    public SpeakingState state;
    public float volume;
}
