/*
 * Reports failure for every QQ request. login sends the unavailable string to the AuthorListener's
 * onError, and share calls the ShareResultListener's onError. Each does so only if its listener
 * was set before the call; with none set, the request ends silently.
 */
package com.alsania.ui.social;

import android.content.Context;
import android.content.Intent;

import com.elbedex.ui.R;
import com.alsania.ui.w.callback.AuthorListener;
import com.alsania.ui.w.callback.ShareResultListener;
import com.alsania.ui.w.model.ShareParams;

/**
 * QQ 登录与分享（渠道 1）。本程序不带 QQ SDK，因此 QQ 视为不可用：登录和分享都只回报
 * "未安装 QQ"。
 */
public class QqLogin implements ThirdPartyLoginManager {

    private final Context context;
    private AuthorListener listener;
    private ShareResultListener shareListener;

    public QqLogin(Context context, String loginType) {
        this.context = context;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void setAuthorListener(AuthorListener authorListener) {
        this.listener = authorListener;
    }

    @Override
    public void login() {
        if (listener != null) {
            // The message is read from resources through the given context, so it follows the
            // app's language.
            listener.onError(context.getString(R.string.qq_login_unavailable));
        }
    }

    @Override
    public void share(ShareParams shareParams, int resTypeId) {
        if (shareListener != null) {
            // onError carries no message, so a share failure gives the listener no reason.
            shareListener.onError();
        }
    }

    @Override
    public void setShareListener(ShareResultListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }
}
