package app.frame.loader;

import app.frame.TextureFrame;

/**
 * A source of decoded video frames, one per stream id (the game reads remote anchors from it).
 */
public interface FrameSource {
    /** The latest frame of the stream, or null when none is available. */
    TextureFrame getFrame(String streamId);
}
