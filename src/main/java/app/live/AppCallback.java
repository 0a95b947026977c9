package app.live;

import android.app.Application;
import android.view.TextureView;
import android.view.View;

import app.player.PlayerEventListener;
import app.player.StreamPlayer;
import app.push.callback.PushEventListener;
import app.push.config.StreamChannel;
import app.stream.listener.ServerListener;
import app.stream.listener.StreamEventListener;
import app.stream.listener.StreamOptionListener;
import app.stream.listener.UserListListener;
import app.video.encode.PushParams;
import app.video.encode.RenderChannel;
import app.video.encode.VideoEncodeConfig;
import common.callback.GamePkCallback;
import live.stream.config.StreamConfig;

/**
 * The stream engine seam: what the app and the sub-modules call on the live engine.
 * {@link LiveStreamManager} implements it on the Zego SDK. The sub-modules report their room
 * state back through the state members kept here.
 */
public abstract class AppCallback {

    /** Size of one SDK log file, in bytes. */
    public static long logFileSize = 5 * 1024 * 1024;

    /** Told of every play state the SDK reports (stream id, error code); null when unset. */
    public PlayStateListener playStateListener;

    /** True while a link or PK mix room is in use. */
    protected boolean roomActive;
    /** True while a 1-to-1 room is in use. */
    protected boolean oneToOne;
    /** True while a game PK runs. */
    protected boolean pkMode;

    public interface PlayStateListener {
        void onPlayStateChanged(String streamId, int errorCode);
    }

    public void setRoomActive(boolean active) {
        this.roomActive = active;
    }

    public boolean isRoomActive() {
        return roomActive;
    }

    public void onOneToOneStateChanged(boolean inRoom) {
        this.oneToOne = inRoom;
    }

    public void onPkStart() {
        setPkMode(true);
    }

    public void setPkMode(boolean pkMode) {
        this.pkMode = pkMode;
    }

    public boolean isPkMode() {
        return pkMode;
    }

    public abstract void setApplication(Application application);

    public abstract void init(long appId, byte[] appSignKey, String appCert, String domainName);

    public abstract void setUserInfo();

    public abstract void setPublishTarget(String targetUrl, boolean addTarget);

    public abstract void setStreamEventListener(StreamEventListener listener);

    public abstract void initStreamConfig(StreamConfig config);

    public abstract void setVolume(int volume, boolean leftRight);

    public abstract void setKeyFrameInterval(int interval);

    public abstract boolean setViewMode(int mode, String streamId);

    public abstract void startRecording();

    public abstract void stopRecording();

    public abstract byte[] getRecordedBytes();

    public abstract void joinRoom(String roomId, UserListListener userListener, StreamOptionListener streamOptionListener);

    public abstract void rejoinRoom(String roomId);

    public abstract void startOneToOne(PushParams audioData);

    public abstract void leaveOneToOne();

    public abstract void startCyriVan(String roomId, boolean addTarget, GamePkCallback callback);

    public abstract void stopCyriVan();

    public abstract String getVolumeHistoryJson(int type);

    public abstract void onPublishStateUpdate(int state, String extra);

    public abstract void startPublishing();

    public abstract void stopPublishing();

    public abstract void releaseStreamModule();

    public abstract void startPk(PushParams audioData);

    public abstract void stopPk();

    public abstract void remix();

    public abstract void setStreamVolume(int streamIndex, int volume);

    public abstract boolean playStream(String streamId, String rtmpUrl, View renderView);

    public abstract boolean stopPlaying(String streamId);

    public abstract boolean setPlayVolume(int volume, String streamId);

    public abstract void startPreview();

    public abstract void setPreviewView(View previewView);

    public abstract void startPublish();

    public abstract void stopPublishingAndLogout();

    public abstract void joinPublishRoom(String roomId, ServerListener listener);

    public abstract void updatePublishTarget(String roomId, String streamId, boolean useCustomTarget);

    public abstract void releasePublishTarget();

    public abstract void startLink(String roomId, String mainStream, String coPushStream, TextureView previewView);

    public abstract void startLinkMixer(String roomKey, String mainStreamId, String coliveStreamId);

    public abstract void remixLink();

    public abstract void stopLink();

    public abstract void connectVoice(String videoViewId, String streamId, TextureView renderView);

    public abstract void disconnectVoice();

    public abstract void enableCamera(boolean enable);

    public abstract void setMicMuted(boolean mute);

    public abstract void setSpeakerOn(boolean speakerOn);

    public abstract void setAudioBitrate(int bitrate);

    public abstract void setAudioChannelCount(int count);

    public abstract void setCaptureVolume(int volume);

    public abstract void setAvConfig(VideoEncodeConfig config, RenderChannel channel);

    public abstract void resetVideoRenderType();

    public abstract void pauseRoom();

    /** Plays the given audio stream of the room in place of the one switched to before. */
    public abstract void switchAudioStream(String streamId);

    /** Publishes at the given encoder level on the given channel (0 main, 1 aux). */
    public abstract void setVideoResolution(int level, int channel);

    /** The size of the PK mix output. */
    public abstract void setMixResolution(int width, int height);

    public abstract void logoutRoom();

    public abstract void resumeRoom();

    public abstract void setLoggedIn(boolean isLogin);

    public abstract void setPlayerCallback(PlayerEventListener callback);

    public abstract StreamPlayer getPlayerEngine();

    public abstract PushEventListener createCaptureFactory(StreamChannel channel);
}
