/*
 * Downloads an application package from the URL it was started with, shows percentage progress on
 * a bar, then opens the system installer. Starting it through the static helper sets
 * ShowSelfApp.noticeBlocked, and only the failure path clears it again. The download runs on its
 * own thread and posts every UI change back with runOnUiThread. On success, an install button is
 * revealed and the installer is also launched at once. The back key is swallowed while this screen
 * is shown.
 */
package com.alsania.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.elbedex.ui.R;
import com.alsania.net.http.HttpRequest;
import com.alsania.show.utils.UpdateApkHelper;
import com.alsania.show.utils.download.file.ProgressDownloader;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.DensityUtils;
import com.alsania.view.hall.HallEvent;

import f.y.permission.PermissionRequester;

import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateAppActivity extends BaseActivity {

    private TextView progressBar;
    private TextView progressText;
    private View bottomBackground;
    private View updateButton;
    private PermissionRequester permissionHelper;

    /**
     * Sets the app-wide noticeBlocked flag before launching; isZoomIn picks the entry animation
     * used in onCreate.
     */
    public static void startActivity(Activity activity, String url, boolean isZoomIn){
        ShowSelfApp.noticeBlocked = true;
        Intent intent = new Intent(activity,UpdateAppActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("zoomIn", isZoomIn);
        activity.startActivity(intent);
    }


    /**
     * downFailed starts true and is cleared only when saving finishes and the target file exists,
     * so a missing body or stream, an unsuccessful response or any exception all go to
     * onDownloadFailed.
     */
    private void downloadApk(final String downloadUrl) {
        new Thread(new Runnable(){//开启线程下载文件并安装
            @Override
            public void run() {
                boolean downFailed = true;
                Response response = null;
                try {
                    HttpRequest httpGet = new HttpRequest();
                    // The request runs synchronously on this background thread, so execute returns
                    // the response directly.
                    httpGet.setAsync(false);
                    httpGet.setConnectTimeout(60);
                    httpGet.setReadTimeout(90);
                    httpGet.setWriteTimeout(60);
                    httpGet.setUrl(downloadUrl);
                    response = httpGet.execute();
                    boolean issuccess = response != null && response.isSuccessful();
                    if (issuccess) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            InputStream inputStream = body.byteStream();
                            final long totalLength = body.contentLength();
                            if (inputStream != null) {
                                // Removing the old file first means the exists check after saving
                                // reflects this download, not a leftover from an earlier one.
                                if (UpdateApkHelper.updateApkFile.exists()) {
                                    UpdateApkHelper.updateApkFile.delete();
                                }

                                ProgressDownloader.saveToFile(inputStream, UpdateApkHelper.updateApkFile, totalLength, new ProgressListener() {
                                    @Override
                                    public void onProgress(final int progress) {
                                        // Progress is reported from the download thread, so the
                                        // views are changed on the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressText.setText("下载中： " + progress + "%");
                                                // The bar width is 240 dp scaled by the percentage,
                                                // with a 10 dp floor: 50% gives 120 dp, and 0% or 3%
                                                // both show 10 dp.
                                                progressBar.getLayoutParams().width = Math.max(DensityUtils.dipToPx(10.0F), DensityUtils.dipToPx(240.0F) * progress / 100);
                                                progressBar.requestLayout();
                                            }
                                        });
                                    }
                                });
                                downFailed = !UpdateApkHelper.updateApkFile.exists();
                            }
                        }
                    }
                } catch (Exception e) {
                    downFailed = true;
                } finally {
                    // The response is closed whether the download succeeded or threw.
                    if (response != null && response.body() != null) {
                        response.close();
                    }
                }
                if(downFailed){
                    onDownloadFailed();
                }else{
                    try{
                        // On success the installer is launched right away, and the now-visible
                        // update button lets the user launch it again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressText.setText("下载完成");
                                bottomBackground.setVisibility(View.VISIBLE);
                                updateButton.setVisibility(View.VISIBLE);
                                updateButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        launchInstaller();
                                    }
                                });
                                launchInstaller();
                            }
                        });
                    }catch (Exception ignored){

                    }
                }
            }
        }).start();
    }


    private void launchInstaller() {
        installApk();
    }

    /**
     * Callback for saveToFile; the value is treated as a percentage from 0 to 100 in the width
     * calculation.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    @Override
    public void init() {
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar = (TextView) findViewById(R.id.tv_progress_bar);
        bottomBackground = findViewById(R.id.view_bottom_bg);
        updateButton = findViewById(R.id.tv_update);
        //运行下载APP任务
        String downloadUrl = this.getIntent().getStringExtra("url");
        // Prepares the shared target file before the download thread writes to it.
        UpdateApkHelper.prepareUpdateFile();
        downloadApk(downloadUrl);
    }

    public void installApk() {
        Uri uri;
        // From API 24, file URIs can't be passed to another app, so the APK is shared through the
        // package's ".fileprovider" content URI.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this,ShowSelfApp.getInstance().getPackageName() + ".fileprovider", UpdateApkHelper.updateApkFile);
        } else {
            //Android 7.0 以前的版本
            uri = Uri.fromFile(UpdateApkHelper.updateApkFile);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the installer read the content URI; NEW_TASK starts it in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_app_layout);
        // Chooses the entry animation from the extra set by the static starter; without the extra,
        // no transition animation is used.
        boolean isZoomIn = getIntent().getBooleanExtra("zoomIn", false);
        if(isZoomIn) {
            overridePendingTransition(R.anim.activity_zoom_in, 0);
        } else {
            overridePendingTransition(0, 0);
        }
        StatusBarUtils.setTranslucent(this, 0, null);
        init();
    }

    /**
     * Consuming the back key-down keeps the user on this screen during the download; other keys go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果 return true，back 键不执行。
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void refresh(Object... objArgs) {
    }


    /**
     * Runs on the UI thread: shows the network error toast, clears noticeBlocked and closes the
     * screen.
     */
    public void onDownloadFailed(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.toast("网络不给力，请稍后再试");
                ShowSelfApp.noticeBlocked = false;
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the requester when one exists; otherwise only the
        // superclass handles them.
        if (permissionHelper != null) {
            boolean denied = permissionHelper.onRequestPermissionsResult(requestCode,
                    permissions,
                    grantResults);
            if (denied) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time this screen resumes, it posts a HallEvent on the default EventBus with that
        // key and the value false.
        org.greenrobot.eventbus.EventBus.getDefault()
                .post(new HallEvent("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", Boolean.FALSE));
    }

}
