package com.alsania.show.utils.download.file;

import com.alsania.ui.activity.UpdateAppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a download into a file and reports the share written, in percent, whenever it grows; a
 * total length of zero or less (unknown) reports nothing until the end. The stream is closed.
 */
public class ProgressDownloader {

    public static void saveToFile(InputStream in, File file, long totalLength, UpdateAppActivity.ProgressListener listener) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        byte[] buffer = new byte[8192];
        long written = 0;
        int reported = -1;
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (totalLength > 0) {
                    int progress = (int) (written * 100 / totalLength);
                    if (progress != reported && listener != null) {
                        reported = progress;
                        listener.onProgress(progress);
                    }
                }
            }
        }
        if (reported != 100 && listener != null) {
            listener.onProgress(100);
        }
    }
}
