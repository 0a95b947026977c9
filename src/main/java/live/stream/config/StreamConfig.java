/*
 * Holds the encoder settings for a stream, with fields for frame rate, video and audio bitrate,
 * channels, resolution and key-frame interval. It also has class-wide static sizes, bitrate limits
 * and counters that are shared by every instance. Instance values start from fixed defaults.
 * parseConfig can then overwrite frame rate, video bitrate and audio bitrate from an
 * underscore-separated string. The other instance fields change only through their setters or not
 * at all. The getters return whatever the last parse or setter left.
 */
package live.stream.config;

import android.text.TextUtils;

import java.io.Serializable;

public class StreamConfig implements Serializable {
    /**
     * These statics are mutable and shared by all instances; 810 by 720 is 9:8 and 720 by 540 is
     * 4:3.
     */
    public static int RATIO_9_8_WIDTH = 810;
    public static int RATIO_9_8_HEIGHT = 720;
    public static int RATIO_4_3_WIDTH = 720;
    public static int RATIO_4_3_HEIGHT = 540;
    /**
     * These statics start at zero, the Java default, and no code here assigns them.
     */
    public static int DISPLAY_WIDTH;
    public static int DISPLAY_HEIGHT;
    public static int PREVIEW_WIDTH;
    public static int PREVIEW_HEIGHT;
    public static int PUSH_WIDTH;
    public static int PUSH_HEIGHT;
    public static int PLAY_WIDTH;
    public static int PLAY_HEIGHT;
    public static boolean IS_LANDSCAPE;
    /**
     * Bitrates are in bits per second, the same unit parseConfig produces when it multiplies its
     * kilobit fields by 1000.
     */
    public static int MIN_VIDEO_BITRATE = 500000;
    public static int DEFAULT_VIDEO_BITRATE = 1500000;
    public static int MAX_VIDEO_BITRATE = 2600000;
    public static int HD_WIDTH = 720;
    public static int HD_HEIGHT = 1280;
    public static int PORTRAIT_WIDTH = 720;
    public static int PORTRAIT_HEIGHT = 1280;
    public static int THUMBNAIL_WIDTH = 144;
    public static int THUMBNAIL_HEIGHT = 256;
    public static int DEFAULT_AUDIO_BITRATE = 56000;
    public static int HIGH_AUDIO_BITRATE = 128000;
    public static int MAX_AUDIO_BITRATE = 128000;
    public static int CAPTURE_WIDTH = 720;
    public static int CAPTURE_HEIGHT = 1280;
    public static int LANDSCAPE_WIDTH = 1280;
    public static int LANDSCAPE_HEIGHT = 720;
    public static int SD_WIDTH = 540;
    public static int SD_HEIGHT = 960;
    /** The SD PK canvas (9:8): 540 wide, 480 high. */
    public static int SMALL_HEIGHT = 540;
    public static int SD_CANVAS_HEIGHT = 480;
    /** Positions of the other anchors' small-window image and text, set by the push view. */
    public static int RETRY_LIMIT;
    /**
     * No initializer here, so these limits and counts are zero and ENABLE_DEBUG is false until
     * some other code assigns them.
     */
    public static int RETRY_DELAY;
    public static int TIMEOUT_SECONDS;
    public static int KEEP_ALIVE_INTERVAL;
    public static int BUFFER_SIZE;
    public static int MAX_LAYOUTS;
    public static int MAX_USERS;
    public static int MAX_RETRIES;
    public static boolean ENABLE_DEBUG;

    //audio
    private int audioBitrate = 56000;
    /**
     * Two channels by default; getMinChannelCount reports the lower bound of one.
     */
    private int channelCount = 2;

    /**
     * The frame rate and video bitrate defaults hold until parseConfig reads a string with at
     * least five fields.
     */
    private int frameRate = 15;
    private int videoBitrate = 1500000;
    private int videoWidth = 1920;
    private int videoHeight = 1080;


    /**
     * Lower bounds and encoder defaults. No method here changes them, apart from
     * setKeyFrameInterval.
     */
    private int minAudioBitrate = 16000;
    private int minChannelCount = 1;
    private int minVideoBitrate = 500000;
    private int keyFrameInterval = 4;
    private int targetBitrate = 1000000;
    private int retryCount = 4;


    //小画面
    private int smallVideoHeight = 405;
    private int smallVideoWidth = 720;
    private int tinyVideoHeight = 360;
    //其他
    public int defaultVideoBitrate = (int) (1.5 * 1000 * 1000);
    public int defaultFrameRate = 15;
    public int defaultAudioBitrate = 150 * 1000;

    /**
     * The 810 by 720 default preview matches the 9:8 static size.
     */
    private int previewWidth = 810;
    private int previewHeight = 720;

    private int encodeProfile = 2;


    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getMinChannelCount() {
        return minChannelCount;
    }

    public int getSmallVideoWidth() {
        return smallVideoWidth;
    }

    public int getTinyVideoHeight() {
        return tinyVideoHeight;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getTargetBitrate() {
        return targetBitrate;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getMinVideoBitrate() {
        return minVideoBitrate;
    }

    public int getEncodeProfile() {
        return encodeProfile;
    }

    public int getMinAudioBitrate() {
        return minAudioBitrate;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getKeyFrameInterval() {
        return keyFrameInterval;
    }

    public int getSmallVideoHeight() {
        return smallVideoHeight;
    }


    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setKeyFrameInterval(int keyFrameInterval) {
        this.keyFrameInterval = keyFrameInterval;
    }

    /**
     * Null or empty input, or fewer than five fields, leaves every value unchanged. Fields 0 and 3
     * are ignored. For "a_20_1200_b_64", frame rate becomes 20, video bitrate 1,200,000 and audio
     * bitrate 64,000. A non-numeric field throws NumberFormatException, and any value already
     * assigned stays changed.
     */
    public void parseConfig(String miscConfig) {
        //以"_"分隔: [1]帧率 [2]视频码率(k) [4]音频码率(k)
        if (!TextUtils.isEmpty(miscConfig)) {
            String[] configs = miscConfig.split("_");
            if (configs.length >= 5) {
                this.frameRate = Integer.parseInt(configs[1]);
                // The kilobit field is scaled to bits per second, so 1200 becomes 1,200,000.
                this.videoBitrate = Integer.parseInt(configs[2]) * 1000;
                int audioBitrate = 0;
                // Zero or a negative audio field keeps the previous audio bitrate instead of
                // setting it to zero.
                if (Integer.parseInt(configs[4]) > 0) {
                    audioBitrate = Integer.parseInt(configs[4]);
                    // The value is clamped to 48 through 196 kilobits before scaling: 30 gives
                    // 48,000 and 300 gives 196,000.
                    if (audioBitrate < 48) {
                        audioBitrate = 48;
                    }
                    if (audioBitrate > 196) {
                        audioBitrate = 196;
                    }
                    audioBitrate *= 1000;
                    this.audioBitrate = audioBitrate;
                }
            }
        }

    }

}
