/*
 * Holds one ranked army's id, name, icon and badge image addresses, level figures and contribution
 * value in mutable fields whose setters store what they get unchecked.
 */
package com.alsania.show.bean;

/**
 * An army in the army ranking.
 */
public class ArmyListBean {

    private int id;
    private String armyName;
    private String armyIconUrl;
    private String badgeUrl;
    /**
     * armyLevel and levelNumShow are two separate ints with no link kept between them here, and
     * neither setter updates the other.
     */
    private int armyLevel;
    private int levelNumShow;
    /**
     * conValue is an int like the other counters, so an unset entry reads 0 rather than null.
     */
    private int conValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArmyName() {
        return armyName;
    }

    public void setArmyName(String armyName) {
        this.armyName = armyName;
    }

    public String getArmyIconUrl() {
        return armyIconUrl;
    }

    public void setArmyIconUrl(String armyIconUrl) {
        this.armyIconUrl = armyIconUrl;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public int getArmyLevel() {
        return armyLevel;
    }

    public void setArmyLevel(int armyLevel) {
        this.armyLevel = armyLevel;
    }

    public int getLevelNumShow() {
        return levelNumShow;
    }

    public void setLevelNumShow(int levelNumShow) {
        this.levelNumShow = levelNumShow;
    }

    public int getConValue() {
        return conValue;
    }

    public void setConValue(int conValue) {
        this.conValue = conValue;
    }
}
