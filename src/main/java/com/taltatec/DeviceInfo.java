/*
 * Holds, in one shared instance, the device and build values that go with requests. App.init sets
 * the version and idfa from its config; the other values are constants or come from
 * android.os.Build.
 */
package com.taltatec;

import android.os.Build;

/**
 * Device and build facts sent with every request.
 */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();
    private String appVersion = "";
    private String idfa = "";

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public void setAppVersion(String appVersion) {
        // Null is stored as "", so getVersion and getAppVer, which return the same field, never
        // give null.
        this.appVersion = appVersion == null ? "" : appVersion;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa == null ? "" : idfa;
    }

    public String getVersion() {
        return appVersion;
    }

    public String getAppVer() {
        return appVersion;
    }

    /** 2 is Android, as the web parameters of the app send it ("terminal=2"). */
    public int getTerminal() {
        return 2;
    }

    public String getSysVer() {
        return Build.VERSION.RELEASE;
    }

    /**
     * IMEI, IMSI and the MAC address are sent as empty strings, never null.
     */
    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }

    public String getIdfa() {
        return idfa;
    }

    public String getRawMacAddr() {
        return "";
    }

    public int getSkeyVer() {
        return 1;
    }

    /**
     * Manufacturer and model joined by one space, e.g. manufacturer "M" and model "X" give "M X".
     */
    public String getGd() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
