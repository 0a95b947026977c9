package com.alsania.domain;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device and protocol facts shared by all requests: request key and version, timeouts, the app
 * version, the push channel id and device ids. One shared instance (getShareSystem).
 */
public class SystemInfo {

    private static SystemInfo shareSystem;

    private String sKeyString;
    private int sKeyVersion;
    private int defaultTimeOutSeconds;
    private int repeatRequestCount;
    private String baidu_channelid;
    public String a_appver = "";
    /** 2 is Android in the server's terminal codes. */
    private int terminal = 2;
    private String idfa = "";
    private String macaddr = "";

    public static synchronized SystemInfo getShareSystem() {
        if (shareSystem == null) {
            shareSystem = new SystemInfo();
        }
        return shareSystem;
    }

    public String getsKeyString() { return sKeyString; }
    public void setsKeyString(String sKeyString) { this.sKeyString = sKeyString; }
    public int getsKeyVersion() { return sKeyVersion; }
    public void setsKeyVersion(int sKeyVersion) { this.sKeyVersion = sKeyVersion; }
    public int getDefaultTimeOutSeconds() { return defaultTimeOutSeconds; }
    public void setDefaultTimeOutSeconds(int s) { this.defaultTimeOutSeconds = s; }
    public int getRepeatRequestCount() { return repeatRequestCount; }
    public void setRepeatRequestCount(int n) { this.repeatRequestCount = n; }
    public String getBaidu_channelid() { return baidu_channelid; }
    public void setBaidu_channelid(String id) { this.baidu_channelid = id; }
    public String getA_appver() { return a_appver; }
    public void setA_appver(String v) { this.a_appver = v; }
    public int getTerminal() { return terminal; }
    public String getIdfa() { return idfa; }
    public void setIdfa(String idfa) { this.idfa = idfa; }
    public String getMacaddr() { return macaddr; }
    public void setMacaddr(String macaddr) { this.macaddr = macaddr; }

    /** Fills the app version once the user has agreed to the privacy policy. */
    public void genPrivacyData() {
        Context c = com.blankj.utilcode.util.Utils.getApp();
        try {
            a_appver = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception e) {
            a_appver = "";
        }
    }

    /** The device id sent as "shumengDeviceId": the platform's Android id, or the model when none. */
    public String getSMDeviceId(Context context) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : Build.MODEL;
    }
}
