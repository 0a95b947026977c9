/*
 * Video encoding settings derived from one quality level. The constructor maps levels 0–5 to a
 * 9:16 portrait size, used for both the encode and preview sizes. It fixes fps at 15 and takes the
 * bitrate from bitrateTable at the same index. The setters then override single values without
 * touching the others or the stored level.
 */
package app.video.encode;

/**
 * VideoEncodeConfig 视频编码配置参数
 */
public class VideoEncodeConfig {
    //宽，高，预览宽, 预览高, 帧率, 码率
    private int width;
    private int height;
    private int previewWidth;
    private int previewHeight;
    private int fps;
    private int bitrate;

    private int level;
    /**
     * The table is indexed by level, with six entries for levels 0–5. For example, level 0 gives
     * 300000 bits/s, level 3 gives 1200000 and level 5 gives 3000000.
     */
    public static final int[] bitrateTable = new int[] {300 * 1000, 400 * 1000, 600 * 1000, 1200 * 1000, 1500 * 1000, 3000 * 1000};   //单位，bits/s

    /**
     * level 视频质量档位：0 最低（180×320）… 5 最高（1080×1920）。
     * 越界将回退到 2（360×640）。
     */
    public VideoEncodeConfig(int level) {
        // Normalising before the switch keeps the level in 0–5, so the bitrateTable lookup below
        // stays in bounds. For example, level 7 or -1 becomes level 2, giving 360×640 at 600000
        // bits/s.
        if (level < 0 || level > 5) {
            level = 2;
        }
        // Every case sets the encode and preview sizes to the same width and height, with width as
        // the shorter side. For example, 720/1280 = 9/16.
        switch (level) {
            case 0: {
                width = 180;
                height = 320;
                previewWidth = 180;
                previewHeight = 320;
                break;
            }
            case 1: {
                width = 270;
                height = 480;
                previewWidth = 270;
                previewHeight = 480;
                break;
            }
            case 2: {
                width = 360;
                height = 640;
                previewWidth = 360;
                previewHeight = 640;
                break;
            }
            case 3: {
                width = 540;
                height = 960;
                previewWidth = 540;
                previewHeight = 960;
                break;
            }
            case 4: {
                width = 720;
                height = 1280;
                previewWidth = 720;
                previewHeight = 1280;
                break;
            }
            case 5: {
                width = 1080;
                height = 1920;
                previewWidth = 1080;
                previewHeight = 1920;
                break;
            }
        }
        // The normalised value is stored, so getLevel returns 2 for any out-of-range input.
        this.level = level;
        // The starting frame rate is 15 for every level; only setFps changes it.
        fps = 15;
        bitrate = bitrateTable[level];
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getLevel() {
        return level;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getFps() {
        return fps;
    }

    /**
     * Only the bitrate changes, so getBitrate may no longer match bitrateTable[getLevel()].
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * The preview size is independent of the encode size set by setSize.
     */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }
}
