package app.push.config;

import app.player.source.PlaySource;
import live.stream.config.LiveConfig;
import live.stream.config.StreamConfig;
import live.util.IdUtil;

/**
 * SDK 全局运行时配置。
 */
public class SdkConfig {

    /** 运行时配置。*/
    public static LiveConfig runtime = new LiveConfig();

    /** 拉流源。*/
    public static PlaySource source = new PlaySource();

    /**
     * StreamPlayer.setSource resets this to false every time a source is set.
     */
    public static boolean cacheEnabled = false;

    public static boolean autoRetry = true;

    public static StreamConfig streamListener;

    public static boolean debugLog = false;

    public static String token = "";

    /** 播放倍速。*/
    public static float speed = 1;

    /**
     * Returns the shared instance itself, so edits through it reach every caller.
     */
    public static LiveConfig getRuntime() { return runtime; }

    /** The signed-in user as the stream engine sees it. */
    public static class UserSession {
        /** Whether a link that ends keeps the room logged in; nothing sets it yet. */
        public static boolean keepAlive = false;

        public static String currentUserId() {
            return IdUtil.getUserId();
        }

        public static boolean isKeepAlive() {
            return keepAlive;
        }
    }
}
