package chat.utils.videocompress;

/** The video file to upload; compressed tells a temporary copy (deleted after a failed upload). */
public class CompressResult {

    public final String path;
    public final boolean compressed;

    public CompressResult(String path, boolean compressed) {
        this.path = path;
        this.compressed = compressed;
    }
}
