/*
 * Turns a server JSON string into a FriendInfo, a UserInfo subtype that also carries relation,
 * live, fan-club, activity and praised-photo data. Each static parser builds a fresh instance,
 * copies values into it through the public setters, and returns it; the two share no state. The
 * snake_case parser guards most keys with isNull and converts numbers held as strings with
 * Integer.parseInt. The camelCase parser relies on the optInt, optLong and optBoolean defaults
 * throughout. Each field has a plain getter and setter with no checks.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User profile plus the relation, live, fan-club, activity and praised-photo fields. Two parsers
 * fill it from two response shapes: jsonToFriendInfo reads snake_case keys such as "roomid" and
 * "live_status", and jsonToFriendInfoCamelCase reads camelCase keys such as "roomId" and "liveStatus".
 */
public class FriendInfo extends UserInfo {

	/**
	 * Read with parseInt from "relation" in the snake_case shape and with optInt in the camelCase
	 * shape; stays 0 when absent.
	 */
	private int relation;
	private String intro;
	/**
	 * Exposed as getLiveStatus and setLiveStatus despite the underscore in the field name; filled
	 * from "live_status" or "liveStatus".
	 */
	private int live_status;
	private String city;
	/**
	 * birthday and actionDay come from Unix timestamps in seconds; the snake_case parser leaves
	 * them null when the key is absent or null.
	 */
	private Date birthday;
	private Date actionDay;
	private String winnerImage;
	private String activityName;
	private int type;
	private int totalpraisenum;
	private int beautychange;
	
	private String vedio_url;
	private String vedio_image;
	private String level_url;
	private int vedio_id;
	/**
	 * Built by the snake_case parser from flat top-level keys of the same object (owner_id, rid,
	 * big_url and so on), not from a nested object; the camelCase parser leaves it null.
	 */
	private PhotoInfo praisePhoto;

	/**
	 * Filled from "roomid" in the snake_case shape and "roomId" in the camelCase shape.
	 */
	private int roomId;
	/**
	 * Set only when "media_url_android" is present; otherwise stays null.
	 */
	private String media_url;
	private int totalrank;
	private int voteNum;
	private boolean anchor;
	private int push_status;//推送状态
	private int top_status;//置顶状态
	private boolean activityFansAnchor;//是否为粉丝认证达人
	private int fansLevel ;  //粉丝等级
	private String fansName;//粉丝团名字
	private int banStatus;//用户禁用状态

	private String avatarFrameIcon;//头像框图标
	
	private boolean audioAnchor;//是否是语音直播的房主
	private int activeCylaRaId;//用户所在的语音直播间id
	
	/**
	 * Returns null only for a null response. For malformed JSON the JSONException is printed and
	 * an empty FriendInfo with default fields is returned, because the instance is created before
	 * the JSONObject. On success praisePhoto is always set, even when none of its keys are
	 * present.
	 */
	public static FriendInfo jsonToFriendInfo(String response) {
		FriendInfo friendInfo = null;
		if (response != null) {
			try {
				friendInfo = new FriendInfo();
				JSONObject friendInfoObject = new JSONObject(response);
				friendInfo.setBanStatus(friendInfoObject.optInt("banStatus"));
				// uid must be present and hold an integer: optString yields the empty string for a
				// missing key, and Integer.parseInt then throws NumberFormatException, which the
				// JSONException catch does not handle, so it reaches the caller.
				friendInfo.setUid(Integer.parseInt(friendInfoObject.optString("uid")));
				friendInfo.setRoomId(friendInfoObject.optInt("roomid"));
				if (friendInfoObject.has("media_url_android")) {
					friendInfo.setMedia_url(friendInfoObject.optString("media_url_android"));
				}
				// isNull is true both for a missing key and for a JSON null, so guarded fields
				// keep their defaults (null or 0) in either case, while unguarded optString fields
				// such as avatar and city become the empty string.
				if (!friendInfoObject.isNull("username")) {
					friendInfo.setUsername(friendInfoObject.optString("username"));
				}
				friendInfo.setAvatar(friendInfoObject.optString("avatar"));
				if (!friendInfoObject.isNull("totalrank")) {
					// Counts are read as strings and then parsed, so a value sent as "12" or as 12
					// gives 12 either way; a non-integer string throws NumberFormatException past
					// the catch.
					friendInfo.setTotalrank(Integer.parseInt(friendInfoObject.optString("totalrank")));
				}
				friendInfo.setCity(friendInfoObject.optString("location"));
				if (!friendInfoObject.isNull("gender")) {
					friendInfo.setGender(Integer.parseInt(friendInfoObject.optString("gender")));
				}
				if (!friendInfoObject.isNull("relation")) {
					friendInfo.setRelation(Integer.parseInt(friendInfoObject.optString("relation")));
				}
				if (!friendInfoObject.isNull("live_status")) {
					friendInfo.setLiveStatus(friendInfoObject.optInt("live_status"));
				}
				if (!friendInfoObject.isNull("intro")) {
					friendInfo.setIntro(friendInfoObject.optString("intro"));
				}
				if (!friendInfoObject.isNull("birthday")) {
					// The timestamp is in seconds; multiplying by 1000 gives the milliseconds Date
					// expects, so 86400 becomes 86,400,000 ms, one day after the epoch.
					long birthday = Long.parseLong(friendInfoObject.optString("birthday"));
					java.util.Date date = new java.util.Date(birthday * 1000);
					friendInfo.setBirthday(date);
				}
				if (!friendInfoObject.isNull("intro")) {
					friendInfo.setIntro(friendInfoObject.optString("intro"));
				}
				if (!friendInfoObject.isNull("dateline")) {
					// dateline uses the same seconds-to-milliseconds conversion and fills
					// actionDay.
					long action = Long.parseLong(friendInfoObject.optString("dateline"));
					java.util.Date date = new java.util.Date(action * 1000);
					friendInfo.setActionDay(date);
				}
				if (!friendInfoObject.isNull("winner_image")) {
					friendInfo.setWinnerImage(friendInfoObject.optString("winner_image"));
				}
				if (!friendInfoObject.isNull("acttitle")) {
					friendInfo.setActivityName(friendInfoObject.optString("acttitle"));
				}
				if (!friendInfoObject.isNull("totalpraisenum")) {
					friendInfo.setTotalpraisenum(Integer.parseInt(friendInfoObject.optString("totalpraisenum")));
				}
				if (!friendInfoObject.isNull("beautychange")) {
					friendInfo.setBeautychange(Integer.parseInt(friendInfoObject.optString("beautychange")));
				}
				// These keys are unguarded: optInt gives 0 and optString gives the empty string
				// when a key is missing.
				friendInfo.setType(friendInfoObject.optInt("type"));
				friendInfo.setVedio_url(friendInfoObject.optString("vedio_url"));
				friendInfo.setVedio_image(friendInfoObject.optString("vedio_image"));
				friendInfo.setLevel_url(friendInfoObject.optString("level_url"));
				friendInfo.setVedio_id(friendInfoObject.optInt("vedio_id"));

				//设置头像框图标
				friendInfo.setAvatarFrameIcon(friendInfoObject.optString("avatarFrameIcon"));

				// The praised photo's author comes from the owner_-prefixed keys; each photo field
				// stays at its PhotoInfo default when its key is missing or null.
				PhotoInfo photo = new PhotoInfo();
				if (!friendInfoObject.isNull("owner_id")) {
					photo.setUid(Integer.parseInt(friendInfoObject.optString("owner_id")));
				}
				if (!friendInfoObject.isNull("rid")) {
					photo.setPid(Integer.parseInt(friendInfoObject.optString("rid")));
				}
				if (!friendInfoObject.isNull("big_url")) {
					photo.setBigUrl(friendInfoObject.optString("big_url"));
				}
				if (!friendInfoObject.isNull("url")) {
					photo.setUrl(friendInfoObject.optString("url"));
				}
				if (!friendInfoObject.isNull("praisenum")) {
					photo.setPraiseNum(Integer.parseInt(friendInfoObject.optString("praisenum")));
				}
				if (!friendInfoObject.isNull("commentnum")) {
					photo.setCommentNum(Integer.parseInt(friendInfoObject.optString("commentnum")));
				}
				if (!friendInfoObject.isNull("actionid")) {
					photo.setActionid(Integer.parseInt(friendInfoObject.optString("actionid")));
				}
				if (!friendInfoObject.isNull("owner_gender")) {
					photo.setGender(Integer.parseInt(friendInfoObject.optString("owner_gender")));
				}
				if (!friendInfoObject.isNull("owner_nickname")) {
					photo.setNickName(friendInfoObject.optString("owner_nickname"));
				}
				if (!friendInfoObject.isNull("owner_avatar")) {
					photo.setAvatar(friendInfoObject.optString("owner_avatar"));
				}
				// Audio, duration, note and tags are unguarded and default to the empty string or
				// 0.
				photo.setAudio_url( friendInfoObject.optString("audio_url"));
				photo.setDuration(friendInfoObject.optInt( "duration"));
				photo.setNote(friendInfoObject.optString("note"));
				photo.setTags(friendInfoObject.optString("tags"));
				friendInfo.setPraisePhoto(photo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return friendInfo;
	}

	/**
	 * Every value is read with an opt accessor and its default, so missing keys give 0, false or
	 * the empty string instead of throwing. A null response returns null, and malformed JSON
	 * returns an empty FriendInfo. City, media_url, praisePhoto and the activity fields are not
	 * read and stay null or 0.
	 */
	public static FriendInfo jsonToFriendInfoCamelCase(String response) {
		FriendInfo friendInfo = null;
		try {
			if (response != null) {
				friendInfo = new FriendInfo();
				JSONObject friendInfoObject = new JSONObject(response);
				friendInfo.setUid(friendInfoObject.optInt("uid"));
				// optLong gives 0 when birthday is missing, so birthday is never null here: it
				// becomes new Date(0), the epoch, unlike the snake_case parser, which leaves it
				// null.
				long birthday = friendInfoObject.optLong("birthday");
				java.util.Date date = new java.util.Date(birthday * 1000);
				friendInfo.setBirthday(date);
				friendInfo.setRelation(friendInfoObject.optInt("relation"));
				friendInfo.setGender(friendInfoObject.optInt("gender"));
				friendInfo.setIntro(friendInfoObject.optString("intro"));
				friendInfo.setAvatar(friendInfoObject.optString("avatar"));
				friendInfo.setLiveStatus(friendInfoObject.optInt("liveStatus"));
				friendInfo.setPush_status(friendInfoObject.optInt("pushStatus"));
				friendInfo.setTop_status(friendInfoObject.optInt("topStatus"));
				friendInfo.setLevel_url(friendInfoObject.optString("levelUrl"));
				friendInfo.setUsername(friendInfoObject.optString("username"));
				friendInfo.setAnchor(friendInfoObject.optBoolean("anchor"));
				friendInfo.setFansLevel(friendInfoObject.optInt("fansLevel"));
				friendInfo.setActivityFansAnchor(friendInfoObject.optBoolean("activityFansAnchor"));
				friendInfo.setFansName(friendInfoObject.optString("fansName"));
				friendInfo.setBanStatus(friendInfoObject.optInt("banStatus"));
				friendInfo.setAvatarFrameIcon(friendInfoObject.optString("avatarFrameIcon"));
				friendInfo.setRoomId(friendInfoObject.optInt("roomId"));
				friendInfo.setAudioAnchor(friendInfoObject.optBoolean("audioAnchor"));
				friendInfo.setActiveCylaRaId(friendInfoObject.optInt("activeCylaRaId"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return friendInfo;
	}

	public int getTotalrank() {
		return totalrank;
	}

	public void setTotalrank(int totalrank) {
		this.totalrank = totalrank;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public int getPush_status() {
		return push_status;
	}

	public void setPush_status(int push_status) {
		this.push_status = push_status;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getLiveStatus() {
		return live_status;
	}

	public void setLiveStatus(int live_status) {
		this.live_status = live_status;
	}

	public int getTop_status() {
		return top_status;
	}

	public void setTop_status(int top_status) {
		this.top_status = top_status;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMedia_url() {
		return media_url;
	}

	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}

	public Date getActionDay() {
		return actionDay;
	}

	public void setActionDay(Date actionDay) {
		this.actionDay = actionDay;
	}

	public String getWinnerImage() {
		return winnerImage;
	}

	public void setWinnerImage(String winnerImage) {
		this.winnerImage = winnerImage;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVedio_url() {
		return vedio_url;
	}

	public void setVedio_url(String vedio_url) {
		this.vedio_url = vedio_url;
	}

	public String getVedio_image() {
		return vedio_image;
	}

	public void setVedio_image(String vedio_image) {
		this.vedio_image = vedio_image;
	}

	public String getLevel_url() {
		return level_url;
	}

	public void setLevel_url(String level_url) {
		this.level_url = level_url;
	}

	public int getVedio_id() {
		return vedio_id;
	}

	public void setVedio_id(int vedio_id) {
		this.vedio_id = vedio_id;
	}

	public int getTotalpraisenum() {
		return totalpraisenum;
	}

	public void setTotalpraisenum(int totalpraisenum) {
		this.totalpraisenum = totalpraisenum;
	}

	public PhotoInfo getPraisePhoto() {
		return praisePhoto;
	}

	public void setPraisePhoto(PhotoInfo praisePhoto) {
		this.praisePhoto = praisePhoto;
	}

	public int getVoteNum() {
		return voteNum;
	}

	public void setVoteNum(int voteNum) {
		this.voteNum = voteNum;
	}

	public boolean isAnchor() {
		return anchor;
	}

	public void setAnchor(boolean anchor) {
		this.anchor = anchor;
	}

	public boolean isActivityFansAnchor() {
		return activityFansAnchor;
	}

	public void setActivityFansAnchor(boolean activityFansAnchor) {
		this.activityFansAnchor = activityFansAnchor;
	}

	public int getFansLevel() {
		return fansLevel;
	}

	public void setFansLevel(int fansLevel) {
		this.fansLevel = fansLevel;
	}

	public String getFansName() {
		return fansName;
	}

	public void setFansName(String fansName) {
		this.fansName = fansName;
	}

	public int getBanStatus() {
		return banStatus;
	}

	public void setBanStatus(int banStatus) {
		this.banStatus = banStatus;
	}
	
	public int getBeautychange() {
		return beautychange;
	}

	public void setBeautychange(int beautychange) {
		this.beautychange = beautychange;
	}

	public String getAvatarFrameIcon() {
		return avatarFrameIcon;
	}

	public void setAvatarFrameIcon(String avatarFrameIcon) {
		this.avatarFrameIcon = avatarFrameIcon;
	}

	public boolean isAudioAnchor() {
		return audioAnchor;
	}

	public void setAudioAnchor(boolean audioAnchor) {
		this.audioAnchor = audioAnchor;
	}

	public int getActiveCylaRaId() {
		return activeCylaRaId;
	}

	public void setActiveCylaRaId(int activeCylaRaId) {
		this.activeCylaRaId = activeCylaRaId;
	}
}
