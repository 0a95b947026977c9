/*
 * Keeps a queue of pending web notices in preferences as a Gson-serialized list and reports what
 * users do with the notice dialog. addNotice parses an incoming notice and drops it if it has no
 * page URL, is already queued or is on screen; otherwise it prepends the notice and posts
 * NewsHandleEvent. loadNotices and removeNotice read and rewrite that same list. showNotice shows
 * a notice through H5DialogManager only while it is valid and the version matches, and in every
 * other outcome posts NewsHandleEvent at once. The report methods send view, click and exit events
 * whose page and fields depend on whether AudioShowActivity is running.
 */
package app.h5;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsania.event.NewsHandleEvent;
import com.alsania.event.NewsNoticeInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.Utils;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:活动消息弹窗
 */
public class H5NoticeManager {

    // 埋点上报
    public static void reportView() {
        // Inside a room, the event uses page RoomPopupDialog and carries the room id, which falls
        // back to 0 if no AudioShowActivity is in the activity list; elsewhere, page PopupDialog
        // carries only the user id.
        if (Utils.isActivityRunning("com.alsania.ui.show.AudioShowActivity")) {
            AudioShowActivity activity = findAudioShowActivity();
            int roomId = activity != null ? activity.getRoomId() : 0;

            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setCategory("Window");
            builder.setPage("RoomPopupDialog");
            builder.setEventType("PageView");
            builder.setAction(EventAction.View);
            builder.put("uid", AppPreferences.getLoginInfo().getUserId());
            builder.put("roomid", roomId);
            tracker.report(builder.build());

        } else {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setCategory("Window");
            builder.setPage("PopupDialog");
            builder.setEventType("PageView");
            builder.setAction(EventAction.View);
            builder.put("uid", AppPreferences.getLoginInfo().getUserId());
            tracker.report(builder.build());
        }
        DebugLog.logError("H5NoticeManager", "View");
    }

    private static AudioShowActivity findAudioShowActivity() {
        // Returns the first AudioShowActivity in the activity list, or null when there is none.
        for (Activity activity : com.blankj.utilcode.util.ActivityUtils.getActivityList()) {
            if (activity instanceof AudioShowActivity) {
                return (AudioShowActivity) activity;
            }
        }
        return null;
    }

    public static void reportClick(String url, int gameCode, int tabId) {
        // In a room the click carries url, gameCode and tabid; outside a room only url is added,
        // and gameCode and tabId are dropped.
        if (Utils.isActivityRunning("com.alsania.ui.show.AudioShowActivity")) {
            AudioShowActivity activity = findAudioShowActivity();
            int roomId = activity != null ? activity.getRoomId() : 0;

            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setCategory("Window");
            builder.setPage("RoomPopupDialog");
            builder.setEventType("PageView");
            builder.setAction(EventAction.Click);
            builder.put("uid", AppPreferences.getLoginInfo().getUserId());
            builder.put("roomid", roomId);
            builder.put("url", url);
            builder.put("gameCode", gameCode);
            builder.put("tabid", tabId);
            tracker.report(builder.build());

        } else {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setCategory("Window");
            builder.setPage("PopupDialog");
            builder.setEventType("PageView");
            builder.setAction(EventAction.Click);
            builder.put("uid", AppPreferences.getLoginInfo().getUserId());
            builder.put("url", url);
            tracker.report(builder.build());
        }
        DebugLog.logError("H5NoticeManager", "Click---" + url);
    }

    private static int parseVersion(String versionName) {
        // Parses one dot-separated part as an int; an empty or non-numeric part throws
        // NumberFormatException.
        String parts = versionName.replace(".", "");
        return Integer.parseInt(parts);
    }

    private static int compareVersion(String a, String b) {
        // Compares part by part as numbers and treats missing parts as 0: 2.10.1 against 2.9 gives
        // 1 because 10 > 9 in the second part, and 2.9 against 2.9.0 gives 0.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseVersion(x[i]) : 0;
            int q = i < y.length ? parseVersion(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    public static void removeNotice(List<NewsNoticeInfo> infos, NewsNoticeInfo info) {
        // List.remove drops only the first element equal to info, and the remaining list then
        // replaces the stored JSON.
        infos.remove(info);
        String NoticeJson = new Gson().toJson(infos);
        DebugLog.logError("H5NoticeManager---remove", infos.size() + infos.toString());
        AppPreferences.saveH5Notifications(NoticeJson);
    }

    public static void reportExit(int type) {
        // type is reported as given; H5DialogManager sends 1 from its close buttons and 2 for
        // closedialog links.
        if (Utils.isActivityRunning("com.alsania.ui.show.AudioShowActivity")) {
            AudioShowActivity activity = findAudioShowActivity();
            int roomId = activity != null ? activity.getRoomId() : 0;

            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setCategory("Window");
            builder.setPage("RoomPopupDialog");
            builder.setEventType("PageView");
            builder.setAction(EventAction.Exit);
            builder.put("uid", AppPreferences.getLoginInfo().getUserId());
            builder.put("roomid", roomId);
            builder.put("type", type);
            tracker.report(builder.build());

        } else {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setCategory("Window");
            builder.setPage("PopupDialog");
            builder.setEventType("PageView");
            builder.setAction(EventAction.Exit);
            builder.put("uid", AppPreferences.getLoginInfo().getUserId());
            builder.put("type", type);
            tracker.report(builder.build());
        }
        DebugLog.logError("H5NoticeManager", "Exit---" + type);
    }


    private static void prependNotice(List<NewsNoticeInfo> infos,
                                      NewsNoticeInfo info) {
        // Index 0 puts the newest notice first, and the whole list is saved after each insert.
        infos.add(0, info);
        Gson gson = new Gson();
        AppPreferences.saveH5Notifications(gson.toJson(infos));
    }

    public static void showNotice(Activity activity, NewsNoticeInfo notice) {
        try {
            // Dividing by 1000 gives epoch seconds, so validTime is read as a deadline in seconds
            // and the notice shows only strictly before it.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            int endTime = notice.getValidTime();
            boolean isVersionMatched = isVersionMatch(notice);
            if (currentTimeMillis < endTime && isVersionMatched) {
                // When the notice is shown, NewsHandleEvent waits for the dismiss callback. A
                // skipped notice posts it at once, and so does any exception, including a version
                // part that fails to parse.
                H5DialogManager.getInstance().showNotice(activity, notice, () -> {
                    EventBus.getDefault().post(new NewsHandleEvent());
                });
            } else {
                EventBus.getDefault().post(new NewsHandleEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new NewsHandleEvent());
        }
    }


    public static void addNotice(String jsonString) {
        try {
            Gson gson = new Gson();
            NewsNoticeInfo notice = gson.fromJson(jsonString,
                    NewsNoticeInfo.class);
            // A notice without a page URL is neither queued nor announced.
            if (TextUtils.isEmpty(notice.getH5url()))
                return;

            List<NewsNoticeInfo> infos;
            String infosJson = AppPreferences.getH5Notifications();
            if (!TextUtils.isEmpty(infosJson)) {
                Type listType = new TypeToken<List<NewsNoticeInfo>>() {
                }.getType();
                infos = gson.fromJson(infosJson, listType);
            } else {
                infos = new ArrayList<>();
            }
            // Duplicates are found with NewsNoticeInfo.equals, both in the stored list and against
            // the notice now on screen.
            if (infos.contains(notice))
                return;

            if (H5DialogManager.getInstance().isCurrentNotice(notice))
                return;

            prependNotice(infos, notice);
            // Posted only after the save, so the stored list already holds the notice when
            // listeners are told.
            EventBus.getDefault().post(new NewsHandleEvent());
        } catch (Exception e) {
            // Malformed or empty JSON, or a stored list that fails to parse, ends up here, and
            // nothing is saved or posted.
            e.printStackTrace();
        }
    }

    public static List<NewsNoticeInfo> loadNotices() {
        String noticesJson = AppPreferences.getH5Notifications();
        Gson gson = new Gson();
        Type type = new TypeToken<List<NewsNoticeInfo>>() {
        }.getType();
        // Returns null rather than an empty list when nothing is stored or the stored list is
        // empty, so callers must check for null; malformed JSON throws.
        List<NewsNoticeInfo> data = gson.fromJson(noticesJson, type);
        if (data != null && data.size() > 0) {
            return data;
        }
        return null;
    }

    /**
     * A notice with a null or empty version list matches every version. Otherwise it matches when
     * any entry accepts the installed versionName, and a null notice matches nothing.
     */
    public static boolean isVersionMatch(NewsNoticeInfo info) {
        try {
            PackageManager pm = ShowSelfApp.getContext().getPackageManager();
            String currentVersion = pm.getPackageInfo(ShowSelfApp.getContext().getPackageName(), 0).versionName;
            if (info != null) {
                List<NewsNoticeInfo.VersionDTO> versionArray = info.getVersion();
                if (versionArray != null && versionArray.size() != 0) {
                    for (NewsNoticeInfo.VersionDTO versionDTO : versionArray) {
                        // A non-empty bound without a dot makes its entry fail rather than leaving
                        // that side open.
                        String minVersion = versionDTO.getAndvermin();
                        String maxVersion = versionDTO.getAndvermax();
                        // A missing bound is open, so an entry with neither bound takes every version.
                        if ((TextUtils.isEmpty(minVersion) || minVersion.contains(".") && compareVersion(currentVersion, minVersion) >= 0)
                                && (TextUtils.isEmpty(maxVersion) || maxVersion.contains(".") && compareVersion(currentVersion, maxVersion) <= 0)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, the notice counts as not matching.
            e.printStackTrace();
        }
        return false;
    }
}
