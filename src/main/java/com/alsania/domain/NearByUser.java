/*
 * Holds one nearby user and turns a JSON array of them into a list. listFromJson reads each
 * object's uid, avatar, gender and distance with org.json's opt getters, so a missing key becomes
 * 0 or an empty string. The plain getters and setters expose the fields afterwards.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** A user near the viewer: who, avatar, gender (2 female) and distance in km. */
public class NearByUser implements Serializable {

    private int uid;
    private String avatar;
    private int gender;
    /**
     * Kept as the text the server sends, so it is shown as is and never parsed to a number here.
     */
    private String distance;

    public static ArrayList<NearByUser> listFromJson(JSONArray array) {
        ArrayList<NearByUser> list = new ArrayList<>();
        // A null array gives an empty list rather than an exception. Entries that are not JSON
        // objects are skipped, so the list can be shorter than the array.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                NearByUser user = new NearByUser();
                user.uid = o.optInt("uid");
                user.avatar = o.optString("avatar");
                user.gender = o.optInt("gender");
                user.distance = o.optString("distance");
                list.add(user);
            }
        }
        return list;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
