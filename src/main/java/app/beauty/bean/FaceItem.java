package app.beauty.bean;

/**
 * One face-shape or beauty slider of the panel: its title, icon and value in percent.
 */
public class FaceItem {
    private final String title;
    private final int iconResId;
    /** Whether the slider goes below zero. */
    private final boolean negativeable;
    private int value;

    public FaceItem(String title, double intensity, int iconResId) {
        this(title, intensity, iconResId, false);
    }

    public FaceItem(String title, double intensity, int iconResId, boolean negativeable) {
        this.title = title;
        this.value = (int) Math.round(intensity * 100);
        this.iconResId = iconResId;
        this.negativeable = negativeable;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean isNegativeable() {
        return negativeable;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
