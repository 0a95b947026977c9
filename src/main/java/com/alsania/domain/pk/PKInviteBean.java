/*
 * Serializable bean carrying one PK invitation's fields: a room id with nickname, avatar and level
 * strings; the PK id, type, status and match value; target room ids as one string; and timing
 * values. Each accessor is a plain read or write, so no field is checked or derived.
 */
package com.alsania.domain.pk;

import java.io.Serializable;

public class PKInviteBean implements Serializable {
    private int roomId;
    private String nickname;
    private String avatar;
    private String level;
    /**
     * pkTimeOut is an int here, while PKAnchorInfoBean keeps its pkTimeOut as a long. Moving a
     * value from there to here needs an explicit narrowing cast.
     */
    private int pkTimeOut;
    private int pkId;
    private int pkType;
    private int status;
    /**
     * match is an int rather than a boolean, and the class gives no meaning to its values.
     */
    private int match;
    private String toRoomIds;
    /**
     * time is also an int, while pkRestShowTime below is a long. The two cannot be assigned to
     * each other without a cast in one direction.
     */
    private int time;
    private int pkWebType;
    private long pkRestShowTime;

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }

    public int getMatch() {
        return match;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPkId() {
        return pkId;
    }

    public long getPkRestShowTime() {
        return pkRestShowTime;
    }

    public int getPkTimeOut() {
        return pkTimeOut;
    }

    public int getPkType() {
        return pkType;
    }

    public int getPkWebType() {
        return pkWebType;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public int getTime() {
        return time;
    }

    public String getToRoomIds() {
        return toRoomIds;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMatch(int match) {
        this.match = match;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setPkRestShowTime(long pkRestShowTime) {
        this.pkRestShowTime = pkRestShowTime;
    }

    public void setPkTimeOut(int pkTimeOut) {
        this.pkTimeOut = pkTimeOut;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public void setPkWebType(int pkWebType) {
        this.pkWebType = pkWebType;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setToRoomIds(String toRoomIds) {
        this.toRoomIds = toRoomIds;
    }
}
