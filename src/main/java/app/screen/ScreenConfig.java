package app.screen;

/**
 * The screen height the live view may use: the display height less what is reserved for the
 * system bars.
 */
public final class ScreenConfig {
    private static int reservedHeight;
    private static int usableHeight;

    private ScreenConfig() {
    }

    public static int getReservedHeight() {
        return reservedHeight;
    }

    public static void setUsableHeight(int height) {
        usableHeight = height;
    }
}
