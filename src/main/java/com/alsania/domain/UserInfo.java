/*
 * Serializable holder of the four profile fields a user list row needs, each with a plain getter
 * and setter and no checks.
 */
package com.alsania.domain;

import java.io.Serializable;

/** The basic profile a listed user carries: id, name, avatar and gender. */
public class UserInfo implements Serializable {

    private int uid;
    private String username;
    private String avatar;
    /**
     * An int code that stays 0 until set; no member here maps it to a label.
     */
    private int gender;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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
}
