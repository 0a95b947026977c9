/*
 * Wraps a RoomPlayerView and a room id fixed at construction, and passes leave, mute and audio
 * push requests to that view. startZegoPublish always pushes into the stored room id, while
 * stopPlayingStream takes its own id.
 */
package com.alsania.cylara.zego;

import com.alsania.show.fragment.RoomPlayerView;

public class ZegoAudioUserManager {
    private static final String TAG = "ZegoAudioUserManager";
    private RoomPlayerView mRoomPlayerView;
    private int roomId;

    public ZegoAudioUserManager(int roomId,RoomPlayerView roomPlayerView) {
        this.roomId = roomId;
        this.mRoomPlayerView = roomPlayerView;
        setUserInfo();
    }

    public void leaveRoom() {
        if(mRoomPlayerView != null){
            mRoomPlayerView.leaveCylaRa();
        }
    }

    public void setMute(boolean isMute) {
        mRoomPlayerView.setAudioCapture(isMute);
    }

    public void startAudio() {

    }

    public void stopAudio() {

    }

    public void startZegoPublish(){
        mRoomPlayerView.startPushAudio(roomId);
    }
    /**
     * The id here is a parameter, not the stored roomId, so a stream of any room can be stopped;
     * nothing happens when the view is null.
     */
    public void stopPlayingStream(int streamRoomId){
        if(mRoomPlayerView != null){
            mRoomPlayerView.stopStreamWithRoomId(streamRoomId);
        }
    }
    public void stopZegoPublish(){
        mRoomPlayerView.stopPushAudio();
    }
    private void setUserInfo() {
    }
}
