// Stand-in for the Weibo SDK (vendor, not on Maven Central): there is no Weibo client or server here, so no one signs
// in (authorize answers an error) and shares fail, each asynchronously on the main looper.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    private static final int NOT_INSTALLED = -1;

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private final Handler main = new Handler(Looper.getMainLooper());
            private WbShareCallback pendingShare;

            @Override
            public void registerApp(Context c, AuthInfo authInfo) {
            }

            @Override
            public boolean isWBAppInstalled() {
                return false;
            }

            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                main.post(() -> listener.onError(new UiError(NOT_INSTALLED, "Weibo is not available", "")));
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                pendingShare = null;
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                main.post(() -> callback.onError(new UiError(NOT_INSTALLED, "Weibo is not available", "")));
            }
        };
    }
}
