/*
 * Static helpers for photos picked from the gallery or taken with the camera. getPhotoPath turns a
 * picked Uri into a file path: above API 28 it copies the content into the external cache, and
 * below that it queries the media store. rotateAndCompressPhoto then writes a downscaled, rotated
 * JPEG to a temp folder. createCameraFile prepares the capture file and records its path in the
 * shared cameraPhotoPath field. The remaining helpers save a bitmap or delete temporary and cached
 * pictures.
 */
package com.alsania.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.elbedex.ui.R;
import com.alsania.ui.ShowSelfApp;
import app.util2.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhotoFileUtils {
    /**
     * Path of the last file built by createCameraFile; it is overwritten on each call and not
     * cleared by the delete helpers.
     */
    public static String cameraPhotoPath;

    /**
     * 缩小并旋转图片，保存到临时目录
     */
    public static File rotateAndCompressPhoto(Context context, String photo_path, int degree) {
        String temp_path = Utils.getStorageRootPath() + "/temp/photo";
        File tempDir = new File(temp_path);

        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // Named by the current milliseconds; a leftover file with the same name is deleted first.
        File file = new File(tempDir, System.currentTimeMillis() + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            ExifInterface exifInterface = new ExifInterface(photo_path);
            int raw_degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo_path, options);
            options.inJustDecodeBounds = false;
            int h = options.outHeight;
            int w = options.outWidth;
            int maxh=1280;
            int maxw=720;

            int inSampleSize = 1;
            // The larger rounded ratio wins, so both sides fit in 720x1280. For example, 3000x4000
            // gives ratios round(4000/1280)=3 and round(3000/720)=4, so inSampleSize is 4 and
            // about 750x1000 pixels are decoded.
            if(h>maxh || w>maxw) {
                int heightRatio = Math.round((float)h/(float)maxh);
                int widthRatio = Math.round((float)w/(float)maxw);
                inSampleSize = heightRatio<widthRatio?widthRatio:heightRatio;
            }
            options.inSampleSize = inSampleSize >= 1 ? inSampleSize : 1;

            Bitmap bitmap = BitmapFactory.decodeFile(photo_path, options);
            Matrix matrix = new Matrix();
            // degree -1 means use the EXIF orientation through Utils.getExifRotationDegree; any
            // other value is applied as given.
            if (degree != -1) {
                matrix.setRotate(degree);
            } else {
                matrix.setRotate(Utils.getExifRotationDegree(raw_degree));
            }

            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            try (FileOutputStream out =new FileOutputStream(file.getPath())) {
                rotated.compress(Bitmap.CompressFormat.JPEG,100,out);
            }
            bitmap.recycle();
            rotated.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file is returned even if decoding or writing failed, so it may not exist.
        return file;
    }

    /**
     * @param contentUri 内容提供者
     *                   将内容复制到getExternalCacheDir()目录（Android/data域）下的文件
     *                   解决访问不到内容提供者
     */
    @SuppressLint("NewApi")
    public static File getFileFromUri(Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        File file = null;
        // Only the file and content schemes are handled; any other scheme returns null.
        if (contentUri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(contentUri.getPath());
        } else if (contentUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            // The name is the current milliseconds plus a random 1000 to 2000, added as numbers
            // rather than concatenated, then "." and the extension from the MIME type; for
            // example, 5000 plus 1537 gives "6537.jpg".
            ContentResolver contentResolver = ShowSelfApp.getContext().getContentResolver();
            //使用时间戳加随机数命名图片，避免重复
            String displayName = System.currentTimeMillis()
                    + Math.round((Math.random() + 1) * 1000)
                    + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(contentUri));
            try {
                File cache = new File(ShowSelfApp.getContext().getExternalCacheDir().getAbsolutePath(), displayName);
                try (InputStream is = contentResolver.openInputStream(contentUri);
                     FileOutputStream fos = new FileOutputStream(cache)) {
                    // android.os.FileUtils.copy needs API 29, which is why getPhotoPath calls this
                    // method only above SDK 28.
                    FileUtils.copy(is, fos);
                }
                // Assigned only after a complete copy; a failure leaves file null.
                file = cache;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 删除拍照的图片
     */
    public static File deleteTempPhoto() {
        // The File is returned even after deletion, so callers get the path, not an existing file.
        File tempPhoto = new File(AppConfig.tempImagePath);
        if (tempPhoto.exists()) {
            tempPhoto.delete();
        }
        return tempPhoto;
    }

    /**
     * 删除照片
     */
    public static void deleteCacheFile() {
        try {
            // The folder's files go first: File.delete removes a directory only when it is empty.
            // Failures here are ignored.
            File file = new File(AppConfig.cachePicDir);
            if (file.exists()) {
                FileUtils2.deleteDirectory(file);
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    public static void doNothing(){
    }

    /**
     * 创建相机文件
     */
    public static  File createCameraFile(Activity activity) {
        // Only builds the path in the app's DCIM folder; the file itself is not created here.
        String fileName = System.currentTimeMillis() + "_camera.jpg";
        File imageFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), fileName);
        cameraPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    public static  String getPathFromUri(Uri uri, Activity activity) {
        String path;
        // A null uri gives "" while a rejected extension gives null, so callers must check for
        // both.
        if (uri == null) {
            return "";
        }
        if (uri.toString().startsWith("content://")) {
            // 将content://uri类型的路径改为file格式
            Cursor actualimagecursor = activity.managedQuery(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            // Throws when the query result lacks the DATA column.
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            path = actualimagecursor.getString(actual_image_column_index);

        } else if (uri.toString().startsWith("file://")) {// file类型
            path = uri.toString().substring(7);

        } else {
            path = uri.toString();
        }
        String filePath = path.toLowerCase();
        // The check ignores case, so "IMG.JPG" passes; other formats show a toast and return null.
        if (filePath.endsWith(".jpg") || filePath.endsWith(".png") || filePath.endsWith(".jpeg")) {
            return path;
        } else {
            Utils.showToast(activity,ShowSelfApp.getInstance().getString(R.string.photo_error_format));
            return null;
        }
    }

    /**
     * 获取图片文件路径
     */
    public static String getPhotoPath(Activity activity, Uri fileUri) {
        String storagePath = "";
        if (Build.VERSION.SDK_INT > 28) {
            File file = PhotoFileUtils.getFileFromUri(fileUri);
            if (file != null) {
                storagePath = file.getAbsolutePath();
            }
        } else {
            storagePath = PhotoFileUtils.getPathFromUri(fileUri, activity);
        }
        return storagePath;
    }

    public static File saveBitmapToFile(Bitmap bitmap) {
        File imageFile = new File(AppConfig.filesDir,System.currentTimeMillis()+".jpg");
        try {
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                // Saved as JPEG at quality 80 under a millisecond name. The bitmap is recycled
                // after a successful write, so callers must not use it afterwards; on failure the
                // returned file may not exist.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            bitmap.recycle();
        }catch (Exception e){
            e.printStackTrace();
        }
        return imageFile;
    }
}
