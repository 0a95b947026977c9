/*
 * Each start call spawns its own thread, which streams the body into a ".part" file and then
 * renames it over the target. A BoxDownloadEvent is posted for every call, with ok false on any
 * failure, so the asking room always gets an answer.
 */
package com.alsania.show.utils.download;

import com.alsania.show.bean.box.BoxItemBean;
import com.blankj.utilcode.util.Utils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.resource.event.BoxDownloadEvent;
import app.show.room.event.DownloadProgressEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a box game's package into the app's files ("games/&lt;gameCode&gt;") off the main
 * thread, posting DownloadProgressEvents as it goes and a BoxDownloadEvent with the result for the room that asked.
 */
public class GameDownloader {
    private static GameDownloader instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Lazily created once, under the class lock, so every caller shares one OkHttpClient.
     */
    public static synchronized GameDownloader getInstance() {
        if (instance == null) {
            instance = new GameDownloader();
        }
        return instance;
    }

    public void start(BoxItemBean item, int roomId) {
        final String gameCode = String.valueOf(item.gameCode);
        final String url = item.url;
        new Thread(() -> {
            File file = new File(new File(Utils.getApp().getFilesDir(), "games"), gameCode);
            // A null url or one not starting with "http" skips the download, but the result event
            // is still posted with ok false.
            boolean ok = url != null && url.startsWith("http") && download(url, file, gameCode);
            EventBus.getDefault().post(new BoxDownloadEvent(gameCode, file.getPath(), ok, roomId));
        }, "GameDownloader").start();
    }

    private boolean download(String url, File file, String gameCode) {
        File parent = file.getParentFile();
        // Fails early only when the games directory is missing and cannot be made.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        File part = new File(file.getPath() + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                // contentLength is -1 when unknown; then total > 0 fails and no progress events
                // are posted.
                long total = response.body().contentLength(), done = 0;
                int n, percent = -1;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // An event is posted only when the whole percent changes. Example: a total of
                    // 20000 bytes after the first 8192-byte chunk gives percent 40.
                    if (total > 0 && (int) (done * 100 / total) != percent) {
                        percent = (int) (done * 100 / total);
                        EventBus.getDefault().post(new DownloadProgressEvent(gameCode, percent));
                    }
                }
            }
            // If the first rename fails, for example because an older file sits at the target, the
            // old file is deleted and the rename tried once more.
            return part.renameTo(file) || (file.delete() && part.renameTo(file));
        } catch (Exception e) {
            // Any exception removes the partial file so no half-written package is left behind.
            part.delete();
            return false;
        }
    }
}
