package callback;

import java.io.File;

/**
 * Receives the compressed image file after a photo was picked or taken.
 */
public interface ImageSelectCallback {
    void onFileSelected(File file);
}
