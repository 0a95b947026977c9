/*
 * Reads and writes small pieces of login and chat state in SharedPreferences through the app
 * context from ChatManager, so ChatManager must hold that context before any method here except
 * getSavedPassword runs. Profile data goes from the login_info file into one shared cached object,
 * the login type comes from a separate file, gift tab choices live in sp_gift_tab, and icebreak
 * flags live in per-user files. Writes use commit, which saves synchronously before returning.
 */
package app.chatui;

import android.content.Context;
import android.content.SharedPreferences;

import chat.entity.SjChatLoginResultInfo;

import app.chat.ChatManager;

public class LoginPrefs {

    /**
     * One cached object reused by every getLoginInfo call; its fields are overwritten on each
     * call.
     */
    private static SjChatLoginResultInfo loginInfo;

    /**
     * Name of the file getLoginType reads, separate from the login_info file used by getLoginInfo.
     */
    public String prefsName = "myLoginInfo";

    /**
     * volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    static volatile LoginPrefs instance;

    private LoginPrefs() {
    }

    public static LoginPrefs getInstance() {
        if (instance == null) {
            synchronized (LoginPrefs.class) {
                if (instance == null) {
                    instance = new LoginPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * Refills the cached object from disk on each call and returns that same object, so values a
     * caller changed on it are replaced by the stored ones. Absent keys give 0 or null, except
     * intro and the two pay fields, which give an empty string. Synchronized so two calls never
     * fill the object at once.
     */
    public static synchronized SjChatLoginResultInfo getLoginInfo() {
        Context cxt = ChatManager.getInstance().getAppContext();
        if (loginInfo == null) {
            loginInfo = new SjChatLoginResultInfo();
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = cxt.getSharedPreferences("login_info", 0);
        loginInfo.setSessionId(sharedPreferences.getString("sessionId", null));
        loginInfo.setUserName(sharedPreferences.getString("userName", null));
        loginInfo.setGender(sharedPreferences.getInt("gender", 0));
        loginInfo.setUserId(sharedPreferences.getInt("userId", 0));
        loginInfo.setShowid(sharedPreferences.getInt("showid", 0));
        loginInfo.setAlterpwd(sharedPreferences.getInt("alterpwd", 0));
        loginInfo.setEmail(sharedPreferences.getString("email", null));
        loginInfo.setAvatar(sharedPreferences.getString("avatar", null));
        loginInfo.setPhotoNum(sharedPreferences.getInt("photoNum", 0));
        loginInfo.setMobile(sharedPreferences.getString("mobile", null));
        loginInfo.setAccountString(sharedPreferences.getString("accountString", null));
        loginInfo.setEmailstatus(sharedPreferences.getInt("emailstatus", 0));
        loginInfo.setMobilestatus(sharedPreferences.getInt("mobilestatus", 0));
        loginInfo.setNotificationInterval(sharedPreferences.getInt("notificationInterval", 0));
        loginInfo.setSkyVersion(sharedPreferences.getInt("skyVersion", 0));
        loginInfo.setSkey(sharedPreferences.getString("skey", null));
        loginInfo.setAppVersion(sharedPreferences.getString("appVersion", null));
        loginInfo.setAppUrl(sharedPreferences.getString("appUrl", null));
        loginInfo.setXmppPort(sharedPreferences.getInt("xmppPort", 0));
        loginInfo.setXmppServer(sharedPreferences.getString("xmppServer", null));
        loginInfo.setClient_timeout(sharedPreferences.getInt("client_timeout", 0));
        loginInfo.setClient_retry_times(sharedPreferences.getInt("client_retry_times", 0));
        loginInfo.setSinaWeiboId(sharedPreferences.getString("sinaWeiboId", null));
        loginInfo.setWxOpenId(sharedPreferences.getString("wxOpenId", null));
        loginInfo.setQqOpenId(sharedPreferences.getString("qqOpenId", null));
        loginInfo.setRenrenId(sharedPreferences.getString("renrenId", null));
        loginInfo.setLoginType(sharedPreferences.getInt("loginType", 0));
        loginInfo.setAccessToken(sharedPreferences.getString("accessToken", null));
        loginInfo.setPartner(sharedPreferences.getInt("partner", 0));
        // These index fields and the pop and announcement values are assigned directly rather than
        // through setters.
        loginInfo.discover_index = sharedPreferences.getInt("discover_index", 0);
        loginInfo.homepage_index = sharedPreferences.getInt("homepage_index", 0);
        loginInfo.liveshow_index = sharedPreferences.getInt("liveshow_index", 0);
        loginInfo.messagebox_index = sharedPreferences.getInt("messagebox_index", 0);
        loginInfo.setIntro(sharedPreferences.getString("intro", ""));
        loginInfo.setTaskDef(sharedPreferences.getInt("taskDef", 0));
        loginInfo.setCr_hours(sharedPreferences.getLong("cr_hours", 0));
        loginInfo.setCustomerLevel(sharedPreferences.getInt("customer_level", 0));
        loginInfo.pop_senconds = sharedPreferences.getInt("pop_senconds", 0);
        loginInfo.pop_times = sharedPreferences.getInt("pop_times", 0);
        loginInfo.annoucement = sharedPreferences.getString("annoucement", null);
        loginInfo.setPriv_letter_upload_switch(sharedPreferences.getInt("priv_letter_upload_switch", 0));
        loginInfo.setShall_public_talk_node(sharedPreferences.getInt("shall_public_talk_node", 0));
        loginInfo.setAudience_pay_qq(sharedPreferences.getString("audience_pay_qq", ""));
        loginInfo.setDiscover_pay_qq(sharedPreferences.getString("discover_pay_qq", ""));
        loginInfo.setSpvswitch(sharedPreferences.getInt("spvswitch", 0));
        loginInfo.setCredit_level(sharedPreferences.getInt("credit_level", 0));

        return loginInfo;
    }

    public int getLoginType() {
        Context cxt = ChatManager.getInstance().getAppContext();
        SharedPreferences sharedPreferences = cxt.getSharedPreferences(prefsName, 0);
        // Returns -1 when no login type is stored in this file.
        return sharedPreferences.getInt("loginType", -1);
    }

    public static String getSavedPassword(Context cxt) {
        // Uses the given context rather than ChatManager's; returns null when no password is
        // stored.
        SharedPreferences sharedPreferences = cxt.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        return sharedPreferences.getString("password", null);
    }

    public static void setSendPacketGift(
            boolean paramString) {
        Context cxt = ChatManager.getInstance().getAppContext();
        SharedPreferences sharedPreferences = cxt.getSharedPreferences("sp_gift_tab", 0);
        SharedPreferences.Editor edi = sharedPreferences.edit();
        edi.putBoolean("is_send_packet_gift", paramString);
        edi.commit();
    }

    public static void setGiftTabValue(String paramString) {
        Context cxt = ChatManager.getInstance().getAppContext();
        SharedPreferences sharedPreferences = cxt.getSharedPreferences("sp_gift_tab", 0);
        SharedPreferences.Editor edi = sharedPreferences.edit();
        // The tab value uses a key with the same name as its file.
        edi.putString("sp_gift_tab", paramString);
        edi.commit();
    }

    public static String getGiftTabValue() {
        Context cxt = ChatManager.getInstance().getAppContext();
        // Null until setGiftTabValue has stored a value.
        return cxt.getSharedPreferences("sp_gift_tab", 0).getString("sp_gift_tab", null);
    }

    public static boolean isSendPacketGift() {
        Context cxt = ChatManager.getInstance().getAppContext();
        // False until setSendPacketGift stores true.
        return cxt.getSharedPreferences("sp_gift_tab", 0).getBoolean("is_send_packet_gift", false);
    }

    public static void setIcebreakState(int userId, int anchorId, boolean state) {
        Context cxt = ChatManager.getInstance().getAppContext();
        // One file per user and one key per other party: user 12 and anchor 34 write key
        // icebreak_state34 in file icebreak_state12.
        SharedPreferences sharedPreferences = cxt.getSharedPreferences("icebreak_state" + userId, 0);
        SharedPreferences.Editor edi = sharedPreferences.edit();
        edi.putBoolean("icebreak_state" + anchorId, state);
        edi.commit();
    }

    public static boolean getIcebreakState(int userId, int toId) {
        Context cxt = ChatManager.getInstance().getAppContext();
        // Reads the flag written by setIcebreakState for the same pair; false when it was never
        // set.
        boolean isSendGift = cxt.getSharedPreferences("icebreak_state" + userId, 0)
                .getBoolean("icebreak_state" + toId, false);
        return isSendGift;
    }

    public static boolean isSpecialLogin() {
        // Compares the type read from the myLoginInfo file with 4.
        return LoginPrefs.getInstance().getLoginType() == 4;
    }

    public static void setChatNotificationDate(long date) {
        Context cxt = ChatManager.getInstance().getAppContext();
        // Stores the given time as a long in the Notification file.
        SharedPreferences sharedPreferences = cxt.getSharedPreferences("Notification", 0);
        SharedPreferences.Editor localEditor = sharedPreferences.edit();
        localEditor.putLong("chat_notification_note_date", date);
        localEditor.commit();
    }
}
