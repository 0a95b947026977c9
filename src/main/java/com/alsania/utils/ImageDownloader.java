/*
 * Downloads an image URL into the app cache's pic directory and reports the local path to a
 * listener. The cache name is FileNameUtils.toFileName(url) followed by the given fileName.
 * start() reports at once if that file exists; otherwise a DownloadTask streams the body to the
 * file with progress callbacks and reports when it finishes. The static urlLoading list, shared by
 * all instances, allows one download per URL at a time. A start() for a URL already in flight
 * starts nothing, and that instance gets no callback.
 */
package com.alsania.utils;

import android.os.AsyncTask;
import android.view.View;

import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ImageDownloader {
    private DownloadListener2 listener;
    private String url; // 下载链接地址
    private String fileName;
    private int contentLength; // 图片长度
    private String fileKey; // 文件名
    private String cacheDir;

    // 缓存文件夹
    private static final String picCacheDir = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator
            + "pic";
    /**
     * Shared by every instance; holds the URLs whose download has started and has not yet reached
     * onPostExecute.
     */
    private static ArrayList<String> urlLoading = new ArrayList<String>();
    private View loadingView;
    private int downloadedBytes;

    public ImageDownloader(String url, String fileName, DownloadListener2 listener) {
        File file = new File(picCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.url = url;
        this.listener = listener;
        this.fileName = fileName;
        fileKey = FileNameUtils.toFileName(url);
        cacheDir = picCacheDir;
    }

    /**
     * 通知图片加载完毕
     */
    private void notifyLoaded() {
        // Reports "" when the file is missing, for example after a failed download or one deleted
        // for a size mismatch. When a view was given, the listener must be a ViewPathListener, or
        // the cast throws.
        File file = new File(cacheDir + File.separator + fileKey + this.fileName);
        String localFile = file.exists() ? cacheDir + File.separator + fileKey + this.fileName : "";
        if (loadingView == null) listener.filePath(localFile);
        else ((ViewPathListener) listener).onFilePathWithView(localFile, loadingView);
    }

    /**
     * 下载图片
     */
    public void start() {
        // Counters are reset so that progress starts from zero on each call.
        contentLength = 0;
        downloadedBytes = 0;
        File file = new File(cacheDir + File.separator + fileKey + fileName);

        if (!file.exists()) {
            // Added here and removed only in onPostExecute, both on the main thread, so the URL
            // stays blocked until the result is delivered.
            if (!urlLoading.contains(url)) {
                urlLoading.add(url);
                new DownloadTask().execute(url);
            }
        } else {
            notifyLoaded();
        }
    }

    /**
     * 写入图片到文件
     */
    public void writeStream(InputStream is, File file) {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            // Copies 1 KB at a time and reports progress after every chunk, passing contentLength,
            // which is -1 when the response gave none. An IOException mid-copy leaves a partial
            // file, which doInBackground deletes when the length is known.
            byte[] buffer = new byte[1024];
            int char1;
            while ((char1 = is.read(buffer)) != -1) {
                output.write(buffer, 0, char1);
                downloadedBytes += char1;
                listener.updataProgress(contentLength, downloadedBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String url = params[0];

            InputStream is = null;
            try {
                // Connect and read each time out after 5000 ms. Any failure is logged and the task
                // still returns url, so onPostExecute removes it from urlLoading and reports.
                HttpURLConnection cn = (HttpURLConnection) (new URL(url)).openConnection();
                cn.setDoInput(true);
                cn.setConnectTimeout(5000);
                cn.setReadTimeout(5000);
                cn.connect();
                is = cn.getInputStream();
                contentLength = cn.getContentLength();
                File file = new File(cacheDir + File.separator + fileKey + fileName);
                writeStream(is, file);

                // A file whose size differs from a known Content-Length is deleted, so notifyLoaded
                // reports "" and the next start() downloads again.
                if (contentLength >= 0 && file.length() != contentLength) {
                    file.delete();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return url;
        }

        @Override
        protected void onPostExecute(String url) {
            urlLoading.remove(url);
            notifyLoaded();
        }
    }

    // 图片加载之后的回调函数
    public interface DownloadListener2 {
        void filePath(String file);

        void updataProgress(int length, int progress);
    }

    public interface ViewPathListener extends DownloadListener2 {
        void onFilePathWithView(String filePath, View view);
    }

    /**
     * Works like the three-argument constructor but keeps view, which notifyLoaded passes back
     * through onFilePathWithView. The listener must therefore implement ViewPathListener.
     */
    public ImageDownloader(String url, String fileName, DownloadListener2 listener, View view) {
        File file = new File(picCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.url = url;
        this.listener = listener;
        this.fileName = fileName;
        fileKey = FileNameUtils.toFileName(url);
        cacheDir = picCacheDir;
        loadingView = view;
    }
}
