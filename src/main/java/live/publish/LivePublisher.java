package live.publish;

import android.view.TextureView;
import android.view.View;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.live.AppCallback;
import app.pk.CylaRaController;
import app.pk.PkManager;
import app.pk.PkStreamController;
import app.pk.SoloPushManager;
import app.pk.VideoQuality;
import app.render2.VideoRenderer;
import live.stream.config.RetryState;
import app.stream.listener.SourceListener;
import app.stream.listener.StreamEventListener;
import app.stream.listener.StreamController;
import app.stream.listener.StreamOptionListener;
import app.stream.listener.UserListListener;
import app.video.encode.VideoEncodeConfig;
import app.video.encode.RenderChannel;
import common.callback.GamePkCallback;
import app.frame.loader.FrameSource;
import live.stream.config.LayoutList;
import live.stream.config.StreamConfig;
import live.util.LogUtil;
import sdk.SdkManager;

/**
 * The anchor's publisher behind the push view: one push at a time (solo, anchor link, game
 * channel, danmu link, push tower, audio house, user chat), each driven through the stream engine
 * (the AppCallback SdkManager hands out) and the pk controllers. Publish results go to the given callback;
 * {@link #getPushType()} tells which push runs (-1 none, 1 anchor link, 2 game channel, 3 danmu
 * link, 4 user voice chat, 5 push tower, 6 audio house, 7 solo, 8 user video chat).
 */
public class LivePublisher {
    private final VideoRenderer renderer;
    private final PublishStartCallback callback;
    private final AppCallback engine;
    private final SoloPushManager solo;
    private final PkManager pk;
    private final PkStreamController linkStreams;
    private final CylaRaController audioHouse;
    private int pushType = -1;
    private boolean flipped;
    private String playerStream;
    private SourceListener publishListener;
    private StreamController remoteMicListener;

    public LivePublisher(VideoRenderer renderer, PublishStartCallback callback) {
        this.renderer = renderer;
        this.callback = callback;
        this.engine = SdkManager.getInstance().getConfig();
        this.solo = new SoloPushManager(renderer, engine, callback);
        this.pk = new PkManager(renderer, engine, callback);
        this.linkStreams = new PkStreamController(renderer, engine);
        this.audioHouse = new CylaRaController(engine, callback);
        engine.setStreamEventListener(new EngineEvents());
    }

    /** The engine's publish events, handed to the running push and the listeners set here. */
    private class EngineEvents implements StreamEventListener {
        @Override
        public void onServerError(int errorCode, String streamId) {
            switch (pushType) {
                case 1:
                    pk.onPublishStateUpdate(errorCode, streamId);
                    break;
                case 2:
                    engine.onPublishStateUpdate(errorCode, streamId);
                    break;
                case 6:
                    audioHouse.onPublishState(errorCode, streamId);
                    break;
                default:
                    solo.onPublishResult(errorCode);
                    break;
            }
        }

        @Override
        public void onFpsUpdate(String streamId, int quality) {
            if (publishListener != null) {
                publishListener.onSourceStatus(streamId, quality);
            }
        }

        @Override
        public void onRemoteMicStatusUpdate(String pubCmd, int moduleIndex, int userId) {
            if (remoteMicListener != null) {
                remoteMicListener.onRemoteMicStatusUpdate(pubCmd, moduleIndex, userId);
            }
        }

        @Override
        public void onStreamEvent(RetryState state, HashMap<String, String> data) {
            LogUtil.logInfo("publish stream event " + state);
        }

        @Override
        public void onVideoEncoderError(int stage, int pushKind, int hasAudioPipeline) {
            LogUtil.logInfo("video encoder error,stage=" + stage);
        }

        @Override
        public void onBitrateUpdate(String streamId, int bitrate) {
        }
    }

    public void setStreamConfig(StreamConfig config) {
        engine.initStreamConfig(config);
    }

    /** The publish quality listener (network quality of the own stream). */
    public void setPublishCallback(SourceListener listener) {
        this.publishListener = listener;
    }

    /** The controller told of remote mic changes while a link runs. */
    public void setRemoteMicListener(StreamController listener) {
        this.remoteMicListener = listener;
    }

    public int getPushType() {
        return pushType;
    }

    /** True while a user chat shows video (its preview views were set). */
    public boolean isFlipped() {
        return flipped;
    }

    /** Solo push: the anchor's own stream to the room's push url. */
    public void stopCurrentPush() {
        stopAll();
        pushType = 7;
        solo.startPublish(callback);
    }

    /** A new push url for the running push. */
    public void onPublishUrlChanged(String url) {
        engine.setPublishTarget(url, false);
    }

    /** Anchor link / link mic: the PK mix with the other rooms. */
    public void startMixPush(String mixUrl, ArrayList<String> sourceRoomIds, LayoutList layouts, String pkChannelId,
                             View selfView, View otherView, boolean restart) {
        stopAll();
        pushType = 1;
        LogUtil.logInfo("startMixPush,url=" + mixUrl + ",rooms=" + sourceRoomIds + ",channel=" + pkChannelId);
        engine.setPreviewView(selfView);
        pk.startPk(pkChannelId, restart);
    }

    /** Game channel (DDZ, cat-dog war…): its payload names the channel room. */
    public void startGameChannel(JSONObject payload, String title, boolean addTarget) {
        stopAll();
        pushType = 2;
        String roomId = payload.optString("roomId", title);
        engine.startCyriVan(roomId, addTarget, new GamePkCallback() {
            @Override
            public void publishStart(int errCode) {
                callback.publishStart(errCode);
            }

            @Override
            public void onLoginComplete(int errCode, ArrayList<String> defaultImages) {
                renderer.setOutputMode(2);
            }

            @Override
            public void onStreamsReady(FrameSource frameSource, ArrayList<String> streamIds) {
                renderer.setImageSource(frameSource, streamIds);
            }

            @Override
            public void onStreamUpdated(int statusCode, String[] param) {
                LogUtil.logInfo("game channel streams,status=" + statusCode);
            }
        });
    }

    public void stopGamePublish(boolean keepSolo) {
        if (pushType == 2) {
            engine.stopCyriVan();
            pushType = -1;
        }
        if (!keepSolo) {
            stopCurrentPush();
        }
    }

    /** Danmu link: the own stream with the remote one shown in remoteView. */
    public void startGamePush(String channelId, String title, ArrayList<String> streamIds, String streamId,
                              View selfView, View remoteView, boolean showVideo) {
        stopAll();
        pushType = 3;
        engine.setPreviewView(selfView);
        solo.startPublish(callback);
        linkStreams.start(streamId, channelId, showVideo, remoteView instanceof TextureView ? (TextureView) remoteView : null);
    }

    /** Push tower: the anchor's game view published to the tower url. */
    public void startRecordPush(PublishStartCallback towerCallback, String streamId, String title, String towerUrl, boolean addTarget) {
        stopAll();
        pushType = 5;
        engine.setPublishTarget(towerUrl, addTarget);
        solo.startPublish(towerCallback);
    }

    public void stopMergePush(boolean keepSolo) {
        if (pushType == 5) {
            engine.releasePublishTarget();
            pushType = -1;
        }
        stopGamePublish(keepSolo);
    }

    /** The views of a user video chat: the own and the user's. */
    public void setPreviewViews(View selfView, View userView) {
        flipped = true;
        engine.setPreviewView(selfView);
    }

    /** User chat: voice, or video once setPreviewViews ran. */
    public void startAudioPush(String chatUrl, String pkChannelId, String sourceRoomId, boolean addTarget) {
        boolean video = flipped;
        stopAll();
        flipped = video;
        pushType = video ? 8 : 4;
        engine.enableCamera(video);
        engine.updatePublishTarget(sourceRoomId, pkChannelId, addTarget);
        solo.startPublish(callback);
    }

    /** Audio house: the room at roomUrl, its users and speaker options reported. */
    public void startPlayback(String roomUrl, UserListListener users, StreamOptionListener options) {
        stopAll();
        pushType = 6;
        audioHouse.startCylaRa(roomUrl, users, options);
    }

    public void pausePlayback() {
        audioHouse.pauseRoom();
    }

    public void resumePlayback() {
        engine.resumeRoom();
    }

    /** Plays a game's RTC stream into the given view. */
    public void startLivePlayer(String streamUrl, String gameType, boolean isCreator, TextureView view) {
        LogUtil.logInfo("startLivePlayer,game=" + gameType + ",creator=" + isCreator);
        stopPlayer();
        playerStream = streamUrl;
        engine.playStream(streamUrl, streamUrl, view);
    }

    public void stopPlayer() {
        if (playerStream != null) {
            engine.stopPlaying(playerStream);
            playerStream = null;
        }
    }

    /** Ends whatever link runs and goes back to the solo push. */
    public void stopCamera(boolean restartSolo) {
        stopAll();
        if (restartSolo) {
            stopCurrentPush();
        }
    }

    /** Stops the push and leaves the room (when the live ends or goes to the background). */
    public void stopPush() {
        stopAll();
        solo.stopPublish();
    }

    public void stopPublish() {
        stopPush();
        stopPlayer();
        engine.stopPublishingAndLogout();
    }

    public void setVideoMuted(boolean enableCamera) {
        engine.enableCamera(enableCamera);
    }

    /** True pauses the push (the own stream stops), false resumes it. */
    public void muteStream(boolean pause) {
        if (pause) {
            engine.stopPublishing();
        } else {
            engine.startPublishing();
        }
    }

    /** The other streams' sound on or off. */
    public void enableLocalAudio(boolean open) {
        engine.setSpeakerOn(open);
    }

    public void startCapture() {
        engine.pauseRoom();
    }

    public void stopCapture() {
        engine.resumeRoom();
    }

    /** The volume of the other streams. */
    public void setMirror(int volume, boolean leftRight) {
        engine.setVolume(volume, leftRight);
    }

    /** The capture (microphone) volume. */
    public void setBeauty(int volume) {
        engine.setCaptureVolume(volume);
    }

    /** The volume of one other stream. */
    public void setRegion(int streamIndex, int volume) {
        engine.setStreamVolume(streamIndex, volume);
    }

    /** 2 gives the landscape link canvas, others the portrait one. */
    public void setRotation(int mode) {
        renderer.setOutputMode(mode == 2 ? 2 : 0);
    }

    public void updateResolution(VideoQuality quality) {
        engine.setAvConfig(new VideoEncodeConfig(quality.getLevel() + 2), RenderChannel.MAIN);
    }

    /** Records the room's sound (for speech recognition). */
    public void switchCamera() {
        engine.startRecording();
    }

    /** Stops the recording of switchCamera. */
    public void startPreview() {
        engine.stopRecording();
    }

    public byte[] captureSnapshot() {
        return engine.getRecordedBytes();
    }

    /** The other streams' sound levels of the last interval, as JSON. */
    public String getStreamInfo(int msSinceLastCalled) {
        return engine.getVolumeHistoryJson(msSinceLastCalled);
    }

    private void stopAll() {
        switch (pushType) {
            case 1:
                pk.stopPk();
                break;
            case 2:
                engine.stopCyriVan();
                break;
            case 3:
                linkStreams.stop();
                break;
            case 6:
                audioHouse.endCylaRa();
                break;
            default:
                break;
        }
        flipped = false;
        pushType = -1;
    }
}
