/*
 * Describes one gift banner: URL strings for the image, background and avatar, two lines of text,
 * and the gift id. The text is typed as CharSequence, so it can hold styled text as well as plain
 * strings. An instance is either built empty and filled through setters, or built with the
 * three-argument constructor.
 */
package com.alsania.domain.gift;

public class GiftBannerBean {

    private String url;

    private String bg;

    private String avatar;

    private CharSequence upperText;

    private CharSequence lowerText;

    private String bannerUrl;

    private String bannerHalfUrl;

    private int giftId;

    /**
     * Declared explicitly because adding the other constructor removes Java's implicit no-argument
     * one. Every field starts null or 0.
     */
    public GiftBannerBean() {

    }

    public String getAvatar() {
        return avatar;
    }

    public String getBannerHalfUrl() {
        return bannerHalfUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getBg() {
        return bg;
    }

    public int getGiftId() {
        return giftId;
    }

    public CharSequence getLowerText() {
        return lowerText;
    }

    public CharSequence getUpperText() {
        return upperText;
    }

    public String getUrl() {
        return url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBannerHalfUrl(String bannerHalfUrl) {
        this.bannerHalfUrl = bannerHalfUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setLowerText(CharSequence lowerText) {
        this.lowerText = lowerText;
    }

    public void setUpperText(CharSequence upperText) {
        this.upperText = upperText;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sets only bannerUrl, bannerHalfUrl and giftId. The url, bg and avatar fields and both texts
     * remain null until their setters run.
     */
    public GiftBannerBean(String banner, String halfBanner, int giftId) {
        this.bannerUrl = banner;
        this.bannerHalfUrl = halfBanner;
        this.giftId = giftId;
    }
}
