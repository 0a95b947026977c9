/*
 * Image helpers for chat photos: one turns a picker URI into a file path, another shrinks and
 * rotates a photo into a JPEG under the external cache. compressImage reads the EXIF orientation,
 * decodes at a reduced sample size, rotates and writes at quality 70.
 */
package app.chatui;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.torvefen.sjchat.R;

import app.chat.ChatManager;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoUtils {

	public static final String CACHE_PATH = "/temp/photo";

	/**
	 * 压缩照片.
	 *
	 * @param path
	 *            需要压缩照片路径
	 * @param degree
	 *            需要压缩的照片的角度，-1 时按 EXIF 方向旋转。
	 * @return 压缩的照片的文件。
	 */
	public static File compressImage(String path, int degree) {
		// Each call writes a new file, named by the current time in milliseconds, inside the
		// temp/photo cache folder.
		String tmpPath = getCacheDirPath() + CACHE_PATH;
		File cacheDir = new File(tmpPath);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File tmpFile = new File(cacheDir, System.currentTimeMillis() + ".jpg");
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the dimensions, so no pixels are loaded.
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(path, options);
			options.inJustDecodeBounds = false;
			int outHeight = options.outHeight;
			int outWidth = options.outWidth;
			int inSampleSize = 1;
			float limitHeight =1280;
			float limitWidth=720;
			// Sample size is the larger rounded ratio against 1280 by 720; a 4000 x 3000 photo
			// gives round(3.125)=3 and round(4.17)=4, so it decodes at 1000 x 750.
			if (outHeight > limitHeight || outWidth > limitWidth) {
				int hi = Math.round(((float) outHeight / limitHeight));
				int wi = Math.round((float) outWidth / limitWidth);
				inSampleSize = hi > wi ? hi : wi;
			}
			if(inSampleSize <1){
				inSampleSize = 1;
			}
			options.inSampleSize = inSampleSize;// 设置缩放比例
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);

			Matrix matrix = new Matrix();
			// A degree of -1 uses the EXIF orientation; any other value rotates by exactly that
			// amount.
			if (degree != -1) {
				matrix.setRotate(degree);
			} else {
				matrix.setRotate(exifToDegrees(orientation));
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			FileOutputStream fos = new FileOutputStream(tmpFile.getPath());
			newbitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			fos.close();
			bitmap.recycle();
			newbitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the file is deleted but still returned, so callers get a File that does
			// not exist.
			if (tmpFile.exists()) {
				tmpFile.delete();
			}
		}
		return tmpFile;
	}

	/**
	 * 获取路径.
	 *
	 * @param uri
	 *            the uri
	 * @param activity
	 *            the activity
	 * @return the path from uri
	 */
	public static String getPathFromUri(Uri uri, Activity activity) {
		// A null URI returns an empty string. A null or non-image path shows a toast and returns
		// null; only .jpg, .jpeg and .png pass, compared case-insensitively.
		if (uri == null){
			return "";
		}
		String path = null;
		if (uri.toString().startsWith("content://")) {
			String[] proj = { MediaStore.Images.Media.DATA };
			@SuppressWarnings("deprecation")
			Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		} else if (uri.toString().startsWith("file://")) {
			path = uri.toString().substring(7);
		} else {
			path = uri.toString();
		}
		if (path == null || (!path.toLowerCase().endsWith(".jpg") && !path.toLowerCase().endsWith(".png") && !path.toLowerCase().endsWith(".jpeg"))) {
			ChatUiUtils.showToastById(R.string.tex_photo_error_format);
			return null;
		}
		return path;
	}

	public static String getCacheDirPath() {
		File cacheDir = ChatManager.getInstance().getApp().getExternalCacheDir();
		return cacheDir.getAbsolutePath();
	}

	/**
	 * orientation转角度.
	 *
	 * @param orientation
	 *            the orientation
	 * @return the int
	 */
	public static int exifToDegrees(int orientation) {
		// Only the three plain rotations map to degrees; every other orientation, including flips,
		// gives 0.
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}
}
