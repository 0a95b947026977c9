/*
 * Runs camera, compression and upload in order. onCreate starts the camera, onActivityResult
 * compresses the file at PhotoFileUtils.cameraPhotoPath and queues the upload, and the handler
 * hands the answer to refresh. Every failure path finishes the screen.
 */
package com.alsania.ui.takepicture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.utils.Utils;

import java.util.HashMap;

/**
 * Takes a photo with the camera and adds it to the user's album (task 1005, as MyPhotoActivity
 * does with a picked picture). On success the "com.alsania.updata" broadcast makes the album
 * screens reload; either way the screen closes.
 */
public class TakePictureActivity extends BaseActivity {
    /**
     * Request code that identifies the camera result in onActivityResult.
     */
    private static final int TAKE_PICTURE = 444;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread; msg.what and msg.obj become params[0] and params[1] of
            // refresh.
            refresh(msg.what, msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start opens the camera; a recreated activity is already waiting for the
        // camera result and would otherwise open the camera twice.
        if (savedInstanceState == null) {
            Utils.openCamera(this, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PICTURE) {
            return;
        }
        // A cancelled or failed capture closes the screen with no result set.
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }
        Utils.compressImage(this, PhotoFileUtils.cameraPhotoPath, file -> {
            if (file == null) {
                finish();
                return;
            }
            HashMap<Object, Object> params = new HashMap<>();
            params.put("aid", 0);
            params.put("imagePath", file.getPath());
            addTask(new RequestTask(1005, params), this, handler);
            // The dialog shown here is dismissed in refresh when the task answers.
            Utils.showProgressDialog(this);
        });
    }

    @Override
    public void init() {

    }

    @Override
    @SuppressWarnings("unchecked")
    public void refresh(Object... params) {
        Utils.dismissProgressDialog(this);
        HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
        // A null result gives no toast but still closes the screen.
        if (result != null) {
            Utils.showToast(this, (String) result.get(ApiEndpoints.messageKey));
            if ((Integer) result.get(ApiEndpoints.statusCodeKey) == ApiEndpoints.defaultCode) {
                sendBroadcast(new Intent("com.alsania.updata"));
                setResult(RESULT_OK);
            }
        }
        finish();
    }
}
