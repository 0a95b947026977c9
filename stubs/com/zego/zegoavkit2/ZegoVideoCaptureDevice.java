// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): the base of an external video capture device; the SDK drives it through these calls.
package com.zego.zegoavkit2;

import android.view.View;

public abstract class ZegoVideoCaptureDevice {
    public static final int PIXEL_BUFFER_TYPE_SURFACE_TEXTURE = 1, PIXEL_BUFFER_TYPE_GL_TEXTURE_2D = 2;

    /** What a capture device hands frames to. */
    public interface Client {
        void destroy();

        void onTextureCaptured(int textureId, int width, int height, double timestampUs);
    }

    protected abstract void allocateAndStart(Client client);

    protected abstract void stopAndDeAllocate();

    protected abstract int startCapture();

    protected abstract int stopCapture();

    protected abstract int supportBufferType();

    protected abstract int setFrameRate(int frameRate);

    protected abstract int setResolution(int width, int height);

    protected abstract int setFrontCam(int front);

    protected abstract int setView(View view);

    protected abstract int setViewMode(int mode);

    protected abstract int setViewRotation(int rotation);

    protected abstract int setCaptureRotation(int rotation);

    protected abstract int startPreview();

    protected abstract int stopPreview();

    protected abstract int enableTorch(boolean enable);

    protected abstract int takeSnapshot();

    protected abstract int setPowerlineFreq(int freq);
}
