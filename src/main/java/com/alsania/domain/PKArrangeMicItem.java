package com.alsania.domain;

import android.graphics.RectF;

import org.json.JSONObject;

/**
 * One anchor's picture in a PK video mix ("linkItems" of a PK room message, subtype 21): its room,
 * anchor, and where the picture stands as fractions of the mixed frame (left, top, right, bottom,
 * 0..1; Utils.convertRect turns them into screen pixels). layoutType, showAvatar and showItem are
 * set by the room from the mix mode.
 */
public class PKArrangeMicItem {
    private int roomId;
    private String nickname;
    private String avatar;
    private RectF rectF;
    private int layoutType;
    private boolean showAvatar;
    private boolean showItem;

    /** Null for a null item. */
    public static PKArrangeMicItem getInstance(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        PKArrangeMicItem item = new PKArrangeMicItem();
        item.roomId = jsonObject.optInt("roomId");
        item.nickname = jsonObject.optString("nickname");
        item.avatar = jsonObject.optString("avatar");
        JSONObject rect = jsonObject.optJSONObject("rect");
        if (rect != null) {
            item.rectF = new RectF((float) rect.optDouble("left"), (float) rect.optDouble("top"),
                    (float) rect.optDouble("right"), (float) rect.optDouble("bottom"));
        }
        return item;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public RectF getRectF() {
        return rectF;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public boolean isShowItem() {
        return showItem;
    }

    public void setShowItem(boolean showItem) {
        this.showItem = showItem;
    }
}
