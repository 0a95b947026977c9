/*
 * Shrinks a bitmap toward a 10 KB JPEG size. It measures the bitmap's quality-100 JPEG encoding
 * and scales both sides by the square root of the size ratio, using a matrix-based scale helper.
 */
package com.alsania.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    public static Bitmap compressBitmap(Bitmap bitmap) {
        //图片最大大小(KB)
        int micIconWidth = 10;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        // Integer division truncates to whole KB, so 11,263 bytes counts as 10 and is left alone,
        // while 11,264 bytes counts as 11 and gets scaled.
        double size = b.length / 1024;
        if (size > micIconWidth) {
            //获取bitmap大小 是允许最大大小的多少倍
            double i = Math.sqrt(size / micIconWidth);
            bitmap = scaleBitmap(bitmap, bitmap.getWidth() / i, bitmap.getHeight() / i);
        }
        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos2);
        byte[] b2 = baos2.toByteArray();
        int size2 = b2.length / 1024;
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap origin, double nPWidth, double nPHeight) {
        if (origin == null) {
            return null;
        }
        float width = (float) origin.getWidth();
        float height = (float) origin.getHeight();
        Matrix matrix = new Matrix();
        // Each factor is target size over current size, so the result has roughly the requested
        // dimensions; filtering is on for smoother scaling.
        matrix.postScale(((float) nPWidth) / width, ((float) nPHeight) / height);
        return Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
    }
}
