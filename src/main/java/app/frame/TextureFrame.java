package app.frame;

import java.nio.ByteBuffer;

/**
 * One video frame: its planes, the stride of each plane, and its size in pixels.
 */
public class TextureFrame {
    public ByteBuffer[] byteBuffers;
    public int[] strides;
    public int width;
    public int height;
}
