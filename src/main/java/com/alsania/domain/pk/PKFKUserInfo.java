/*
 * Turns a JSON player list into beans ordered for display. The static parser fills each bean from
 * the array, and compareTo defines the ascending roomId order that the parser's sort relies on.
 */
package com.alsania.domain.pk;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class PKFKUserInfo implements Comparable<PKFKUserInfo> {
    private String avatar;
    private int colorId;
    private int isCoward;
    private String levelDef;
    private int money;
    private String nickname;
    private int roomId;
    private int uid;
    private int isLandlord;
    private String roleName;

    // Parses "ddzItems"; the entry whose roomId equals landlord goes first, the rest follow sorted by roomId
    public static ArrayList<PKFKUserInfo> jsonToData(JSONObject jsonObject, int landlord) {
        try {
            // data starts as an empty bean. If no entry matches landlord, index 0 still holds a
            // bean with null strings and zero numbers. With several matches only the last is kept,
            // and the earlier ones are dropped.
            PKFKUserInfo data = new PKFKUserInfo();
            // getJSONArray throws if ddzItems is absent or is not an array. A null jsonObject
            // throws too. The catch below turns either case into an empty list.
            JSONArray array = jsonObject.getJSONArray("ddzItems");
            ArrayList<PKFKUserInfo> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                PKFKUserInfo info = new PKFKUserInfo();
                // optString and optInt fall back to default values for missing keys instead of
                // throwing, so a sparse entry still yields a bean.
                info.setAvatar(jo.optString("avatar"));
                info.setColorId(jo.optInt("colorId"));
                info.setIsCoward(jo.optInt("isCoward"));
                info.setLevelDef(jo.optString("levelDef"));
                info.setMoney(jo.optInt("money"));
                info.setNickname(jo.optString("nickname"));
                info.setRoomId(jo.optInt("roomId"));
                info.setUid(jo.optInt("uid"));
                info.setIsLandlord(jo.optInt("isLandlord"));
                info.setRoleName(jo.optString("roleName"));
                if(info.getRoomId() == landlord){
                    data = info;
                }else{
                    list.add(info);
                }
            }
            // Sorting must happen before the insert; otherwise the matched entry would be moved
            // away from index 0. Example: roomIds 30, 10 and 20 with landlord 20 sort the rest to
            // [10, 30] and give [20, 10, 30].
            Collections.sort(list);
            list.add(0,data);
            return list;
        } catch (Exception e) {

        }
        // Reached only after an exception. The caller gets an empty list rather than null, and the
        // error is not reported.
        return new ArrayList<>();
    }

    public String getAvatar() {
        return avatar;
    }

    public int getColorId() {
        return colorId;
    }

    public int getIsCoward() {
        return isCoward;
    }

    public int getIsLandlord() {
        return isLandlord;
    }

    public String getLevelDef() {
        return levelDef;
    }

    public int getMoney() {
        return money;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setIsCoward(int isCoward) {
        this.isCoward = isCoward;
    }

    public void setIsLandlord(int isLandlord) {
        this.isLandlord = isLandlord;
    }

    public void setLevelDef(String levelDef) {
        this.levelDef = levelDef;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public int compareTo(@NonNull PKFKUserInfo pkfkUserInfo) {
        // Ascending by roomId. Example: 10 compared with 30 gives -20, so 10 sorts first. Equal
        // roomIds return 0, and Collections.sort is stable, so those entries keep their input
        // order.
        return this.roomId - pkfkUserInfo.getRoomId();
    }
}
