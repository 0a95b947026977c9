package com.alsania.show.bean;

/** One cell of the anchor's gift wall (GiftsPackFragment): a gift and how many of it came in. */
public class ShowGiftPack {
    public int giftid;
    public String name;
    public String pic_url;
    public int num;
}
