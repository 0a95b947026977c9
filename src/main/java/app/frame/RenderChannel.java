package app.frame;

import java.nio.ByteBuffer;

/**
 * Holds a copy of the latest frame of one stream. The SDK reuses its buffers after the render
 * callback returns, so each frame is copied here before it is handed out.
 */
public class RenderChannel {
    private String streamId;
    private TextureFrame latest;

    public void init(String streamId) {
        this.streamId = streamId;
        synchronized (this) {
            latest = null;
        }
    }

    public String getStreamId() {
        return streamId;
    }

    public synchronized void onFrame(TextureFrame frame) {
        if (frame == null || frame.byteBuffers == null) {
            return;
        }
        TextureFrame copy = new TextureFrame();
        ByteBuffer[] planes = new ByteBuffer[frame.byteBuffers.length];
        for (int i = 0; i < planes.length; i++) {
            ByteBuffer src = frame.byteBuffers[i];
            if (src == null) {
                continue;
            }
            ByteBuffer old = copy.byteBuffers != null && i < copy.byteBuffers.length ? copy.byteBuffers[i] : null;
            ByteBuffer dst = old != null && old.capacity() >= src.remaining() ? old : ByteBuffer.allocate(src.remaining());
            dst.clear();
            dst.put(src.duplicate());
            dst.flip();
            planes[i] = dst;
        }
        copy.byteBuffers = planes;
        copy.strides = frame.strides != null ? frame.strides.clone() : null;
        copy.width = frame.width;
        copy.height = frame.height;
        latest = copy;
    }

    public synchronized TextureFrame getFrame() {
        return latest;
    }

    public synchronized void release() {
        latest = null;
    }
}
