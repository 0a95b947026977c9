package com.alsania.cylara.player;

import com.alsania.show.utils.CylaRaUtils;
import com.alsania.ui.show.AudioShowActivity;

public class AudioShowController {
    private final AudioShowActivity activity;

    public AudioShowController(AudioShowActivity activity){
        this.activity = activity;
    }

    /** The room's voice player is the one engine CylaRaUtils hands out: the host's mic capture and room audio. */
    public void setPlayerEnabled(boolean flag) {
        CylaRaUtils.enableAudioCapture(flag);
    }

    public void pausePlayer() {
        CylaRaUtils.getPlayer().stopAudio();
    }

    public void resumePlayer() {
        CylaRaUtils.getPlayer().startAudio();
    }

    public void stopPlayer() {
        CylaRaUtils.stopAudio();
    }

    public void init(){
    }
}
