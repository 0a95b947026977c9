package com.alsania.domain;

import java.io.Serializable;

/** A user near the viewer: who, avatar, gender (2 female) and distance in km. */
public class NearByUser implements Serializable {

    private int uid;
    private String avatar;
    private int gender;
    private String distance;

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
