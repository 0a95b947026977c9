package com.alsania.show.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One line of gift history: a gift sent to or received from the user fuid (its avatar, nickname
 * and gender), the gift's name, picture, price and count, and when (dateline in epoch ms, or
 * datelineStr when the server formats it).
 */
public class GiftNotice {
    public int fuid;
    public String avatar;
    public String nickname;
    public int gender;
    public boolean anonymous;
    public String name;
    public String pic_url;
    public long price;
    public int num;
    public long dateline;
    public String datelineStr;

    /** The gifts the user sent: data.gifts, fuid being each receiver. */
    public static ArrayList<GiftNotice> json2MySendGiftBean(JSONObject data) {
        return fromGifts(data);
    }

    /** The gifts the user received: data.gifts, fuid being each sender. */
    public static ArrayList<GiftNotice> json2MyGiftBean(JSONObject data) {
        return fromGifts(data);
    }

    private static ArrayList<GiftNotice> fromGifts(JSONObject data) {
        ArrayList<GiftNotice> list = new ArrayList<>();
        JSONArray gifts = data == null ? null : data.optJSONArray("gifts");
        for (int i = 0; gifts != null && i < gifts.length(); i++) {
            JSONObject o = gifts.optJSONObject(i);
            GiftNotice notice = new GiftNotice();
            notice.fuid = o.optInt("uid");
            notice.avatar = o.optString("avatar");
            notice.nickname = o.optString("nickname");
            notice.gender = o.optInt("gender");
            notice.anonymous = o.optInt("anonymous") == 1;
            notice.name = o.optString("giftname");
            notice.pic_url = o.optString("giftimage");
            notice.price = o.optLong("price");
            notice.num = o.optInt("num");
            notice.dateline = o.optLong("dateline") * 1000;
            list.add(notice);
        }
        return list;
    }
}
