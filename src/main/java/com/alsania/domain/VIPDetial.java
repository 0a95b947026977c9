package com.alsania.domain;

import com.google.gson.Gson;

import java.io.Serializable;

/** One VIP level of the store's "vips" list, under the store's field names. */
public class VIPDetial implements Serializable {
    private int admin_pid;
    private int price;
    private String name;
    private String pic_url;
    private String duration;
    private String descr;

    /** The entry's JSON as a bean, or null when it can't be read (the parser drops it). */
    public static VIPDetial jsonToBean(String json) {
        try {
            return new Gson().fromJson(json, VIPDetial.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getAdmin_pid() { return admin_pid; }
    public int getPrice() { return price; }
    public String getName() { return name; }
    public String getPic_url() { return pic_url; }
    public String getDuration() { return duration; }
    public String getDescr() { return descr; }
}
