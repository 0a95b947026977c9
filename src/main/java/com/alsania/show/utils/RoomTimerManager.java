package com.alsania.show.utils;

import com.alsania.ui.show.AudioShowActivity;

import java.util.ArrayList;
import java.util.List;

import app.show.chat.JsonRequest;

/**
 * Carries the Cocos game's room messages to the chat server. They wait while the room is not yet
 * joined (startTimer is called once the enter-room answer came), while the game is not ready and
 * while the activity is paused, and are sent in order afterwards; a stopped game drops them.
 */
public class RoomTimerManager {

    private final AudioShowActivity activity;
    private final List<String> pending = new ArrayList<>();
    private boolean roomJoined;
    private boolean gameReady;
    private boolean paused;

    public RoomTimerManager(AudioShowActivity activity) {
        this.activity = activity;
    }

    /** The game's status from the anchor's game link; 0 ends the game. */
    public void start(int status) {
        if (status == 0) {
            onGameStopped();
        }
    }

    public void startTimer() {
        roomJoined = true;
        flush();
    }

    public void onGameReady() {
        gameReady = true;
        flush();
    }

    public void onGameStopped() {
        gameReady = false;
        pending.clear();
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        flush();
    }

    public void onDestroy() {
        roomJoined = false;
        gameReady = false;
        pending.clear();
    }

    public void sendCocosMessage(String data) {
        pending.add(data);
        flush();
    }

    private void flush() {
        if (!roomJoined || !gameReady || paused || activity.getChatClient() == null) {
            return;
        }
        for (String data : pending) {
            activity.getChatClient().sendRequest(new JsonRequest(data));
        }
        pending.clear();
    }
}
