package app.beauty.model;

/**
 * A face prop or style: its name, the resource path, and whether it loads as a sticker or as
 * composer nodes.
 */
public class PropUrlInfo {
    private final String name;
    private final String path;
    private final int version;
    /** 0 for "no prop". */
    private final int type;
    public boolean isSticker;

    public PropUrlInfo(String name, String path, int version, int type) {
        this(name, path, version, type, false);
    }

    public PropUrlInfo(String name, String path, int version, int type, boolean isSticker) {
        this.name = name;
        this.path = path;
        this.version = version;
        this.type = type;
        this.isSticker = isSticker;
    }

    public String getName() {
        return name;
    }

    /** The resource path; "" when there is none. */
    public String getPath() {
        return path == null ? "" : path;
    }

    public int getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }

    /** The composer nodes this style loads: its path, or none. */
    public String[] getNodes() {
        return path == null ? new String[0] : new String[]{path};
    }

    /** The prop's files (its path), first one used; AppPreferences keeps it as the prop and its download url. */
    public String[] getPropUrls() {
        return getNodes();
    }

    public String[] getDownloadUrls() {
        return getNodes();
    }
}
