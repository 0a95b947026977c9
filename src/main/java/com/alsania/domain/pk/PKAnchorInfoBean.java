/*
 * Holds one PK entry's data as a Serializable bean of mutable fields: uid, room, nickname, avatar
 * and level; PK id, type, status, grade, power, win count and timeout; and grade display strings.
 * Every accessor is a plain read or write except the two show-id getters. Those read each other as
 * a fallback, so a caller gets the id whichever of the two fields was filled.
 */
package com.alsania.domain.pk;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java serialization can write the whole bean without
 * extra handling.
 */
public class PKAnchorInfoBean implements Serializable {

    private boolean multiple;
    private int cmId;
    private String avatar;
    private String level;
    private String nickname;
    private int pkGrade;
    private int pkId;
    private int pkType;
    private int roomId;
    private int status;
    private int uid;
    private int showId;
    private long time;
    private int showid;
    private String gradeName;
    private String gradeIcon;
    private String gradeBigIcon;

    private int winTimes;
    /**
     * Kept as one String. This class neither parses nor validates it.
     */
    private String toRoomIds;
    private boolean onPK;
    private long pkTimeOut;
    private int pkPower;

    public String getAvatar() {
        return avatar;
    }

    public int getCmId() {
        return cmId;
    }

    public String getGradeBigIcon() {
        return gradeBigIcon;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPkGrade() {
        return pkGrade;
    }

    public int getPkId() {
        return pkId;
    }

    public int getPkPower() {
        return pkPower;
    }

    public long getPkTimeOut() {
        return pkTimeOut;
    }

    public int getPkType() {
        return pkType;
    }

    public int getRoomId() {
        return roomId;
    }

    // showId and showid are both sent by the server; each falls back to the other when unset
    public int getShowId() {

        // Example: showId 0 and showid 42 return 42. showId 7 returns 7 whatever showid holds.
        return showId==0?showid:showId;
    }

    public int getShowid() {
        // Example: showid 0 and showId 7 return 7, and both zero return 0. When both are non-zero
        // and differ, the two getters return different values.
        return showid==0?showId:showid;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getToRoomIds() {
        return toRoomIds;
    }

    public int getUid() {
        return uid;
    }

    public int getWinTimes() {
        return winTimes;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public boolean isOnPK() {
        return onPK;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCmId(int cmId) {
        this.cmId = cmId;
    }

    public void setGradeBigIcon(String gradeBigIcon) {
        this.gradeBigIcon = gradeBigIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnPK(boolean onPK) {
        this.onPK = onPK;
    }

    public void setPkGrade(int pkGrade) {
        this.pkGrade = pkGrade;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setPkPower(int pkPower) {
        this.pkPower = pkPower;
    }

    public void setPkTimeOut(long pkTimeOut) {
        this.pkTimeOut = pkTimeOut;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Writes only its own field. The other getter sees this value through its fallback only while
     * its own field is 0.
     */
    public void setShowId(int showId) {
        this.showId = showId;
    }

    public void setShowid(int showid) {
        this.showid = showid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToRoomIds(String toRoomIds) {
        this.toRoomIds = toRoomIds;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWinTimes(int winTimes) {
        this.winTimes = winTimes;
    }
}
