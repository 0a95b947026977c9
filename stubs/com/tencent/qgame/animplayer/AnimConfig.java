// Stand-in for Tencent VAP (io.github.tencent:vap is not on Maven Central): an animation's settings, read from the "vapc" box of its mp4.
package com.tencent.qgame.animplayer;

public class AnimConfig {
    private int width, height, fps = 20, totalFrames, videoWidth, videoHeight;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getTotalFrames() {
        return totalFrames;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    static AnimConfig fromJson(org.json.JSONObject json) {
        org.json.JSONObject info = json.optJSONObject("info");
        if (info == null) return null;
        AnimConfig config = new AnimConfig();
        config.width = info.optInt("w");
        config.height = info.optInt("h");
        config.fps = Math.max(1, info.optInt("fps", 20));
        config.totalFrames = info.optInt("f");
        config.videoWidth = info.optInt("videoW");
        config.videoHeight = info.optInt("videoH");
        return config;
    }
}
