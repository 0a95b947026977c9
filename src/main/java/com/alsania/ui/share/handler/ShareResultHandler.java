/*
 * Keeps at most one share or sign-in in progress in the static current manager. Each start first
 * releases the previous one, then builds a new ShareManager, sets its listener and starts it. The
 * result methods, under several alias names, forward activity results and new intents to that
 * manager and do nothing when none is set. The host activity must therefore pass them on while an
 * operation runs.
 */
package com.alsania.ui.share.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alsania.domain.ShareData;
import com.alsania.ui.social.ShareManager;
import com.alsania.ui.w.callback.AuthorListener;
import com.alsania.ui.w.callback.ShareResultListener;
import com.alsania.ui.w.model.ShareParams;

/**
 * Starts a share or a third-party sign-in through ShareManager and hands the platform's answer
 * (activity result, new intent) to the one in progress. Platforms: 1 QQ friend, 11 QQ zone,
 * 2 WeChat friend, 22 WeChat moments, 3 Weibo; sign-in types 1 QQ, 2 WeChat, 3 Weibo, 6 one-key.
 */
public class ShareResultHandler {

    /**
     * Only the most recent operation receives forwarded results, and it stays set after it
     * completes until the next start or release.
     */
    private static ShareManager current;

    /** QQ, WeChat or Weibo channel of a share platform (11 → 1, 22 → 2). */
    static int channelOf(int platform) {
        return platform % 10;
    }

    public static void share(int platform, int type, Activity activity, ShareData data, ShareResultListener listener) {
        // A missing activity or data returns before release, so an operation already in progress
        // keeps its manager.
        if (activity == null || data == null) return;
        release();
        // The manager is built for the channel, while setShareType gets the full platform number,
        // so a channel's two share targets use one manager type.
        ShareManager manager = new ShareManager(channelOf(platform), activity);
        current = manager;
        manager.setShareType(platform);
        manager.setCallback(listener);
        ShareParams params = new ShareParams();
        params.setTitle(data.title);
        params.setContent(data.content);
        params.setImageUrl(data.image);
        // The one image URL serves as both the image and its thumbnail.
        params.setThumbUrl(data.image);
        params.setLinkUrl(data.url);
        manager.share(params, type);
    }

    public static void login(int loginType, Activity activity, AuthorListener listener) {
        authorize(loginType, activity, listener, "", null);
    }

    public static void login(int loginType, Activity activity, AuthorListener listener, String loginTag, Bundle extras) {
        authorize(loginType, activity, listener, loginTag, extras);
    }

    public static void authorize(int loginType, Activity activity, AuthorListener listener, String loginTag, Bundle extras) {
        if (activity == null) return;
        release();
        // Unlike share, the sign-in type goes to the manager unchanged and no channel is derived
        // from it.
        ShareManager manager = new ShareManager(loginType, activity, loginTag == null ? "" : loginTag);
        current = manager;
        manager.setListener(listener);
        manager.login();
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (current != null) current.handleActivityResult(requestCode, resultCode, data);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public static void handleResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public static void handleNewIntent(Intent intent) {
        if (current != null) current.handleNewIntent(intent);
    }

    public static void handleIntent(Intent intent) {
        handleNewIntent(intent);
    }

    public static void onNewIntent(Intent intent) {
        handleNewIntent(intent);
    }

    public static void release() {
        if (current != null) {
            current.destroy();
            current = null;
        }
    }
}
