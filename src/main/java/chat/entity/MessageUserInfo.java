/*
 * Holds one chat message record together with the profile details of the user it is shown with:
 * sender and recipient ids, text, type, state and timestamp, then avatar, nickname, levels and
 * live status. It is a plain mutable bean: nothing is validated or derived, each field is read and
 * written as given, and the three constructors fill different subsets, leaving the rest at Java
 * defaults (0, false, null).
 */
package chat.entity;

public class MessageUserInfo {

	/**
	 * Recipient and sender ids as plain ints; nothing checks them, and an instance built without
	 * them reads 0 for both.
	 */
	private int to;
	private int from;
	private String message;
	private int type;
	private int state;
	/**
	 * A long holding whatever the caller stored; nothing here fixes its unit or epoch, and it is
	 * returned unchanged.
	 */
	private long dateline;

	private int uid;
	private String avatar;
	private int gender;

	private String nickname;
	private int relation;
	private int fuid;
	/**
	 * notReadNum, is_vip and money are public as well as having getters and setters, so other code
	 * can change them without passing through the setters.
	 */
	public int notReadNum; // 未読件数
	public int is_vip;
	public int money;

	private boolean anchor;
	private String anchorLevelUrl;
	private String userLevelUrl;
	private int liveStatus;

	private String messageKey;

	private String memeSize;

	private int status;

	private String isOfficial;// 是否是官方

	private int timeFlag;

	private String redirectUrl;

	/**
	 * Leaves every field at its Java default (ints 0, anchor false, strings null); values are then
	 * filled through the setters.
	 */
	public MessageUserInfo() {
	}

	public String getAnchorLevelUrl() {
		return anchorLevelUrl;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getDateline() {
		return dateline;
	}

	public int getFrom() {
		return from;
	}

	public int getFuid() {
		return fuid;
	}

	public int getGender() {
		return gender;
	}

	public String getIsOfficial() {
		return isOfficial;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public String getMemeSize() {
		return memeSize;
	}

	public String getMessage() {
		return message;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public int getMoney() {
		return money;
	}

	public String getNickname() {
		return nickname;
	}

	public int getNotReadNum() {
		return notReadNum;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public int getRelation() {
		return relation;
	}

	public int getState() {
		return state;
	}

	public int getStatus() {
		return status;
	}

	public int getTimeFlag() {
		return timeFlag;
	}

	public int getTo() {
		return to;
	}

	public int getType() {
		return type;
	}

	public int getUid() {
		return uid;
	}

	public String getUserLevelUrl() {
		return userLevelUrl;
	}

	public boolean isAnchor() {
		return anchor;
	}

	public void setAnchor(boolean anchor) {
		this.anchor = anchor;
	}

	public void setAnchorLevelUrl(String anchorLevelUrl) {
		this.anchorLevelUrl = anchorLevelUrl;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setFuid(int fuid) {
		this.fuid = fuid;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIsOfficial(String isOfficial) {
		this.isOfficial = isOfficial;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public void setMemeSize(String memeSize) {
		this.memeSize = memeSize;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNotReadNum(int notReadNum) {
		this.notReadNum = notReadNum;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimeFlag(int timeFlag) {
		this.timeFlag = timeFlag;
	}

	public void setTo(int to) {
		this.to = to;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUserLevelUrl(String userLevelUrl) {
		this.userLevelUrl = userLevelUrl;
	}

	/** 只保存消息内容，其余参数不使用 */
	public MessageUserInfo(String message, int from, int to, int type) {
		// Only message is stored, so getFrom, getTo and getType return 0 on an instance built this
		// way.
		this.message = message;

	}

	/**
	 * Parameter order starts from, to, message, while the message-only constructor starts message,
	 * from, to, so callers must match each form. notReadNum, anchor, messageKey, status,
	 * redirectUrl and the other fields that are not parameters stay at their defaults.
	 */
	public MessageUserInfo(int from, int to, String message, int type,
			int state, long dateline, int uid, String avatar, int gender,
			String nickname, int relation, int fuid) {
		this.fuid = fuid;
		this.nickname = nickname;
		this.relation = relation;

		this.from = from;
		this.to = to;
		this.message = message;
		this.type = type;
		this.state = state;
		this.dateline = dateline;

		this.uid = uid;
		this.avatar = avatar;
		this.gender = gender;
	}

}
