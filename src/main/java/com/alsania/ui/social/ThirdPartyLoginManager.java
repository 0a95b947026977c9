/*
 * Declares one client for a third-party platform. A caller selects its type, checks that it is
 * available, logs in or shares with result listeners, and passes the Activity's intent,
 * activity-result and destroy events on to it.
 */
package com.alsania.ui.social;

import android.content.Intent;

import com.alsania.ui.w.callback.AuthorListener;
import com.alsania.ui.w.callback.ShareResultListener;
import com.alsania.ui.w.model.ShareParams;

public interface ThirdPartyLoginManager {

    void setType(int type);

    boolean isAvailable();

    void handleIntent(Intent intent);

    void setAuthorListener(AuthorListener authorListener);

    void login();

    void share(ShareParams shareParams, int resTypeId);

    void setShareListener(ShareResultListener shareListener);

    void onActivityResult(int requestCode, int responseCode, Intent data);

    void onDestroy();

}
