/*
 * Holds one owned prop as read-only data. It has getters but no setters and no constructor
 * arguments, so the fields keep their defaults, 0 or null, unless something sets them without
 * going through the accessors.
 */
package com.alsania.show.bean;

import java.io.Serializable;

/**
 * A prop the user owns (card, vehicle, VIP, guard): what it is, days remaining, status, the price
 * and renewal offer, and for guards the anchor guarded.
 */
public class PropShallBean implements Serializable {
    private int admin_pid;
    private int renew_pid;
    private String name;
    private String desc;
    private String pic_url;
    private String v_url;
    /**
     * price and renew_price are both ints, so an unread price shows as 0, not as missing.
     */
    private int price;
    private int renew_price;
    /**
     * remain and left are separate ints, and nothing here derives one from the other.
     */
    private int remain;
    private int left;
    private int status;
    private String nickname;
    private String avatar;
    private String anchor_nickname;
    private String anchor_avatar;
    private String medal_url;

    public int getAdmin_pid() { return admin_pid; }
    public int getRenew_pid() { return renew_pid; }
    public String getName() { return name; }
    public String getDesc() { return desc; }
    public String getPic_url() { return pic_url; }
    public String getV_url() { return v_url; }
    public int getPrice() { return price; }
    public int getRenew_price() { return renew_price; }
    public int getRemain() { return remain; }
    public int getLeft() { return left; }
    public int getStatus() { return status; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getAnchor_nickname() { return anchor_nickname; }
    public String getAnchor_avatar() { return anchor_avatar; }
    public String getMedal_url() { return medal_url; }
}
