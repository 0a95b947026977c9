/*
 * Forwards mute and start or stop publishing requests to the audio publisher that the
 * AudioShowActivity passed in at construction returns, and does nothing when that publisher is
 * null. The init, setCallBack, onDestroy, startRTC and changeStreamUrl methods have empty bodies.
 */
package com.alsania.cylara.zego;

import com.alsania.ui.show.AudioShowActivity;

/**
 * 直接暂停开始推流
 */
public class ZegoAudioAnchorManager {
    /**
     * The publisher is looked up through this activity on every call rather than stored here, so a
     * publisher the activity creates or clears later is picked up.
     */
    private final AudioShowActivity audioShowActivity;

    public ZegoAudioAnchorManager(AudioShowActivity audioShowActivity) {
        this.audioShowActivity = audioShowActivity;
    }

    public void init() {

    }

    public void setCallBack(Object obj) {

    }

    //销毁接口
    public void onDestroy() {

    }

    public void setMute(boolean isMute) {
        if (audioShowActivity.getAudioPublisher() != null) {
            audioShowActivity.getAudioPublisher().setMute(isMute);
        }
    }

    public void startRTC(String roomId, String rtcToken, String userSig) {

    }

    public void startPublishing() {
        if (audioShowActivity.getAudioPublisher() != null) {
            audioShowActivity.getAudioPublisher().startPublishing();
        }
    }

    public void stopPublishing() {
        if (audioShowActivity.getAudioPublisher() != null) {
            audioShowActivity.getAudioPublisher().stopPublishing();
        }
    }

    public void changeStreamUrl(String url) {
    }

}
