/*
 * Maps three resolutions to levels 1, 2 and 3, which getLevel returns.
 */
package app.pk;

public enum VideoQuality {
    Video_540(1),
    Video_720(2),
    Video_1080(3);

    int level;

    VideoQuality(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
