/*
 * Routes decoded remote frames from the SDK's external render callback to per-stream render
 * channels, and lets consumers pull the latest frame for a stream. enableRender creates or
 * reinitialises a channel and turns SDK external rendering on for that stream. start and stop gate
 * both the callback and getFrame, and stop also releases every channel and disables rendering for
 * it.
 */
package app.render;

import android.annotation.TargetApi;

import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;

import app.frame.RenderChannel;
import app.frame.TextureFrame;
import app.frame.loader.FrameSource;

import java.util.HashMap;

@TargetApi(17)
public class VideoRenderManager implements FrameSource, IZegoVideoRenderCallback {
    private HashMap<String, RenderChannel> renderChannels = new HashMap<>();
    private boolean enabled;
    /**
     * A single frame object shared by all streams and refilled on each callback, so channels
     * receive the same instance with its fields overwritten.
     */
    private TextureFrame frame;

    @Override
    public TextureFrame getFrame(String streamId) {
        TextureFrame frame = null;
        // Returns null while stopped or when the stream was never enabled.
        if (enabled && renderChannels.containsKey(streamId)) {
            RenderChannel channel = renderChannels.get(streamId);
            frame = channel.getFrame();
        }
        return frame;
    }

    public void enableRender(String streamId) {
        if (renderChannels.containsKey(streamId)) {
            RenderChannel channel = renderChannels.get(streamId);
            channel.init(streamId);
        }
        else {
            // An already known stream is reinitialised in place rather than replaced, so at most
            // one channel exists per stream id.
            RenderChannel channel = new RenderChannel();
            channel.init(streamId);
            renderChannels.put(streamId, channel);
        }
        ZegoExternalVideoRender.enableVideoRender(true, streamId);
    }

    public void start() {
        if (frame == null) {
            frame = new TextureFrame();
        }
        enabled = true;
    }

    public void stop() {
        enabled = false;
        for (RenderChannel channel : renderChannels.values()) {
            channel.release();
            ZegoExternalVideoRender.enableVideoRender(false, channel.getStreamId());
        }
        renderChannels.clear();
    }

    @Override
    public void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat videoPixelFormat, String streamId) {
        // Frames arriving before start or for unknown streams are dropped. The enabled check also
        // guarantees frame is non-null, since only start sets enabled and it creates frame first.
        if (enabled && renderChannels.containsKey(streamId)) {
            frame.width = videoFrame.width;
            frame.byteBuffers = videoFrame.byteBuffers;
            frame.height = videoFrame.height;
            frame.strides = videoFrame.strides;

            RenderChannel channel = renderChannels.get(streamId);
            channel.onFrame(frame);
        }
    }

    @Override
    public void setRotation(String streamId, int rotation) {

    }

    @Override
    public void setFlipMode(String streamId, int mode) {

    }
}
