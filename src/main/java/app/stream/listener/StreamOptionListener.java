/*
 * Notified when a SpeakerInfo option is applied, with a change flag.
 */
package app.stream.listener;

import live.stream.config.SpeakerInfo;

public interface StreamOptionListener {
    void onOptionApplied(SpeakerInfo optionInfo, boolean isChange);
}
