/*
 * Shows one AlertDialog at a time for an update notice JSON object, reading its title (with a
 * built-in default), content, force flag and url. The update button starts UpdateAppActivity with
 * the url as an extra. Only a notice that is not forced gets a second button and can be closed by
 * back or by a touch outside.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.alsania.ui.activity.UpdateAppActivity;

import f.y.permission.PermissionRequester;

import org.json.JSONObject;

/**
 * The one app-update notice on screen: the notice's "title" and "content"; update opens the download of its "url";
 * a notice with "force" 1 can't be put off.
 */
public class UpdateNoticeDialog {

    private static final UpdateNoticeDialog INSTANCE = new UpdateNoticeDialog();

    private AlertDialog dialog;

    public static UpdateNoticeDialog getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        // A dialog whose owner activity was destroyed counts as not showing, so a new activity can
        // show the notice again.
        return dialog != null && dialog.isShowing()
                && dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isDestroyed();
    }

    public void show(Activity activity, JSONObject notice, PermissionRequester permissionHelper) {
        if (isShowing() || notice == null) {
            return;
        }
        boolean force = notice.optInt("force") == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(notice.optString("title", "发现新版本"))
                .setMessage(notice.optString("content"))
                .setCancelable(!force)
                .setPositiveButton("立即更新", (d, which) -> {
                    Intent intent = new Intent(activity, UpdateAppActivity.class);
                    intent.putExtra("url", notice.optString("url"));
                    activity.startActivity(intent);
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        dialog = builder.show();
        // The owner is recorded so that isShowing can check whether that activity still lives.
        dialog.setOwnerActivity(activity);
    }
}
