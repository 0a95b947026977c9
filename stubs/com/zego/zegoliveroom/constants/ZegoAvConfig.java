// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): the video settings a publisher uses.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    private static final int[][] LEVELS = {{320, 240, 250000}, {352, 288, 300000}, {640, 360, 600000},
            {960, 540, 1200000}, {1280, 720, 1500000}, {1920, 1080, 3000000}};
    private int captureWidth, captureHeight, encodeWidth, encodeHeight, bitrate, fps = 15;

    public ZegoAvConfig(int level) {
        int[] preset = LEVELS[Math.max(0, Math.min(LEVELS.length - 1, level))];
        captureWidth = encodeWidth = preset[0];
        captureHeight = encodeHeight = preset[1];
        bitrate = preset[2];
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public void setVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setVideoFPS(int fps) {
        this.fps = fps;
    }

    public int getVideoEncodeResolutionWidth() {
        return encodeWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return encodeHeight;
    }

    public int getVideoBitrate() {
        return bitrate;
    }

    public int getVideoFPS() {
        return fps;
    }
}
