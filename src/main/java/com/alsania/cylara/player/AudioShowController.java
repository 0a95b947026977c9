package com.alsania.cylara.player;

import com.alsania.ui.show.AudioShowActivity;

public class AudioShowController {
    private final AudioShowActivity activity;

    public AudioShowController(AudioShowActivity activity){
        this.activity = activity;
    }

    /**
     * Each method re-reads the activity's player and does nothing while it is null, so calls made
     * before the player exists are dropped.
     */
    public void setPlayerEnabled(boolean flag) {
        if (activity.getAudioPlayer() != null) {
            activity.getAudioPlayer().setPlayerEnabled(flag);
        }
    }

    public void pausePlayer() {
        if (activity.getAudioPlayer() != null) {
            activity.getAudioPlayer().pausePlayer();
        }
    }

    public void resumePlayer() {
        if (activity.getAudioPlayer() != null) {
            activity.getAudioPlayer().resumePlayer();
        }
    }

    public void stopPlayer() {
        if (activity.getAudioPlayer() != null) {
            activity.getAudioPlayer().stopPlayer();
        }
    }

    public void init(){
    }
}
