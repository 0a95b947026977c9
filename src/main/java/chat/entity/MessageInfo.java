/*
 * Carries one chat message between the message store, the chat screens and the list adapters, as
 * mutable fields that each have a getter and a setter. It is Serializable, so a message can travel
 * in an Intent or a Bundle as an extra. getItemType returns msgType, so a multi-item adapter of
 * com.chad.library picks each message's row layout from it. Neither constructor sets id or
 * msgType, so a message built either way has a null id and msgType 0 until the setters run.
 */
package chat.entity;

import java.io.Serializable;

/**
 * One chat message, a row of T_message (see chat.database.MessageDbHelper). state: 2 sending,
 * 3 sent/received, 4 uploading media, 5 failed. msgType: 0 own, 1 peer's, 2 whole-width, 3 gift.
 */
public class MessageInfo implements Serializable, com.chad.library.adapter.base.entity.MultiItemEntity {

    /**
     * Message id; ChatMessageAdapter passes it, together with dateline, to onDelete when the user
     * removes a message.
     */
    private String id;
    /**
     * Sender uid; ChatMessageAdapter puts a row on the friend's side only when this equals the
     * friend's uid.
     */
    private int from;
    private int to;
    private String message;
    private int type;
    /**
     * Stays 0, which is none of the states in the class comment, when the four-argument
     * constructor builds the message and nothing sets it afterwards.
     */
    private int state;
    private long dateline;
    private int uid;
    private String url;
    /**
     * Coordinates of a location message; each is 0.0 unless set.
     */
    private double latitude;
    private double longitude;
    private String avatar;
    private int gender;
    private int duration;
    private String thumburl;
    private String mGiftNote;
    private long sysdateline;
    private String nickname;
    private String messageKey;
    private String redirectUrl;
    private String memeSize;
    /**
     * Kept as text; ChatMessageAdapter.setIsOfficial takes the same kind of value and treats only
     * "1" as official.
     */
    private String isOfficial;
    /**
     * Defaults to 0, the own-message kind, so a message counts as one's own until setMsgType runs.
     */
    private int msgType;
    private int giftNum;
    private int lotteryCount;
    private int lotteryGold;

    public MessageInfo() {
    }

    /**
     * Builds a bare message: every field except these four keeps its default, so state and
     * dateline are 0 and the other strings are null.
     */
    public MessageInfo(String message, int type, int from, int to) {
        this.message = message;
        this.type = type;
        this.from = from;
        this.to = to;
    }

    /**
     * Fills every field except id, messageKey, redirectUrl, memeSize, isOfficial, msgType, giftNum
     * and the two lottery counts, which keep their defaults; giftNote goes into mGiftNote.
     */
    public MessageInfo(int from, int to, String message, int type, int state, long dateline, int uid, String url,
                       double latitude, double longitude, String avatar, int gender, int duration, String thumburl,
                       String giftNote, long sysdateline, String nickname) {
        this.from = from;
        this.to = to;
        this.message = message;
        this.type = type;
        this.state = state;
        this.dateline = dateline;
        this.uid = uid;
        this.url = url;
        this.latitude = latitude;
        this.longitude = longitude;
        this.avatar = avatar;
        this.gender = gender;
        this.duration = duration;
        this.thumburl = thumburl;
        this.mGiftNote = giftNote;
        this.sysdateline = sysdateline;
        this.nickname = nickname;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getFrom() { return from; }
    public void setFrom(int from) { this.from = from; }
    public int getTo() { return to; }
    public void setTo(int to) { this.to = to; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public long getDateline() { return dateline; }
    public void setDateline(long dateline) { this.dateline = dateline; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getThumburl() { return thumburl; }
    public void setThumburl(String thumburl) { this.thumburl = thumburl; }
    public String getmGiftNote() { return mGiftNote; }
    public void setmGiftNote(String giftNote) { this.mGiftNote = giftNote; }
    public long getSysdateline() { return sysdateline; }
    public void setSysdateline(long sysdateline) { this.sysdateline = sysdateline; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getMessageKey() { return messageKey; }
    public void setMessageKey(String messageKey) { this.messageKey = messageKey; }
    public String getRedirectUrl() { return redirectUrl; }
    public void setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; }
    public String getMemeSize() { return memeSize; }
    public void setMemeSize(String memeSize) { this.memeSize = memeSize; }
    public String getIsOfficial() { return isOfficial; }
    public void setIsOfficial(String isOfficial) { this.isOfficial = isOfficial; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    /**
     * Gives the list adapter the view type for this message, the same number as msgType, so both
     * follow the codes in the class comment.
     */
    @Override public int getItemType() { return msgType; }
    public int getGiftNum() { return giftNum; }
    public void setGiftNum(int giftNum) { this.giftNum = giftNum; }
    public int getLotteryCount() { return lotteryCount; }
    public void setLotteryCount(int lotteryCount) { this.lotteryCount = lotteryCount; }
    public int getLotteryGold() { return lotteryGold; }
    public void setLotteryGold(int lotteryGold) { this.lotteryGold = lotteryGold; }
}
