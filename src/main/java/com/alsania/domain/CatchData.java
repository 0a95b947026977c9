/*
 * Mutable record of one gift or message event. It has a field-by-field copy constructor and a
 * toString for logging. Its equality treats two events as the same gift only when the ids and
 * count match, the gift id is set and the other event has type 1.
 */
package com.alsania.domain;

public class CatchData {
    public String contentUrl;
    public int giftId;
    public int giftCount;
    public int isLian;
    public int fromUid;
    public int type;
    public String nickName;
    public String headUrl;
    public int toUid;
    public String to_nickname;
    public String textTag;
    public int countNumber;
    public String giftName;
    public int duration;
    public String newBubbleBg;
    public String avatarFrameIcon;

    public CatchData() {
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is always equal, even when giftId is 0 or type is not 1.
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        CatchData data = (CatchData) o;

        // Example: both with giftId 5, giftCount 1 and matching uids gives true when data.type is
        // 1 and false when it is 2. A giftId of 0 never matches.
        return giftId == data.giftId && giftCount == data.giftCount && fromUid == data.fromUid&&
                toUid == data.toUid&& giftId != 0 && data.type == 1;
    }

    @Override
    public int hashCode() {
        // Hashes only the four fields that equals compares, so equal objects share a hash. Type
        // and the text fields are left out.
        int result = giftId;
        result = 31 * result + giftCount;
        result = 31 * result + fromUid;
        result = 31 * result + toUid;
        return result;
    }

    @Override
    public String toString() {
        return "CatchData{" +
                "contentUrl='" + contentUrl + '\'' +
                ", giftId=" + giftId +
                ", giftCount=" + giftCount +
                ", isLian=" + isLian +
                ", fromUid=" + fromUid +
                ", toUid=" + toUid +
                ", type=" + type +
                ", nickName='" + nickName + '\'' +
                ", to_nickname='" + to_nickname + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", textTag='" + textTag + '\'' +
                ", countNumber=" + countNumber +
                ", giftName='" + giftName + '\'' +
                ", duration=" + duration +
                ", newBubbleBg='" + newBubbleBg + '\'' +
                ", avatarFrameIcon=" + avatarFrameIcon + '\'' +
                '}';
    }

    /**
     * Copies every field one by one; data must not be null.
     */
    public CatchData(CatchData data) {
        this.contentUrl = data.contentUrl;
        this.giftCount = data.giftCount;
        this.giftId = data.giftId;
        this.isLian = data.isLian;
        this.fromUid = data.fromUid;
        this.type = data.type;
        this.nickName = data.nickName;
        this.headUrl = data.headUrl;
        this.toUid = data.toUid;
        this.to_nickname = data.to_nickname;
        this.textTag = data.textTag;
        this.countNumber = data.countNumber;
        this.giftName = data.giftName;
        this.duration = data.duration;
        this.newBubbleBg = data.newBubbleBg;
        this.avatarFrameIcon = data.avatarFrameIcon;
    }
}
