/*
 * Holds the push view's camera choice and effect settings while the device camera itself lives in
 * the CameraController singleton: this class only tracks the facing, reopens the camera with it
 * and reports the outcome to its CameraCallback. Every beauty call is forwarded only when an
 * engine was created, so callers need no check of their own. Watermarks and makeup nodes are kept
 * here in insertion order, and the VideoRenderer methods just store what the pk controllers pass
 * in.
 */
package app.media.camera.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import app.beauty.BeautyManager;
import app.beauty.engine.BeautyEngine;
import app.beauty.engine.model.param.BeautyParamChange;
import app.beauty.model.FaceInfo;
import app.beauty.model.PropUrlInfo;
import app.config.CameraOptions;
import app.config.EncoderConfig;
import app.frame.loader.FrameSource;
import app.render2.VideoRenderer;
import live.publish.PublishStartCallback;
import render.texture.TexturedQuad;

/**
 * The camera engine of the push view: the device camera (through {@link CameraController}), the
 * beauty effects applied to its frames (a {@link BeautyEngine}; none when the effect SDK refused
 * its licence, and the live goes on without beauty), the watermarks drawn over the video, and the
 * output the pk controllers switch (see {@link VideoRenderer}).
 */
public class CameraRenderer implements VideoRenderer {
    /**
     * Null when BeautyManager.enabled was false at construction; it is never created later, so the
     * effect methods stay no-ops for this instance's life.
     */
    private final BeautyEngine beauty;
    /**
     * The full set of active makeup nodes; a LinkedHashSet keeps the order nodes were first added
     * and drops duplicates.
     */
    private final Set<String> makeups = new LinkedHashSet<>();
    /**
     * Keyed by watermark name; putting an existing name keeps its original place in the order.
     */
    private final Map<String, TexturedQuad> waterMarks = new LinkedHashMap<>();
    private CameraCallback callback;
    private EncoderConfig encoderConfig;
    private CameraOptions.Facing facing = CameraOptions.Facing.FRONT;
    private int outputMode;
    private boolean recording;
    private boolean mirrored;
    private boolean mosaicVisible;
    private boolean stillImage;
    private int stillImageOrientation;
    private int gameRtcType;
    private byte[] youxiData;
    private FrameSource imageSource;
    private ArrayList<String> defaultImages;
    private PublishStartCallback listener;

    public CameraRenderer(Context context) {
        beauty = BeautyManager.enabled ? new BeautyEngine(context) : null;
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
        // A new callback is told at once whether the shared camera is already open, so it does not
        // wait for the next open.
        if (callback != null) {
            reportCamera();
        }
    }

    private void reportCamera() {
        if (CameraController.getInstance().isOpen()) {
            callback.onCameraReady();
        } else {
            // -1 is the only error this class reports, given whenever the controller holds no open
            // camera.
            callback.onCameraError(-1);
        }
    }

    public void setEncoderConfig(EncoderConfig config) {
        this.encoderConfig = config;
    }

    /** Gives the effects the encoder's frame size. */
    public void refresh() {
        // Does nothing until setEncoderConfig has been called.
        if (beauty != null && encoderConfig != null) {
            beauty.setPreviewSize(encoderConfig.getWidth(), encoderConfig.getHeight());
        }
    }

    public boolean isFrontFacing() {
        return facing == CameraOptions.Facing.FRONT;
    }

    /** 2 while the landscape link canvas is output, else 1. */
    public int getOrientation() {
        // Any mode other than 2, such as 0 or 3, reports 1.
        return outputMode == 2 ? 2 : 1;
    }

    public void switchCamera() {
        facing = isFrontFacing() ? CameraOptions.Facing.BACK : CameraOptions.Facing.FRONT;
        openCamera();
    }

    private void openCamera() {
        // Only facing is set, so the builder's portrait default applies and the controller turns
        // the display 90 degrees; open closes any camera already held first.
        CameraController.getInstance().open(new CameraOptions.Builder().setFacing(facing).build());
        if (callback != null) {
            reportCamera();
        }
    }

    public void pause() {
        // Closes without forgetting facing, so resume reopens the same side.
        CameraController.getInstance().close();
    }

    public void resume() {
        openCamera();
    }

    public void release() {
        CameraController.getInstance().close();
        if (beauty != null) {
            beauty.destroy();
        }
        waterMarks.clear();
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setMosaicVisible(boolean visible) {
        this.mosaicVisible = visible;
    }

    /** Publishes a still picture in place of the camera while push is true. */
    public void startStillImage(boolean push, int orientation) {
        this.stillImage = push;
        this.stillImageOrientation = orientation;
    }

    public void setGameRtcType(int type) {
        this.gameRtcType = type;
    }

    /** Face data of a game, drawn into the next frames. */
    public void inputYouxiData(byte[] data, int rtcType, int width) {
        this.youxiData = data;
        this.gameRtcType = rtcType;
    }

    /** Adds a watermark; one of the same name is replaced. */
    public void setWaterMark(TexturedQuad waterMark) {
        waterMarks.put(waterMark.getName(), waterMark);
    }

    public void removeImageText(String name) {
        waterMarks.remove(name);
    }

    // ---- beauty effects (skipped without an effect engine)

    public FaceInfo[] getFaceInfos() {
        return beauty == null ? null : beauty.getFacePoints();
    }

    public void updateBeautyParam(BeautyParamChange change) {
        if (beauty != null) {
            beauty.updateBeautyItem(change);
        }
    }

    public void resetParams() {
        if (beauty != null) {
            beauty.resetEffects();
        }
    }

    public void setFilterIntensity(float intensity) {
        if (beauty != null) {
            beauty.setFilterIntensity(intensity);
        }
    }

    public void loadSticker(String filterName) {
        if (beauty != null) {
            beauty.setFilter(filterName);
        }
    }

    public void useProp(PropUrlInfo prop) {
        if (beauty != null) {
            beauty.setCurrentStyle(prop);
        }
    }

    public void eraseProp(String path) {
        if (beauty != null) {
            beauty.clearStyleIfContains(path);
        }
    }

    public void eraseProps(String[] tags) {
        if (beauty != null) {
            beauty.clearStyleIfEqual(tags);
        }
    }

    public boolean addMakeup(String[] nodes) {
        // Each call re-sends the whole set: adding [a, b] then [b, c] sends a, b, c, and removing
        // [a] afterwards sends b, c.
        makeups.addAll(Arrays.asList(nodes));
        return applyMakeups();
    }

    public boolean removeMakeup(String[] nodes) {
        makeups.removeAll(Arrays.asList(nodes));
        return applyMakeups();
    }

    /**
     * Returns false without an engine, though the set has still changed.
     */
    private boolean applyMakeups() {
        if (beauty == null) {
            return false;
        }
        beauty.updateComposerNodes(makeups.toArray(new String[0]));
        return true;
    }

    public void setMakeupIntensity(String part, String key, float intensity) {
        if (beauty != null) {
            beauty.setStyleIntensity(part, key, intensity);
        }
    }

    // ---- VideoRenderer

    @Override
    public void setOutputMode(int mode) {
        // Stored only; getOrientation reads it back, reporting 2 for the landscape mode.
        this.outputMode = mode;
    }

    @Override
    public void startRecording() {
        recording = true;
    }

    @Override
    public void stopRecording() {
        recording = false;
    }

    @Override
    public void setImageSource(FrameSource frameSource, ArrayList<String> defaultImages) {
        this.imageSource = frameSource;
        this.defaultImages = defaultImages;
    }

    @Override
    public void setListener(PublishStartCallback listener) {
        this.listener = listener;
    }
}
