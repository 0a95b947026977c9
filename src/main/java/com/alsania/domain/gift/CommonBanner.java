/*
 * Holds two banner URL strings, a half-screen one and a new-banner one, with plain accessors. Both
 * stay null until their setters are called.
 */
package com.alsania.domain.gift;

public class CommonBanner {


    private String halfScreenUrl;

    private String newBannerUrl;

    public void setHalfScreenUrl(String halfScreenUrl) {
        this.halfScreenUrl = halfScreenUrl;
    }

    public void setNewBannerUrl(String newBannerUrl) {
        this.newBannerUrl = newBannerUrl;
    }

    public String getHalfScreenUrl() {
        return halfScreenUrl;
    }

    public String getNewBannerUrl() {
        return newBannerUrl;
    }
}
