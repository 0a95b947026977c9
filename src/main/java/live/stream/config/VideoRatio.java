/*
 * The two supported video width-to-height ratios, 9:8 and 4:3.
 */
package live.stream.config;

public enum VideoRatio {
    /**
     * 视频宽高比为9:8
     */
    SJStreamerVideoRatio_WH_9_8(1),

    /**
     * 视频宽高比4:3
     */
    SJStreamerVideoRatio_WH_4_3(2);

    VideoRatio(int code) {

    }
}
