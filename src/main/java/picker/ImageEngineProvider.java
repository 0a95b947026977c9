/*
 * Hands the photo album one shared ImageEngine whose loadPhoto has Glide load the picture's Uri
 * straight into the given ImageView.
 */
package picker;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine the photo album draws its pictures with: Glide.
 */
public class ImageEngineProvider {

    private static final ImageEngine ENGINE = new ImageEngine() {
        @Override
        public void loadPhoto(Context context, Uri uri, ImageView imageView) {
            Glide.with(context).load(uri).into(imageView);
        }
    };

    /**
     * Returns the same instance on every call.
     */
    public static ImageEngine get() {
        return ENGINE;
    }
}
