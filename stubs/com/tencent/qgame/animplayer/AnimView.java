// Stand-in for Tencent VAP's AnimView (io.github.tencent:vap is not on Maven Central; its video decoder can't run here):
// reads the animation's config from the mp4's "vapc" box and runs its timeline (start, one render per frame, complete)
// on the main looper without decoding video; a file without a config fails as the player would.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.util.ScaleType;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class AnimView extends FrameLayout {
    private static final int ERROR_FILE = 10007, ERROR_CONFIG = 10005;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IAnimListener listener;
    private IFetchResource fetchResource;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private boolean mute, version1, running;
    private int frame;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    /**
     * The source is kept but never asked for anything in this stub, so mixed-in images and texts
     * are neither fetched nor released; VAP calls it for an animation's mix slots.
     */
    public void setFetchResource(IFetchResource fetchResource) {
        this.fetchResource = fetchResource;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Only stored in this stub, which plays no sound; in VAP this silences the animation's audio
     * track.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void enableVersion1(boolean enable) {
        version1 = enable;
    }

    public boolean isRunning() {
        return running;
    }

    public void startPlay(File file) {
        if (running) return;
        AnimConfig config = readConfig(file);
        if (config == null) {
            fail(file.exists() ? ERROR_CONFIG : ERROR_FILE, file.exists() ? "no vapc config" : "file not found");
            return;
        }
        running = true;
        frame = 0;
        main.post(() -> {
            if (listener != null && !listener.onVideoConfigReady(config)) {
                stopPlay();
                return;
            }
            if (listener != null) listener.onVideoStart();
            step(config);
        });
    }

    private void step(AnimConfig config) {
        if (!running) return;
        if (frame >= config.getTotalFrames()) {
            running = false;
            if (listener != null) {
                listener.onVideoComplete();
                listener.onVideoDestroy();
            }
            return;
        }
        if (listener != null) listener.onVideoRender(frame, config);
        frame++;
        main.postDelayed(() -> step(config), 1000L / config.getFps());
    }

    public void stopPlay() {
        if (!running) return;
        running = false;
        main.removeCallbacksAndMessages(null);
        if (listener != null) listener.onVideoDestroy();
    }

    private void fail(int type, String message) {
        main.post(() -> {
            if (listener != null) listener.onFailed(type, message);
        });
    }

    /** Finds the top-level "vapc" box of an mp4 and parses its JSON. */
    static AnimConfig readConfig(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long offset = 0, length = in.length();
            while (offset + 8 <= length) {
                in.seek(offset);
                long size = in.readInt() & 0xFFFFFFFFL;
                byte[] type = new byte[4];
                in.readFully(type);
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = length - offset;
                }
                if (size < header) return null;
                if ("vapc".equals(new String(type, StandardCharsets.US_ASCII))) {
                    byte[] json = new byte[(int) (size - header)];
                    in.readFully(json);
                    return AnimConfig.fromJson(new JSONObject(new String(json, StandardCharsets.UTF_8)));
                }
                offset += size;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }
}
