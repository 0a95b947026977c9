package app.display;

/** What the current live was started with: set by the push view from its live config. */
public final class LiveRuntime {
    /** True when the live publishes over the RTC scheme rather than a CDN push. */
    public static boolean rtcScheme;
    public static String playUrl;
    public static String[] presetUrls;

    private LiveRuntime() {
    }
}
