/*
 * Adapts AuthorListener events into calls on an AuthorResultAdapter that run on the Activity's UI
 * thread. Every event first hides the global loading indicator and calls
 * ShareResultHandler.release(). Start, success and message events are forwarded only while the
 * Activity can still be reached through the WeakReference. Cancel and error only show a toast and
 * never reach the adapter.
 */
package com.alsania.ui.w.callback;

import android.app.Activity;

import com.elbedex.ui.R;
import com.alsania.ui.w.model.AuthResult;
import com.alsania.ui.share.handler.ShareResultHandler;
import com.alsania.utils.Utils;

import java.lang.ref.WeakReference;

public class AuthorCallbackWrapper implements AuthorListener {

    private AuthorResultAdapter resultListener;
    /**
     * Held weakly so that a pending platform callback does not keep the Activity alive; once the
     * reference is cleared, forwarding and toasts are skipped.
     */
    private WeakReference<Activity> activityRef;

    public AuthorCallbackWrapper(Activity activity, AuthorResultAdapter resultListener) {
        this.activityRef = new WeakReference<>(activity);
        this.resultListener = resultListener;
    }

    @Override
    public void onAuthorStart() {
        Utils.hideLoading();
        ShareResultHandler.release();
        if (resultListener != null && activityRef != null && activityRef.get() != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultListener.onAuthorStart();
                }
            });
        }
    }

    @Override
    public void onAuthorSuccess(final AuthResult authInfo) {
        Utils.hideLoading();
        // The success toast is posted before the adapter call, and both run on the UI thread in
        // that order.
        showToast(Utils.getResString(R.string.author_success));
        ShareResultHandler.release();

        if (resultListener != null && activityRef != null && activityRef.get() != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultListener.onAuthorSuccess(authInfo);
                }
            });
        }
    }

    @Override
    public void onAuthorMessage(final String message) {
        Utils.hideLoading();
        ShareResultHandler.release();
        if (resultListener != null && activityRef != null && activityRef.get() != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultListener.onAuthorMessage(message);
                }
            });
        }
    }

    public void showToast(final String msg) {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showToast(msg);
                }
            });
        }
    }

    @Override
    public void onCancel() {
        Utils.hideLoading();
        showToast(Utils.getResString(R.string.author_cancel));
        ShareResultHandler.release();
    }

    /**
     * The error text is shown exactly as given, without being mapped to a resource string.
     */
    @Override
    public void onError(final String msg) {
        Utils.hideLoading();
        showToast(msg);
        ShareResultHandler.release();
    }

    /**
     * Only onAuthorSuccess must be implemented; the start and message hooks do nothing by default.
     */
    public static abstract class AuthorResultAdapter {

        public void onAuthorStart() {
        }

        public abstract void onAuthorSuccess(AuthResult authInfo);

        public void onAuthorMessage(String message) {
        }
    }
}
