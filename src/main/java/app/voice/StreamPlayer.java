/*
 * Joins a room, publishes the local user's stream and plays the first remote stream into an
 * optional view. connect installs room and player callbacks and logs in. On a successful login,
 * onLoginResult publishes a stream named from the prefix and the current user id, and playStreams
 * starts the first listed remote stream. Later room stream updates start or stop that stream.
 * disconnect stops playback and publishing, and logs out unless the session is kept alive.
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

import app.push.config.SdkConfig;
import live.util.IdUtil;
import live.util.LogUtil;

public class StreamPlayer {
    private ZegoLiveRoom liveRoom;
    private String remoteStreamId;
    private TextureView renderView;

    public StreamPlayer(ZegoLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /**
     * The view is stored before login so the asynchronous login path can use it; a null view makes
     * playStreams start the stream without attaching it to any view.
     */
    public void connect(final String prefix, String zegoChannel, TextureView renderView) {
        this.renderView = renderView;
        // The camera is enabled before login, ahead of the publishing that starts in the login
        // result.
        liveRoom.enableCamera(true);
        liveRoom.setZegoRoomCallback(new PlayerRoomCallback());
        // Player callbacks only log; a play failure changes no state here.
        liveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {

            @Override
            public void onPlayStateUpdate(int errorcode, String streamID) {
                if (errorcode != 0) {
                    logMessage("既构sdk拉流失败："+errorcode+",s="+streamID);
                } else {
                    logMessage("既构sdk拉流成功："+errorcode+",s="+streamID);
                }
            }

            @Override
            public void onVideoSizeChangedTo(String streamID, int width, int height) {
                logMessage("连麦拉流成功：width="+width+",height="+height);
            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality zegoPlayStreamQuality) {

            }

            @Override
            public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {

            }

            @Override
            public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {

            }
        });

        LogUtil.logMessage("登录房间，channel="+zegoChannel);
        // The channel string serves as both room id and room name. The prefix is captured by the
        // lambda and used only once login succeeds.
        liveRoom.loginRoom(zegoChannel, zegoChannel, 1,
                (errorCode, zegoStreamInfos) -> onLoginResult(prefix, errorCode, zegoStreamInfos));
    }

    private void onLoginResult(String prefix, int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
        LogUtil.logMessage("登录房间返回值，errorcode=" + errorCode);
        // A non-zero error code means nothing is published or played.
        if (errorCode == 0) {
            String userId = SdkConfig.UserSession.currentUserId();
            // Concatenating with an empty string turns a null prefix into the text null instead of
            // passing null.
            String streamId = IdUtil.joinIds(prefix + "", userId);
            // A false return is only logged; remote playback still proceeds.
            if (!this.liveRoom.startPublishing(streamId, streamId, 0,"android")) {
                logMessage("publish stream fail");
            }
            playStreams(zegoStreamInfos);
        }
    }

    private void playStreams(ZegoStreamInfo[] infos) {
        // Only the first stream in the list is played, and its id becomes remoteStreamId; any
        // others are ignored.
        if (infos != null && infos.length > 0) {
            ZegoStreamInfo info = infos[0];
            remoteStreamId = info.streamID;
            if (!TextUtils.isEmpty(remoteStreamId)) {
                boolean re=false;
                if (renderView != null) {
                     re = liveRoom.startPlayingStream(remoteStreamId, renderView);
                    logMessage("连麦主播流地址：mRemoteStreamId=" + remoteStreamId);
                    renderView.setVisibility(View.VISIBLE);
                    liveRoom.setViewMode(1, remoteStreamId);
                } else {
                     re = liveRoom.startPlayingStream(remoteStreamId, null);
                }
                if (!re) {
                    logMessage("连麦拉流失败");
                }
            }
        }
    }
    private void logMessage(String message) {
        LogUtil.logInfo(message);
    }

    public void disconnect() {
        if (liveRoom != null) {
            stopRemoteStream();
            liveRoom.stopPublishing();
            // With a kept-alive session the room login stays; only playback and publishing stop.
            if (SdkConfig.UserSession.isKeepAlive()) {
                return;
            }
            liveRoom.logoutRoom();
        }
    }

    private void stopRemoteStream() {
        // Clearing the id makes repeated calls, such as a 2002 update followed by disconnect, skip
        // the stop.
        if (!TextUtils.isEmpty(remoteStreamId)) {
            liveRoom.stopPlayingStream(remoteStreamId);
            remoteStreamId = null;
        }
    }
    private class PlayerRoomCallback implements IZegoRoomCallback {

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {
        }

        @Override
        public void onDisconnect(int errorCode, String roomId) {
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
            // Type 2001 starts the first listed stream, while 2002 stops the current remote stream
            // regardless of which streams the update lists.
            if (type == 2001) {
                playStreams(streamList);
            } else if (type == 2002) {
                stopRemoteStream();
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomId) {

        }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String roomId) {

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
