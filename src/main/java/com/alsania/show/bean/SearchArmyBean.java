/*
 * Holds one army search hit in mutable fields with plain getters and setters that store values
 * unchecked.
 */
package com.alsania.show.bean;

/**
 * An army found by the army search.
 */
public class SearchArmyBean {

    /**
     * showArmyGroupId and id are two distinct ints, and nothing here ties one to the other, so
     * code must pick the one it needs.
     */
    private int showArmyGroupId;
    private String armyName;
    private String armyIcon;
    /**
     * badge_url keeps an underscore name while the other fields use camel case, so its accessors
     * are getBadge_url and setBadge_url.
     */
    private String badge_url;
    private String appLevelBgImage;
    /**
     * level and levelNumShow are separate ints with no link kept between them.
     */
    private int level;
    private int levelNumShow;
    private int id;

    public int getShowArmyGroupId() {
        return showArmyGroupId;
    }

    public void setShowArmyGroupId(int showArmyGroupId) {
        this.showArmyGroupId = showArmyGroupId;
    }

    public String getArmyName() {
        return armyName;
    }

    public void setArmyName(String armyName) {
        this.armyName = armyName;
    }

    public String getArmyIcon() {
        return armyIcon;
    }

    public void setArmyIcon(String armyIcon) {
        this.armyIcon = armyIcon;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public void setBadge_url(String badge_url) {
        this.badge_url = badge_url;
    }

    public String getAppLevelBgImage() {
        return appLevelBgImage;
    }

    public void setAppLevelBgImage(String appLevelBgImage) {
        this.appLevelBgImage = appLevelBgImage;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevelNumShow() {
        return levelNumShow;
    }

    public void setLevelNumShow(int levelNumShow) {
        this.levelNumShow = levelNumShow;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
