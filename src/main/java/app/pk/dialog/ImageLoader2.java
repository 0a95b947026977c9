package app.pk.dialog;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * Static wrappers that build and configure a new loader for every call; nothing is cached between
 * calls.
 */
public class ImageLoader2 {

    /**
     * 展示图片
     *
     * @param context          上下文
     * @param url              图片路径
     * @param placeholderRes   默认图片资源
     * @param errorRes         错误图片资源
     * @param imageView        ImageView
     */
    public static void showImage(Context context, String url, @DrawableRes int placeholderRes,
                                 @DrawableRes int errorRes, ImageView imageView) {
        com.alsania.utils.imageloader.ImageLoader2 imageLoader2 = new com.alsania.utils.imageloader.ImageLoader2(context);
        imageLoader2.setUrl(url);
        imageLoader2.setPlaceholderRes(placeholderRes);
        imageLoader2.setErrorRes(errorRes);
        imageLoader2.setImageView(imageView);
        // Only this variant turns off the load animation.
        imageLoader2.setAnimate(false);
        imageLoader2.load();
    }

    /**
     * To circle image
     *
     * @param context          上下文
     * @param url              图片路径
     * @param placeholderRes   default image
     * @param errorRes         error image
     * @param imageView        ImageView
     */
    public static void showCircleImage(Context context, String url, @DrawableRes int placeholderRes, @DrawableRes int errorRes, ImageView imageView) {
        com.alsania.utils.imageloader.ImageLoader2 imageLoader2= new com.alsania.utils.imageloader.ImageLoader2(context);
        imageLoader2.setUrl(url);
        imageLoader2.setPlaceholderRes(placeholderRes);
        imageLoader2.setErrorRes(errorRes);
        // Center-crop runs before the circle crop, so non-square images fill the circle.
        imageLoader2.setCenterCrop(true);
        imageLoader2.setCircleCrop(true);
        imageLoader2.setImageView(imageView);
        imageLoader2.load();
    }

    /**
     * show image without default
     */
    public static void showImageNoPlaceholder(Context context, String url, ImageView imageView) {
        com.alsania.utils.imageloader.ImageLoader2 imageLoader2 = new com.alsania.utils.imageloader.ImageLoader2(context);
        imageLoader2.setUrl(url);
        // No placeholder or error resource is set, so the view keeps its current content until the
        // load finishes.
        imageLoader2.setCenterCrop(false);
        imageLoader2.setImageView(imageView);
        imageLoader2.load();
    }
}
