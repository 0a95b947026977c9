/*
 * Carries a user's profile as read by Gson. Each @SerializedName fixes the JSON key, so a Java
 * field can be renamed freely while the key text must match the server exactly. Gson fills fields
 * directly by reflection, not through the setters. Keys absent from the JSON leave numeric fields
 * at 0 and references at null, and the accessors only read and write the stored values.
 */
package com.alsania.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserBaseInfo {
		@SerializedName("uid")
		private int uid;// 用户ID
		
		@SerializedName("nickname")
		private String nickname;//用户昵称
		
		@SerializedName("avatar")
		private String avatar;// 用户头像
		
		/**
		 * Snake-case keys such as thumb_avatar, big_avatar, is_anchor, exp_url and referee_showid
		 * reach their camelCase fields only through these annotations.
		 */
		@SerializedName("thumb_avatar")
		private String thumbAvatar;// 用户头像小图
	    
		@SerializedName("big_avatar")
		private String bigAvatar;// 用户头像大图
	    
		@SerializedName("gender")
		private int gender;// 用户性别
	    
		@SerializedName("online")
		private int online;// 直播间是否在线
		
		@SerializedName("grade")
		private int grade;//用户等级
		
		@SerializedName("followings")
		private int followings;//关注人数
		
		@SerializedName("followers")
		private int followers;//粉丝数
		
		@SerializedName("intro")
		private String intro;//个性签名
		
		@SerializedName("is_anchor")
		private int isAnchor;//用户身份 ，1：代表主播，0：代表用户
		
		@SerializedName("relation")
		private int relation;//用户关系
		
		@SerializedName("roomid")
		private int roomid;// 主播房间号
		
		@SerializedName("photonum")
		private int photonum;//相册数量
		
		/**
		 * Held as a long, so amounts beyond the int range still fit.
		 */
		@SerializedName("spendmoney")
		private long spendmoney;// 花费金额

		@SerializedName("prettyNoUrl")
		private String prettyNoUrl;

		@SerializedName("exp_url")
		private String expUrl;//等级url

		/**
		 * Stays null, not an empty list, when the response has no tagNames key; a JSON array of
		 * strings fills it.
		 */
		@SerializedName("tagNames")
		private List<String> tagNames;
		@SerializedName("referee_showid")
		private int refereeShowid;

		@SerializedName("avatarFrameIcon")
		private String avatarFrameIcon;

		public String getAvatar() {
			return avatar;
		}

		public String getExpUrl() {
			return expUrl;
		}

		public String getBigAvatar() {
			return bigAvatar;
		}

		public int getFollowers() {
			return followers;
		}

		public int getFollowings() {
			return followings;
		}

		public int getGender() {
			return gender;
		}

		public int getGrade() {
			return grade;
		}

		public String getIntro() {
			return intro;
		}

		public int getIsAnchor() {
			return isAnchor;
		}

		public String getNickname() {
			return nickname;
		}

		public int getOnline() {
			return online;
		}

		public int getPhotonum() {
			return photonum;
		}

		public int getRelation() {
			return relation;
		}

		public int getRoomid() {
			return roomid;
		}

		public long getSpendmoney() {
			return spendmoney;
		}

		/**
		 * Returns the stored list itself, so a caller's changes to it show in this object.
		 */
		public List<String> getTagNames() {
			return tagNames;
		}

		public int getRefereeShowid() {
			return refereeShowid;
		}

		public String getThumbAvatar() {
			return thumbAvatar;
		}

		public int getUid() {
			return uid;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setExpUrl(String expUrl) {
			this.expUrl = expUrl;
		}

		public void setBigAvatar(String bigAvatar) {
			this.bigAvatar = bigAvatar;
		}

		public void setFollowers(int followers) {
			this.followers = followers;
		}

		public void setFollowings(int followings) {
			this.followings = followings;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public void setGrade(int grade) {
			this.grade = grade;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public void setIsAnchor(int isAnchor) {
			this.isAnchor = isAnchor;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setOnline(int online) {
			this.online = online;
		}

		public void setPhotonum(int photonum) {
			this.photonum = photonum;
		}

		public void setRelation(int relation) {
			this.relation = relation;
		}

		public void setRoomid(int roomid) {
			this.roomid = roomid;
		}

		public void setSpendmoney(long spendmoney) {
			this.spendmoney = spendmoney;
		}

		public void setTagNames(List<String> tagNames) {
			this.tagNames = tagNames;
		}

		public void setRefereeShowid(int refereeShowid) {
			this.refereeShowid = refereeShowid;
		}

		public void setThumbAvatar(String thumbAvatar) {
			this.thumbAvatar = thumbAvatar;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public String getPrettyNoUrl() {
			return prettyNoUrl;
		}

		public void setPrettyNoUrl(String prettyNoUrl) {
			this.prettyNoUrl = prettyNoUrl;
		}

		public String getAvatarFrameIcon() {
			return avatarFrameIcon;
		}

		public void setAvatarFrameIcon(String avatarFrameIcon) {
			this.avatarFrameIcon = avatarFrameIcon;
		}
	}
