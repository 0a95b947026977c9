/*
 * Joins a ZegoLiveRoom room named by a channel id as a viewer, publishes the viewer's own stream
 * when one is given, and plays every other stream in that room. startLink stores its arguments in
 * fields before it registers the callbacks and logs in, because the login result and the later
 * room and player callbacks read those fields. play and stop keep the playing list in step with
 * the streams present at login and with the room's add and remove updates, and they report each
 * change to the MediaCallback. leave reverses all of this and can be called more than once.
 */
package app.voice;

import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.List;

import live.util.LogUtil;
import sdk.media.MediaCallback;

/**
 * A viewer's link with the anchor: logs in to the link channel, publishes the viewer's own stream
 * and plays the other streams of the channel (video in the given view, or audio only).
 */
public class AnchorLinkPlayer {
    /**
     * startLink installs this object's room and player callbacks on this shared instance, and
     * leave sets both back to null.
     */
    private final ZegoLiveRoom liveRoom;
    /**
     * Holds the ids of the streams this player started. A stream listed at login and again in a
     * later add update is played only once, and stop and leave know what to stop.
     */
    private final List<String> playing = new ArrayList<>();
    private String channelId;
    private String localStreamId;
    private TextureView renderView;
    private boolean recvVideo;
    private MediaCallback callback;

    public AnchorLinkPlayer(ZegoLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /**
     * The fields must be set before login, since the login lambda and both callbacks read them
     * when they run.
     */
    public void startLink(String channelId, TextureView renderView, String streamId, boolean enableRecvVideo, MediaCallback callback) {
        this.channelId = channelId;
        this.renderView = renderView;
        this.localStreamId = streamId;
        this.recvVideo = enableRecvVideo;
        this.callback = callback;
        liveRoom.setZegoRoomCallback(new LinkRoomCallback());
        liveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int errorCode, String streamID) {
                LogUtil.logMessage("anchor link play state=" + errorCode + ",streamID=" + streamID);
                // Error code 0 counts as success. The callback field is read at call time, so
                // after leave has nulled it, a late state update reports nothing.
                if (errorCode == 0 && AnchorLinkPlayer.this.callback != null) {
                    AnchorLinkPlayer.this.callback.onPullStreamSuccess();
                }
            }

            @Override
            public void onVideoSizeChangedTo(String streamID, int width, int height) {
            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
            }

            @Override
            public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
            }

            @Override
            public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {
            }
        });
        LogUtil.logMessage("anchor link login, channel=" + channelId);
        // The channel id serves as both room id and room name. The lambda receives the streams
        // already in the room, which seed playback.
        liveRoom.loginRoom(channelId, channelId, 1, (errorCode, streams) -> {
            LogUtil.logMessage("anchor link login result=" + errorCode);
            // If login fails, nothing is published or played, and the failure is only logged, not
            // passed to the callback.
            if (errorCode != 0) {
                return;
            }
            // A null or empty streamId means watch-only. A failed publish is logged but does not
            // stop playback of the others.
            if (!TextUtils.isEmpty(localStreamId) && !liveRoom.startPublishing(localStreamId, localStreamId, 0, "android")) {
                LogUtil.logMessage("anchor link publish fail");
            }
            play(streams);
        });
    }

    private void play(ZegoStreamInfo[] streams) {
        if (streams == null) {
            return;
        }
        for (ZegoStreamInfo info : streams) {
            String id = info.streamID;
            // The viewer's own published stream is never played back, and a stream already playing
            // is not started twice.
            if (TextUtils.isEmpty(id) || id.equals(localStreamId) || playing.contains(id)) {
                continue;
            }
            // With recvVideo false, the stream is started without a view, so only its audio plays.
            // With video on, every stream renders into the same single view.
            View view = recvVideo ? renderView : null;
            // The id is recorded only when the start succeeds, so a stream that failed to start
            // can be tried again on a later add update.
            if (liveRoom.startPlayingStream(id, view)) {
                playing.add(id);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    liveRoom.setViewMode(1, id);
                }
                if (callback != null) {
                    callback.onStreamAdd();
                }
            }
        }
    }

    private void stop(ZegoStreamInfo[] streams) {
        if (streams == null) {
            return;
        }
        for (ZegoStreamInfo info : streams) {
            // remove returns true only for ids this player is playing, so an unknown or own stream
            // triggers neither stopPlayingStream nor onStreamDelete.
            if (playing.remove(info.streamID)) {
                liveRoom.stopPlayingStream(info.streamID);
                if (callback != null) {
                    callback.onStreamDelete();
                }
            }
        }
    }

    /** Stops playing and publishing and leaves the link channel. */
    public void leave() {
        // The callbacks are cleared first, so a stream update that arrives during teardown cannot
        // add entries to the list being stopped.
        liveRoom.setZegoRoomCallback(null);
        liveRoom.setZegoLivePlayerCallback(null);
        for (String id : playing) {
            liveRoom.stopPlayingStream(id);
        }
        playing.clear();
        liveRoom.stopPublishing();
        // channelId is nulled after logout, so a repeated leave skips logoutRoom, though
        // stopPublishing still runs again.
        if (channelId != null) {
            liveRoom.logoutRoom();
            channelId = null;
        }
        callback = null;
    }

    /**
     * Only stream add and remove updates act. Every other room event is ignored.
     */
    private class LinkRoomCallback implements IZegoRoomCallback {
        @Override
        public void onKickOut(int reason, String roomId, String customReason) {
        }

        @Override
        public void onDisconnect(int errorCode, String roomId) {
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
            // 2001: streams added; 2002: streams removed.
            if (type == 2001) {
                // This uses the same filters as at login, so a stream already playing from the
                // login list is skipped.
                play(streamList);
            } else if (type == 2002) {
                stop(streamList);
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streams, String roomId) {
        }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomId) {
        }

        @Override
        public void onFatalError(int errorCode) {
        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {
        }

        @Override
        public void onReconnect(int errorCode, String roomId) {
        }

        @Override
        public void onNetworkQuality(String userId, int txQuality, int rxQuality) {
        }

        @Override
        public void onTokenWillExpired(String roomId, int remainSeconds) {
        }
    }
}
