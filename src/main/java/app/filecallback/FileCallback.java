/*
 * Single callback that receives a File once it is ready.
 */
package app.filecallback;

import java.io.File;

public interface FileCallback {
    public void onFileReady(File file);
}
