/*
 * Serializable snapshot of one user for the room profile card. Identity, counts, wealth and beauty
 * values, room restriction flags and display extras sit in private fields with plain accessors.
 * uid, relation and role are public: relation and role have no accessor at all, and uid has only a
 * getter, so all three are written by direct assignment. No member checks or links the values, so
 * blocked, kicked and silent can all be true at once.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user as the room's profile card shows them (GetRoomProfileParser): identity, counts, the viewer's
 * relation and the user's role in the room, and the room restrictions on them.
 */
public class YJUserInfo implements Serializable {
    /**
     * Has a getter but no setter, so it is set only by assigning the field.
     */
    public int uid;
    /**
     * Read and written only as a field, since neither relation nor role has a getter or setter.
     */
    public int relation;
    public int role;
    private int showid;
    private String avatar;
    private String thumbAvatar;
    private String nickname;
    private int gender;
    private String province;
    private String intro;
    private String levelUrl;
    private int followings;
    private int followers;
    private int wards;
    private int managers;
    /**
     * wealthValue and oldRankBeauty are longs, unlike the int counts above.
     */
    private long wealthValue;
    private long oldRankBeauty;
    private String specialName;
    private String prettyNoUrl;
    /**
     * The restriction flags and anonymousUser are false until a setter changes them.
     */
    private boolean blocked;
    private boolean kicked;
    private boolean silent;
    private boolean anonymousUser;
    private String avatarFrameIcon;
    private String decorationUrl;
    /**
     * Starts as an empty list, so getTagNames returns non-null unless setTagNames(null) was
     * called.
     */
    private List<String> tagNames = new ArrayList<>();

    public int getUid() { return uid; }
    public int getShowid() { return showid; }
    public void setShowid(int showid) { this.showid = showid; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getThumbAvatar() { return thumbAvatar; }
    public void setThumbAvatar(String thumbAvatar) { this.thumbAvatar = thumbAvatar; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public String getLevelUrl() { return levelUrl; }
    public void setLevelUrl(String levelUrl) { this.levelUrl = levelUrl; }
    public int getFollowings() { return followings; }
    public void setFollowings(int followings) { this.followings = followings; }
    public int getFollowers() { return followers; }
    public void setFollowers(int followers) { this.followers = followers; }
    public int getWards() { return wards; }
    public void setWards(int wards) { this.wards = wards; }
    public int getManagers() { return managers; }
    public void setManagers(int managers) { this.managers = managers; }
    public long getWealthValue() { return wealthValue; }
    public void setWealthValue(long wealthValue) { this.wealthValue = wealthValue; }
    public long getOldRankBeauty() { return oldRankBeauty; }
    public void setOldRankBeauty(long oldRankBeauty) { this.oldRankBeauty = oldRankBeauty; }
    public String getSpecialName() { return specialName; }
    public void setSpecialName(String specialName) { this.specialName = specialName; }
    public String getPrettyNoUrl() { return prettyNoUrl; }
    public void setPrettyNoUrl(String prettyNoUrl) { this.prettyNoUrl = prettyNoUrl; }
    public boolean isBlocked() { return blocked; }
    public void setBlocked(boolean blocked) { this.blocked = blocked; }
    public boolean isKicked() { return kicked; }
    public void setKicked(boolean kicked) { this.kicked = kicked; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isAnonymousUser() { return anonymousUser; }
    public void setAnonymousUser(boolean anonymousUser) { this.anonymousUser = anonymousUser; }
    public String getAvatarFrameIcon() { return avatarFrameIcon; }
    public void setAvatarFrameIcon(String avatarFrameIcon) { this.avatarFrameIcon = avatarFrameIcon; }
    public String getDecorationUrl() { return decorationUrl; }
    public void setDecorationUrl(String decorationUrl) { this.decorationUrl = decorationUrl; }
    /**
     * Returns the held list itself; adding to it changes this object's tags.
     */
    public List<String> getTagNames() { return tagNames; }
    /**
     * Stores the given reference, not a copy, and accepts null.
     */
    public void setTagNames(List<String> tagNames) { this.tagNames = tagNames; }
}
