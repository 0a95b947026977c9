/*
 * Holds one guard prop of the store in mutable fields with getters and setters and no logic, so
 * whatever is set is returned as is, null and negative values included.
 */
package com.alsania.show.bean;

import java.io.Serializable;

/** A guard (ward) prop of the store, as GetStorePropParser reads it from the "wards" list. */
public class StorePropBean implements Serializable {
    private int admin_pid;
    private int price;
    private String name;
    private String pic_url;
    /**
     * duration is a String, not a number, so it holds the term exactly as set and nothing here
     * parses it.
     */
    private String duration;
    private String desc;
    /**
     * remain is an int and starts at 0 until set.
     */
    private int remain;
    /**
     * renew_pid and renew_price describe the renewal offer apart from admin_pid and price, and no
     * setter keeps the two pairs consistent.
     */
    private int renew_pid;
    private int renew_price;
    /**
     * small_url is a second image address beside pic_url, and the bean does not pick between them.
     */
    private String small_url;
    private String unit;

    public int getAdmin_pid() {
        return admin_pid;
    }

    public void setAdmin_pid(int admin_pid) {
        this.admin_pid = admin_pid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public int getRenew_pid() {
        return renew_pid;
    }

    public void setRenew_pid(int renew_pid) {
        this.renew_pid = renew_pid;
    }

    public int getRenew_price() {
        return renew_price;
    }

    public void setRenew_price(int renew_price) {
        this.renew_price = renew_price;
    }

    public String getSmall_url() {
        return small_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
