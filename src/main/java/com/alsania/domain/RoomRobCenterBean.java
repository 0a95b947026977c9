/*
 * Holds one room event message read from JSON, with a static factory that copies 19 keys into
 * fields, one setter per key. Equality, hashing and toString all cover the same 19 fields, so two
 * beans built from identical JSON compare equal and hash alike. A new field has to be added to
 * jsonToBean, equals, hashCode and toString together to keep that true.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

public class RoomRobCenterBean implements Serializable {
    private boolean dispatched;
    private int dateline;
    private String data;
    private int totalPrice;
    private String anchorAvatar;
    private int giftCount;
    private int enterRoom;       //进入房间
    private String avatar;
    private int type;            //消息类型
    private int targetRoomId;    //目标房间ID
    /**
     * roomid and roomId are separate fields read from differently cased keys, and both take part
     * in equals and hashCode.
     */
    private int roomid;
    private int roomId;
    private int uid;
    private int subtype;         //子类型
    private int persistSeconds;
    private String anchorNickname;   //主播昵称
    private String nickname;
    private String giftUrl;           //礼物图片
    private int timestamp;

    /**
     * A null root yields a bean with every field at its Java default and all strings null, while a
     * non-null root with missing keys yields empty strings, because optString returns an empty
     * string. So jsonToBean(null) and jsonToBean(new JSONObject()) are not equal.
     */
    public static RoomRobCenterBean jsonToBean(JSONObject root) {
        RoomRobCenterBean robCenterBean = new RoomRobCenterBean();
        if (root != null) {
            // optBoolean gives true for a boolean true or the string true, and false for anything
            // else, including a missing key.
            robCenterBean.setDispatched(root.optBoolean("dispatched"));
            robCenterBean.setAnchorAvatar(root.optString("anchorAvatar"));
            robCenterBean.setAnchorNickname(root.optString("anchorNickname"));
            robCenterBean.setAvatar(root.optString("avatar"));
            robCenterBean.setData(root.optString("data"));
            robCenterBean.setDateline(root.optInt("dateline"));
            robCenterBean.setEnterRoom(root.optInt("enterRoom"));
            robCenterBean.setGiftCount(root.optInt("giftCount"));
            robCenterBean.setGiftUrl(root.optString("giftUrl"));
            robCenterBean.setNickname(root.optString("nickname"));
            robCenterBean.setPersistSeconds(root.optInt("persistSeconds"));
            // Both casings of the room id are read, each into its own field, with no fallback from
            // one to the other.
            robCenterBean.setRoomid(root.optInt("roomid"));
            robCenterBean.setRoomId(root.optInt("roomId"));
            robCenterBean.setSubtype(root.optInt("subtype"));
            robCenterBean.setTargetRoomId(root.optInt("targetRoomId"));
            robCenterBean.setTimestamp(root.optInt("timestamp"));
            robCenterBean.setTotalPrice(root.optInt("totalPrice"));
            robCenterBean.setType(root.optInt("type"));
            robCenterBean.setUid(root.optInt("uid"));
        }
        return robCenterBean;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public String getAnchorNickname() {
        return anchorNickname;
    }

    public void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public boolean isDispatched() {
        return dispatched;
    }

    public void setDispatched(boolean dispatched) {
        this.dispatched = dispatched;
    }

    public int getEnterRoom() {
        return enterRoom;
    }

    public void setEnterRoom(int enterRoom) {
        this.enterRoom = enterRoom;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPersistSeconds() {
        return persistSeconds;
    }

    public void setPersistSeconds(int persistSeconds) {
        this.persistSeconds = persistSeconds;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public int getTargetRoomId() {
        return targetRoomId;
    }

    public void setTargetRoomId(int targetRoomId) {
        this.targetRoomId = targetRoomId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * String fields are compared with Objects.equals, so null strings on either side are
     * allowed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // RoomRobCenterBean.
        if (o == null || getClass() != o.getClass()) return false;
        RoomRobCenterBean that = (RoomRobCenterBean) o;
        return dispatched == that.dispatched &&
                dateline == that.dateline &&
                totalPrice == that.totalPrice &&
                giftCount == that.giftCount &&
                enterRoom == that.enterRoom &&
                type == that.type &&
                targetRoomId == that.targetRoomId &&
                roomid == that.roomid &&
                roomId == that.roomId &&
                uid == that.uid &&
                subtype == that.subtype &&
                persistSeconds == that.persistSeconds &&
                timestamp == that.timestamp &&
                Objects.equals(data, that.data) &&
                Objects.equals(anchorAvatar, that.anchorAvatar) &&
                Objects.equals(avatar, that.avatar) &&
                Objects.equals(anchorNickname, that.anchorNickname) &&
                Objects.equals(nickname, that.nickname) &&
                Objects.equals(giftUrl, that.giftUrl);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps equal beans at the same
        // hash; the field order here differs from equals, and that only changes the hash value,
        // not its consistency.
        return Objects.hash(dispatched, dateline, data, totalPrice, anchorAvatar, giftCount, enterRoom,
                avatar, type, targetRoomId, roomid, roomId, uid, subtype,
                persistSeconds, anchorNickname, nickname, giftUrl, timestamp);
    }
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null string prints as 'null', so in
        // logs a null field and the text null look the same.
        return "RoomRobCenterBean{" +
                "dispatched=" + dispatched +
                ", dateline=" + dateline +
                ", data='" + data + '\'' +
                ", totalPrice=" + totalPrice +
                ", anchorAvatar='" + anchorAvatar + '\'' +
                ", giftCount=" + giftCount +
                ", enterRoom=" + enterRoom +
                ", avatar='" + avatar + '\'' +
                ", type=" + type +
                ", targetRoomId=" + targetRoomId +
                ", roomid=" + roomid +
                ", roomId=" + roomId +
                ", uid=" + uid +
                ", subtype=" + subtype +
                ", persistSeconds=" + persistSeconds +
                ", anchorNickname='" + anchorNickname + '\'' +
                ", nickname='" + nickname + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
