package com.alsania.domain;

import android.text.TextUtils;

/**
 * One entry of the room's gift rank ("giftRank"): the user, the gift's image and how many were
 * given.
 */
public class GiftSeatBean {
    private String gift_url;
    private int uid;
    private String nickname;
    private int realnum;

    public void setGift_url(String gift_url) {
        this.gift_url = gift_url;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRealnum(int realnum) {
        this.realnum = realnum;
    }

    /** Same user, gift, name and count. */
    public boolean isSameData(GiftSeatBean other) {
        return other != null && uid == other.uid && realnum == other.realnum
                && TextUtils.equals(gift_url, other.gift_url) && TextUtils.equals(nickname, other.nickname);
    }
}
