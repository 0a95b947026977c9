package com.alsania.show.bean;

import java.io.Serializable;

/**
 * A prop on sale in the room's prop shop: what it is, its price and term (days), the renewal offer,
 * and what the user holds of it (remain text, deadline, status).
 */
public class ShowProp implements Serializable {
    public int admin_pid;
    public int renew_id;
    public int type;
    public String name;
    public String descr;
    public String icon;
    public String pic_url;
    public int price;
    public int renew_price;
    public int duration;
    public String remain = "";
    public long deadline;
    public int status;
}
