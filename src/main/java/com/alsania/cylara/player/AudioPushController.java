/*
 * Forwards audio push, capture and stream calls for one room to a RoomPlayerView, passing along
 * the room id stored at construction.
 */
package com.alsania.cylara.player;

import com.alsania.show.fragment.RoomPlayerView;

public class AudioPushController {
    private int roomId;
    private RoomPlayerView playerView;

    public AudioPushController(int roomId, RoomPlayerView playerView){
        this.roomId = roomId;
        this.playerView = playerView;
        init();
    }

    /**
     * Skips the call when no view was given, so leave is harmless without one.
     */
    public void leave(){
        if(playerView != null) {
            playerView.leaveCylaRa();
        }
    }

    /**
     * Unlike leave and stopStream, there is no null check here, so playerView must be set.
     */
    public void setCapture(boolean flag){
        playerView.setAudioCapture(flag);
    }

    public void startPush(){
        playerView.startPushAudio(roomId);
    }

    /**
     * Passes the uid it is given, not the stored roomId.
     */
    public void stopStream(int uid){
        if(playerView != null){
            playerView.stopStreamWithRoomId(uid);
        }
    }

    public void stopPush(){
        playerView.stopPushAudio();
    }

    private void init() {

    }
}
