/*
 * Holds one room public-screen message: a sender avatar url, styled text, a background url with a
 * flag for showing it, and a room id kept as a string. The constructor is empty, so every field is
 * filled through setters.
 */
package com.alsania.domain;

import android.text.SpannableStringBuilder;

/**
 *房间公屏数据集合
 */
public class PublicMsgInfo {
    /**
     * Defaults to true, so a background is shown unless setShowBg(false) is called.
     */
    private boolean isShowBg = true;
    private String avatar_url;
    private SpannableStringBuilder content ;
    private String skipRoomId;
    private String bg_url;

    public PublicMsgInfo(){

    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBg_url() {
        return bg_url;
    }

    /**
     * Returns the stored builder itself, so a caller's edits to it change this message's content.
     */
    public SpannableStringBuilder getContent() {
        return content;
    }

    public String getSkipRoomId() {
        return skipRoomId;
    }

    public boolean isShowBg() {
        return isShowBg;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setContent(SpannableStringBuilder content) {
        this.content = content;
    }

    public void setShowBg(boolean showBg) {
        isShowBg = showBg;
    }

    public void setSkipRoomId(String skipRoomId) {
        this.skipRoomId = skipRoomId;
    }
}
