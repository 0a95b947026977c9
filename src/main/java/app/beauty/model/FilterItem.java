/*
 * Holds one entry of the beauty panel's filter list. Its name, icon, title and mode are fixed,
 * while the two intensities stay writable so that each item keeps its own slider values as the
 * user moves between items.
 */
package app.beauty.model;

/**
 * A filter (mode 1) or a style makeup with its own filter (mode 2) of the beauty panel.
 */
public class FilterItem {
    private final String name;
    private final int iconResId;
    private final String title;
    private final int mode;
    private float filterValue;
    private float makeupValue;

    public FilterItem(String name, int iconResId, String title, int mode, float filterValue) {
        // The five-argument form starts makeupValue at 0.
        this(name, iconResId, title, mode, filterValue, 0f);
    }

    public FilterItem(String name, int iconResId, String title, int mode, float filterValue, float makeupValue) {
        this.name = name;
        this.iconResId = iconResId;
        this.title = title;
        this.mode = mode;
        this.filterValue = filterValue;
        this.makeupValue = makeupValue;
    }

    /** The effect resource name, e.g. "Filter_01_38"; empty for "none". */
    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getMode() {
        return mode;
    }

    public float getFilterValue() {
        return filterValue;
    }

    /**
     * Only the two intensities can change after construction.
     */
    public void setFilterValue(float filterValue) {
        this.filterValue = filterValue;
    }

    public float getMakeupValue() {
        return makeupValue;
    }

    public void setMakeupValue(float makeupValue) {
        this.makeupValue = makeupValue;
    }
}
