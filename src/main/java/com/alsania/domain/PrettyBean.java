package com.alsania.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One pretty number a user owns: the number, the days one renewal adds, the days left and whether it
 * is in use (status 1).
 */
public class PrettyBean implements Serializable {
    private int adminPropId;
    @SerializedName("prettyNo")
    private String name;
    @SerializedName("days")
    private int duration;
    private int remain;
    private int status;

    public int getAdminPropId() {
        return adminPropId;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public int getRemain() {
        return remain;
    }

    public int getStatus() {
        return status;
    }
}
