/*
 * Holds one voice link record whose fields are annotated for Gson, each bound to the JSON key
 * named in its SerializedName. No parsing method is defined here; Gson fills the private fields,
 * and the getters and setters expose them. Most fields use boxed types, so a key absent from the
 * JSON leaves them null. createTime and endTime are primitive long and default to 0. The field
 * declarations are split around the accessors, which has no effect on the mapping.
 */
package com.alsania.voicelink.bean;

import com.google.gson.annotations.SerializedName;

public class VoiceLinkRecord {
    /**
     * anonymous and useCoupon are Boolean objects, so a caller must handle null before unboxing
     * either one in a condition.
     */
    @SerializedName("anonymous")
    private Boolean anonymous;

    @SerializedName("coupon")
    private Integer coupon;

    /**
     * Primitive long: a missing key gives 0, which cannot be told apart from a real 0.
     */
    @SerializedName("createTime")
    private long createTime;

    @SerializedName("endTime")
    private long endTime;

    @SerializedName("fromAvator")
    private String fromAvator;

    @SerializedName("fromCreditLevel")
    private Integer fromCreditLevel;

    @SerializedName("fromNickname")
    private String fromNickname;

    /**
     * Returns the boxed value, which is null when the key was absent.
     */
    public Boolean getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(Boolean anonymous) {
        this.anonymous = anonymous;
    }

    public Integer getCoupon() {
        return coupon;
    }

    public void setCoupon(Integer coupon) {
        this.coupon = coupon;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getFromAvator() {
        return fromAvator;
    }

    public void setFromAvator(String fromAvator) {
        this.fromAvator = fromAvator;
    }

    public Integer getFromCreditLevel() {
        return fromCreditLevel;
    }

    public void setFromCreditLevel(Integer fromCreditLevel) {
        this.fromCreditLevel = fromCreditLevel;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    /**
     * Like the other boxed getters, this returns null rather than 0 when fromUid was missing, so
     * unboxing it into an int needs a null check first.
     */
    public Integer getFromUid() {
        return fromUid;
    }

    public void setFromUid(Integer fromUid) {
        this.fromUid = fromUid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getRoomid() {
        return roomid;
    }

    public void setRoomid(Integer roomid) {
        this.roomid = roomid;
    }

    public Integer getSendOrAccept() {
        return sendOrAccept;
    }

    public void setSendOrAccept(Integer sendOrAccept) {
        this.sendOrAccept = sendOrAccept;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public Integer getToUid() {
        return toUid;
    }

    public void setToUid(Integer toUid) {
        this.toUid = toUid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(Boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    /**
     * The fields from here down are declared after the accessors but are mapped in the same way as
     * the ones above.
     */
    @SerializedName("fromUid")
    private Integer fromUid;

    @SerializedName("id")
    private Integer id;

    @SerializedName("price")
    private Integer price;

    @SerializedName("roomid")
    private Integer roomid;

    /**
     * sendOrAccept is a numeric code whose values are not interpreted here.
     */
    @SerializedName("sendOrAccept")
    private Integer sendOrAccept;

    @SerializedName("status")
    private Integer status;

    @SerializedName("time")
    private Integer time;

    @SerializedName("toAvatar")
    private String toAvatar;

    /**
     * The key is toNickName with a capital N, unlike fromNickname above; the annotation has to
     * match the incoming spelling exactly, or the field stays null.
     */
    @SerializedName("toNickName")
    private String toNickName;

    @SerializedName("toUid")
    private Integer toUid;

    /**
     * Boxed here, unlike the int type in the other beans, so a missing key yields null rather than
     * 0.
     */
    @SerializedName("type")
    private Integer type;

    @SerializedName("useCoupon")
    private Boolean useCoupon;

}
