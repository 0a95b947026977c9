package com.alsania.domain;

/** A game ticket (coupon) the user holds: its name, note, icon, price and how many. */
public class GameTicketBean {
    private String name;
    private String note;
    private String icon;
    private int price;
    private int num;

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getIcon() {
        return icon;
    }

    public int getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }
}
