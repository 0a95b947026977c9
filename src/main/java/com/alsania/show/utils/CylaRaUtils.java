package com.alsania.show.utils;

import com.example.view.SJMediaPlayerView;

import app.player.PlayerControl;
import app.player.StreamPlayer;
import app.player2.LiveRoomPlayerEngine;
import app.stream.listener.UserListListener;
import sdk.media.MediaCallback;

/**
 * The voice room ("CylaRa") and room-player calls of the room screens, over the app's player engine
 * (LiveRoomPlayerEngine): joining a voice room, playing a room's stream into a view, the anchor's
 * audio publishing, the viewer/anchor voice link; plus this device's voice-room seat state, which
 * the floating mini-room keeps after the room screen has closed.
 */
public class CylaRaUtils {

    private static final CylaRaUtils INSTANCE = new CylaRaUtils();
    private static boolean kicked;

    private String linkStreamId;

    public static CylaRaUtils getInstance() {
        return INSTANCE;
    }

    public static void init() {
        LiveRoomPlayerEngine.getInstance();
    }

    /** After an account change the next play logs in to the media rooms again. */
    public static void refresh() {
        LiveRoomPlayerEngine.getInstance().setLoggedIn(false);
    }

    public static LiveRoomPlayerEngine getPlayer() {
        return LiveRoomPlayerEngine.getInstance();
    }

    public static StreamPlayer getStreamPlayer() {
        return LiveRoomPlayerEngine.getInstance();
    }

    /** Joins the voice room of streamId; the user list (or an error code) comes to userListListener. */
    public static void loginCylaRa(String streamId, UserListListener userListListener, PlayerControl playerListener) {
        LiveRoomPlayerEngine engine = LiveRoomPlayerEngine.getInstance();
        engine.setListener(playerListener);
        engine.play(streamId, userListListener);
    }

    public static void startPlayVideo(String streamId, String userKey, String url, boolean withAudio,
                                      SJMediaPlayerView view, PlayerControl playerListener) {
        LiveRoomPlayerEngine engine = LiveRoomPlayerEngine.getInstance();
        engine.setListener(playerListener);
        engine.startWithView(url, streamId, view);
        if (!withAudio) {
            engine.stopAudio();
        }
    }

    /** A hall preview: the room's stream, muted. */
    public static void playStream(String roomId, String userId, String url, boolean withAudio,
                                  SJMediaPlayerView view, PlayerControl playerListener) {
        startPlayVideo(roomId, userId, url, withAudio, view, playerListener);
    }

    public static void stopPlay(String streamId) {
        LiveRoomPlayerEngine.getInstance().stopStream(streamId, false);
    }

    public static void stopStreamWithRoomId(int roomId) {
        LiveRoomPlayerEngine.getInstance().preload(String.valueOf(roomId));
    }

    public static void startPushAudio(int anchorId) {
        LiveRoomPlayerEngine.getInstance().setUrl(String.valueOf(anchorId));
    }

    public static void stopPushAudio() {
        LiveRoomPlayerEngine.getInstance().prepare();
    }

    /** The microphone's capture volume: 100 while active, 0 otherwise. */
    public static void enableAudioCapture(boolean active) {
        LiveRoomPlayerEngine.getInstance().seekTo(active ? 100 : 0);
    }

    public static void stopAudio() {
        LiveRoomPlayerEngine.getInstance().stopAudio();
    }

    public static void leaveRoom() {
        LiveRoomPlayerEngine.getInstance().resume();
    }

    public static void release() {
        leaveRoom();
        stopAudio();
    }

    public static void releaseCylaRa() {
        release();
        clearSeatState();
    }

    public static void setKicked(boolean isKicked) {
        kicked = isKicked;
    }

    public static void clearSeatState() {
        kicked = false;
    }

    public static void markRoomLeft(int roomId) {
        leaveRoom();
    }

    // ---- voice link (viewer side) ----

    public void startPlayingStream(String streamId, SJMediaPlayerView view, String roomId, boolean withVideo, MediaCallback callback) {
        linkStreamId = streamId;
        LiveRoomPlayerEngine.getInstance().playWithConfig(roomId, view, streamId, withVideo, callback);
    }

    public void setPlayVolume(int volume) {
        if (linkStreamId != null) {
            LiveRoomPlayerEngine.getInstance().setOption(volume, linkStreamId);
        }
    }

    public void stopStream() {
        LiveRoomPlayerEngine.getInstance().pause();
        linkStreamId = null;
    }
}
