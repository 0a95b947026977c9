// Stand-in for SVGAPlayer (not on Maven Central): draws one frame of a movie, its view box fitted into the bounds.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws only each sprite's bitmap, placed by its layout box, transform and alpha and fitted to the
 * bounds. SVGAPlayer also renders sprites' vector shapes, masks and dynamic text, and draws
 * nothing for them here.
 */
public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity video;
    private final SVGADynamicEntity dynamic;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private int currentFrame;
    boolean cleared;

    public SVGADrawable(SVGAVideoEntity video) {
        this(video, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity video, SVGADynamicEntity dynamic) {
        this.video = video;
        this.dynamic = dynamic;
    }

    public SVGAVideoEntity getVideoItem() {
        return video;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    void setCurrentFrame(int frame) {
        if (frame == currentFrame) return;
        currentFrame = frame;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared || video.width <= 0 || video.height <= 0) return;
        float scale = Math.min(getBounds().width() / video.width, getBounds().height() / video.height);
        float dx = getBounds().left + (getBounds().width() - video.width * scale) / 2;
        float dy = getBounds().top + (getBounds().height() - video.height * scale) / 2;
        for (SVGAVideoEntity.Sprite sprite : video.sprites) {
            if (currentFrame >= sprite.frames.size()) continue;
            SVGAVideoEntity.Frame f = sprite.frames.get(currentFrame);
            if (f.alpha <= 0) continue;
            Bitmap bitmap = dynamic.images.get(sprite.imageKey);
            if (bitmap == null) bitmap = video.images.get(sprite.imageKey);
            if (bitmap == null) continue;
            matrix.reset();
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(f.x, f.y, f.x + f.width, f.y + f.height), Matrix.ScaleToFit.FILL);
            Matrix transform = new Matrix();
            transform.setValues(new float[]{f.a, f.c, f.tx, f.b, f.d, f.ty, 0, 0, 1});
            matrix.postConcat(transform);
            matrix.postScale(scale, scale);
            matrix.postTranslate(dx, dy);
            paint.setAlpha((int) (f.alpha * 255));
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
