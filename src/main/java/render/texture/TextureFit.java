package render.texture;

import android.graphics.Bitmap;

/** A picture fitted to the size it is drawn at on the video frame. */
public class TextureFit {
    private final Bitmap bitmap;
    private final int width;
    private final int height;

    public TextureFit(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    /** The picture scaled to the fitted size; null when there is no picture. */
    public Bitmap getFitted() {
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
