/*
 * Routes live-room playback through one app-wide engine. Each sub-stream id gets its own
 * PlayerCallback, stored in players under that id: a ZegoPlayer when isSupportedUrl accepts the
 * url, otherwise a PullStreamPlayer. Room events from LiveStreamManager go back to those players
 * by stream id through the PlayerEventListener that registerCallbacks installs. Playback first
 * logs into a room, guarded by loggedIn, which turns true only when the login callback reports
 * status 0. Voice-room and anchor-link sessions live in VoiceRoomManager and AnchorLinkPlayer
 * objects created on first use, and several StreamPlayer overrides start, stop or leave those
 * sessions or set volumes.
 */
package app.player2;

import android.text.TextUtils;

import com.example.view.SJMediaPlayerView;
import com.zego.zegoliveroom.ZegoLiveRoom;

import app.live.LiveStreamManager;
import app.player.PlayerCallback;
import app.player.PlayerEventListener;
import app.player.StreamPlayer;
import app.player.source.MediaSource;
import app.push.config.ListAction;
import app.push.config.PlayProgressListener;
import app.push.config.PlayerMode;
import app.push.config.PushStreamType;
import app.stream.listener.StreamOptionListener;
import app.stream.listener.UserListListener;
import app.voice.AnchorLinkPlayer;
import app.voice.VoiceRoomManager;

import live.stream.config.SpeakerInfo;
import live.util.IdUtil;
import live.util.LogUtil;

import sdk.media.MediaCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveRoomPlayerEngine extends StreamPlayer {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * engine.
     */
    private static volatile LiveRoomPlayerEngine instance;
    /**
     * Keyed by the value from getStreamKey, while registerCallbacks looks players up with the raw
     * stream ids from room events, so a key must stay equal to its sub-stream id text.
     */
    private HashMap<String, PlayerCallback> players;
    /**
     * MediaSource entries recorded by startWithView, keyed by user id.
     */
    private HashMap<String, MediaSource> streamInfos;
    private VoiceRoomManager cylaRa;
    private AnchorLinkPlayer anchorLink;
    /**
     * Room key built by loginRoom; onKickOut compares room ids against it to reach every player,
     * and onPlayStateUpdate needs it non-empty before logging in again.
     */
    private String userId;
    private LiveStreamManager roomManager;
    private ZegoLiveRoom liveRoom;

    /**
     * Becomes true only after a login callback with status 0, and loginRoom does nothing while it
     * is true; stopStream with logout, the re-login path and setLoggedIn set it back to false.
     */
    private boolean loggedIn = false;


    /**
     * Takes the room manager singleton and its ZegoLiveRoom once, so seekTo and the voice and
     * anchor-link managers all work on that one room object.
     */
    private LiveRoomPlayerEngine() {
        players = new HashMap<>();
        streamInfos = new HashMap<>();
        roomManager = LiveStreamManager.getInstance();
        liveRoom = roomManager.getLiveRoom();
    }

    /**
     * The unsynchronized check skips the lock once the engine exists, and the inner check stops
     * two threads that both saw null from each building an engine.
     */
    public static LiveRoomPlayerEngine getInstance() {
        if (instance == null) {
            synchronized (LiveRoomPlayerEngine.class) {
                if (instance == null) {
                    instance = new LiveRoomPlayerEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Concatenating with an empty string turns a null id into the key "null" instead of a null
     * key; any other id is returned as the same text.
     */
    private String getStreamKey(String subStreamId) {
        return "" + subStreamId;
    }



    /**
     * Installs the room listener, turns room audio on or off, logs in if needed, then reuses or
     * creates this sub-stream's player and hands it the texture view and the inherited listener.
     * An existing player is reused even when the new url would pick the other player type.
     */
    private void startStreamPlay(String subStreamId, String userId, String url, boolean autoStartAudio, SJMediaPlayerView view) {
        registerCallbacks();

        String streamKey = getStreamKey(subStreamId);

        if (autoStartAudio) {
            startAudio();
        } else {
            stopAudio();
        }

        // Returns at once when already logged in, so repeated starts do not enter the room again.
        loginRoom(subStreamId);


        PlayerCallback player;
        if (players.containsKey(streamKey)) {
            player = players.get(streamKey);
        } else {
            // isSupportedUrl is inherited and chooses the media-player path; every other url goes
            // through the room's pull-stream calls.
            if (isSupportedUrl(url)) {
                player = new ZegoPlayer();
            } else {
                player = new PullStreamPlayer(roomManager);
            }
            players.put(streamKey, player);
        }
        // view must not be null, because its texture view becomes the render target.
        player.onPlayerViewReady(subStreamId, url, view.getTexture_view(), listener);

        LogUtil.logMessage("SJZGLiveRoomPlayerEngine startPlay，url=" + url + ",subStreamId=" + subStreamId);
    }

    public void stopAudio() {
        LogUtil.logMessage("SJZGLiveRoomPlayerEngine stopAudio");
        roomManager.pauseRoom();
    }


    /**
     * Stops and drops this sub-stream's player so the next start builds a fresh one. The room
     * login is left only when logout is true, which also lets the next start log in again.
     */
    public void stopStream(String subStreamId, boolean logout) {
        LogUtil.logMessage("SJZGLiveRoomPlayerEngine stopPlay,subStreamId=" + subStreamId + ",logout=" + logout);

        String streamKey = getStreamKey(subStreamId);
        PlayerCallback player = players.get(streamKey);
        if (player != null) {
            player.stopPlay();//视频停止播放
            players.remove(streamKey);
        }

        if (roomManager != null && logout) {
            roomManager.logoutRoom();//退出房间
            loggedIn = false;
        }
    }

    //结束语音房直播
    @Override
    public void prepare() {
        // After the base prepare, stops publishing in the voice room if play ever created one.
        super.prepare();

        LogUtil.logMessage("SJZGLiveRoomPlayerEngine endCylaRaLive");
        if (cylaRa != null) {
            cylaRa.stopPublish();
        }
    }

    /**
     * Leaves the anchor-link session if playWithConfig created one.
     */
    @Override
    public void pause() {
        if (anchorLink != null) {
            anchorLink.leave();//退出房间
        }

        LogUtil.logMessage("SJZGLiveRoomPlayerEngine leaveAudioChannel");
    }

    /**
     * After the base resume, leaves the voice room that play created, if any.
     */
    @Override
    public void resume() {
        super.resume();
        LogUtil.logMessage("SJZGLiveRoomPlayerEngine leaveCylaRa");
        if (cylaRa != null) {
            cylaRa.leaveRoom();//离开房间
        }
    }

    /**
     * The progress value is passed unchanged as the capture volume of the shared room.
     */
    @Override
    public void seekTo(int progress) {
        liveRoom.setCaptureVolume(progress);
        LogUtil.logMessage("SJZGLiveRoomPlayerEngine setCaptureVolume，volume=" + progress);
    }

    /**
     * Finds the player for audioStreamId and passes option to it as the play volume through
     * shouldHandleEvent; ids with no player are ignored.
     */
    @Override
    public void setOption(int option, String audioStreamId) {
        LogUtil.logMessage("SJZGLiveRoomPlayerEngine setPlayVolume,volume=" + option + ",subStreamId=" + audioStreamId);
        String streamKey = getStreamKey(audioStreamId);
        PlayerCallback player = players.get(streamKey);
        if (player != null) {
            player.shouldHandleEvent(option, streamKey);//设置播放音量
        }
    }

    @Override
    public void startAudio() {
        LogUtil.logMessage("SJZGLiveRoomPlayerEngine startAudio");
        roomManager.resumeRoom();
    }


    /**
     * Starts publishing into the voice room under this id, but only once play has created the
     * VoiceRoomManager.
     */
    @Override
    public void setUrl(String subStreamId) {
        super.setUrl(subStreamId);
        LogUtil.logMessage("SJZGLiveRoomPlayerEngine startCylaRaLiveWithRoomId,roomID=" + subStreamId);
        if (cylaRa != null) {
            cylaRa.startPublishing(subStreamId);
        }
    }

    /**
     * Creates the voice-room manager once, then joins the channel formed by the listener's
     * audio-house push url prefix plus roomId; for example, prefix P and room 42 give P42. Without
     * a listener nothing is joined, because both the channel id and the speaker updates depend on
     * it.
     */
    @Override
    public void play(String roomId, UserListListener callback) {
        LogUtil.logMessage("SJZGLiveRoomPlayerEngine startPlayCylaRaWithChannelId,roomID=" + roomId);
        if (cylaRa == null) {
            cylaRa = new VoiceRoomManager(liveRoom);
        }

        if (listener != null) {
            registerCallbacks();
            String channelId = listener.getPushUrl(PushStreamType.SJPushStreamType_AudioHouse) + roomId;

            // Speaker changes go on to the listener, which is checked again because it may be
            // cleared before this callback runs.
            cylaRa.joinRoom(channelId, callback, new StreamOptionListener() {
                @Override
                public void onOptionApplied(SpeakerInfo speakerInfo, boolean changed) {
                    if (listener != null) {
                        listener.onOptionChanged(speakerInfo);
                    }
                }
            });

        } else {
            LogUtil.logInfo("没有设置setSJStreamPlayCallback，进不了语音房");
        }
    }

    /**
     * The user id serves as the sub-stream id and the player key, streamId is used as the url, and
     * audio is always started.
     */
    @Override
    public void startWithView(String streamId, String userId, SJMediaPlayerView view) {
        MediaSource dataSource = new MediaSource(userId);
        dataSource.setSourceUrl(streamId);
        streamInfos.put(userId, dataSource);
        startStreamPlay(userId, IdUtil.getUserId(), streamId, true, view);
    }

    /**
     * Installs a new listener on every call. It reads the players map when each event arrives, so
     * players added after registration still receive events.
     */
    private void registerCallbacks() {
        if (roomManager != null) {
            roomManager.setPlayerCallback(new PlayerEventListener() {
                @Override
                public void onRecvRemoteAudioFirstFrame(String streamId) {
                    PlayerCallback player = players.get(streamId);
                    if (player != null) {
                        player.onRecvRemoteAudioFirstFrame(streamId);
                    }
                }

                @Override
                public void onRemoteMicStatusUpdate(String streamId, int status, int errorCode) {
                    if (listener != null) {
                        listener.onRemoteMicStatusUpdate(streamId, status, errorCode);
                    }
                }

                @Override
                public void onRenderRemoteVideoFirstFrame(String streamId) {
                    PlayerCallback player = players.get(streamId);
                    if (player != null) {
                        player.onRenderRemoteVideoFirstFrame(streamId);
                    }
                }

                @Override
                public void onVideoSizeChangedTo(String streamId, int width, int height) {
                    PlayerCallback player = players.get(streamId);
                    if (player != null) {
                        player.onVideoSizeChangedTo(streamId, width, height);
                    }
                }

                // The stream id comes from the StreamID entry, and events without one are dropped.
                // Retry start maps to 1, retry success to 2 and any other status to 0 before
                // reaching the player.
                @Override
                public void onPlayerEvent(PlayerMode status, HashMap<String, String> hashMap) {
                    if (null != hashMap) {
                        String streamId = hashMap.get("StreamID");
                        if (!TextUtils.isEmpty(streamId)) {
                            PlayerCallback player = players.get(streamId);
                            // 1：开始重试拉流，2：重试拉流成功
                            int r = 0;
                            if (status.getValue() == PlayerMode.RETRY_PLAY_START.getValue()) {
                                r = 1;
                            } else if (status.getValue() == PlayerMode.RETRY_PLAY_SUCCESS.getValue()) {
                                r = 2;
                            }
                            if (player != null) {
                                player.onLiveEvent(r, hashMap);
                            }
                        }
                    }
                }

                @Override
                public void onKickOut(int reason, String roomId, String message) {
                    // Kick-out is routed by room id. When the id is the logged-in room, every
                    // player receives it.
                    PlayerCallback player = players.get(roomId);
                    if (player != null) {
                        player.onKickOut(reason, roomId, message);
                    } else if (TextUtils.equals(roomId, userId)) {
                        // Looping over a copy keeps the loop valid if a callback adds or removes
                        // players.
                        for (PlayerCallback p : new ArrayList<>(players.values())) {
                            p.onKickOut(reason, roomId, message);
                        }
                    }
                }

                @Override
                public void onSessionInfo(ListAction type, String[] id, String json) {

                }

                // For a known session, code 10000105 with a non-empty userId clears loggedIn and
                // logs in again without telling the player; any other code goes to the player.
                @Override
                public void onPlayStateUpdate(int notify, String sessionID) {
                    PlayerCallback player = players.get(sessionID);
                    if (player != null) {
                        // 10000105：需要重新登录房间
                        if (notify == 10000105 && !TextUtils.isEmpty(userId)) {
                            loggedIn = false;
                            loginRoom(userId);
                        } else {
                            player.onPlayStateUpdate(notify, sessionID);
                        }
                    }
                }

            });
        }
    }

    /**
     * Reads listener without a null check, so a listener must be set first. The channel is the
     * anchor-user audio link prefix plus roomId.
     */
    @Override
    public void playWithConfig(String roomId, SJMediaPlayerView view, String streamId, boolean enableRecvVideo, MediaCallback callback) {
        if (anchorLink == null) {
            anchorLink = new AnchorLinkPlayer(liveRoom);
        }

        registerCallbacks();

        String channelId = listener.getPushUrl(PushStreamType.SJPushStreamType_AnchorUserAudioLink) + roomId;
        anchorLink.startLink(channelId, view.getTexture_view(), streamId, enableRecvVideo, callback);

        LogUtil.logMessage("SJZGLiveRoomPlayerEngine startWithAnchorLinkWithChannelId，channelId=" + roomId + ",roomID=" + streamId);
    }


    /**
     * Stops this sub-stream's player but keeps the room login, so another stream can start without
     * logging in again.
     */
    @Override
    public void switchUrl(String subStreamId) {
        stopStream(subStreamId, false);
    }

    /**
     * After the base preload, stops the streams of the voice channel built the same way as in
     * play, so the id must match the one that was joined.
     */
    @Override
    public void preload(String subStreamId) {
        super.preload(subStreamId);
        LogUtil.logMessage("SJZGLiveRoomPlayerEngine stopPlayStreamWithRoom");
        if (listener != null) {
            if (cylaRa != null) {
                String channelId = listener.getPushUrl(PushStreamType.SJPushStreamType_AudioHouse) + subStreamId;
                cylaRa.stopChannelStreams(channelId);
            }
        } else {
            LogUtil.logInfo("没有设置setSJStreamPlayCallback，stopPlayStreamWithRoom is error");
        }
    }


    /**
     *  登录
     */
    private void loginRoom(String streamId) {
        // The streamId argument is not read; identity comes from IdUtil. When needsUniqueId is
        // true, the current time in milliseconds is put in front, so time 123 and id u1 give 123u1
        // and each login gets a distinct id.
        if (!loggedIn) {
            String defaultUserID = IdUtil.getUserId();
            if (IdUtil.needsUniqueId()) {
                defaultUserID = System.currentTimeMillis() + defaultUserID;
            }
            userId = IdUtil.buildUserKey(defaultUserID);
            ZegoLiveRoom.setUser(defaultUserID, defaultUserID);//设置用户信息
            LogUtil.logMessage("SJZGLiveRoomPlayerEngine loginZegoRoom");
            roomManager.switchRoom(userId, defaultUserID, 2, new PlayProgressListener() {
                @Override
                public void onProgress(int status) {
                    // Any non-zero status leaves loggedIn false, so the next start tries again.
                    loggedIn = status == 0;
                    LogUtil.logMessage("SJZGLiveRoomPlayerEngine loginZegoRoom，onLoginCompletion，errorCode=" + status);
                }
            });

        }
    }

    /**
     * Lets callers force the login state; false makes the next start log in again.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

}
