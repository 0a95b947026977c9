/*
 * Global mutable switches: active index starts at -1, video and audio on, debug off.
 */
package app.push.config;

public class PlayerFlags {
    public static int activeIndex = -1;
    public static boolean enableVideo = true;
    public static boolean enableAudio = true;

    public static boolean debugMode = false;
}
