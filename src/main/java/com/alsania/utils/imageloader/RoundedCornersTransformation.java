/*
 * Glide bitmap transformation that center-crops the source to the output's aspect ratio and draws
 * it as a rounded rectangle. Four flags decide, corner by corner, whether the rounding is painted
 * back to a square. It draws into a bitmap taken from Glide's pool, or a new one if the pool
 * returns none. The radius and the flags feed the disk cache key, so c() must be called before the
 * transformation is used in a request.
 */
package com.alsania.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    /**
     * Radius in output pixels. transform() rescales it to the size of the crop region.
     */
    private float radius;
    /**
     * Fixed identifier bytes written first into the disk cache key.
     */
    private final byte[] idBytes = "com.bumptech.glide.transformations.FillSpace".getBytes(Key.CHARSET);
    private boolean squareTopLeft;
    private boolean squareTopRight;
    private boolean squareBottomLeft;
    private boolean squareBottomRight;

    public RoundedCornersTransformation(Context context,float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int inWidth;
        int inHeight;
        // The crop region takes the output's aspect ratio at the largest size that fits the
        // source. For a 300x100 source and a 200x100 output, inWidth is 300 and inHeight is 150.
        // That exceeds 100, so the crop becomes 200x100, and the radius doubles because inHeight /
        // outHeight is 1.
        if (outWidth > outHeight) {
            inWidth = source.getWidth();
            inHeight = (int) (source.getWidth() * ((float) outHeight / outWidth));
            if (inHeight > source.getHeight()) {
                inHeight = source.getHeight();
                inWidth = (int) (source.getHeight() * ((float) outWidth / outHeight));
            }
        } else if (outWidth < outHeight) {
            inWidth = (int) (source.getHeight() * ((float) outWidth / outHeight));
            inHeight = source.getHeight();
            if (inWidth > source.getWidth()) {
                inWidth = source.getWidth();
                inHeight = (int) (source.getWidth() * ((float) outHeight / outWidth));
            }
        } else {
            // A square output crops a square whose side is the source's shorter edge.
            inHeight = Math.min(source.getWidth(), source.getHeight());
            inWidth = inHeight;
        }

        // 将圆角半径换算到裁剪区域的尺度
        float radius = this.radius * ((float) inHeight / outHeight);

        // The bitmap has the crop size, not the output size.
        Bitmap outBitmap = this.bitmapPool.get(inWidth, inHeight, Bitmap.Config.ARGB_8888);
        if(outBitmap == null){
            outBitmap = Bitmap.createBitmap(inWidth, inHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);
        // Half the unused width and height, so the crop is centered. For the 300x100 example, l is
        // 50 and t is 0, and the shader is shifted left by 50 pixels.
        int l = (source.getWidth() - inWidth) / 2;
        int t = (source.getHeight() - inHeight) / 2;
        if (l != 0 || t != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-l, -t);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // A false flag fills that corner's radius-sized square with the same shader, covering the
        // rounding so the corner is square.
        if (!squareTopLeft) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!squareTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!squareBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!squareBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        // Wraps the bitmap with the pool so Glide can return it to the pool when the resource is
        // released.
        return BitmapResource.obtain(outBitmap, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The cache key holds the fixed id bytes, the radius truncated to int and the corner
        // flags.
        messageDigest.update(idBytes);
        messageDigest.update(ByteBuffer.allocate(4).putInt((int) radius).array());
        messageDigest.update(new byte[]{(byte) (squareTopLeft ? 1 : 0), (byte) (squareTopRight ? 1 : 0),
                (byte) (squareBottomLeft ? 1 : 0), (byte) (squareBottomRight ? 1 : 0)});
    }


    /**
     * The flags change both the drawn corners and the cache key, so they must be set before the
     * request runs.
     */
    public void c(boolean squareTopLeft,boolean squareTopRight,boolean squareBottomLeft,boolean squareBottomRight){
        this.squareTopLeft = squareTopLeft;
        this.squareTopRight = squareTopRight;
        this.squareBottomLeft = squareBottomLeft;
        this.squareBottomRight = squareBottomRight;
    }
}
