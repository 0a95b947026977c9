/*
 * Download result callback: EmojiRepository passes 0 with the file, or -1 with null.
 */
package app.network;

import java.io.File;

public interface FileDownloadCallback {

    void onDownloadFinish(int errorCode, File file);
}
