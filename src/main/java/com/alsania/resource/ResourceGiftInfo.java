/*
 * Holds one entry of the gift resource list as plain fields with getters. Only giftid, name and
 * url also have setters, so they are the only fields this class lets other code change once the
 * bean has its values.
 */
package com.alsania.resource;

/**
 * One entry of the server's "gifts" resource list.
 */
public class ResourceGiftInfo {
    private int giftid;
    private String name;
    private String note;
    private String url;
    private String viewUrl;
    private String originalUrl;
    private int price;
    private int status;
    private int isTest;
    private int category;
    private int subcategory;
    private int displayOrder;
    private int bannerTemplateId;

    /**
     * The getters return the stored values unchanged; an int field that was never given a value
     * reads 0, and a String field reads null.
     */
    public int getGiftid() { return giftid; }
    public void setGiftid(int giftid) { this.giftid = giftid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNote() { return note; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getViewUrl() { return viewUrl; }
    public String getOriginalUrl() { return originalUrl; }
    public int getPrice() { return price; }
    public int getStatus() { return status; }
    public int getIsTest() { return isTest; }
    public int getCategory() { return category; }
    public int getSubcategory() { return subcategory; }
    public int getDisplayOrder() { return displayOrder; }
    public int getBannerTemplateId() { return bannerTemplateId; }
}
