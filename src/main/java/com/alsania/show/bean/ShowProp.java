package com.alsania.show.bean;

/**
 * A prop of the room's prop panels (pretty numbers, clothes/vehicles): what it is, what it costs to
 * buy (admin_pid, price) or renew (renew_id, renew_price) for duration days, and, when owned, its
 * remaining time (remain, empty when not owned) and days to its deadline.
 */
public class ShowProp {
    /** 0 for the user, 1 for the anchor. */
    public int type;
    public int status;
    public int admin_pid;
    public int renew_id;
    public String name;
    public String descr;
    public String pic_url;
    public String icon;
    public int price;
    public int renew_price;
    public int duration;
    public int deadline;
    public String remain = "";
}
