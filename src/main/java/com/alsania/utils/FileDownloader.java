/*
 * Downloads a url into directory/namePrefix+fileName on a background AsyncTask and reports
 * progress and the finished path through DownloadListener2. If the file already exists, start()
 * reports its path without downloading. All instances share two static lists, guarded by locking
 * downloadingUrls: the urls in flight and the instances waiting on them. As a result one instance
 * at a time fetches a given url, and the waiting instances are restarted when that download
 * finishes.
 */
package com.alsania.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.alsania.net.http.HttpResultCallback;
import com.alsania.net.http.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileDownloader {
    /**
     * Urls whose download task is running; start() adds an entry and onPostExecute removes it.
     */
    private static ArrayList<String> downloadingUrls = new ArrayList<>();//是否正在下载
    /**
     * Instances whose start() found their url listed; each starts again when that download ends.
     */
    private static ArrayList<FileDownloader> waiting = new ArrayList<>();
    private String url, fileName, namePrefix, directory;
    /**
     * Bytes written so far. It is updated on the background thread and passed to onProgress with
     * totalSize, the length reported by the HTTP result.
     */
    private int downloadedSize;//已下载文件大小
    private long totalSize;//原始文件大小
    private DownloadListener2 listener;//完成时的回调

    /**
     * Creates the target directory right away, so it exists before any file is written there.
     */
    public FileDownloader(String url, String fileName, String namePrefix, String directory, DownloadListener2 listener) {
        File file = new File(directory);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.url = url;
        this.listener = listener;
        this.fileName = fileName;
        this.namePrefix = namePrefix;
        this.directory = directory;
    }

    /**
     * 将文件路径返回给用户
     */
    private void notifyFilePath() {
        // Same path expression as in start(), the download callback and onPostExecute; all of them
        // must stay identical.
        String filePath = directory + File.separator + namePrefix + fileName;
        listener.filePath(filePath);
    }

    /**
     * 将输入流写入文件
     *
     * @param inputStream
     */
    private void writeToFile(InputStream inputStream, File file) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                downloadedSize += len;
                listener.onProgress(totalSize, downloadedSize);
            }
            // Closing and nulling the stream marks success. If an IOException skips these lines,
            // the finally block finds the stream still set and deletes the partial file, so
            // start() never takes an incomplete download for a finished one.
            outputStream.close();
            outputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file.delete();
            }
            // The network stream is closed in both cases.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void start() {
        // The counters are reset so a downloader can be started again, as onPostExecute does for
        // waiting instances.
        totalSize = 0;
        downloadedSize = 0;
        File file = new File(directory + File.separator + namePrefix + fileName);
        if (!file.exists()) {
            boolean started;
            // Marks the url as in flight; start() on another instance waits for it to end.
            synchronized (downloadingUrls) {
                started = !downloadingUrls.contains(url) && downloadingUrls.add(url);
                if (!started) waiting.add(this);
            }
            if (started)
                new DownloadTask().execute(url);
        } else {
            notifyFilePath();
        }
    }


    @SuppressLint("StaticFieldLeak")
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            // The request runs synchronously, so the callback and writeToFile finish on this
            // background thread before doInBackground returns and onPostExecute runs.
            new HttpRequest().setAsync(false).setUrl(url).setReadTimeout(20).setReturnType("RETURN_TYPE_STREAM").send(new HttpResultCallback() {
                @Override
                public void onResult(boolean isSuccess, long length, InputStream inputStream) {
                    // On failure nothing is written, so onPostExecute finds no file and filePath
                    // is not called for this instance.
                    if (isSuccess) {
                        totalSize = length;
                        File file = new File(directory + File.separator + namePrefix + fileName);
                        writeToFile(inputStream, file);
                    }
                }
            });
            return url;
        }

        @Override
        protected void onPostExecute(String result) {
            // Frees the url so a later start() can download it again, and starts the instances
            // that waited for it (their file is there now, or they download it themselves).
            ArrayList<FileDownloader> waited = new ArrayList<>();
            synchronized (downloadingUrls) {
                downloadingUrls.remove(result);
                for (FileDownloader downloader : waiting)
                    if (downloader.url.equals(result)) waited.add(downloader);
                waiting.removeAll(waited);
            }
            // onPostExecute runs on the main thread, so filePath is delivered there, while
            // onProgress comes from the background thread.
            if (new File(directory + File.separator + namePrefix + fileName).exists())
                notifyFilePath();
            // These run after the lock is released. Each waiter's start() finds the file and
            // reports it, or else claims the url and downloads it itself.
            for (FileDownloader downloader : waited)
                downloader.start();
        }
    }

    /**
     * 文件下载的回调接口
     */
    public interface DownloadListener2 {
        void onProgress(long pTotal, int pCurrent);//总和当前的大小

        void filePath(String path);//完成时的回调
    }

}
