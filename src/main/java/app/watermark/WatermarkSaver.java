/*
 * Downloads images into the app cache, and saves bitmaps with a bottom-right watermark into a
 * Pictures folder under Utils.getRootDir. Both jobs run on new threads. saveWithWatermark reports
 * onStart, onSuccess or onFailure through a Handler, so those callbacks arrive on the thread whose
 * Looper the handler is bound to. drawWatermark composes the copy that saveWithWatermark
 * compresses to JPEG and announces to the media scanner, while downloadImage has no callback and
 * only prints its errors.
 */
package app.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.elbedex.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.FileNameUtils;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WatermarkSaver {
    private Handler handler;
    /**
     * Created lazily by getInstance on first use.
     */
    private static WatermarkSaver instance;

    public static WatermarkSaver getInstance() {
        if (instance == null) {
            instance = new WatermarkSaver();
        }
        return instance;
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so that thread must have
     * one, such as the main thread, and all callbacks run there.
     */
    public WatermarkSaver() {
        handler = new Handler();
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of source, or null when source is null; source
     * itself is not drawn on.
     */
    private static Bitmap drawWatermark(@Nullable Bitmap source, @Nullable Bitmap watermark) {
        if (source == null) {
            return null;
        }

        int width = source.getWidth();
        int height = source.getHeight();

        // 创建一个新的和SRC长度宽度一样的位图
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 将该图片作为画布
        Canvas canvas = new Canvas(bitmap);
        // 在画布 0，0坐标上开始绘制原始图片
        canvas.drawBitmap(source, 0, 0, null);

        // 在画布右下角绘制水印图片
        Paint paint = new Paint();
        if (watermark != null) {
            // The watermark sits 5 pixels in from the right and bottom edges: a 1000x800 source
            // with a 100x40 watermark draws it at (895, 755).
            canvas.drawBitmap(watermark, width - (watermark.getWidth() + 5), height - (watermark.getHeight() + 5), paint);
        }
        // 保存
        canvas.save();
        canvas.restore();
        // The watermark bitmap is recycled here, so callers must not use it afterwards.
        watermark.recycle();
        return bitmap;
    }

    /**
     * 将图片下载到缓存目录
     */
    public void downloadImage(final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Context mContext = ShowSelfApp.getInstance().getApplicationContext();
                    String imageName = FileNameUtils.getFileName(url);
                    URL imageUrl = new URL(url);
                    HttpURLConnection mHttpURLConnection = (HttpURLConnection) imageUrl.openConnection();
                    // The connection gets 5 seconds to connect and 3 seconds per read before it
                    // gives up through the catch below.
                    mHttpURLConnection.setConnectTimeout(5 * 1000);
                    mHttpURLConnection.setReadTimeout(3 * 1000);
                    // Both a full response and a partial-content response are written; any other
                    // code writes nothing.
                    if (mHttpURLConnection.getResponseCode() == 200 || mHttpURLConnection.getResponseCode() == 206) {
                        int contentlength = mHttpURLConnection.getContentLength();
                        // Responses without a positive length, including those of unknown length,
                        // are skipped.
                        if (contentlength > 0) {
                            File cacheDir = mContext.getCacheDir();
                            File target = new File(cacheDir, imageName);
                            // The file name comes from the URL, so a name that resolves outside
                            // the cache directory, such as one containing ../, is refused.
                            if (!target.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                                return;
                            }
                            FileOutputStream fos = new FileOutputStream(target);
                            InputStream inStream = null;
                            try {
                                inStream = mHttpURLConnection.getInputStream();
                                byte buffer[] = new byte[1024];
                                int len = 0;
                                while ((len = inStream.read(buffer)) != -1) {
                                    fos.write(buffer, 0,  len);
                                }
                            } finally {
                                // Nested finally blocks close the input, then the output, then
                                // disconnect, each one running even if the previous close throws.
                                try {
                                    if (inStream != null) {
                                        inStream.close();
                                    }
                                } finally {
                                    try {
                                        fos.close();
                                    } finally {
                                        mHttpURLConnection.disconnect();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures are only printed; callers get no result from this method.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void saveWithWatermark(final Context context, final String url, final Bitmap source, final SaveCallback callback) {
        // A null source fails at once, with onFailure still delivered through the handler.
        if (source == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure();
                }
            });
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStart();
                        }
                    });
                    // mkdir creates only the last directory, so the root directory must already
                    // exist.
                    File appDir = new File(Utils.getRootDir() , Environment.DIRECTORY_PICTURES);
                    if (!appDir.exists()) {
                        appDir.mkdir();
                    }
                    // The name keeps the URL's last slash, so .../a/b.jpg gives /b.jpg, which File
                    // resolves under appDir. A URL with no slash makes substring throw and ends in
                    // onFailure.
                    File file = new File(appDir, url.substring(url.lastIndexOf("/")));
                    // The watermark resource is drawn over the source; the source bitmap is left
                    // for the caller to manage.
                    Bitmap bitmap = drawWatermark(source,BitmapFactory.decodeResource(context.getResources(), R.drawable.water_img));
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        // Writes JPEG at quality 100 whatever the URL's extension, then asks the
                        // media scanner to index the file.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                        // The composed copy is recycled after writing, whether or not the write
                        // succeeded.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception after onStart results in onFailure instead of onSuccess.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }
        }).start();
    }
}
