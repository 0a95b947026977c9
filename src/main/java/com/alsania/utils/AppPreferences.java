/*
 * Stores and reads app state in Android SharedPreferences through static save and get pairs, each
 * opening a preference file by name and reading or writing one or more keys. Most writes use
 * commit, which returns once the data is written; the rest use apply, which returns at once and
 * writes in the background. The login record is the only in-memory state: cachedLoginInfo holds
 * the object last saved or loaded, and loadLoginInfo refills it from the login_info file on every
 * call. Saved accounts are a Gson JSON list that is rewritten whole on each change. Several flags
 * are keyed per user id, and two groups are reset when the app's version name changes.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import app.beauty.model.PropUrlInfo;
import app.chat.ChatManager;

import chat.entity.NotificationNumber;

import com.galvavik.core.util.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.Md5Info;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.UserAccountInfo;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.ui.ShowSelfApp;
import com.taltatec.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and reopens its preference file by name on each call, so a writer and its
 * reader must agree on file name, key and value type; a key read with a different type getter than
 * the one that wrote it throws ClassCastException instead of returning the default.
 */
public class AppPreferences {
    /**
     * Shared login record, null until the first save or load. saveLoginInfo replaces it with the
     * caller's object and loadLoginInfo writes every stored field into it, so all callers hold and
     * see changes to the same instance.
     */
    private static LoginResultInfo cachedLoginInfo;

    /**
     * Makes the caller's object the cache, passes its session id to App, then writes every field
     * to login_info in a single commit. Each key and type here has a matching read in
     * loadLoginInfo, so a field added here must be added there too or it will not survive a
     * restart.
     */
    public static void saveLoginInfo(Context context, LoginResultInfo loginResultInfo) {
        cachedLoginInfo = loginResultInfo;
        // The session id reaches App before the disk write, so it is already set even if the
        // commit below fails.
        App.getInstance().setSessionId(loginResultInfo.getSessionId());
        SharedPreferences pref = context.getSharedPreferences(
                "login_info", Context.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("sessionId", cachedLoginInfo.getSessionId());
        edit.putString("userName", cachedLoginInfo.getUserName());
        edit.putInt("gender", cachedLoginInfo.getGender());
        edit.putInt("userId", cachedLoginInfo.getUserId());
        edit.putInt("showid", cachedLoginInfo.getShowid());
        edit.putString("email", cachedLoginInfo.getEmail());
        edit.putString("avatar", cachedLoginInfo.getAvatar());
        edit.putInt("photoNum", cachedLoginInfo.getPhotoNum());
        edit.putString("mobile", cachedLoginInfo.getMobile());
        edit.putString("accountString", cachedLoginInfo.getAccountString());
        edit.putInt("emailstatus", cachedLoginInfo.getEmailstatus());
        edit.putInt("mobilestatus", cachedLoginInfo.getMobilestatus());
        edit.putInt("notificationInterval", cachedLoginInfo.getNotificationInterval());
        edit.putInt("skyVersion", cachedLoginInfo.getSkyVersion());
        edit.putString("skey", cachedLoginInfo.getSkey());
        edit.putString("appVersion", cachedLoginInfo.getAppVersion());
        edit.putInt("alterpwd", cachedLoginInfo.getAlterpwd());
        edit.putString("appUrl", cachedLoginInfo.getAppUrl());
        edit.putInt("xmppPort", cachedLoginInfo.getXmppPort());
        edit.putString("xmppServer", cachedLoginInfo.getXmppServer());
        edit.putInt("client_timeout", cachedLoginInfo.getClient_timeout());
        edit.putInt("client_retry_times", cachedLoginInfo.getClient_retry_times());
        edit.putString("sinaWeiboId", cachedLoginInfo.getSinaWeiboId());
        edit.putString("wxOpenId", cachedLoginInfo.getWxOpenId());
        edit.putString("qqOpenId", cachedLoginInfo.getQqOpenId());
        edit.putString("renrenId", cachedLoginInfo.getRenrenId());
        edit.putInt("loginType", cachedLoginInfo.getLoginType());
        edit.putString("accessToken", cachedLoginInfo.getAccessToken());
        edit.putInt("partner", cachedLoginInfo.getPartner());
        // These index fields, and the pop and annoucement fields below, are read directly as
        // public fields; loadLoginInfo assigns them directly the same way.
        edit.putInt("discover_index", cachedLoginInfo.discover_index);
        edit.putInt("homepage_index", cachedLoginInfo.homepage_index);
        edit.putInt("liveshow_index", cachedLoginInfo.liveshow_index);
        edit.putInt("messagebox_index", cachedLoginInfo.messagebox_index);
        edit.putString("intro", cachedLoginInfo.getIntro());
        edit.putInt("taskDef", cachedLoginInfo.getTaskDef());
        edit.putInt("pop_senconds", cachedLoginInfo.pop_senconds);
        edit.putInt("pop_times", cachedLoginInfo.pop_times);
        edit.putString("annoucement", cachedLoginInfo.annoucement);
        edit.putInt("priv_letter_upload_switch", cachedLoginInfo.getPriv_letter_upload_switch());
        edit.putInt("shall_public_talk_node", cachedLoginInfo.getShall_public_talk_node());
        // cr_hours is the only long in this file; loadLoginInfo reads it with getLong, and reading
        // it with getInt would throw.
        edit.putLong("cr_hours", cachedLoginInfo.getCr_hours());
        edit.putInt("customer_level", cachedLoginInfo.getCustomerLevel()); //用户等级
        edit.putString("audience_pay_qq", cachedLoginInfo.getAudience_pay_qq());
        edit.putString("discover_pay_qq", cachedLoginInfo.getDiscover_pay_qq());
        edit.putInt("spvswitch", cachedLoginInfo.getSpvswitch());
        edit.putInt("credit_level", cachedLoginInfo.getCredit_level());
        edit.putBoolean("whiteUser", cachedLoginInfo.isWhiteUser());
        edit.putBoolean("privilegedUser", cachedLoginInfo.isPrivilegedUser());
        // commit writes synchronously, so the record is on disk before this method returns.
        edit.commit();
    }

    /**
     * Creates the cache on first use, then overwrites every field from login_info and returns that
     * same object, never null. With nothing stored, strings read as null except intro and the two
     * pay_qq fields, which read as empty; ints and the long read 0 and booleans false, so a
     * logged-out state shows userId 0.
     */
    public static LoginResultInfo loadLoginInfo(Context context) {
        // The instance is reused after the first call, so an object returned earlier is changed in
        // place by later loads.
        if (cachedLoginInfo == null) {
            cachedLoginInfo = new LoginResultInfo();
        }

        SharedPreferences pref = context.getSharedPreferences(
                "login_info", Context.MODE_PRIVATE);
        cachedLoginInfo.setSessionId(pref.getString("sessionId", null));
        cachedLoginInfo.setUserName(pref.getString("userName", null));
        cachedLoginInfo.setGender(pref.getInt("gender", 0));
        cachedLoginInfo.setUserId(pref.getInt("userId", 0));
        cachedLoginInfo.setShowid(pref.getInt("showid", 0));
        cachedLoginInfo.setAlterpwd(pref.getInt("alterpwd", 0));
        cachedLoginInfo.setEmail(pref.getString("email", null));
        cachedLoginInfo.setAvatar(pref.getString("avatar", null));
        cachedLoginInfo.setPhotoNum(pref.getInt("photoNum", 0));
        cachedLoginInfo.setMobile(pref.getString("mobile", null));
        cachedLoginInfo.setAccountString(pref.getString("accountString", null));
        cachedLoginInfo.setEmailstatus((pref.getInt("emailstatus", 0)));
        cachedLoginInfo.setMobilestatus((pref.getInt("mobilestatus", 0)));
        cachedLoginInfo.setNotificationInterval((pref.getInt(
                "notificationInterval", 0)));
        cachedLoginInfo.setSkyVersion((pref.getInt("skyVersion", 0)));
        cachedLoginInfo.setSkey(pref.getString("skey", null));
        cachedLoginInfo.setAppVersion(pref.getString("appVersion", null));
        cachedLoginInfo.setAppUrl(pref.getString("appUrl", null));
        cachedLoginInfo.setXmppPort(pref.getInt("xmppPort", 0));
        cachedLoginInfo.setXmppServer(pref.getString("xmppServer", null));
        cachedLoginInfo.setClient_timeout(pref.getInt("client_timeout", 0));
        cachedLoginInfo.setClient_retry_times(pref.getInt("client_retry_times", 0));
        cachedLoginInfo.setSinaWeiboId((pref.getString("sinaWeiboId", null)));
        cachedLoginInfo.setWxOpenId((pref.getString("wxOpenId", null)));
        cachedLoginInfo.setQqOpenId((pref.getString("qqOpenId", null)));
        cachedLoginInfo.setRenrenId((pref.getString("renrenId", null)));
        cachedLoginInfo.setLoginType((pref.getInt("loginType", 0)));
        cachedLoginInfo.setAccessToken((pref.getString("accessToken", null)));
        cachedLoginInfo.setPartner(pref.getInt("partner", 0));
        cachedLoginInfo.discover_index = (pref.getInt("discover_index", 0));
        cachedLoginInfo.homepage_index = (pref.getInt("homepage_index", 0));
        cachedLoginInfo.liveshow_index = (pref.getInt("liveshow_index", 0));
        cachedLoginInfo.messagebox_index = (pref.getInt("messagebox_index", 0));
        cachedLoginInfo.setIntro(pref.getString("intro", ""));
        cachedLoginInfo.setTaskDef(pref.getInt("taskDef", 0));
        cachedLoginInfo.setCr_hours(pref.getLong("cr_hours", 0));
        cachedLoginInfo.setCustomerLevel(pref.getInt("customer_level", 0));
        cachedLoginInfo.pop_senconds = pref.getInt("pop_senconds", 0);
        cachedLoginInfo.pop_times = pref.getInt("pop_times", 0);
        cachedLoginInfo.annoucement = pref.getString("annoucement", null);
        cachedLoginInfo.setPriv_letter_upload_switch(pref.getInt("priv_letter_upload_switch", 0));
        cachedLoginInfo.setShall_public_talk_node(pref.getInt("shall_public_talk_node", 0));
        cachedLoginInfo.setAudience_pay_qq(pref.getString("audience_pay_qq", ""));
        cachedLoginInfo.setDiscover_pay_qq(pref.getString("discover_pay_qq", ""));
        cachedLoginInfo.setSpvswitch(pref.getInt("spvswitch", 0));
        cachedLoginInfo.setCredit_level(pref.getInt("credit_level", 0));
        cachedLoginInfo.setWhiteUser(pref.getBoolean("whiteUser", false));
        cachedLoginInfo.setPrivilegedUser(pref.getBoolean("privilegedUser", false));
        return cachedLoginInfo;
    }

    /**
     * Goes through loadLoginInfo with the application context, so every call rereads the whole
     * login file rather than returning the cache as is.
     */
    public static LoginResultInfo getLoginInfo() {
        return loadLoginInfo(ShowSelfApp.getContext());
    }

    /**
     * Stored inside login_info, so clearLoginInfo erases this flag along with the login record.
     */
    public static void saveHideGame(int isHideGame, Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "login_info", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putInt("isHideGame", isHideGame);
        edt.commit();
    }

    public static String getLogName() {
        // Returns an empty string when no log name has been saved.
        return ShowSelfApp.getInstance().getSharedPreferences("logName", Context.MODE_PRIVATE).getString("logName", "");
    }

    public static void saveLogName(String name) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences(
                "logName", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putString("logName", name);
        edt.commit();
    }


    /**
     * Keeps the time in its own file, under the same key getLastUploadLogTime reads.
     */
    public static void saveLastUploadLogTime(long time) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences(
                "LastUploadLogTime", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putLong("", time);
        edt.commit();
    }

    public static long getLastUploadLogTime() {
        // Returns 0 when no upload time has been saved.
        return ShowSelfApp.getInstance().getSharedPreferences("LastUploadLogTime", Context.MODE_PRIVATE).getLong("", 0);
    }


    /**
     * Writes the check result, message and URL in one commit; saveMd5 keeps a separate md5 key in
     * the same file, so neither method overwrites the other's data.
     */
    public static void saveMd5Info(Context context, Md5Info md5Info) {
        SharedPreferences pref = context.getSharedPreferences(
                "md5_info", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("md5ChecktResult", md5Info.check_result);
        edt.putString("md5Msg", md5Info.msg);
        edt.putString("md5Url", md5Info.custom_url);
        edt.commit();
    }

    public static void saveMd5(Context context, String md5) {
        SharedPreferences pref = context.getSharedPreferences(
                "md5_info", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putString("md5", md5);
        edt.commit();
    }

    /**
     * Returns null when no md5 string has been saved.
     */
    public static String getMd5(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "md5_info", Context.MODE_PRIVATE);
        return pref.getString("md5", null);
    }

    /**
     * Builds a new object on each call. With nothing saved the check result reads as true, and
     * message and URL read as null.
     */
    public static Md5Info getMd5Info(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "md5_info", Context.MODE_PRIVATE);
        Md5Info md5Info = new Md5Info();
        md5Info.setCheckResult(pref.getBoolean("md5ChecktResult", true));
        md5Info.setCustomUrl(pref.getString("md5Url", null));
        md5Info.setMsg(pref.getString("md5Msg", null));
        return md5Info;
    }


    /**
     * Upserts by uid. An existing entry is replaced at its own position, so list order is kept; a
     * new uid is appended at the end. Example: ten stored accounts A to J plus a new K drops A and
     * gives B to K.
     */
    public static void saveAccountInfo(Context context, UserAccountInfo userAccountInfo) {
        List<UserAccountInfo> list = getAccountList(context);
        if (list != null && list.size() > 0) {
            int index = -1;
            // The scan does not stop at a match, so if the list holds a uid twice, the later entry
            // is the one replaced.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUid() == userAccountInfo.getUid()) {
                    index = i;
                }
            }
            if (index != -1) {
                list.remove(index);
                list.add(index, userAccountInfo);
            } else {
                // Only a new uid can shrink the list here; with ten or more entries the first one,
                // index 0, is removed before the append.
                if (list.size() >= 10) {
                    list.remove(0);
                }
                list.add(userAccountInfo);
            }
        } else {
            // getAccountList returns a new empty list when nothing is stored, so the very first
            // account is added on this branch.
            list.add(userAccountInfo);
        }
        // The whole list is serialized by Gson and stored as one JSON string, replacing the
        // previous value.
        SharedPreferences pref = context.getSharedPreferences(
                "login_account_list", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(list);
        edt.putString("account_list", jsonStr);
        edt.commit();
    }


    /**
     * Parses with a TypeToken so Gson builds UserAccountInfo elements rather than generic maps.
     * With no stored string it returns a new empty ArrayList, which callers may change freely.
     */
    public static List<UserAccountInfo> getAccountList(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "login_account_list", Context.MODE_PRIVATE);
        String listStr = pref.getString("account_list", "");
        if (!TextUtils.isEmpty(listStr)) {
            Gson gson = new Gson();
            List<UserAccountInfo> list = gson.fromJson(listStr, new TypeToken<List<UserAccountInfo>>() {
            }.getType());
            return list;
        }
        return new ArrayList<>();
    }


    /**
     * Finds the first entry with uId and replaces its avatar, name and level only when at least
     * one of the three differs, writing the list back only in that case. An unchanged profile
     * therefore costs no disk write.
     */
    public static void updateAccountInfo(Context context, int uId, String avatar, String userName, String level) {
        List<UserAccountInfo> list = getAccountList(context);
        if (list != null && list.size() > 0) {
            boolean isNeedSave = false;
            for (int i = 0; i < list.size(); i++) {
                if (uId == list.get(i).getUid()) {
                    if (!list.get(i).getAvatar().equals(avatar) || !list.get(i).getUserName().equals(userName) || !list.get(i).getLevelUrl().equals(level)) {
                        isNeedSave = true;
                        list.get(i).setAvatar(avatar);
                        list.get(i).setUserName(userName);
                        list.get(i).setLevelUrl(level);
                    }
                    // Stops at the first matching uid whether or not it was changed.
                    break;
                }
            }
            if (isNeedSave) {
                SharedPreferences pref = context.getSharedPreferences(
                        "login_account_list", Context.MODE_PRIVATE);
                Editor edt = pref.edit();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(list);
                edt.putString("account_list", jsonStr);
                edt.commit();
            }
        }
    }

    /**
     * Same pattern as updateAccountInfo for the password. A stored null password always counts as
     * different, so it is replaced and the list saved.
     */
    public static void updateAccountPassword(Context context, int uId, String password) {
        List<UserAccountInfo> list = getAccountList(context);
        if (list != null && list.size() > 0) {
            boolean isNeedSave = false;
            for (int i = 0; i < list.size(); i++) {
                if (uId == list.get(i).getUid()) {
                    if (list.get(i).getPassword() == null || !list.get(i).getPassword().equals(password)) {
                        isNeedSave = true;
                        list.get(i).setPassword(password);
                    }
                    break;
                }
            }
            if (isNeedSave) {
                SharedPreferences pref = context.getSharedPreferences(
                        "login_account_list", Context.MODE_PRIVATE);
                Editor edt = pref.edit();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(list);
                edt.putString("account_list", jsonStr);
                edt.commit();
            }
        }
    }

    /**
     * Removes only the first entry with uId. Nothing is written when the list is empty or no entry
     * matches.
     */
    public static void removeAccount(Context context, int uId) {
        List<UserAccountInfo> list = getAccountList(context);
        if (list != null && list.size() > 0) {
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (uId == list.get(i).getUid()) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                list.remove(index);
                SharedPreferences pref = context.getSharedPreferences(
                        "login_account_list", Context.MODE_PRIVATE);
                Editor edt = pref.edit();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(list);
                edt.putString("account_list", jsonStr);
                edt.commit();
            }
        }
    }


    /**
     * Writes the four system values into system_info; savePlayUid and savePlayUrl use other keys
     * in the same file.
     */
    public static void saveSystemInfo(Context context,
                                      SystemInfo systemInfo) {
        SharedPreferences pref = context.getSharedPreferences(
                "system_info", Context.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("sKeyString", systemInfo.getsKeyString());
        edit.putInt("sKeyVersion", systemInfo.getsKeyVersion());
        edit.putInt("defaultTimeOutSeconds", systemInfo.getDefaultTimeOutSeconds());
        edit.putInt("repeatRequestCount", systemInfo.getRepeatRequestCount());
        edit.commit();
    }

    /**
     * Fills the shared instance from SystemInfo.getShareSystem() instead of a new object, so every
     * holder of that instance sees the loaded values. When nothing has been saved the defaults are
     * used: key version 5, a 15-second timeout and 1 repeat.
     */
    public static SystemInfo loadSystemInfo(Context context) {
        SystemInfo systemInfo = SystemInfo.getShareSystem();
        SharedPreferences pref = context.getSharedPreferences(
                "system_info", Context.MODE_PRIVATE);
        systemInfo.setsKeyString(pref.getString("sKeyString",
                "aaaaaaaaaaaaaaaa"));
        systemInfo.setsKeyVersion(pref.getInt("sKeyVersion", 5));
        systemInfo.setDefaultTimeOutSeconds(pref.getInt(
                "defaultTimeOutSeconds", 15));
        systemInfo.setRepeatRequestCount(pref.getInt("repeatRequestCount", 1));
        return systemInfo;
    }

    /**
     * Empties login_info through the editor, then deletes its XML file in the app's shared_prefs
     * directory if it exists. Since loadLoginInfo rereads every field, it afterwards returns
     * default values.
     */
    public static void clearLoginInfo(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "login_info", Context.MODE_PRIVATE);
        pref.edit().clear().commit();
        String packageName = context.getPackageName();// 获取包名
        File file = new File("/data/data/" + packageName.toString()
                + "/shared_prefs", "login_info" + ".xml");
        if (file.exists()) {
            file.delete();
        }
    }

    public static void saveSwitchNum(String switchNum) {
        // A single string in its own file; each call replaces the previous value.
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "switchNum", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putString("switchNum", switchNum);
        edt.commit();
    }

    /**
     * 直播间红点
     */
    public static void saveRoomSwitchRedPoint(int uid, boolean isShow) {
        // One flag per uid through the key suffix, for example uid 42 gives
        // is_show_red_point_room_switch_42.
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "roomSwitchRedPoint", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("is_show_red_point_room_switch_" + uid, isShow);
        edt.commit();
    }

    public static int getSobotShowId(int uid) {
        // The key is sobot_showid followed directly by the uid, for example uid 7 gives
        // sobot_showid7; returns 0 when nothing is stored.
        return ShowSelfApp.getInstance().getSharedPreferences("sobot_showid", Context.MODE_PRIVATE).getInt("sobot_showid" + uid, 0);
    }

    public static void saveSobotShowId(int uid, int showId) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences(
                "sobot_showid", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putInt("sobot_showid" + uid, showId);
        // apply returns before the disk write finishes, but getSobotShowId sees the new value at
        // once through the in-memory copy.
        edt.apply();
    }


    /**
     * Marks the left slide as handled for the running version by storing state false together with
     * the current versionName.
     */
    public static void saveLeftSlideState() {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "left_slide", Context.MODE_PRIVATE);
        String newVersion = Utils.getPackageInfo(ShowSelfApp.getInstance()).versionName;
        Editor edt = pref.edit();
        edt.putBoolean("state", false);
        edt.putString("versionName", newVersion);
        edt.commit();
    }


    /**
     * True when the state was never saved, since it defaults to true, or when the saved
     * versionName differs from the running one. Example: saved under 2.0 and now running 2.1 gives
     * true until saveLeftSlideState runs again.
     */
    public static boolean isLeftSlideStateNeedUpdate() {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "left_slide", Context.MODE_PRIVATE);
        String newVersion = Utils.getPackageInfo(ShowSelfApp.getInstance()).versionName;
        // With no saved version the running version is used as the default, so on first run only
        // the state flag decides.
        String lastVersion = pref.getString("versionName", newVersion);
        return pref.getBoolean("state", true) || !newVersion.equals(lastVersion);
    }

    /**
     * 任务红点
     */
    public static void saveTaskRedPoint(int uid, boolean isShow) {
        // All four task flags share the taskRedPoint file and are kept apart by key prefix plus
        // the numeric uid.
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "taskRedPoint", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("is_show_red_point_" + uid, isShow);
        edt.commit();
    }

    /**
     * 用户任务红点
     */
    public static void saveUserTaskRedPoint(int uid, boolean isShow) {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "taskRedPoint", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        // No underscore before the uid here, for example uid 42 gives
        // is_show_red_point_user_task42; isUserTaskRedPoint builds the key the same way.
        edt.putBoolean("is_show_red_point_user_task" + uid, isShow);
        edt.commit();
    }

    /**
     * 任务进行中红点
     */
    public static void saveInProgressRedPoint(int uid, boolean isShow) {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "taskRedPoint", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("is_show_red_point_in_progress_" + uid, isShow);
        edt.commit();
    }

    /**
     * 任务过期红点
     */
    public static void saveExpiredRedPoint(int uid, boolean isShow) {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "taskRedPoint", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("is_show_red_point_expired_" + uid, isShow);
        edt.commit();
    }

    public static boolean isUserTaskRedPoint(int uid) {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "taskRedPoint", Context.MODE_PRIVATE);
        // False for a uid whose flag was never saved.
        return pref.getBoolean("is_show_red_point_user_task" + uid, false);
    }

    public static boolean isInProgressRedPoint(int uid) {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "taskRedPoint", Context.MODE_PRIVATE);
        return pref.getBoolean("is_show_red_point_in_progress_" + uid, false);
    }

    /**
     * @return 是否有红点
     */
    public static boolean hasRedPoint(int uid) {
        // Combines only the expired and in-progress flags; the plain task and user-task flags do
        // not count. When the expired flag is true the in-progress lookup is skipped.
        return isExpiredRedPoint(uid) || isInProgressRedPoint(uid);
    }

    public static boolean isExpiredRedPoint(int uid) {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "taskRedPoint", Context.MODE_PRIVATE);
        return pref.getBoolean("is_show_red_point_expired_" + uid, false);
    }

    /**
     * Not keyed by user, so a single value applies to every account on the device.
     */
    public static void saveRoomSwitchGuide(boolean isShow) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences(
                "room_function", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("room_switch_guide", isShow);
        edt.apply();
    }


    /**
     * Returns true while nothing is saved, so the first reader sees true until saveRoomSwitchGuide
     * stores a value.
     */
    public static boolean isRoomSwitchGuideShown() {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("room_function", Context.MODE_PRIVATE);
        return pref.getBoolean("room_switch_guide", true);
    }

    public static void saveRoomPlayHelp(boolean isShow) {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "help", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("room_play_help", isShow);
        edt.commit();
    }


    public static boolean isRoomPlayHelpShown() {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("help", Context.MODE_PRIVATE);
        // Defaults to true until saveRoomPlayHelp stores a value.
        return pref.getBoolean("room_play_help", true);
    }

    public static boolean isMsgNotificationOn(int liveUId) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("settingfragment", Context.MODE_PRIVATE);
        // One flag per live uid, true when never set, so notifications count as on until switched
        // off.
        return pref.getBoolean("msg_notification_state_" + liveUId, true);
    }


    public static void saveMsgNotificationState(boolean isOn, int liveUId) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences(
                "settingfragment", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("msg_notification_state_" + liveUId, isOn);
        edt.commit();
    }

    /**
     * Stores the raw int; isMsgStateOn treats only the value 1 as on.
     */
    public static void saveMsgState(int sw, int liveUId) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("settingfragment", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putInt("msgstate_" + liveUId, sw);
        edt.commit();
    }

    public static boolean isMsgStateOn(int liveUId) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("settingfragment", Context.MODE_PRIVATE);
        // Only exactly 1 counts as on, so 0, any other number or an unset key read as off.
        int isOn = pref.getInt("msgstate_" + liveUId, 0);
        return isOn == 1;
    }

    public static boolean isChatLimited(Context context) {
        SharedPreferences pref = context.getSharedPreferences("settingfragment", Context.MODE_PRIVATE);
        // A single device-wide flag, not keyed by user, false until saved.
        return pref.getBoolean("chatlimitstate", false);
    }

    public static void saveChatLimit(Context context, boolean isChatLimit) {
        SharedPreferences pref = context.getSharedPreferences("settingfragment", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("chatlimitstate", isChatLimit);
        edt.commit();
    }

    public static void saveFollowNotificationDate(String dateStr) {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "Notification", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        // Stores the caller's string as given; getFollowNotificationDate returns an empty string
        // until it is set.
        edt.putString("follow_notification_note_date", dateStr);
        edt.commit();
    }

    public static String getFollowNotificationDate() {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "Notification", Context.MODE_PRIVATE);
        return pref.getString("follow_notification_note_date", "");
    }


    /**
     * 获取聊天通知栏提示时间
     */
    public static long getChatNotificationDate() {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "Notification", Context.MODE_PRIVATE);
        // Returns 0 when no time is stored.
        return pref.getLong("chat_notification_note_date", 0);
    }


    public static void savePublicSettingRedPoint(boolean isShow) {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "publicSettingRedPoint", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("show_public_setting_red_point", isShow);
        edt.commit();
    }

    public static boolean isPublicSettingRedPointShown() {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "publicSettingRedPoint", Context.MODE_PRIVATE);
        // Defaults to true until savePublicSettingRedPoint stores a value.
        return pref.getBoolean("show_public_setting_red_point", true);
    }

    public static void saveAvatarFrameRedPoint(int uid, boolean isShow) {
        // Per-uid flag, for example uid 42 gives is_show_red_point_avatar_frame_42;
        // isAvatarFrameRedPoint reads false when unset.
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "avatarFrameRedPoint", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("is_show_red_point_avatar_frame_" + uid, isShow);
        edt.commit();
    }

    public static boolean isAvatarFrameRedPoint(int uid) {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "avatarFrameRedPoint", Context.MODE_PRIVATE);
        return pref.getBoolean("is_show_red_point_avatar_frame_" + uid, false);
    }

    /**
     * 粉丝团提示
     */
    public static boolean isFansClubHintDue() {
        // Due when no time was ever recorded, stored as 0, or when DateUtils.daysBetween reports
        // at least 7 days since the recorded time. Example: recorded 8 days ago gives true, 6 days
        // ago gives false.
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "FansClubViewHint", Context.MODE_PRIVATE);
        long date = pref.getLong("fans_club_view_hint_time", 0);
        if (date == 0) {
            return true;
        } else {
            long today = new Date().getTime();
            int days = DateUtils.daysBetween(date, today);
            return days >= 7;
        }
    }

    /**
     * Records the current time in milliseconds, which restarts the 7-day wait checked by
     * isFansClubHintDue.
     */
    public static void saveFansClubViewHint() {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                "FansClubViewHint", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putLong("fans_club_view_hint_time", new Date().getTime());
        edt.commit();
    }


    /**
     * 关闭声音连麦开启提示弹框
     */
    public static void dismissVoiceLinkDialog() {
        // Writes false, which isVoiceLinkDialogShown then returns; no method shown here sets the
        // flag back to true.
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("voicelink", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("is_show_dialog", false);
        edt.commit();

    }

    /**
     * 是否显示设置声音连麦开启提示弹框
     */
    public static boolean isVoiceLinkDialogShown() {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("voicelink", Context.MODE_PRIVATE);
        // True on every install until dismissVoiceLinkDialog has run once.
        return pref.getBoolean("is_show_dialog", true);
    }

    /**
     * Shares the PrivacyInfo file with savePrivacyStatus but uses its own key, agreement_status.
     */
    public static void saveAgreementStatus(Boolean bool) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences(
                "PrivacyInfo", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("agreement_status", bool);
        edt.commit();
    }


    /**
     * 保存隐私政策点击状态
     */
    public static void savePrivacyStatus(Boolean bool) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences(
                "PrivacyInfo", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("privacy_status", bool);
        edt.commit();
    }

    /**
     * 获取隐私政策点击状态
     */
    public static boolean isPrivacyAccepted() {//隐私政策
        // Reads only privacy_status, not agreement_status; false until savePrivacyStatus stores
        // true.
        return ShowSelfApp.getInstance().getSharedPreferences("PrivacyInfo", Context.MODE_PRIVATE)
                .getBoolean("privacy_status", false);
    }


    /**
     * Rewrites the whole history as a JSON array of objects with one text field each, keeping the
     * given order, for example a and b become [{"text":"a"},{"text":"b"}]. A null or empty list
     * stores an empty array.
     */
    public static void saveSearchHistory(List<String> list) {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "SearchHistory", Context.MODE_PRIVATE);
        JSONArray jsonArray = new JSONArray();
        if (list != null && list.size() > 0) {
            for (String item : list) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("text", item);
                    jsonArray.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Editor edt = pref.edit();
        edt.putString("data", jsonArray.toString());
        edt.commit();
    }

    public static void clearSearchHistory() {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "SearchHistory", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        // A null string removes the key, so getSearchHistory falls back to its default and returns
        // an empty list.
        edt.putString("data", null);
        edt.commit();
    }

    /**
     * Reads the items back in stored order. When nothing is stored, the default is not a JSON
     * array, so the constructor throws, the exception is caught and the empty list is returned.
     */
    public static List<String> getSearchHistory() {
        List<String> history = new ArrayList<>();
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "SearchHistory", Context.MODE_PRIVATE);
        String json = pref.getString("data", "");
        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.optJSONObject(i);
                    // optString gives an empty string for an object without a text field.
                    history.add(data.optString("text"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return history;
    }


    public static void saveElbedexSearchSwitch(Context context, String type) {
        SharedPreferences pref = context.getSharedPreferences(
                "elbedex_search_switch", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putString("search_switch", type);
        edt.commit();
    }

    public static String getElbedexSearchSwitch(Context context) {
        // Returns an empty string until saveElbedexSearchSwitch stores a value.
        return context.getSharedPreferences("elbedex_search_switch", Context.MODE_PRIVATE)
                .getString("search_switch", "");
    }


    public static boolean isMsgPermissionsShown() {
        // Reads false until saveMsgPermissionsShown stores a value.
        return ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "msg_is_show_permissions", Context.MODE_PRIVATE).getBoolean("msg_is_show_permissions", false);
    }

    public static void saveMsgPermissionsShown(boolean isShow) {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "msg_is_show_permissions", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("msg_is_show_permissions", isShow);
        edt.commit();
    }

    public static boolean isMsgRuleShown() {
        // Reads true until saveMsgRuleShown stores a value.
        return ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "msg_is_show_rule", Context.MODE_PRIVATE).getBoolean("msg_is_show_rule", true);
    }

    public static void saveMsgRuleShown(boolean isShow) {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "msg_is_show_rule", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("msg_is_show_rule", isShow);
        edt.commit();
    }


    /**
     * Resets the four listed switches to false, then sets to true each one whose code appears in
     * the comma-separated string, all in one commit. Example: 2,4 turns on mission_switch and
     * goldingot_switch and leaves reg_switch and song_switch off. A null or empty string leaves
     * all four off.
     */
    public static void saveLehaiOtherSwitch(Context context, String switchString) {
        SharedPreferences pref = context.getSharedPreferences("lehai_other_switch", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("reg_switch", false);//乐嗨星球公告
        edt.putBoolean("mission_switch", false);//星球任务入口
        edt.putBoolean("song_switch", false);//唱歌的入口
        edt.putBoolean("goldingot_switch", false);//充值转金元宝入口
        if (!TextUtils.isEmpty(switchString)) {
            String[] strings = switchString.split(",");
            for (int i = 0; i < strings.length; i++) {
                // Tokens are compared exactly, so a token with surrounding spaces such as " 2"
                // matches nothing.
                if (strings[i].equals("1")) {
                    edt.putBoolean("reg_switch", true);
                } else if (strings[i].equals("2")) {
                    edt.putBoolean("mission_switch", true);
                } else if (strings[i].equals("3")) {
                    edt.putBoolean("song_switch", true);
                } else if (strings[i].equals("4")) {
                    edt.putBoolean("goldingot_switch", true);
                } else if (strings[i].equals("5311")) {
                    edt.putBoolean("customer_service_switch", true);
                }
            }
        }
        edt.commit();
    }


    public static boolean getLehaiOtherSwitch(Context context, String tag) {
        // tag is the stored key name, such as reg_switch; a key that was never written reads as
        // false.
        return context.getSharedPreferences("lehai_other_switch", Context.MODE_PRIVATE)
                .getBoolean(tag, false);
    }

    public static void saveShumei(boolean isUpdate) {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "deviceId_update", Context.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("shumei", isUpdate);
        edit.commit();
    }

    /**
     * Reads the flag that saveShumei writes; false until it has been set.
     */
    public static boolean isDeviceIdUpdated() {
        SharedPreferences
                pre = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("deviceId_update", Context.MODE_PRIVATE);
        return pre.getBoolean("shumei", false);
    }

    public static void saveDeviceId(String deviceId) {
        // The device id and the uuid read by getDeviceUuid share the sp_device_id file under
        // different keys.
        SharedPreferences pref = ShowSelfApp.getContext().getSharedPreferences(
                "sp_device_id", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putString("sp_device_id", deviceId);
        edt.commit();
    }

    public static String getDeviceId() {
        SharedPreferences pref = ShowSelfApp.getContext().getSharedPreferences(
                "sp_device_id", Context.MODE_PRIVATE);
        return pref.getString("sp_device_id", null);
    }

    public static String getDeviceUuid() {
        SharedPreferences pref = ShowSelfApp.getContext().getSharedPreferences(
                "sp_device_id", Context.MODE_PRIVATE);
        // Returns null when no sp_uuid value is stored.
        return pref.getString("sp_uuid", null);
    }

    /**
     * 保存超级飞屏消息
     */
    public static void saveSuperFlyMsg(String key, String msg) {
        // The caller picks the key, so messages for different keys sit side by side in one file;
        // getSuperFlyMsg returns an empty string for an unknown key.
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "super_fly_msg", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putString(key, msg);
        edt.commit();
    }

    /**
     * 获取超级飞屏消息
     */
    public static String getSuperFlyMsg(String key) {
        return ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "super_fly_msg", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Keeps one running total per day by using today's date string as the key. Example: 3 already
     * stored today plus 2 stores 5; a new day starts again from 0, and earlier days' keys stay in
     * the file.
     */
    public static void addDailyDownloads(long downloads) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences(
                "daily_downloads", Context.MODE_PRIVATE);
        String today = DateFormatUtils.getTodayDate();
        long count = pref.getLong(today, 0) + downloads;
        Editor edt = pref.edit();
        edt.putLong(today, count);
        // apply makes the new total visible in memory at once, so a following getDailyDownloads
        // already sees it.
        edt.apply();
    }

    public static long getDailyDownloads() {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("daily_downloads", Context.MODE_PRIVATE);
        return pref.getLong(DateFormatUtils.getTodayDate(), 0);
    }

    public static void saveH5Notifications(String data) {
        // getLoginInfo always returns an object, so the file name is the user id followed by
        // notifications, for example 42notifications; a logged-out state reads userId 0 and uses
        // 0notifications.
        LoginResultInfo userInfo = AppPreferences.getLoginInfo();
        String spName = (userInfo != null) ? userInfo.getUserId() + "notifications" : "notifications";
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                spName, Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putString("h5_notifications", data);
        edt.commit();
    }

    public static String getH5Notifications() {
        LoginResultInfo userInfo = AppPreferences.getLoginInfo();
        // Must build the same file name as saveH5Notifications, or the stored data is not found;
        // an empty string is returned when nothing is stored.
        String spName = userInfo != null ? userInfo.getUserId() + "notifications" : "notifications";
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                spName, Context.MODE_PRIVATE);
        return pref.getString("h5_notifications", "");
    }

    public static void saveLiveEnd(JSONArray jsonArray) {
        // A null array is ignored and leaves the previous value in place; getLiveEnd returns null
        // until something is stored.
        if (jsonArray != null) {
            SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                    "share", Context.MODE_PRIVATE);
            Editor edt = pref.edit();
            edt.putString("liveend", jsonArray.toString());
            edt.commit();
        }
    }

    public static String getLiveEnd() {
        return ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "share", Context.MODE_PRIVATE).getString("liveend", null);
    }

    public static void saveMyLive(JSONArray jsonArray) {
        // All four share lists use the share file under their own keys; a null array is ignored
        // here too.
        if (jsonArray != null) {
            SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                    "share", Context.MODE_PRIVATE);
            Editor edt = pref.edit();
            edt.putString("mylive", jsonArray.toString());
            edt.commit();
        }
    }

    public static String getMyLive() {
        return ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "share", Context.MODE_PRIVATE).getString("mylive", null);
    }

    public static void saveMyWatch(JSONArray jsonArray) {
        if (jsonArray != null) {
            SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                    "share", Context.MODE_PRIVATE);
            Editor edt = pref.edit();
            edt.putString("mywatch", jsonArray.toString());
            edt.commit();
        }
    }

    public static String getMyWatch() {
        return ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "share", Context.MODE_PRIVATE).getString("mywatch", null);
    }

    public static void savePicShare(JSONArray jsonArray) {
        if (jsonArray != null) {
            SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                    "share", Context.MODE_PRIVATE);
            Editor edt = pref.edit();
            edt.putString("picshare", jsonArray.toString());
            edt.commit();
        }
    }

    public static String getPicShare() {
        return ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "share", Context.MODE_PRIVATE).getString("picshare", null);
    }

    public static void savePlayUid(int playUid, Context context) {
        // Shares the system_info file with saveSystemInfo; getPlayUid returns 0 when nothing is
        // stored.
        SharedPreferences pre = context.getSharedPreferences("system_info", Context.MODE_PRIVATE);
        Editor edit = pre.edit();
        edit.putInt("play_uid", playUid);
        edit.commit();
    }

    public static int getPlayUid(Context context) {
        return context.getSharedPreferences("system_info", Context.MODE_PRIVATE).getInt("play_uid", 0);
    }

    public static void savePlayUrl(String playUrl, Context context) {
        SharedPreferences pre = context.getSharedPreferences("system_info", Context.MODE_PRIVATE);
        Editor edit = pre.edit();
        edit.putString("play_url", playUrl);
        edit.commit();
    }

    /**
     * 道具加载
     */
    public static void savePropData(PropUrlInfo propUrlInfo) {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "prop_data", Context.MODE_PRIVATE);
        Editor edit = pref.edit();
        // With a non-null info of non-zero type, stores the first element of its prop URL and
        // download URL arrays; otherwise both keys become empty strings, so getPropUrl reads
        // empty.
        edit.putString("prop_url", propUrlInfo != null && propUrlInfo.getType() != 0 ? propUrlInfo.getPropUrls()[0] : "");
        edit.putString("prop_download_url", propUrlInfo != null && propUrlInfo.getType() != 0 ? propUrlInfo.getDownloadUrls()[0] : "");
        edit.commit();
    }

    /**
     * 道具加载
     */
    public static String getPropUrl() {
        return ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "prop_data", Context.MODE_PRIVATE).getString("prop_url", "");
    }

    public static void saveAdPath(Context context, String path) {
        SharedPreferences pref = context.getSharedPreferences(
                "ad_path", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putString("ad_path", path);
        edt.commit();
    }

    public static String getAdPath(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "ad_path", Context.MODE_PRIVATE);
        // Returns an empty string until saveAdPath stores a path.
        return pref.getString("ad_path", "");
    }

    public static void saveWebAddress(String address, Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "web_address", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putString("web_address", address);
        edt.commit();
    }

    public static String getWebAddress(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "web_address", Context.MODE_PRIVATE);
        // Returns an empty string until saveWebAddress stores an address.
        return pref.getString("web_address", "");
    }

    /**
     * 直播间海报弹窗状态，默认为 1；版本更新后重置为 1
     */
    public static int getRoomPosterState(Context context, int uid) {
        // A missing stored version reads as null, which never equals the current name. So the
        // first call clears every uid's state, sets this uid's to 1 and records the version in one
        // commit.
        SharedPreferences pref = context.getSharedPreferences("roomposterstate", Context.MODE_PRIVATE);
        String newVersion = Utils.getPackageInfo(context).versionName;
        String lastVersion = pref.getString("versionName", null);
        // When the version matches, nothing is written and the stored state is returned, which is
        // 1 for a uid that was never saved.
        if (!newVersion.equals(lastVersion)) {
            Editor edt = pref.edit();
            edt.clear();
            edt.putString("versionName", newVersion);
            edt.putInt("poster_" + uid, 1);
            edt.commit();
        }
        return pref.getInt("poster_" + uid, 1);
    }

    /**
     * 直播间海报弹窗状态
     */
    public static void saveRoomPosterState(Context context, int uId, int state) {
        // Written without a version check; the state lasts only until the version name changes,
        // when getRoomPosterState clears the whole file.
        SharedPreferences pref = context.getSharedPreferences("roomposterstate", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putInt("poster_" + uId, state);
        edt.commit();
    }

    public static void saveSaturationType(int type) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences(
                "saturation", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putInt("saturation_type", type);
        // apply returns at once; getSaturationType sees the new type immediately and returns 0
        // when none is saved.
        edt.apply();
    }

    public static int getSaturationType() {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("saturation", Context.MODE_PRIVATE);
        return pref.getInt("saturation_type", 0);
    }

    /**
     * Writes strings into the file named Cocos2dxPrefsFile; getCocosPrefsAll returns every entry
     * in that file whatever its type, and clearCocosPrefs empties it in the background.
     */
    public static void saveCocosPref(String name, String value) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putString(name, value);
        edt.apply();
    }

    public static Map<String, ?> getCocosPrefsAll() {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        return pref.getAll();
    }

    public static void clearCocosPrefs() {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.clear();
        edt.apply();
    }

    public static void saveMallUpdate(int type, int value) {
        // One value per type, for example type 3 gives mallUpdate_3; getMallUpdate returns 0 when
        // unset.
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("mallUpdate", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putInt("mallUpdate_" + type, value);
        edt.commit();
    }

    public static int getMallUpdate(int type) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("mallUpdate", Context.MODE_PRIVATE);
        return pref.getInt("mallUpdate_" + type, 0);
    }

    public static void saveImUnReadNum(int imUnReadNum) {
        // A single device-wide count; getImUnReadNum returns 0 until one is saved.
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "imUnReadNum", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putInt("imUnReadNum", imUnReadNum);
        edt.commit();
    }

    public static int getImUnReadNum() {
        return ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("imUnReadNum", Context.MODE_PRIVATE).getInt("imUnReadNum", 0);
    }

    public static boolean isShowAlert(int uid) {
        SharedPreferences
                pre = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("show_res", Context.MODE_PRIVATE);
        // Per-uid key with no separator, for example isShowAlert42; true until a value is stored.
        return pre.getBoolean("isShowAlert" + uid, true);
    }

    public static void saveShowResVersion(int version) {
        // Uses the same show_res file as isShowAlert but its own key, res_ver.
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "show_res", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putInt("res_ver", version);
        edt.commit();
    }

    public static void saveGiftTabLive(String date) {
        // Stores the caller's string as given; getGiftTabLive returns null until it is set.
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("sp_gift_tab", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putString("sp_gift_tab_live", date);
        edt.commit();
    }

    public static String getGiftTabLive() {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("sp_gift_tab", Context.MODE_PRIVATE);
        return pref.getString("sp_gift_tab_live", null);
    }

    public static void saveSendPacketGiftLive(boolean isOpened) {
        // Opens sp_gift_tab through ChatManager's application context, with the same file name as
        // saveGiftTabLive but its own key; the flag is false until set.
        SharedPreferences pref = ChatManager.getInstance().getAppContext().getSharedPreferences("sp_gift_tab", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("is_send_packet_gift_live", isOpened);
        edt.commit();
    }

    public static boolean isSendPacketGiftLive() {
        SharedPreferences pref = ChatManager.getInstance().getAppContext().getSharedPreferences("sp_gift_tab", Context.MODE_PRIVATE);
        return pref.getBoolean("is_send_packet_gift_live", false);
    }

    public static boolean isStageRoomDialogShown(String spName, int uId) {
        // The caller chooses the preference file, so one uid can have separate flags in different
        // files; false when unset.
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                spName, Context.MODE_PRIVATE);
        return pref.getBoolean("is_show_stage_room_programme_dialog_" + uId, false);
    }

    public static void saveStageRoomDialogShown(String spName, int uId, boolean isShown) {
        SharedPreferences pref = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
                spName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean("is_show_stage_room_programme_dialog_" + uId, isShown);
        editor.commit();
    }

    public static int getPublicMsgSize(int uid) {
        // Per-uid count, for example uid 42 gives public_msg_size_42; 0 when unset.
        SharedPreferences pre = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("public_msg_size", Context.MODE_PRIVATE);
        return pre.getInt("public_msg_size_" + uid, 0);
    }

    public static void savePublicMsgSize(int uid, int msgSize) {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "public_msg_size", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putInt("public_msg_size_" + uid, msgSize);
        edt.commit();
    }

    public static void saveHomeHallLivingGuide(boolean isShow) {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("home_hall", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putBoolean("home_hall_living_guide", isShow);
        edt.apply();
    }

    public static boolean isHomeHallLivingGuideShown() {
        SharedPreferences pref = ShowSelfApp.getInstance().getSharedPreferences("home_hall", Context.MODE_PRIVATE);
        return pref.getBoolean("home_hall_living_guide", true);
    }

    public static void saveCardSwitch(int sw) {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("cardswitch", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putInt("switch", sw);
        edt.commit();
    }

    public static int getCardSwitch() {
        return ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("cardswitch", Context.MODE_PRIVATE).getInt("switch", 0);
    }

    /**
     * Updates the shared NotificationNumber instance first, so readers of it see the new value
     * before the disk write. The count is then stored per uid, for example uid 42 gives
     * 42#luck_num.
     */
    public static void saveLuckNum(int uid, int goldNum) {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "luckuser_info", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        NotificationNumber.getShareNotificationNum().setLuckNum(goldNum);
        edt.putInt(uid + "#luck_num", goldNum);
        edt.commit();
    }


    /**
     * Records the current time in milliseconds per person, for example person 7 gives
     * 7#notifi_time; getNotifiTime returns 0 for a person never recorded.
     */
    public static void saveNotifiTime(int personId) {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "luckuser_info", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putLong(personId + "#notifi_time", System.currentTimeMillis());
        edt.commit();
    }

    public static long getNotifiTime(int personId) {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "luckuser_info", Context.MODE_PRIVATE);
        return pref.getLong(personId + "#notifi_time", 0);
    }

    /**
     * A single device-wide timestamp in the luckuser_info file; getNearByDate returns 0 until it
     * is set.
     */
    public static void saveNearByDate() {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "luckuser_info", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        edt.putLong("NearByDate", System.currentTimeMillis());
        edt.commit();
    }

    public static long getNearByDate() {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences(
                "luckuser_info", Context.MODE_PRIVATE);
        return pref.getLong("NearByDate", 0);
    }

    public static void saveMsgReadFirst(int liveUId, boolean isRead) {
        SharedPreferences pref = ShowSelfApp.getInstance().getApplicationContext().getSharedPreferences("msg_read_first", Context.MODE_PRIVATE);
        Editor edt = pref.edit();
        // Key is msg_read_first followed directly by the live uid, with no separator.
        edt.putBoolean("msg_read_first" + liveUId, isRead);
        edt.commit();
    }


    /**
     * Finds the first game resource whose code equals the given one. Never returns null; an empty
     * object stands for no match.
     */
    public static JSONObject getGameResource(int code) {
        Map<String, List<Map<String, Object>>> resourceMap = DefaultResourceProvider.getInstance().getResourceMap().getDataLists();
        if (resourceMap != null) {
            List<Map<String, Object>> resList = resourceMap.get("gameResources");
            if (resList != null) {
                // Turns the map list into JSON text and parses it back so the entries can be
                // searched as JSONObject.
                String json = JsonUtil.toJson(resList);
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_obj = jsonArray.getJSONObject(i);
                        // optInt yields 0 for an entry without a code, so a search for code 0 also
                        // matches such an entry.
                        if (code == json_obj.optInt("code")) {
                            return json_obj;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the resource map or list is absent, no entry matches, or parsing failed.
        return new JSONObject();
    }

    public static void saveUserProfile(Context context, int uId, String avatar, String userName, String level) {
        // Writes only when the avatar, name or level differs from the saved account entry, as
        // updateAccountInfo decides.
        updateAccountInfo(context, uId, avatar, userName, level);
    }

    public static int toInt(int value) {
        return value;
    }

    /** The fans-club leave reminder is on while its hint is due (see isFansClubHintDue). */
    public static boolean isFansClubLimitEnabled() {
        return isFansClubHintDue();
    }

    /** The day ("yyyy.MM.dd") a room was last entered, "" when never. */
    public static String getLastEnterDate() {
        // Returns an empty string when no date is stored.
        return ShowSelfApp.getContext().getSharedPreferences("room_enter", Context.MODE_PRIVATE)
                .getString("last_enter_date", "");
    }

    /** The gift panel tab the user last chose. */
    public static void saveSelectedGiftTab(String title) {
        // apply returns before the write reaches disk, and each call replaces the previous tab.
        ShowSelfApp.getContext().getSharedPreferences("gift_tab", Context.MODE_PRIVATE).edit()
                .putString("selected_gift_tab", title).apply();
    }
}
