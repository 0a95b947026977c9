/*
 * Turns share results for one Activity into dismissing its loading view, a toast and an optional
 * success callback. Each outcome hides that Activity's loading view and ends with
 * ShareResultHandler.release(). On success, the callback from the two-argument constructor is
 * posted to the UI thread before the success toast.
 */
package com.alsania.ui.w.callback;

import android.app.Activity;

import com.elbedex.ui.R;
import com.alsania.ui.share.handler.ShareResultHandler;
import com.alsania.utils.Utils;

public class ShareHandler implements ShareResultListener {
    private Activity activity;
    private ShareSuccessCallback callback;

    /**
     * With no callback, onSuccess only hides loading and shows the toast.
     */
    public ShareHandler(Activity activity) {
        this.activity = activity;
    }

    public ShareHandler(Activity activity, ShareSuccessCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Takes a string resource id and posts the toast to the Activity's UI thread.
     */
    private void showToast(final int msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToastRes(msg);
            }
        });
    }

    @Override
    public void onCancel() {
        Utils.hideActivityLoading(activity);
        showToast(R.string.share_cancel);
        ShareResultHandler.release();
    }

    @Override
    public void onError() {
        Utils.hideActivityLoading(activity);
        Utils.showToastRes(R.string.share_fail);
        ShareResultHandler.release();
    }

    @Override
    public void onSuccess() {
        Utils.hideActivityLoading(activity);

        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onShareSucceeded();
                }
            });
        }

        showToast(R.string.share_success);
        ShareResultHandler.release();

    }

    public interface ShareSuccessCallback {
        void onShareSucceeded();
    }
}
