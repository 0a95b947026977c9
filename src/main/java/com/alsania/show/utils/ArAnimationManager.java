package com.alsania.show.utils;

import android.os.Handler;
import android.os.Looper;

import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import java.io.File;

import app.base.room.event.RoomEvent;
import app.beauty.model.PropUrlInfo;

/**
 * The AR face effects that room messages put on the anchor's face: 209 (a gift's template) and
 * 3009 switch one on for a while, 3010 takes the listed ones off. The effect's prop waits in
 * AppConfig.faceunityDir under its AR id; the push fragment (only the anchor has one) applies the
 * posted prop to the camera, so viewers see it in the stream.
 */
public class ArAnimationManager {
    private final AudioShowActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endRunnable = this::endArAnimation;
    /** The AR id shown now; 0 for none. */
    private int currentArId;

    public ArAnimationManager(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void playArAnimation(int countdownTimes, int arId, int duration) {
        startArAnimation(countdownTimes, arId, duration);
    }

    /**
     * Shows the effect for countdownTimes rounds of duration seconds (each at least 1); a newer
     * effect replaces the current one. An effect whose prop is not in the cache is skipped.
     */
    public void startArAnimation(int countdownTimes, int arId, int duration) {
        File prop = new File(AppConfig.faceunityDir, String.valueOf(arId));
        if (activity.isFinishing() || !prop.exists()) {
            return;
        }
        currentArId = arId;
        post(new PropUrlInfo(String.valueOf(arId), prop.getPath(), 1, 1));
        handler.removeCallbacks(endRunnable);
        handler.postDelayed(endRunnable, Math.max(1, countdownTimes) * Math.max(1, duration) * 1000L);
    }

    /** Takes the current effect off when its id is among arIds. */
    public void cancelArAnimations(JSONArray arIds) {
        for (int i = 0; i < arIds.length(); i++) {
            if (currentArId != 0 && arIds.optInt(i) == currentArId) {
                handler.removeCallbacks(endRunnable);
                endArAnimation();
                return;
            }
        }
    }

    private void endArAnimation() {
        if (currentArId != 0) {
            currentArId = 0;
            post(new PropUrlInfo("none", null, 1, 0));
        }
    }

    private void post(PropUrlInfo prop) {
        EventBus.getDefault().post(new RoomEvent(RoomEvent.RtcEventType.USE_FACE_UNITY_PROP, prop));
    }
}
