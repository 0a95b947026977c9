package com.alsania.domain;

/**
 * A punishment gift offered to the PK's MVP (resource constant "pk.punish.gift.ids"): gift id,
 * picture and name.
 */
public class PKARInfo {
    private int giftid;
    private String url;
    private String name;

    public int getGiftid() {
        return giftid;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
