/*
 * Caches the XMPP login details and a first-start flag in memory and mirrors them to a private
 * SharedPreferences file. One lazily created instance loads every value from disk once, in its
 * constructor. After that the getters read only the cached fields. Each setter updates its field
 * and commits synchronously when the value changes. destroyInstance drops the instance, so the
 * next getInstance reloads from storage.
 */
package com.galvavik.poker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsania.ui.ShowSelfApp;

import java.io.Serializable;

public class PokerSharedPreferences implements Serializable {

    private static final long serialVersionUID = -9205971296237813968L;

    /**
     * Besides logging, this string names the SharedPreferences file, so changing it leaves
     * previously saved values behind in the old file.
     */
    private static final String TAG = "ShouLuckSetting";


    /**
     * Set by initSetting so the constructor's sync really reads from disk; cleared once that read
     * finishes.
     */
    private boolean mNeedSync;

    /**
     * These defaults match the fallbacks passed to getString and getInt, so a missing key reads
     * the same as a fresh object.
     */
    protected String mUserName = "";
    protected String mPassword = "";
    protected String mXmppUrl = "";
    protected int mXmppSpot = 0;

    /**
     * Stays true until setFirstStart(false) has been committed.
     */
    private boolean mFirstStart = true;

    /**
     * User name.
     */
    public static final String PREF_USER_NAME = "pref_user_name";

    /**
     * Password.
     */
    public static final String PREF_PASSWORD = "pref_password";

    /**
     * Xmpp Url.
     */
    public static final String PREF_XMPP_URL = "pref_xmpp_url";

    /**
     * Xmpp Spot.
     */
    public static final String PREF_XMPP_SPOT = "pref_xmpp_spot";

    /**
     * First login flag.
     */
    public static final String PREF_LOGIN_FIRST = "pref_login_first";

    /**
     * Singleton.
     */
    private static PokerSharedPreferences sInstance;


    /**
     * Constructor function.
     */
    protected PokerSharedPreferences() {
        initSetting();
    }

    /**
     * @return the shared instance
     */
    public static PokerSharedPreferences createInstance() {
        if (sInstance == null) {
            sInstance = new PokerSharedPreferences();
        }

        return sInstance;
    }

    /**
     * @return the shared instance
     */
    public static PokerSharedPreferences getInstance() {
        // Delegates to createInstance, so both return the same cached object, and the file is read
        // only when that object is created.
        if (sInstance == null) {
            createInstance();
        }
        return sInstance;
    }


    /**
     * Only the cached values are discarded; nothing needs writing, because every setter has
     * already committed.
     */
    public static void destroyInstance() {
        sInstance = null;
    }

    private void initSetting() {
        mNeedSync = true;
        syncSharedPreferences();
    }

    /**
     * Loads all five keys with fallbacks ("" for strings, 0 for the port, true for the first-start
     * flag). It then clears mNeedSync so later calls return at once.
     */
    void syncSharedPreferences() {
        if (!mNeedSync) {
            return;
        }
        SharedPreferences sharedPreferences = getDakaSettingSharedPreferences();
        mUserName = sharedPreferences.getString(PREF_USER_NAME, "");
        mPassword = sharedPreferences.getString(PREF_PASSWORD, "");
        mXmppUrl = sharedPreferences.getString(PREF_XMPP_URL, "");
        mXmppSpot = sharedPreferences.getInt(PREF_XMPP_SPOT, 0);
        mFirstStart = sharedPreferences.getBoolean(PREF_LOGIN_FIRST, true);
        mNeedSync = false;
    }

    /**
     * The file is looked up from the application context on every call, both for reads and for
     * each editor.
     */
    private SharedPreferences getDakaSettingSharedPreferences() {
        Context context = ShowSelfApp.getInstance();
        return context.getSharedPreferences(
                TAG, Context.MODE_PRIVATE);
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        // An empty cached name is always overwritten and committed. Otherwise the write happens
        // only when the name differs; for example, "a" replaced by "a" writes nothing.
        if (TextUtils.isEmpty(mUserName)) {
            mUserName = userName;
            getSLSettingEditor().putString(PREF_USER_NAME, userName).commit();
        } else if (!mUserName.equals(userName)) {
            mUserName = userName;
            getSLSettingEditor().putString(PREF_USER_NAME, userName).commit();
        }
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String userPass) {
        // The branch tests the cached user name, not the password. While no user name is cached,
        // the password is written every time, even if unchanged.
        if (TextUtils.isEmpty(mUserName)) {
            mPassword = userPass;
            getSLSettingEditor().putString(PREF_PASSWORD, userPass).commit();
        } else if (!mPassword.equals(userPass)) {
            mPassword = userPass;
            getSLSettingEditor().putString(PREF_PASSWORD, userPass).commit();
        }
    }

    public String getXmppUrl() {
        return mXmppUrl;
    }

    public void setXmppUrl(String xmpp_url) {
        // Writes only when the URL differs from the cached one; commit blocks until the file is
        // written.
        if (!mXmppUrl.equals(xmpp_url)) {
            mXmppUrl = xmpp_url;
            getSLSettingEditor().putString(PREF_XMPP_URL, xmpp_url).commit();
        }
    }

    public int getXmppSpot() {
        return mXmppSpot;
    }

    public void setXmppSpot(int xmpp_spot) {
        if (mXmppSpot != xmpp_spot) {
            mXmppSpot = xmpp_spot;
            getSLSettingEditor().putInt(PREF_XMPP_SPOT, xmpp_spot).commit();
        }
    }

    public boolean isFirstStart() {
        return mFirstStart;
    }

    public void setFirstStart(boolean firstStart) {
        if (mFirstStart != firstStart) {
            mFirstStart = firstStart;
            getSLSettingEditor().putBoolean(PREF_LOGIN_FIRST, firstStart).commit();
        }
    }


    /**
     * Each call creates a fresh editor, so every setter commits its own single change.
     */
    private SharedPreferences.Editor getSLSettingEditor() {
        return getDakaSettingSharedPreferences().edit();
    }
}
