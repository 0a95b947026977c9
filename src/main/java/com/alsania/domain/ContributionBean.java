package com.alsania.domain;

import java.io.Serializable;

/**
 * One row of the show's contribution lists: a fan and what they gave in total, or one gift they
 * sent (gift, unit price, count and time in seconds).
 */
public class ContributionBean implements Serializable {
    private String avatar;
    private String nickname;
    private String credit_url;
    private String level;
    private long contribute;
    private long dateline;
    private String giftName;
    private int giftPrice;
    private int giftNum;
    private String giftImg;

    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public String getCredit_url() { return credit_url; }
    public String getLevel() { return level; }
    public long getContribute() { return contribute; }
    public long getDateline() { return dateline; }
    public String getGiftName() { return giftName; }
    public int getGiftPrice() { return giftPrice; }
    public int getGiftNum() { return giftNum; }
    public String getGiftImg() { return giftImg; }
}
