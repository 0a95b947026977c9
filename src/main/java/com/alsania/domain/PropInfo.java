/*
 * Describes one store prop as a mutable bean with a getter and setter per field and no checks, so
 * prices, duration, level and counts stay exactly as set.
 */
package com.alsania.domain;

import java.io.Serializable;

/** A prop sold in the store: price, duration in days, VIP level needed and how many the user owns. */
public class PropInfo implements Serializable {
    private int admin_pid;
    private int category;
    private String name;
    private String descr;
    private String image;
    /**
     * image and preview_image are two independent picture addresses; neither falls back to the
     * other here.
     */
    private String preview_image;
    /**
     * spend and renew_price are separate int prices; neither is derived from the other in this
     * class.
     */
    private int spend;
    private int renew_price;
    /**
     * An int with no lower bound, so zero or negative values pass through unchanged.
     */
    private int duration;
    /**
     * Stored only; this class never compares it with the user's own VIP level.
     */
    private int vip_level;
    /**
     * own_num and recent_num are independent counters; nothing here ties one to the other or keeps
     * either non-negative.
     */
    private int own_num;
    private int recent_num;

    public int getAdmin_pid() {
        return admin_pid;
    }

    public void setAdmin_pid(int admin_pid) {
        this.admin_pid = admin_pid;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPreview_image() {
        return preview_image;
    }

    public void setPreview_image(String preview_image) {
        this.preview_image = preview_image;
    }

    public int getSpend() {
        return spend;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }

    public int getRenew_price() {
        return renew_price;
    }

    public void setRenew_price(int renew_price) {
        this.renew_price = renew_price;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getOwn_num() {
        return own_num;
    }

    public void setOwn_num(int own_num) {
        this.own_num = own_num;
    }

    public int getRecent_num() {
        return recent_num;
    }

    public void setRecent_num(int recent_num) {
        this.recent_num = recent_num;
    }
}
