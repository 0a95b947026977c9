/*
 * Receives push-side events: retry state with a string map, server errors, remote-mic changes,
 * video encoder errors, and per-stream bitrate and fps updates.
 */
package app.stream.listener;

import live.stream.config.RetryState;

import java.util.HashMap;

public interface StreamEventListener {

    void onStreamEvent(RetryState state, HashMap<String, String> data);

    void onServerError(int type, String msg);

    void onRemoteMicStatusUpdate(String pubCmd, int moduleIndex, int userId);

    void onVideoEncoderError(int stage, int pushKind, int hasAudioPipeline);

    void onBitrateUpdate(String streamId, int bitrate);

    void onFpsUpdate(String streamId, int fps);
}
