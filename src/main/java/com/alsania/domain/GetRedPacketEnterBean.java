/*
 * Plain holder filled and read through its setters and getters, with no checks. Unset numbers read
 * 0 and unset texts read null.
 */
package com.alsania.domain;

/** A red packet announced in a room: its sender, game id, and when it may be grabbed (dateline, basetime in seconds). */
public class GetRedPacketEnterBean {
    private String sendAvatar;
    private String sendNickName;
    private int gameId;
    private int roomId;
    /**
     * sendUid identifies the sender, alongside the sender's avatar and nickname used for display.
     */
    private int sendUid;
    /**
     * dateline and basetime are stored as given; this class neither converts nor compares them.
     */
    private long dateline;
    private long basetime;

    public String getSendAvatar() { return sendAvatar; }
    public void setSendAvatar(String sendAvatar) { this.sendAvatar = sendAvatar; }
    public String getSendNickName() { return sendNickName; }
    public void setSendNickName(String sendNickName) { this.sendNickName = sendNickName; }
    public int getGameId() { return gameId; }
    public void setGameId(int gameId) { this.gameId = gameId; }
    public int getRoomId() { return roomId; }
    public void setRoomId(int roomId) { this.roomId = roomId; }
    public int getSendUid() { return sendUid; }
    public void setSendUid(int sendUid) { this.sendUid = sendUid; }
    public long getDateline() { return dateline; }
    public void setDateline(long dateline) { this.dateline = dateline; }
    public long getBasetime() { return basetime; }
    public void setBasetime(long basetime) { this.basetime = basetime; }
}
