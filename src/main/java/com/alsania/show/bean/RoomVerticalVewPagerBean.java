package com.alsania.show.bean;

/**
 * One page of the room switcher's vertical pager: the room, its big avatar (shown while the room
 * loads), its pull media url, whether its player is full screen and whether it is a voice room.
 */
public class RoomVerticalVewPagerBean {
    private int roomId;
    private String avatar;
    private String mediaUrlApp;
    private boolean fullscreenPlayer;
    private boolean cylaRa;

    public RoomVerticalVewPagerBean(int roomId, String avatar, String mediaUrlApp, boolean fullscreenPlayer, boolean cylaRa) {
        this.roomId = roomId;
        this.avatar = avatar;
        this.mediaUrlApp = mediaUrlApp;
        this.fullscreenPlayer = fullscreenPlayer;
        this.cylaRa = cylaRa;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMediaUrlApp() {
        return mediaUrlApp;
    }

    public void setMediaUrlApp(String mediaUrlApp) {
        this.mediaUrlApp = mediaUrlApp;
    }

    public boolean isFullscreenPlayer() {
        return fullscreenPlayer;
    }

    public boolean isCylaRa() {
        return cylaRa;
    }
}
