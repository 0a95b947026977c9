/*
 * Stores login state, account credentials and per-user, per-room or per-game display switches in
 * one private SharedPreferences file named by prefsName, reached through the lazily created
 * singleton from getInstance. Each setter opens the file, writes one or a few keys and commits
 * synchronously; only the last three setters use apply, which writes to disk in the background.
 * Each getter reads one key with a fixed fallback, so callers get a value even on a fresh install.
 * The stored loginType code drives isVisitorLogin and withSessionSuffix, and getAccountInfo reads
 * back the keys that saveThirdPartyAccount, saveAccountByType and saveWxAccount write for the same
 * type code. clearLoginData and clearThirdPartyAccounts reset chosen keys rather than wiping the
 * whole file.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.AffinityRulesBean;
import com.alsania.ui.ShowSelfApp;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.UUID;

import org.jivesoftware.smack.util.Base64;

public class LoginPrefs {

    /**
     * Name of the preferences file every instance method opens; it is a public mutable field, so
     * changing it on the shared instance sends all later reads and writes to a different file.
     */
    public String prefsName = "myLoginInfo";
    /**
     * Holds the single shared object once getInstance has run; it is public, so code reading it
     * directly can see null before that first call.
     */
    public static LoginPrefs instance;
    /**
     * Evaluated during class initialisation from the application object returned by
     * ShowSelfApp.getInstance(), so that object must be available before LoginPrefs is first
     * referenced.
     */
    private static final String versionName = Utils.getPackageInfo(ShowSelfApp.getInstance()).versionName;
    /**
     * Mutable static fallback used by getChestDot whenever chest_dot has never been written.
     */
    public static Boolean chestDotDefault = true; //红点总开关的默认值
    /**
     * Fallback for getUserGrade while user_grade is absent from the file.
     */
    public static int defaultUserGrade = 0;


    /**
     * For a visitor login (type 4) appends an underscore and a freshly generated random UUID, so
     * the same key gives a different result on each call, e.g. "room" becomes "room_" followed by
     * 36 UUID characters; for any other type, including -1 when nothing is stored, the key comes
     * back unchanged.
     */
    public static String withSessionSuffix(String key) {
        return isVisitorLogin() ? key + "_" + UUID.randomUUID().toString() : key;
    }

    public static boolean isVisitorLogin() {
        // Reads the stored loginType on every call, so it follows the latest setLoginType or
        // resetLoginType; 4 is the code that saveAccountByType and getAccountInfo map to the
        // visitor_ keys.
        return getInstance().getLoginType() == 4;
    }

    /**
     * Writes -1, the same value getLoginType returns when the key is absent, so after this
     * isVisitorLogin is false; unlike setLoginType it leaves lastLoginType untouched.
     */
    private void resetLoginType() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("loginType", -1);
        editor.commit();
    }

    /**
     * Private so that getInstance is the only way callers obtain an object.
     */
    private LoginPrefs() {
    }

    public static LoginPrefs getInstance() {
        if (instance == null) {
            instance = new LoginPrefs();
        }
        return instance;
    }


    /**
     * 根据accountType保存用户的渠道类型
     */
    public void setLoginType(int loginType) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("loginType", loginType);
        editor.commit();
        // Mirrors the code into lastLoginType; because resetLoginType later changes only
        // loginType, the previous login channel is still readable through getLastLoginType after
        // clearThirdPartyAccounts.
        setLastLoginType(loginType);
    }

    /**
     * 根据loginType获取账号信息
     */
    public HashMap<Object, Object> getAccountInfo(int LoginType) {
        // Builds a new map on each call: types 0 and 4 give account and password, types 1, 2 and 3
        // give account, accesstoken and expiretime, types 5 and 8 give account and accesstoken.
        // Values are null for keys never saved or since removed, and any other type, such as -1,
        // yields an empty map rather than null.
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        HashMap<Object, Object> accountMap = new HashMap<Object, Object>();

        switch (LoginType) {
            case 0://本地用户
                String commonAccount = sp.getString("common_account", null);
                String commonPassword = sp.getString("common_pass", null);
                accountMap.put("account", commonAccount);
                accountMap.put("password", commonPassword);
                break;
            case 2://qq用户
                String qqAccount = sp.getString("qq_account", null);
                String access_token = sp.getString("qq_access_token", null);
                String expires_in = sp.getString("qq_expiretime", null);
                accountMap.put("account", qqAccount);
                accountMap.put("accesstoken", access_token);
                accountMap.put("expiretime", expires_in);
                break;
            case 1://新浪用户
                String weiboAccount = sp.getString("weibo_account", null);
                String token = sp.getString("weibo_access_token", null);
                String expiretime = sp.getString("weibo_expiretime", null);
                accountMap.put("account", weiboAccount);
                accountMap.put("accesstoken", token);
                accountMap.put("expiretime", expiretime);
                break;
            case 4://随机用户
                String fooToken = sp.getString("visitor_account", null);
                String fooPassword = sp.getString("visitor_pass", null);
                accountMap.put("account", fooToken);
                accountMap.put("password", fooPassword);
                break;
            case 5://微信用户
                // union_id and refresh_token are written both by saveThirdPartyAccount with type 5
                // and by saveWxAccount, so whichever ran last supplies these values.
                String unionId = sp.getString("union_id", null);
                String refresh_token = sp.getString("refresh_token", null);
                accountMap.put("account", unionId);
                accountMap.put("accesstoken", refresh_token);
                break;
            case 3://人人用户
                String rrAccount = sp.getString("renren_account", null);
                String rrToken = sp.getString("renren_access_token", null);
                String rr_expires_time = sp.getString("renren_expiretime", null);
                accountMap.put("account", rrAccount);
                accountMap.put("accesstoken", rrToken);
                accountMap.put("expiretime", rr_expires_time);
                break;
            // Reads the one_key_ali_ keys that saveThirdPartyAccount writes for type 8, with the
            // openId returned under account.
            case 8:
                String openId = sp.getString("one_key_ali_openId", null);
                String token1 = sp.getString("one_key_ali_token", null);
                accountMap.put("account", openId);
                accountMap.put("accesstoken", token1);
                break;
            default:
                break;
        }

        return accountMap;
    }

    /**
     * 保存渠道用户信息
     */
    public void saveThirdPartyAccount(int accountType, String uid, String token, String expiresIn) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Types 0 and 4 fall to default and write nothing here; they are stored through
        // saveAccountByType. expiresIn is ignored for types 5 and 8, and each case commits on its
        // own, so an unknown type leaves the file untouched.
        switch (accountType) {
            case 1://保存新浪用户信息
                editor.putString("weibo_account", uid);
                editor.putString("weibo_access_token", token);
                editor.putString("weibo_expiretime", expiresIn);
                editor.commit();
                break;
            case 2://保存QQ用户信息
                editor.putString("qq_account", uid);
                editor.putString("qq_access_token", token);
                editor.putString("qq_expiretime", expiresIn);
                editor.commit();
                break;
            case 5://保存微信用户信息
                editor.putString("union_id", uid);
                editor.putString("refresh_token", token);
                editor.commit();
                break;
            case 3://保存人人用户信息
                editor.putString("renren_account", uid);
                editor.putString("renren_access_token", token);
                editor.putString("renren_expiretime", expiresIn);
                editor.commit();
                break;
            case 8:
                editor.putString("one_key_ali_openId", uid);
                editor.putString("one_key_ali_token", token);
                editor.commit();
                String account = "account:" + uid + " === accesstoken:" + token;
                break;
            default:
                break;
        }

    }

    public void saveAccountByType(int accountType, String username, String password) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only types 0 and 4 put anything; for any other type the commit below runs with an empty
        // editor and the file stays as it was.
        switch (accountType) {
            case 0:
                editor.putString("common_account", username);
                editor.putString("common_pass", password);
                break;
            case 4:
                editor.putString("visitor_account", username);
                editor.putString("visitor_pass", password);
                break;
            default:
                break;
        }
        editor.commit();
    }

    /**
     * 保存微信用户信息
     */
    public void saveWxAccount(String wxOpenid, String accessToken, String refreshToken, String unionId) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Besides union_id and refresh_token, also stores access_token and wxOpenid, which
        // getAccountInfo with type 5 does not return.
        editor.putString("access_token", accessToken);
        editor.putString("refresh_token", refreshToken);
        editor.putString("wxOpenid", wxOpenid);
        editor.putString("union_id", unionId);
        editor.commit();
    }

    public void setVisitorEnable(boolean visitorEnable) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("login.visitor.enable", visitorEnable);
        editor.commit();
    }

    public void setAlterPwd(int alterPwd) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("alterpwd", alterPwd);
        editor.commit();
    }

    public void setActivated(boolean activated) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("activated", activated);
        editor.commit();
    }

    public void setMaxMsgLength(int length) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("maxMsgLengthForLimitation", length);
        editor.commit();
    }

    public void setMinWealthCredit(int minCredit) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("minWealthCredit", minCredit);
        editor.commit();
    }

    public void setSyncTime(long syncTime) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("sync_time", syncTime);
        editor.commit();
    }

    public void setTele(boolean isTele) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("tele", isTele);
        editor.commit();
    }

    public void setFoxPosition(int x, int y) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Packs both coordinates into one string joined by #, e.g. x 120 and y 40 become "120#40";
        // getFoxPosition hands back that raw string without splitting it.
        String foxPosition = x + "#" + y;
        editor.putString("fox_position", foxPosition);
        editor.commit();
    }

    public String getFoxPosition() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Null when never set or after clearLoginData, which removes fox_position.
        return sp.getString("fox_position", null);
    }


    public void setMinSendMsgInterval(int minInterval) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("minSendMsgInterval", minInterval);
        editor.commit();
    }

    public void setMsgTooLongAlert(String alertStr) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("msgToLongAlertMessage", alertStr);
        editor.commit();
    }

    public void setRepeatSendMsgAlert(String alertStr) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("repeatSendMsgAlertMessage", alertStr);
        editor.commit();
    }

    public void setMinSendMsgAlert(String alertStr) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("minSendMsgAlertMessage", alertStr);
        editor.commit();
    }

    public void setAndroidNotifInterval(int interval) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("android_notifinterval", interval);
        editor.commit();
    }

    public void setResourceNotifInterval(int interval) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("resource_notifinterval", interval);
        editor.commit();
    }

    public void setGameSound(int gameCode, int gameSound) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // One key per game code, e.g. game code 7 uses game_sound_7, so each game keeps its own
        // value.
        editor.putInt("game_sound_" + gameCode, gameSound);
        editor.commit();
    }

    public int getGameSound(int gameCode) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Games never written read as 1.
        return sp.getInt("game_sound_" + gameCode, 1);
    }


    public void setSound(boolean isSound, int gameCode) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // These boolean sound_ keys are separate from the integer game_sound_ keys, so setSound
        // and setGameSound never affect each other; getSound falls back to false.
        editor.putBoolean("sound_" + gameCode, isSound);
        editor.commit();
    }

    public boolean getSound(int gameCode) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return sp.getBoolean("sound_" + gameCode, false);
    }

    public boolean isActivated() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getBoolean("activated", false);
    }

    public void setShowHot(int isShowHot) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("isShowHot", isShowHot);
        editor.commit();
    }

    public int getShowFly() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        LoginResultInfo info = AppPreferences.getLoginInfo();
        // Keyed by the current user id from AppPreferences.getLoginInfo, so each account keeps its
        // own value; an unset user reads as 1.
        return sp.getInt("isShowFly_" + info.getUserId(), 1);
    }

    public void setShowFly(int isShowHot) {
        LoginResultInfo info = AppPreferences.getLoginInfo();
        int userId = info.getUserId();
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Despite the parameter name this writes the per-user isShowFly_ key, not isShowHot, which
        // only setShowHot writes.
        editor.putInt("isShowFly_" + userId, isShowHot);
        editor.commit();
    }

    public void setSysreplyVersion(int version) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("sysreply_version", version);
        editor.commit();
    }

    public void setUserGrade(int customInt) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("user_grade", customInt);
        editor.commit();
    }

    /**
     * 清空所有账号登录信息
     */
    public void clearLoginData(boolean isAll) {
        // With isAll true, loginType and third-party credentials are cleared first in a separate
        // commit; with false only the keys below are reset and the stored login type and accounts
        // remain.
        if (isAll) {
            clearThirdPartyAccounts();
        }
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // putString with null removes the key, whereas sync_time and dateline are set to 0 rather
        // than removed, so getDateline then returns 0 instead of its current-time fallback.
        editor.putString("unsynctype", null);
        editor.putInt("vip", 0);
        editor.putLong("sync_time", 0L);
        editor.putLong("dateline", 0L);
        editor.putString("fox_position", null);
        // wifi and tele go back to true, which matches the getTele fallback for a fresh install.
        editor.putBoolean("wifi", true);
        editor.putBoolean("tele", true);
        editor.putString("using_prop", null);
        editor.commit();
    }

    /**
     * 清除第三方帐号缓存，恢复于未登录状态
     */
    public void clearThirdPartyAccounts() {
        // loginType becomes -1 in its own commit before the removals below are committed.
        resetLoginType();
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only the password is removed for type 0, so getAccountInfo(0) afterwards still returns
        // the account with a null password; the visitor_, renren_, union_id and refresh_token keys
        // are not touched here.
        editor.putString("common_pass", null);

        editor.putString("weibo_account", null);
        editor.putString("weibo_access_token", null);
        editor.putString("weibo_expiretime", null);

        editor.putString("qq_account", null);
        editor.putString("qq_access_token", null);
        editor.putString("qq_expiretime", null);

        editor.putString("one_key_ali_openId", null);
        editor.putString("one_key_ali_token", null);
        editor.commit();
    }

    public void setDateline(long dateline) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("dateline", dateline);
        editor.commit();
    }

    public void setVip(int vip) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("vip", vip);
        editor.commit();
    }

    public void setVehicleEffect(int vehicleID, int vehicleEffect) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Every write also sets that vehicle's vehicle_effect_switch_ flag to true, while
        // getVehicleEffect reads only the integer.
        editor.putInt("vehicle_effect_" + vehicleID, vehicleEffect);
        editor.putBoolean("vehicle_effect_switch_" + vehicleID, true);
        editor.commit();
    }

    public int getVehicleEffect(int vehicleID) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // A vehicle never written reads as 1.
        return sp.getInt("vehicle_effect_" + vehicleID, 1);
    }

    /**
     * 设置礼物动画
     */
    public void setGiftEffect(int roomId, int GiftEffect) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("gift_effect_" + roomId, GiftEffect);
        editor.commit();
    }

    public int getGiftEffect(int roomId) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // One key per room id; rooms never written read as 1.
        return sp.getInt("gift_effect_" + roomId, 1);
    }

    public void setChestDot(Boolean have) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // have must not be null, since it is unboxed for putBoolean.
        editor.putBoolean("chest_dot", have);
        editor.commit();
    }

    public void setChestRedDot(Boolean have){
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Separate key from chest_dot; getChestDot reads chest_dot, not this one, and a null
        // argument cannot be unboxed here either.
        editor.putBoolean("chest_red_dot", have);
        editor.commit();
    }

    public void setChestDotGameCode(int gameCode) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("chest_dot_game_code", gameCode);
        editor.commit();
    }

    public void setGiftSound(int showID, int giftSound) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("gift_sound_" + showID, giftSound);
        editor.commit();
    }

    public int getGiftSound(int showID) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // One key per show id, defaulting to 1 like the other effect and sound lookups.
        return sp.getInt("gift_sound_" + showID, 1);
    }

    public void setBpi(String bpi) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bpi", bpi);
        editor.commit();
    }

    public String getBpi() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return sp.getString("bpi", null);
    }

    public void setGlobalPpStatus(int status) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("global_pp_status", status);
        editor.commit();
    }

    public void setLastLoginType(int type) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // setLoginType calls this with the same code; calling it alone changes only the history
        // value, not the current loginType.
        editor.putInt("lastLoginType", type);
        editor.commit();
    }

    public void setAlias(Boolean isAlias) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // isAlias must not be null, since it is unboxed for putBoolean.
        editor.putBoolean("isAlias", isAlias);
        editor.commit();
    }

    public Boolean getAlias() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The primitive result is boxed, so this never returns null; false when unset.
        return sp.getBoolean("isAlias", false);
    }

    public void setMaxVideo(int maxVideo) {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("max_video", maxVideo);
        editor.commit();
    }

    public long getSyncTime() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return sp.getLong("sync_time", 0l);
    }

    public boolean getTele() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return sp.getBoolean("tele", true);
    }

    public int getUserGrade() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Reads the static defaultUserGrade at call time, so changing that field changes the
        // fallback for users with no stored grade.
        return sp.getInt("user_grade", defaultUserGrade);
    }

    public int getSysreplyVersion() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return sp.getInt("sysreply_version", 0);
    }

    public long getDateline() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Fallback is the current time in whole seconds, e.g. 12,345 ms gives 12; it applies only
        // while the key is absent, since clearLoginData writes 0 instead of removing it.
        return sp.getLong("dateline", System.currentTimeMillis() / 1000);
    }

    public int getVip() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // 0 both when unset and after clearLoginData.
        return sp.getInt("vip", 0);
    }

    public int getLoginType() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // -1 when no login type has been stored or after resetLoginType.
        return sp.getInt("loginType", -1);
    }

    public int getLastLoginType() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // -1 until setLoginType or setLastLoginType has run at least once.
        return sp.getInt("lastLoginType", -1);
    }


    public int getResourceNotifInterval() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // An absent key yields 1810 while a stored 0 is replaced by 1800, so 0 is never returned;
        // any other stored value, negatives included, is returned as is.
        int intervel = sp.getInt("resource_notifinterval", 1810); //设定默认值1810
        if (intervel == 0) {
            intervel = 1800;
        }
        return intervel;
    }

    /**
     * 读取亲密度规则
     */
    public HashMap<String, AffinityRulesBean> getAffinityRules() {
        // Decodes the Base64 text under affinity_rules and rebuilds a HashMap with Java object
        // serialization. Any exception while opening or reading the object stream is printed and
        // leaves map null, so callers must handle a null result.
        HashMap<String, AffinityRulesBean> map = null;
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        byte[] decodedBytes = Base64.decode(sp.getString("affinity_rules", ""));
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            bis = new ByteArrayInputStream(decodedBytes);
            ois = new ObjectInputStream(bis);
            map = (HashMap<String, AffinityRulesBean>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
            }
            try {
                if (ois != null) {
                    bis.close();
                }
            } catch (Exception e) {
            }
        }
        return map;
    }

    public Boolean getChestDot() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // chest_dot when stored, otherwise whatever chestDotDefault holds at the moment of the
        // call.
        return sp.getBoolean("chest_dot", chestDotDefault);
    }

    public int getChestDotGameCode() {
        SharedPreferences sp = ShowSelfApp.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // -1 when setChestDotGameCode has never run.
        return sp.getInt("chest_dot_game_code", -1);
    }

    /** The signed-in user; AppPreferences keeps it. */
    public static LoginResultInfo loadLoginInfo(Context context) {
        return AppPreferences.loadLoginInfo(context);
    }

    /** Makes sure the shared instance exists before keys are derived from it. */
    public static void ensureLoaded() {
        getInstance();
    }

    /** Effect switches per user, as the room reads them: 0 means off. */
    public int getGiftResourceState(int uid) {
        // Hands the user id to getGiftEffect as its room id, e.g. uid 1001 reads gift_effect_1001,
        // falling back to 1.
        return getGiftEffect(uid);
    }

    public int getVehicleResourceState(int uid) {
        // Same pattern over the vehicle_effect_ keys, using the user id as the vehicle id, with
        // the same fallback of 1.
        return getVehicleEffect(uid);
    }

    /** Visitor (4) and other account logins store account and password the same way. */
    public void saveLoginInfo(int accountType, String account, String password) {
        // Only types 0 and 4 are stored by saveAccountByType; any other type leaves the file
        // unchanged.
        saveAccountByType(accountType, account, password);
    }

    public void setPushRegistrationId(String registrationId) {
        // Uses apply, so the write reaches disk in the background, though reads from these
        // preferences in the same process see the new value at once.
        ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                .putString("push_registration_id", registrationId).apply();
    }

    /** The room game picked in the chest panel, -1 for none. */
    public void setSelectedGameCode(int gameCode) {
        ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                .putInt("selected_game_code", gameCode).apply();
    }

    public int getSelectedGameCode() {
        // Separate from chest_dot_game_code, which setChestDotGameCode and getChestDotGameCode
        // use.
        return ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getInt("selected_game_code", -1);
    }

    public void setGameSelected(Boolean selected) {
        // Boolean.TRUE.equals turns null into false, so unlike setChestDot and setAlias this
        // accepts a null argument.
        ShowSelfApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                .putBoolean("game_selected", Boolean.TRUE.equals(selected)).apply();
    }
}
