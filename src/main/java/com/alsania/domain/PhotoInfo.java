/*
 * Holds one album photo as a mutable bean with a getter and setter per field and no logic.
 * Accessor names follow the field names exactly, underscore included (getAudio_url), so renaming a
 * field also renames its accessors.
 */
package com.alsania.domain;

import java.io.Serializable;

/**
 * One photo of a user's album: owner, picture and voice note URLs, caption, praise and comment
 * counts, and whether the viewer praised it (actionid).
 */
public class PhotoInfo implements Serializable {
    /**
     * The photo's own id, separate from uid, which identifies the owner.
     */
    private int pid;
    private int uid;
    private String nickName;
    private String avatar;
    private int gender;
    private String url;
    /**
     * url and bigUrl are two separate picture addresses; nothing here derives one from the other.
     */
    private String bigUrl;
    private String audio_url;
    /**
     * Pairs with audio_url and is stored as given, with no unit conversion.
     */
    private int duration;
    private String note;
    private String tags;
    /**
     * praiseNum and commentNum are plain counts that the setters overwrite. Nothing here keeps
     * them in step with actionid.
     */
    private int praiseNum;
    private int commentNum;
    /**
     * Records whether the viewer praised the photo, but as an int rather than a boolean, so
     * callers compare the number.
     */
    private int actionid;

    public int getPid() { return pid; }
    public void setPid(int pid) { this.pid = pid; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getBigUrl() { return bigUrl; }
    public void setBigUrl(String bigUrl) { this.bigUrl = bigUrl; }
    public String getAudio_url() { return audio_url; }
    public void setAudio_url(String audio_url) { this.audio_url = audio_url; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public int getPraiseNum() { return praiseNum; }
    public void setPraiseNum(int praiseNum) { this.praiseNum = praiseNum; }
    public int getCommentNum() { return commentNum; }
    public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
    public int getActionid() { return actionid; }
    public void setActionid(int actionid) { this.actionid = actionid; }
}
