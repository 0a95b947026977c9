/*
 * Serializable holder of one saved account: the identity shown in the list (uid, showId, name,
 * avatar, level picture), the sign-in material (account, password, access token and its expiry)
 * and a selection flag. Every accessor only reads or writes its field, with no check or
 * conversion.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * One account in the device's switch-account list (stored as JSON by AppPreferences): who it is,
 * how to sign in again (password or token) and how to show it.
 */
public class UserAccountInfo implements Serializable {
    private int uid;
    private int showId;
    private String userName;
    private String avatar;
    private String levelUrl;
    private String account;
    private String password;
    /**
     * No member here decides whether the password or the token is used; loginType is stored but
     * never read by this class.
     */
    private String accesstoken;
    /**
     * Held as the raw string and never parsed or compared to the clock here.
     */
    private String expiretime;
    private int loginType;
    /**
     * setSelect changes only this entry; no member here clears the flag on other accounts.
     */
    private boolean select;

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public int getShowId() { return showId; }
    public void setShowId(int showId) { this.showId = showId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getLevelUrl() { return levelUrl; }
    public void setLevelUrl(String levelUrl) { this.levelUrl = levelUrl; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getAccesstoken() { return accesstoken; }
    public void setAccesstoken(String accesstoken) { this.accesstoken = accesstoken; }
    public String getExpiretime() { return expiretime; }
    public void setExpiretime(String expiretime) { this.expiretime = expiretime; }
    public int getLoginType() { return loginType; }
    public void setLoginType(int loginType) { this.loginType = loginType; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
