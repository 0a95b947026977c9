/*
 * Serializable profile-page model filled in two layers. updateByUserBaseInfo overwrites the
 * server's base fields from a UserBaseInfo. The other fields, such as welcome, isGender, medals,
 * verification, the personal details from birthday to school, and myJewel, change only through
 * their setters. A refresh from base info therefore never wipes what the edit screens set. All
 * other members are plain field reads and writes with no checks.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.List;

/** A user's profile page: the base info from the server plus the details the profile screens edit. */
public class UserPageInfo implements Serializable {
    private int uid;
    private String username;
    private String avatar;
    private String thumbAvatar;
    private String bigAvatar;
    private int gender;
    /**
     * Separate from gender and never touched by updateByUserBaseInfo; only setIsGender changes it.
     */
    private int isGender;
    private int online;
    private int followings;
    private int followers;
    private String intro;
    private String welcome;
    private int is_anchor;
    private int relation;
    private int roomid;
    private int photoNum;
    private long spendmoney;
    private String prettyNoUrl;
    private String exp_url;
    private int referee_showid;
    private String avatarFrameIcon;
    private int approve;
    private int isRedPerson;
    /**
     * Null until setSmall_medals is called, since no copy fills it.
     */
    private List<String> small_medals;
    private int verified;
    private String verified_reason;
    private String birthday;
    /**
     * Stored on its own; nothing here derives it from birthday, so the two can disagree if only
     * one is set.
     */
    private int age;
    private String location;
    private String location_full_str;
    private String affectivestatus;
    private int height;
    private int weight;
    private String bloodtype;
    private String salary;
    private String measurements;
    private String interest;
    private String occupation;
    private String company;
    private String school;
    /**
     * Not part of the base-info copy, so it keeps its value across updateByUserBaseInfo.
     */
    private int myJewel;

    /** Copies the fields the base-info answer carries; the others keep their values. */
    public void updateByUserBaseInfo(UserBaseInfo info) {
        // A null info leaves every field as it was rather than clearing the page.
        if (info == null) {
            return;
        }
        // Each copied field takes the new value even when it is null or 0. For example, with intro
        // "a" and welcome "hi" held, an info whose intro is null leaves intro null while welcome
        // stays "hi".
        uid = info.getUid();
        // The two types name fields differently: username comes from nickname, photoNum from
        // getPhotonum and is_anchor from getIsAnchor.
        username = info.getNickname();
        avatar = info.getAvatar();
        thumbAvatar = info.getThumbAvatar();
        bigAvatar = info.getBigAvatar();
        // Only gender is copied here; isGender keeps its own value.
        gender = info.getGender();
        online = info.getOnline();
        followings = info.getFollowings();
        followers = info.getFollowers();
        intro = info.getIntro();
        is_anchor = info.getIsAnchor();
        relation = info.getRelation();
        roomid = info.getRoomid();
        photoNum = info.getPhotonum();
        spendmoney = info.getSpendmoney();
        prettyNoUrl = info.getPrettyNoUrl();
        exp_url = info.getExpUrl();
        referee_showid = info.getRefereeShowid();
        // The copy ends here. approve, isRedPerson, verified and the detail fields keep whatever
        // their setters last stored.
        avatarFrameIcon = info.getAvatarFrameIcon();
    }

    public int getUid() {
        return uid;
    }

    /**
     * Changes only the id; the other fields keep the previous user's values until they are set or
     * copied again.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getThumbAvatar() {
        return thumbAvatar;
    }

    public void setThumbAvatar(String thumbAvatar) {
        this.thumbAvatar = thumbAvatar;
    }

    public String getBigAvatar() {
        return bigAvatar;
    }

    public void setBigAvatar(String bigAvatar) {
        this.bigAvatar = bigAvatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIsGender() {
        return isGender;
    }

    public void setIsGender(int isGender) {
        this.isGender = isGender;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getFollowings() {
        return followings;
    }

    public void setFollowings(int followings) {
        this.followings = followings;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public int getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

    public long getSpendmoney() {
        return spendmoney;
    }

    public void setSpendmoney(long spendmoney) {
        this.spendmoney = spendmoney;
    }

    public String getPrettyNoUrl() {
        return prettyNoUrl;
    }

    public void setPrettyNoUrl(String prettyNoUrl) {
        this.prettyNoUrl = prettyNoUrl;
    }

    public String getExp_url() {
        return exp_url;
    }

    public void setExp_url(String exp_url) {
        this.exp_url = exp_url;
    }

    public int getReferee_showid() {
        return referee_showid;
    }

    public void setReferee_showid(int referee_showid) {
        this.referee_showid = referee_showid;
    }

    public String getAvatarFrameIcon() {
        return avatarFrameIcon;
    }

    public void setAvatarFrameIcon(String avatarFrameIcon) {
        this.avatarFrameIcon = avatarFrameIcon;
    }

    public int getApprove() {
        return approve;
    }

    public void setApprove(int approve) {
        this.approve = approve;
    }

    public int getIsRedPerson() {
        return isRedPerson;
    }

    public void setIsRedPerson(int isRedPerson) {
        this.isRedPerson = isRedPerson;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<String> getSmall_medals() {
        return small_medals;
    }

    /**
     * Stores the given reference, not a copy, and accepts null.
     */
    public void setSmall_medals(List<String> small_medals) {
        this.small_medals = small_medals;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public String getVerified_reason() {
        return verified_reason;
    }

    public void setVerified_reason(String verified_reason) {
        this.verified_reason = verified_reason;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation_full_str() {
        return location_full_str;
    }

    public void setLocation_full_str(String location_full_str) {
        this.location_full_str = location_full_str;
    }

    public String getAffectivestatus() {
        return affectivestatus;
    }

    public void setAffectivestatus(String affectivestatus) {
        this.affectivestatus = affectivestatus;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getBloodtype() {
        return bloodtype;
    }

    public void setBloodtype(String bloodtype) {
        this.bloodtype = bloodtype;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getMeasurements() {
        return measurements;
    }

    public void setMeasurements(String measurements) {
        this.measurements = measurements;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * Stays 0 unless setMyJewel was called, because updateByUserBaseInfo does not fill it.
     */
    public int getMyJewel() {
        return myJewel;
    }

    public void setMyJewel(int myJewel) {
        this.myJewel = myJewel;
    }
}
