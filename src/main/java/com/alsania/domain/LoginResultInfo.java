/*
 * Extends the chat module's login result with fields that only the app uses. GetLoginParser fills
 * the tab indexes, the popup values and roomId from the login data after copying the base fields
 * over. The boolean flags and mLoadingAdBean are not set there and change only through their own
 * setters.
 */
package com.alsania.domain;

import com.alsania.show.bean.LoadingAdBean;

import chat.entity.SjChatLoginResultInfo;

/**
 * The signed-in user as the app keeps it: the chat module's login result plus the room, tab and
 * privilege fields that the app screens read and AppPreferences stores.
 */
public class LoginResultInfo extends SjChatLoginResultInfo {

    /**
     * Java serialization rejects a stored instance whose serialVersionUID differs, so changing
     * this value stops previously written objects from being read.
     */
    private static final long serialVersionUID = 2L;

    /**
     * The six public ints are set from same-named data keys by GetLoginParser, and an absent key
     * gives 0.
     */
    public int discover_index;
    public int homepage_index;
    public int liveshow_index;
    public int messagebox_index;
    /**
     * The name matches the reply's "pop_senconds" key exactly, so renaming it would break the
     * lookup.
     */
    public int pop_senconds;
    public int pop_times;
    /**
     * Not filled by GetLoginParser, so it stays null unless some other code sets it.
     */
    public LoadingAdBean mLoadingAdBean;

    /**
     * Set through setRoomId from the data's "roomid" key.
     */
    private int roomId;
    /**
     * The flags default to false, and only their setters change them.
     */
    private boolean firstNotice;
    private boolean firstRecharge;
    private boolean gameSwitch;
    private boolean privilegedUser;
    private boolean sevenDayCard;
    private boolean whiteUser;

    public int getRoomId() { return roomId; }
    public void setRoomId(int roomId) { this.roomId = roomId; }
    public boolean isFirstNotice() { return firstNotice; }
    public void setFirstNotice(boolean firstNotice) { this.firstNotice = firstNotice; }
    public boolean isFirstRecharge() { return firstRecharge; }
    public void setFirstRecharge(boolean firstRecharge) { this.firstRecharge = firstRecharge; }
    public boolean isGameSwitch() { return gameSwitch; }
    public void setGameSwitch(boolean gameSwitch) { this.gameSwitch = gameSwitch; }
    public boolean isPrivilegedUser() { return privilegedUser; }
    public void setPrivilegedUser(boolean privilegedUser) { this.privilegedUser = privilegedUser; }
    public boolean isSevenDayCard() { return sevenDayCard; }
    public void setSevenDayCard(boolean sevenDayCard) { this.sevenDayCard = sevenDayCard; }
    public boolean isWhiteUser() { return whiteUser; }
    public void setWhiteUser(boolean whiteUser) { this.whiteUser = whiteUser; }
}
