package chat.utils.videocompress;

import java.io.File;

/**
 * Prepares a picked video for upload. No transcoder is in the app: a readable video up to
 * MAX_BYTES goes up as it is (compressed false); a missing or larger one fails.
 */
public class VideoCompressor {

    public static final long MAX_BYTES = 50L * 1024 * 1024;

    public interface CompressCallback {
        void onCompressed(CompressResult file);

        void onFail();
    }

    public static void compress(String path, long size, CompressCallback callback) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.canRead() || file.length() > MAX_BYTES) {
            callback.onFail();
            return;
        }
        callback.onCompressed(new CompressResult(path, false));
    }
}
