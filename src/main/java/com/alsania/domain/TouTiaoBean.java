/*
 * Holds one gift broadcast record that parseJson fills from a JSONObject. The record holds names
 * and avatars of two parties, prefixed ur and ar, plus the gift url, name, price text and count, a
 * coin amount, a countdown and the ar side's room id. parseJson reads every field with the
 * org.json opt methods, so absent keys give defaults instead of exceptions. Apart from parseJson
 * the class has only plain getters and setters.
 */
package com.alsania.domain;

import org.json.JSONObject;

public class TouTiaoBean  {
    private String urName;
    private String urAvatar;
    private String arName;
    private String arAvatar;
    private String giftUrl;
    private String giftName;
    private String giftPrice;
    private long occupyCoin;
    private int arRoomId;
    private int giftNum;
    private int countDown;

    public String getArAvatar() {
        return arAvatar;
    }

    public String getArName() {
        return arName;
    }

    public int getArRoomId() {
        return arRoomId;
    }

    public int getCountDown() {
        return countDown;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public long getOccupyCoin() {
        return occupyCoin;
    }

    public String getUrAvatar() {
        return urAvatar;
    }

    public String getUrName() {
        return urName;
    }

    /**
     * A null object returns at once and leaves all fields as they were. Otherwise every field is
     * overwritten, so a key missing from data resets that field to 0 or the empty string instead
     * of keeping its old value.
     */
    public void parseJson(JSONObject data){
        if(data== null){
            return;
        }
        setArRoomId(data.optInt("arRoomId"));
        setCountDown(data.optInt("countDown"));
        // optLong keeps coin amounts beyond the int range, for example 3000000000.
        setOccupyCoin(data.optLong("occupyCoin"));
        setArName(data.optString("arName"));
        setArAvatar(data.optString("arAvatar"));
        setUrName(data.optString("urName"));
        setUrAvatar(data.optString("urAvatar"));
        setGiftUrl(data.optString("giftUrl"));
        setGiftName(data.optString("giftName"));
        // The price is read as text, so a numeric JSON value such as 520 is stored as the string
        // "520".
        setGiftPrice(data.optString("giftPrice"));
        setGiftNum(data.optInt("giftNum"));
    }

    public void setArAvatar(String arAvatar) {
        this.arAvatar = arAvatar;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public void setArRoomId(int arRoomId) {
        this.arRoomId = arRoomId;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setOccupyCoin(long occupyCoin) {
        this.occupyCoin = occupyCoin;
    }

    public void setUrAvatar(String urAvatar) {
        this.urAvatar = urAvatar;
    }

    public void setUrName(String urName) {
        this.urName = urName;
    }
}
