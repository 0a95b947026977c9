/*
 * An Android camera view that runs an anchor's live publishing session on top of CameraView's
 * camera engine. initWithConfig must run first: it opens the capture, sets up encoding and views,
 * and fills process-wide settings in SdkConfig, LiveRuntime and StreamConfig. startPushStream then
 * polls the room's status endpoint through the StreamController, with a bounded number of retries,
 * and handleLiveRoomState uses the reply to start a link through the LivePublisher: PK, link-mic,
 * room game, user chat or tower, or a reset. The fields retryCount, liveStateRequesting,
 * pushStopped and changeStream gate that loop. Beauty and layout changes arrive as main-thread
 * EventBus events, and publish results come back through publishStart into the controller.
 */
package com.media.laifeng.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import sdk.SdkManager;
import app.beauty.BeautyManager;
import app.beauty.ResultCallback;
import app.beauty.model.BeautyPreset;
import app.beauty.model.FaceInfo;
import app.beauty.model.PropUrlInfo;
import app.beauty.engine.model.param.BeautyParamChange;
import app.beauty.event.BeautyEvent;
import app.util2.AppUtils;
import app.ddz.DdzLinkInfo;
import app.display.CornerOutlineProvider;
import com.alsania.utils.DensityUtils;
import app.display.LiveRuntime;
import sdk.listener.ForegroundListener;
import app.config.CameraOptions;
import app.config.EncoderConfig;
import app.media.camera.core.CameraCallback;
import app.media.camera.core.CameraController;
import render.texture.TexturedQuad;
import live.publish.LivePublisher;
import live.publish.PublishStartCallback;
import app.pk.VideoQuality;
import app.push.config.PlayerFlags;
import app.push.config.PushScheme;
import app.push.config.PushStreamType;
import app.push.config.SdkConfig;
import app.stream.StreamMeta;
import live.stream.config.HttpMethod;
import live.stream.config.LayoutEvent;
import live.stream.config.LayoutList;
import live.stream.config.LiveConfig;
import live.stream.config.Region;
import live.stream.config.SpeakerInfo;
import live.stream.config.StreamConfig;
import app.stream.listener.MessageListener;
import app.stream.listener.SourceListener;
import app.stream.listener.StreamController;
import app.stream.listener.StreamOptionListener;
import app.stream.listener.StreamPacket;
import app.stream.listener.UserListListener;
import live.util.LogUtil;
import live.util.StringUtil;
import app.youxi.YouxiLinkModel;
import app.youxi.YouxiLinkStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements PublishStartCallback so the publisher constructed in initialize can report each
 * publish result back to publishStart.
 */
public class CameraLivingView extends CameraView implements PublishStartCallback {
    /**
     * Encoder and audio settings from the live config; null until initWithConfig, and
     * lipHuangMouthCoordinateOfIndexes returns null while it is null.
     */
    private StreamConfig pushConfig;
    /**
     * Room configuration from initWithConfig; getLiveRoomState does nothing while it is null.
     */
    private LiveConfig streamerMixConfig;
    private LivePublisher streamer;
    /**
     * Set by stopPushStream and cleared by startPushStream; a status reply arriving while it is
     * set records the push URL but starts no link.
     */
    private boolean pushStopped;
    /**
     * Registered on the camera engine in initWithConfig so that camera readiness reaches the
     * controller.
     */
    private final CameraCallback streamListener = new MixStreamListener();
    /**
     * Controller injected by setSJStreamerMixApi; several link starters and layout events
     * dereference it without a check, so it must be set before they run.
     */
    private StreamController streamerMixApi;
    private UserListListener cylaRaCallback;
    /**
     * Status retries since the last usable reply; reset to 0 only when a reply carries a push URL,
     * and capped by getMaxMixCount.
     */
    private int retryCount = 0;
    /**
     * In-flight guard that keeps at most one status request outstanding; cleared on a usable reply
     * or just before a retry.
     */
    private boolean liveStateRequesting = false;
    private boolean changeStream;//是否需要切流
    /**
     * Bound to the main looper so the delayed speech upload runs on the UI thread; onDestroy
     * removes anything still pending.
     */
    private final Handler speechHandler = new Handler(Looper.getMainLooper());

    public CameraLivingView(Context context) {
        this(context, null);
    }

    public CameraLivingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraLivingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super so cameraEngine, which the superclass provides, already exists when the
        // publisher is built.
        initialize();
    }

    private void initialize() {
        streamer = new LivePublisher(cameraEngine, this);

        // 注册EventBus
        registerEventBus();

        // Arms the one-shot audio flag that the first successful publishStart passes to the
        // controller and then clears.
        PlayerFlags.enableAudio = true;
    }


    private boolean addBeautyMakeup(String[] makeups) {
        return cameraEngine.addMakeup(makeups);
    }


    /**
     * 获取直播间状态，比如是否开启连麦
     */
    private void getLiveRoomState() {
        // The endpoint path needs the room's stream id, so nothing is sent before initWithConfig.
        if (streamerMixConfig == null) {
            LogUtil.logInfo("getLiveRoomState return,because mStreamerMixApiConfig =null");
            return;
        }
        if (liveStateRequesting) {
            return;
        }
        // Marked before sending; if no controller is set, sendRequest drops the packet and the
        // flag stays set, so later calls return early.
        liveStateRequesting = true;
        StreamPacket packet = new StreamPacket();
        packet.setHeader(HttpMethod.JAVA_GET);
        // For a stream id of 123 the tag becomes yrooms/123/pk/status.
        packet.setTag(String.format("yrooms/%s/pk/status", streamerMixConfig.getStreamId()));
        sendRequest(packet, new MessageListener() {
            @Override
            public void onMessage(String result) {
                // A reply that is not a JSON object lands in the catch and counts as a failed
                // attempt.
                try {
                    JSONObject jobj = new JSONObject(result);
                    handleLiveRoomState(jobj);
                } catch (Exception e) {
                    LogUtil.logInfo("getLiveRoomState=" + e.getMessage());
                    retryLiveRoomStatus();
                }
            }
        });
    }

    private void setBeautyMakeup(String part, String type, float value) {
        cameraEngine.setMakeupIntensity(part, type, value);
    }

    /**
     * Without a controller the packet is discarded and the listener never runs.
     */
    private void sendRequest(StreamPacket packet, MessageListener listener) {
        if (streamerMixApi != null) {
            streamerMixApi.sendPacket(packet, listener);
        }
    }

    private void setupCaptureConfig() {
        // Opens the shared CameraController in portrait with the front camera; initWithConfig
        // calls this before encoder setup.
        CameraOptions.Builder builder = new CameraOptions.Builder();

        builder.setOrientation(CameraOptions.Orientation.PORTRAIT);
        builder.setFacing(CameraOptions.Facing.FRONT);
        CameraOptions options = builder.build();

        CameraController.getInstance().open(options);
    }

    private void switchStreamUrl(String streamURL) {
        changeStreamUrl(streamURL);
        // Cleared after the URL change so the next status reply goes through normal link dispatch.
        changeStream = false;
    }

    private void sendSpeechRecognition(String selectedAccessToken) {
        // Uploads the audio snapshot taken from the publisher as the raw request body.
        byte[] mSpeechData = getAudioData();
        String format = "pcm";
        String appkey = "YOUR_APP_KEY";
        String url = "https://nls-gateway.cn-shanghai.aliyuncs.com/stream/v1/asr";
        // The query is built by concatenation, ending in format=pcm, the sample rate and two
        // feature switches.
        url = url + "?appkey=" + appkey;
        url = url + "&format=" + format;

        // The sample_rate value comes from pushConfig.getMinAudioBitrate(); if that returned 16000
        // the query would carry sample_rate=16000.
        int sampleRate = pushConfig.getMinAudioBitrate();
        url = url + "&sample_rate=" + sampleRate;

        //设置启用标点符号预测
        url = url + "&enable_punctuation_prediction=true";
        //设置启用inverse text normaliztion
        url = url + "&enable_inverse_text_normalization=true";

        HashMap<String, Object> header = new HashMap<>();
        // The token is sent as a header, next to an octet-stream content type that matches the raw
        // bytes.
        header.put("X-NLS-Token", selectedAccessToken);
        header.put("Content-Type", "application/octet-stream");

        StreamPacket streamPacket = new StreamPacket();
        streamPacket.setHeader(HttpMethod.SEND_SIMPLE_POST_BYTES);
        streamPacket.setTag(url);
        streamPacket.setPayload(mSpeechData);
        streamPacket.setObjectParams(header);
        sendRequest(streamPacket, new MessageListener() {
            @Override
            public void onMessage(String result) {
                LogUtil.logInfo("猫狗语音返回值,result=" + result);
                // A null reply leaves the channel name unchanged, but recording is stopped
                // whichever way the reply goes.
                if (result != null) {
                    streamerMixApi.setChannelName(result);
                }
                stopAudioRecord();
            }
        });

    }

    private boolean removeBeautyMakeup(String[] makeups) {
        return cameraEngine.removeMakeup(makeups);
    }


    /**
     * Camera callback adapter: readiness goes to the controller when one is set, and error codes
     * are ignored.
     */
    private class MixStreamListener implements CameraCallback {
        @Override
        public void onCameraReady() {
            if (streamerMixApi != null) {
                streamerMixApi.onCameraInitDone();
            }
        }

        @Override
        public void onCameraError(int error) {

        }

    }

    private void retryLiveRoomStatus() {
        // Cleared first, because getLiveRoomState returns at once while a request is marked in
        // flight.
        liveStateRequesting = false;
        // With a limit of 3, three retries are made and the fourth failure reports error -109
        // through publishStart, which passes a failed configure to the controller; retryCount is
        // not reset on this path.
        if (retryCount < streamerMixConfig.getMaxMixCount()) {
            retryCount++;
            getLiveRoomState();
        } else {
            publishStart(-109);
        }
    }

    private void applyVideoConfig(int width, int height, int frameRate) {
        // Builds an encoder config with the given size and frame rate and installs it on the
        // camera engine; the new values are logged.
        EncoderConfig.Builder builder = new EncoderConfig.Builder();
        builder.setSize(width, height);
        builder.setFrameRate(frameRate);
        EncoderConfig config = builder.build();
        cameraEngine.setEncoderConfig(config);
        LogUtil.logMessage("setVideoConfig,width=" + width + ",height=" + height + ",fps=" + frameRate);
    }


    /**
     * 开启视频游戏 pk  连麦
     */
    private void startRoomLink(String streamId, String title, JSONObject jSONObject) {
        // Hands the JSON payload and title to the publisher's game channel with its flag set to
        // true.
        streamer.startGameChannel(jSONObject, title, true);
    }

    /**
     * 重置Link的状态
     */
    private void resetLinkState() {
        // Called when a status reply names no known link type; it stops the camera push with flag
        // true.
        streamer.stopCamera(true);
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    // **********************************以下为API*************************************************//

    /**
     * 修改滤镜程度
     */
    public void changeFilterProgress(float progress) {
        cameraEngine.setFilterIntensity(progress);
    }

    /**
     * 修改推流链接
     *
     * @param url url
     */
    public void changeStreamUrl(String url) {
        // Passes the new publish URL to the publisher; switchStreamUrl routes status replies here
        // when changeStream is set.
        streamer.onPublishUrlChanged(url);
    }

    /**
     * 获取观众连麦接口布局参数
     */
    public void customLayoutForCurrentCanvases(PushStreamType pushStreamType, ArrayList<Region> regions) {
        // Only the DanMu push type stores extra layouts; every other type is ignored.
        if (pushStreamType == PushStreamType.SJPushStreamType_DanMu) {
            streamerMixConfig.setExtraLayouts(regions);
        }

    }

    /**
     * 根据连麦的类型来定制连麦布局
     */
    public void customMixStreamConfigForLiveType(PushStreamType pushStreamType, ArrayList<Region> extraLayouts) {
        // Same DanMu-only rule, but it replaces the main layout list rather than the extra one.
        if (pushStreamType == PushStreamType.SJPushStreamType_DanMu) {
            streamerMixConfig.setLayouts(extraLayouts);
        }
    }

    /**
     * 开关摄像头
     */
    public void enableCamera(boolean enable) {
        // The flag is passed to setVideoMuted unchanged.
        streamer.setVideoMuted(enable);
    }

    /**
     * 控制某个贴纸的状态
     */
    public void eraseFaceunityProp(String[] bundlePath) {
        cameraEngine.eraseProps(bundlePath);
    }

    /**
     * 获取猫狗大作战的音频数据
     */
    public byte[] getAudioData() {
        // sendSpeechRecognition uploads these bytes.
        return streamer.captureSnapshot();
    }

    /***
     * 获取连麦时其他人的音量大小
     */
    public String getSoundLevelData(int msSinceLastCalled) {
        // The elapsed-milliseconds argument is passed through, and the publisher's info string is
        // returned as is.
        return streamer.getStreamInfo(msSinceLastCalled);
    }


    /**
     * 根据直播配置初始化
     */
    public void initWithConfig(@NonNull Context context, LiveConfig jinShanLiveConfig) {
        this.streamerMixConfig = jinShanLiveConfig;
        // Marks this process as the anchor side; the foreground listener below acts only while it
        // is true, and onDestroy clears it.
        SdkConfig.cacheEnabled = true;
        pushConfig = jinShanLiveConfig.getStreamConfig();
        // Shared global runtime config; handleLiveRoomState later overwrites it with this same
        // object after updating its URLs.
        SdkConfig.runtime = jinShanLiveConfig;

        // Compares enum names, so the flag is true only for the RTC scheme.
        LiveRuntime.rtcScheme = jinShanLiveConfig.getSchemeType().name().equals(PushScheme.SJPushSchemeType_RTC.name());
        LiveRuntime.playUrl = jinShanLiveConfig.getPlayUrl();
        LiveRuntime.presetUrls = jinShanLiveConfig.getPresetUrls();
        SdkManager.getInstance().getConfig().setUserInfo();

        // The camera is opened before the encoder and callback are set up.
        setupCaptureConfig();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A 10 dp rounded outline is the solo look; link modes switch it to 0 and the stop
            // methods restore 10.
            setOutlineProvider(new CornerOutlineProvider(AppUtils.dpToPx(10)));
            setClipToOutline(true);
        }
        applyVideoConfig(pushConfig.getVideoHeight(), pushConfig.getVideoWidth(), pushConfig.getFrameRate());

        // Without this callback, onCameraInitDone never reaches the controller.
        cameraEngine.setCallback(streamListener);
        streamer.setStreamConfig(pushConfig);

        //设置本地图片、txt的位置，"其他人小窗口图片（单人）与txt位置"
        int localOppositeImageX = DensityUtils.getScreenWidth() - DensityUtils.dp2px(80);
        int localOppositeImageY = DensityUtils.dp2px(40);
        int localOppositeTxtX = DensityUtils.getScreenWidth() - DensityUtils.dp2px(90);
        int localOppositeTxtY = DensityUtils.dp2px(40 + 15);

        //"其他人小窗口图片（Pk）与txt位置"
        int localOppositeImageXPk = DensityUtils.getScreenWidth() - DensityUtils.dp2px(60);
        int localOppositeImageYPk = DensityUtils.dp2px(30);
        int localOppositeTxtXPk = DensityUtils.getScreenWidth() - DensityUtils.dp2px(70);
        int localOppositeTxtYPk = DensityUtils.dp2px(30 + 15);

        setImageTxtLocationInScreen(localOppositeImageX, localOppositeImageY, localOppositeTxtX, localOppositeTxtY);

        setImageTxtLocationInScreenWhenPk(localOppositeImageXPk, localOppositeImageYPk, localOppositeTxtXPk, localOppositeTxtYPk);

        // Going to the foreground restarts the status loop. Going to the background re-arms the
        // audio flag and stops the push, so the next successful publish reports audio again. Both
        // act only while video is enabled.
        SdkManager.getInstance().setListener(new ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean foreground) {
                if (!SdkConfig.cacheEnabled) {//非主播端拦截
                    LogUtil.logMessage("后台前台切换时，非主播端拦截");
                    return;
                }

                if (PlayerFlags.enableVideo) {
                    if (foreground) {//前台
                        startPushStream();
                    } else {//后台
                        PlayerFlags.enableAudio = true;
                        stopPushStream();
                    }
                }
            }
        });


    }

    /**
     * 一些游戏人脸输入的接口
     */
    public void inputYouxiData(byte[] youxiModeData, int youxiRtcType, int width) {
        // Passes the game face data, its rtc type and width straight to the camera engine.
        cameraEngine.inputYouxiData(youxiModeData, youxiRtcType, width);
    }

    /**
     * 处理直播间状态
     */
    protected void handleLiveRoomState(JSONObject jobj) {

        LogUtil.logInfo("JinshanPush--jobj=" + jobj.toString());
        // optInt gives 0 when statuscode is missing, so a reply without it still takes the success
        // path if data is an object.
        int status = jobj.optInt("statuscode");
        JSONObject js = jobj.optJSONObject("data");
        if (status == 0 && js != null) {//加入连麦类型 PK or LINK_MIC(从中控接口获取)
            String streamUrl = js.optString("pushMediaUrl");
            // An empty push URL is treated like a failed reply and uses up one retry.
            if (TextUtils.isEmpty(streamUrl)) {
                retryLiveRoomStatus();
                return;
            } else {
                SdkConfig.runtime.setTitle(streamUrl);
            }
            // A usable reply ends the retry cycle, whatever happens next in this method.
            retryCount = 0;
            liveStateRequesting = false;
            // After stopPushStream the reply only updates the title; no link starts.
            if (pushStopped) {
                return;
            }
            try {
                this.streamerMixConfig.setTitle(streamUrl);
                // the room's push address is where the solo publish goes (LiveStreamManager.startPublish's target)
                this.streamerMixConfig.setPushUrl(streamUrl);
                // Later reads of SdkConfig.runtime in the link starters see this room config with
                // its new URL.
                SdkConfig.runtime = this.streamerMixConfig;

                // When a stream switch is pending, the URL is applied on the UI thread and link
                // dispatch is skipped. getContext() must be an Activity.
                if (changeStream) {
                    ((Activity) getContext()).runOnUiThread(() -> switchStreamUrl(streamUrl));
                    return;//切流后不再开播
                }

                // A muted runtime goes to the audio room link before linkMicType is looked at.
                if (SdkConfig.runtime.isMuted()) {
                    startCylaRaLink();
                } else if (js.optString("linkMicType").equals("PK") && js.getJSONArray("roomIds").length() > 0 && js.optInt("id") > 0) {
                    //开始连麦
                    JSONArray jsonArray = js.getJSONArray("roomIds");
                    // getJSONArray throws if roomIds is missing; the catch below swallows that,
                    // and no link starts.
                    ArrayList<String> roomIds = new ArrayList<String>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            roomIds.add(jsonArray.getString(i));
                        }

                    }
                    // The channel id is id, unless inCm is 1 and refCmId is non-empty: id 77, inCm
                    // 1 and refCmId 900 give 900.
                    String pkChannelId = js.optString("id");
                    int isDream = js.optInt("inCm");
                    if (isDream == 1 && !TextUtils.isEmpty(js.optString("refCmId"))) {
                        pkChannelId = js.optString("refCmId");
                    }
                    // PK passes every room id, so the push URL is chosen by the number of rooms.
                    startAnchorLink(pkChannelId, roomIds);
                } else if (js.optString("linkMicType").equals("LINK_MIC") && js.getJSONArray("roomIds").length() > 0 && js.optString("pushMediaUrl") != null) {
                    //开始连麦
                    JSONArray jsonArray = js.getJSONArray("roomIds");
                    // Link-mic keeps only the first room id, whatever the array's length.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ArrayList<String> roomIds = new ArrayList<String>();
                        //只取第一个房间id
                        roomIds.add("" + jsonArray.get(0));

                        String pkChannelId = js.optString("id");
                        int isDream = js.optInt("inCm");
                        if (isDream == 1 && !TextUtils.isEmpty(js.optString("refCmId"))) {
                            pkChannelId = js.optString("refCmId");
                        }

                        startAnchorLinkMic(pkChannelId, roomIds);
                    }
                } else if (js.optString("linkMicType").equals("VideoPk") && js.optString("videoPkId") != null) {
                    // remainSeconds defaults to 0 when absent; this branch has no minimum on it.
                    int seconds = js.optInt("remainSeconds");
                    // The channel is built as the LipHuang stream URL prefix followed by
                    // videoPkId, spliced into the JSON text as a quoted string. If the result does not
                    // parse, JSONException goes to the catch below and no link starts.
                    String des = "{\"channel\":" + JSONObject.quote(streamerMixApi.getStreamUrl(PushStreamType.SJPushStreamType_LipHuang) + js.optString("videoPkId")) + ",\"duration\":" + seconds + ",\"isChangeGameType\":false}";
                    // The payload is sent with the runtime's stream id and title, which were set
                    // from this reply just above.
                    startRoomLink(SdkConfig.runtime.getStreamId(), SdkConfig.runtime.getTitle(), new JSONObject(des));
                } else if (js.optString("linkMicType").equals("CyriVan") && js.optInt("remainSeconds") > 2 && js.optString("videoPkId") != null) {
                    // CyriVan needs more than 2 seconds remaining.
                    int seconds = js.optInt("remainSeconds");
                    // Here videoPkId goes in without quotes, so a numeric id such as 5512 parses
                    // as the JSON number 5512, unlike the quoted VideoPk channel.
                    String des = "{\"channel\":" + js.optString("videoPkId") + ",\"duration\":" + seconds + ",\"isChangeGameType\":false}";
                    startRoomLink(SdkConfig.runtime.getStreamId(), SdkConfig.runtime.getTitle(), new JSONObject(des));
                } else if (js.optString("linkMicType").equals("VideoChat") && js.optInt("remainSeconds") > 2 && !TextUtils.isEmpty(js.optString("videoPkId"))) {
                    // videoPkId fills the sourceRoomId parameter and userId the pkChannelId
                    // parameter.
                    startWithUserVideoLink(js.optString("videoPkId"), js.optString("userId"));
                } else if ((js.optString("linkMicType").equals("AudioChat") || js.optString("linkMicType").equals("AUDIO_CHAT")) && !StringUtil.isNullOrEmpty(js.optString("videoPkId"))) {
                    String videoPkId = js.optString("videoPkId");
                    videoPkId = TextUtils.isEmpty(videoPkId) ? js.optString("id") : videoPkId;
                    // Both spellings of the audio chat type reach the voice link.
                    startWithUserVoiceLink(videoPkId, js.optString("userId"));
                } else if (js.optString("linkMicType").equals("DDZ") && js.optInt("remainSeconds") > 2 && !StringUtil.isNullOrEmpty(js.optString("videoPkId"))) {
                    // The whole data object is mapped into DdzLinkInfo with Gson, auto-match is
                    // turned off and the channel fixed at 10400, then it is turned back into JSON
                    // as the link payload.
                    Gson gson = new Gson();
                    String linkInfo = js.toString();
                    DdzLinkInfo youxiLinkInfo = null;
                    if (!TextUtils.isEmpty(linkInfo)) {
                        youxiLinkInfo = gson.fromJson(linkInfo, DdzLinkInfo.class);
                        youxiLinkInfo.setRoomId(youxiLinkInfo.getRoomId());
                        youxiLinkInfo.setUserId(youxiLinkInfo.getUserId());
                        youxiLinkInfo.setAutoMatch(false);

                        youxiLinkInfo.setToken(youxiLinkInfo.getToken());
                        youxiLinkInfo.setChannel(10400);
                        //用这个开启连麦
                        startRoomLink(SdkConfig.runtime.getStreamId(), SdkConfig.runtime.getTitle(), new JSONObject(gson.toJson(youxiLinkInfo)));
                    }
                } else if (js.optString("linkMicType").equals("PushTowerPk") && !StringUtil.isNullOrEmpty(js.optString("videoPkId"))) {//金山推塔
                    // The tower link is keyed by videoPkId, which must be non-empty.
                    startPushTower(js.optString("videoPkId"));
                } else {
                    // A type that matches none of the branches, or whose extra conditions fail,
                    // resets the link state.
                    resetLinkState();
                }

            } catch (Exception e) {
                // Parse or dispatch errors are only printed; the retry count was already reset, so
                // no retry follows.
                e.printStackTrace();
            }
        } else {//中控不管出任何问题，重试
            // A non-zero status or a missing data object counts as a failed attempt and retries,
            // up to the cap.
            retryLiveRoomStatus();
            return;
        }


    }

    /**
     * 选取人脸，进行口型动画
     *
     * @param jSONArray
     * @return 同一个角色的人脸口型数组集合
     * @throws Exception
     */
    public JSONArray lipHuangMouthCoordinateOfIndexes(JSONArray jSONArray) throws Exception {
        // Returns null before initWithConfig or when no face is detected; otherwise the result
        // holds two numbers per requested index.
        if (pushConfig == null) {
            return null;
        }
        mouthCoordinates = new JSONArray();
        faceInfos = cameraEngine.getFaceInfos();
        if (null == faceInfos || faceInfos.length == 0) {
            return null;
        }

        for (int i = 0; i < jSONArray.length(); i++) {
            int jsonInt = jSONArray.getInt(i);
            // Each entry is an index into the detected faces; one out of range throws to the
            // caller.
            FaceInfo faceInfo = faceInfos[jsonInt];

            boolean isFront = cameraEngine.isFrontFacing();

            // Assumes a 16:9 frame: a video height setting of 720 gives a frame height of 1280,
            // with integer division.
            int height = pushConfig.getVideoHeight() * 16 / 9;
            // For the back camera x is mirrored against the video height setting.
            float faceX = isFront ? faceInfo.getX() : pushConfig.getVideoHeight() - faceInfo.getX();
            float faceY = height - faceInfo.getY();

            // Orientation 2 maps x onto 0 to 320 and y onto 0 to 568.8889: faceX 360 with a
            // setting of 720 gives 160.
            if (cameraEngine.getOrientation() == 2) {

                mouthCoordScale = 568.8889f;
                mouthCoordinates.put(faceX / pushConfig.getVideoHeight() * 640 / 2);
                mouthCoordinates.put(faceY / height * mouthCoordScale);
            } else {
                mouthCoordScale = 480;
                // Otherwise a 3:2 band is cropped from the middle: for 720 the height is 1080 and
                // top is (1280 - 1080) / 2 = 100, so faceY 640 maps to (640 - 100) / 1080 * 480 =
                // 240.
                height = pushConfig.getVideoHeight() * 3 / 2;
                float top = (pushConfig.getVideoHeight() * 16 / 9 - height) / 2.0f;
                mouthCoordinates.put((faceX / pushConfig.getVideoHeight()) * 640 / 2);
                mouthCoordinates.put(((faceY - top) / height) * mouthCoordScale);
            }
        }

        return mouthCoordinates;
    }

    /**
     * Scratch state for the mouth mapping; the coordinate array is replaced on each call and the
     * face array holds the latest detection.
     */
    private float mouthCoordScale;
    private JSONArray mouthCoordinates;
    private FaceInfo[] faceInfos;

    /**
     * 加载美颜贴纸
     *
     * @param stickerName 贴纸名
     */
    public void loadFaceBeautySticker(String stickerName) {
        // The sticker name is passed straight to the camera engine; the filter-name event calls
        // this before setting the filter intensity.
        cameraEngine.loadSticker(stickerName);
    }

    /**
     * 暂停推流
     */
    public void muteStream(boolean enable) {
        streamer.muteStream(enable);
    }

    /**
     * 释放资源,直播结束,需要调用
     */
    public void onDestroy() {
        // Cleared first so foreground changes during teardown no longer restart or stop the push.
        SdkConfig.cacheEnabled = false;
        // Drops any pending speech upload so it cannot run after the publisher is stopped.
        speechHandler.removeCallbacksAndMessages(null);
        streamer.stopPublish();//停止推流

        // The shared CameraController is not closed here; release() does that.
        cameraEngine.release();

        //注销美颜页面所需全局监听
        unregisterEventBus();

        //美颜SDK销毁
        BeautyManager.getInstance().release();
    }


    /**
     * Delivered on the main thread; each case reads event.getArgs() by position, so the sender
     * must supply matching types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaEvent(BeautyEvent event) {
        switch (event.getType()) {
            case BEAUTY_CHANGE:
                updateBeautyParam((BeautyParamChange) event.getArgs()[0]);
                break;
            case BEAUTY_RESET:
                reSetParams();
                break;
            case BEAUTY_FILTER_NAME:
                // arg 0 is the sticker name and arg 1 a float intensity.
                loadFaceBeautySticker((String) event.getArgs()[0]);
                changeFilterProgress((float) event.getArgs()[1]);
                break;
            case BEAUTY_FILTER_VALUE:
                changeFilterProgress((float) event.getArgs()[0]);
                break;
            case BEAUTY_MAKEUP:
                // arg 0 is the part, arg 1 the type and arg 2 a float intensity.
                setBeautyMakeup((String) event.getArgs()[0], (String) event.getArgs()[1], (float) event.getArgs()[2]);
                break;
            case REMOVE_BEAUTY_MAKEUP:
                removeBeautyMakeup(new String[]{(String) event.getArgs()[0]});
                break;
            case ADD_BEAUTY_MAKEUP:
                addBeautyMakeup(new String[]{(String) event.getArgs()[0]});
                break;
            case CHANGE_LAYOUT_TO_PK_MODE:
                // All args are forwarded in a LayoutEvent; the controller must be set.
                streamerMixApi.onStatusChanged(new LayoutEvent(LayoutEvent.LayoutAction.CHANGE_LAYOUT_TO_PK_MODE, event.getArgs()));
                break;
            case CHANGE_LAYOUT_TO_FULL_SCREEN:
                streamerMixApi.onStatusChanged(new LayoutEvent(LayoutEvent.LayoutAction.CHANGE_LAYOUT_TO_FULL_SCREEN, event.getArgs()));
                break;
            case CHANGE_LAYOUT_TO_MULTI_PK_MODE:
                streamerMixApi.onStatusChanged(new LayoutEvent(LayoutEvent.LayoutAction.CHANGE_LAYOUT_TO_MULTI_PK_MODE, event.getArgs()));
                break;

            default:
                break;
        }
    }

    /**
     * 暂停
     */
    public void onPause() {
        // Pauses the camera engine; it does not stop the publisher.
        cameraEngine.pause();
    }

    /**
     * 恢复
     */
    public void onResume() {
        cameraEngine.resume();
    }

    /**
     * 其他人声音开启
     *
     * @param open true开启，false关闭
     */
    public void openSpeaker(boolean open) {
        streamer.enableLocalAudio(open);
    }

    /**
     * 暂停模块
     */
    public void pauseModule() {
        streamer.startCapture();
    }

    /**
     * 开始推流回调
     */
    @Override
    public void publishStart(int error) {

        // Stays null when the publisher reports type -1.
        PushStreamType streamStatus = null;
        int type = streamer.getPushType();
        if (type != -1) {
            // Types 1 and 3 both map to the anchor video link, and type 8 splits on isFlipped. Any
            // other type, 0 and 7 included, is treated as a single anchor.
            switch (type) {
                case 1:
                    //开始连麦
                    streamStatus = PushStreamType.SJPushStreamType_AnchorVideoLink;
                    break;
                case 2:
                    streamStatus = PushStreamType.SJPushStreamType_CatDogWarRender;
                    break;
                case 3:
                    streamStatus = PushStreamType.SJPushStreamType_AnchorVideoLink;
                    break;
                case 4:
                    streamStatus = PushStreamType.SJPushStreamType_AnchorUserAudioLink;
                    break;
                case 5:
                    //推塔视角播推流
                    streamStatus = PushStreamType.SJPushStreamType_TuiTa;
                    break;
                case 6:
                    streamStatus = PushStreamType.SJPushStreamType_AudioHouse;
                    break;
                case 8:
                    if (streamer.isFlipped()) {
                        streamStatus = PushStreamType.SJPushStreamType_VideoChat;
                    } else {
                        streamStatus = PushStreamType.SJPushStreamType_VoiceChat;
                    }
                    break;
                default:
                    //单主播
                    streamStatus = PushStreamType.SJPushStreamType_SingleAnchor;
                    break;
            }
        }


        // Without a controller the result is dropped.
        if (streamerMixApi != null) {
            boolean configSuccess = false;
            if (error == 0) {//成功
                configSuccess = true;
            }
            // Audio is reported enabled only on success: the -109 from retryLiveRoomStatus gives
            // configure(false, type, -109, false).
            streamerMixApi.configure(configSuccess, streamStatus, error, configSuccess ? PlayerFlags.enableAudio : false);
            // One-shot: once cleared, only initialize or backgrounding sets the flag again.
            if (configSuccess && PlayerFlags.enableAudio) {
                PlayerFlags.enableAudio = false;
            }
        }
    }


    /**
     * 重置参数
     */
    public void reSetParams() {
        // Resets the camera engine's parameters; the BEAUTY_RESET event comes here.
        cameraEngine.resetParams();
    }

    /**
     * 释放
     */
    public void release() {
        // Close runs before destroy on the shared controller; onDestroy does neither.
        CameraController.getInstance().close();
        CameraController.getInstance().destroy();
    }

    /**
     * 移除图片文字
     */
    public void removeImageTxt(String addAuthenText) {
        // The given text is passed to the camera engine's removeImageText.
        cameraEngine.removeImageText(addAuthenText);
    }

    /**
     * 继续模块
     */
    public void resumeModule() {
        streamer.stopCapture();
    }

    /**
     * 调整模块其他的音量
     */
    public void setAllOtherVolume(int videoLevel, boolean isRoute) {
        streamer.setMirror(videoLevel, isRoute);
    }

    /**
     * 设置采集音量
     */
    public void setCaptureVolume(int videoLevel) {
        streamer.setBeauty(videoLevel);
    }

    /**
     * 根据标识切流
     *
     * @param changeStream true 切流
     */
    public void setChangeStream(boolean changeStream) {
        this.changeStream = changeStream;
    }

    /**
     * 设置游戏的rtcType
     */
    public void setGameRtcType(int rstId) {
        cameraEngine.setGameRtcType(rstId);
    }

    /**
     * 设置本地图片、txt的位置，"其他人小窗口图片（单人）与txt位置"
     */
    public void setImageTxtLocationInScreen(int RETRY_LIMIT, int RETRY_DELAY, int TIMEOUT_SECONDS, int KEEP_ALIVE_INTERVAL) {
        // Stores the four values, in order, in static StreamConfig fields shared across the
        // process and turns debug on; initWithConfig passes the single-view image and text
        // positions here.
        StreamConfig.RETRY_LIMIT = RETRY_LIMIT;
        StreamConfig.RETRY_DELAY = RETRY_DELAY;
        StreamConfig.TIMEOUT_SECONDS = TIMEOUT_SECONDS;
        StreamConfig.KEEP_ALIVE_INTERVAL = KEEP_ALIVE_INTERVAL;
        StreamConfig.ENABLE_DEBUG = true;
    }

    /**
     * 设置本地图片、txt的位置，"其他人小窗口图片（Pk）与txt位置"
     */
    public void setImageTxtLocationInScreenWhenPk(int BUFFER_SIZE, int MAX_LAYOUTS, int MAX_USERS, int MAX_RETRIES) {
        // Same pattern for the PK image and text positions, in four other static StreamConfig
        // fields.
        StreamConfig.BUFFER_SIZE = BUFFER_SIZE;
        StreamConfig.MAX_LAYOUTS = MAX_LAYOUTS;
        StreamConfig.MAX_USERS = MAX_USERS;
        StreamConfig.MAX_RETRIES = MAX_RETRIES;
        StreamConfig.ENABLE_DEBUG = true;
    }

    /**
     * 设置登录音频直播
     */
    public void setLoginCylaRaCallback(UserListListener userListListener) {

        // Stored for startCylaRaLink, which passes it to the publisher; set it before a muted room
        // reply arrives.
        this.cylaRaCallback = userListListener;
    }

    /**
     * 设置其他人的音量大小
     */
    public void setOppositeVolume(int landskewness, int packetLossFrequency) {
        // Both values are passed to the publisher's setRegion in the same order.
        streamer.setRegion(landskewness, packetLossFrequency);
    }

    /**
     * 设置横竖屏
     */
    public void setOutputParams(int landskewness) {
        if (streamer != null) {
            // The value 2 is used by the link and tower starters before they push.
            streamer.setRotation(landskewness);
        }
    }

    /**
     * 主播推流分辨率的设置
     *
     * @param videoQuality
     */
    public void setPublishVideoLevel(VideoQuality videoQuality) {
        // Level 0 gives 1080x1920, 1 gives 540x960 and 2 gives 720x1280; any other level keeps the
        // 1080x1920 default.
        int localWidth = 1080;
        int localHeight = 1920;
        switch (videoQuality.getLevel()) {
            case 0:
                localWidth = 1080;
                localHeight = 1920;
                break;
            case 1:
                localWidth = 540;
                localHeight = 960;
                break;
            case 2:
                localWidth = 720;
                localHeight = 1280;
                break;
        }
        // The frame rate comes from pushConfig, so initWithConfig must have run.
        applyVideoConfig(localWidth, localHeight, pushConfig.getFrameRate());
        streamer.updateResolution(videoQuality);

        //刷新下编码层
        cameraEngine.refresh();
    }

    /**
     * 设置推流质量Listener
     */
    public void setQualityListener(SourceListener triggerCallback) {
        // The listener is handed to the publisher's setPublishCallback.
        streamer.setPublishCallback(triggerCallback);
    }

    /**
     * 设置当前直播类型主播，其他人等apikey
     *
     * @param streamerMixApiConfig
     */
    public void setSJStreamerMixApi(StreamController streamerMixApiConfig) {
        this.streamerMixApi = streamerMixApiConfig;
        if (streamer != null) {
            // The same controller also receives remote mic events from the publisher.
            streamer.setRemoteMicListener(streamerMixApi);
        }
    }

    /**
     * 设置是否显示马赛克效果
     *
     * @param showMosaicEffect
     */
    public void setShowMosaic(boolean showMosaicEffect) {
        // The flag is passed to the camera engine's mosaic switch.
        cameraEngine.setMosaicVisible(showMosaicEffect);
    }

    /**
     * 设置闪光灯开启
     */
    public void setTorchOn() {
        CameraController.getInstance().enableTorch();
    }

    /**
     * 设置水印
     */
    public void setWaterMarkView(TexturedQuad watermark) {
        cameraEngine.setWaterMark(watermark);
    }


    /**
     * 显示美颜弹窗
     *
     * @param activity
     * @param orientation 方向
     */
    public void showBeautyPopViewOnView(Activity activity, int orientation) {
        // The dialog starts with the lip color from the controller's stream label, and the
        // controller stays paused until the dialog returns a result.
        BeautyPreset preset = new BeautyPreset();
        if (streamerMixApi != null) {
            StreamMeta meta = streamerMixApi.getStreamMeta();
            if (meta != null) {
                preset.lipColor = meta.label;
            }
            streamerMixApi.setPaused(true);
        }

        BeautyManager.getInstance().show(activity, orientation, preset, new ResultCallback() {
            @Override
            public void onResult(Map<String, Object> data) {
                // Without a controller the result is neither posted nor used to unpause.
                if (streamerMixApi != null) {
                    streamerMixApi.setPaused(false);
                    StreamPacket packet = new StreamPacket();
                    packet.setHeader(HttpMethod.JAVA_POST);
                    HashMap bodyparams = new HashMap<>();
                    // Every returned entry is copied into the body of a POST to
                    // yrooms/<streamId>/anchorBeautyParam; the reply is ignored.
                    for (String key : data.keySet()) {
                        bodyparams.put(key, data.get(key));
                    }
                    packet.setStringParams(bodyparams);
                    packet.setTag(String.format("yrooms/%s/anchorBeautyParam", streamerMixConfig.getStreamId()));
                    sendRequest(packet, new MessageListener() {
                        @Override
                        public void onMessage(String result) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 主播连麦方案
     *
     * @param pkChannelId
     * @param sourceRoomIds
     */
    public void startAnchorLink(String pkChannelId, ArrayList<String> sourceRoomIds) {

        //设置横屏，并出去圆角
        setOutputParams(2);
        // Corners are removed for the landscape mix layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new CornerOutlineProvider(0));
        }

        if (streamerMixApi != null) {
            //根据连麦数目获取推流url
            String backPushUrl = streamerMixApi.getUrlForIndex(sourceRoomIds.size());
            // The push URL is chosen by room count (two rooms give getUrlForIndex(2)) and is set
            // even if the channel id is empty.
            SdkConfig.runtime.setPushUrl(backPushUrl);
            if (!TextUtils.isEmpty(pkChannelId)) {
                // The mix URL is the controller's link prefix followed by the channel id.
                String m = streamerMixApi.getStreamUrl(PushStreamType.SJPushStreamType_AnchorVideoLink) + pkChannelId;
                LayoutList layoutList = streamerMixApi.buildSettings(sourceRoomIds);
                // The local view and the other anchor's view are both handed to the publisher.
                streamer.startMixPush(m, sourceRoomIds, layoutList, pkChannelId, getSelfView(), getOtherAnchorPKView(), true);
            }
        }
    }

    /**
     * 主播连麦话筒方案
     *
     * @param pkChannelId
     * @param sourceRoomIds
     */
    public void startAnchorLinkMic(String pkChannelId, ArrayList<String> sourceRoomIds) {

        // Same rotation and square corners as startAnchorLink, but the runtime push URL is left
        // unchanged.
        setOutputParams(2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new CornerOutlineProvider(AppUtils.dpToPx(0)));
        }
        if (streamerMixApi != null && !TextUtils.isEmpty(pkChannelId)) {
            String m = streamerMixApi.getStreamUrl(PushStreamType.SJPushStreamType_AnchorVideoLinkMIC) + pkChannelId;
            LayoutList layoutList = streamerMixApi.buildSettings(sourceRoomIds);
            streamer.startMixPush(m, sourceRoomIds, layoutList, pkChannelId, getSelfView(), getOtherAnchorPKView(), true);
        }
    }


    /**
     * 开始录音
     */
    public void startAudioRecord() {
        streamer.switchCamera();
    }

    /**
     * 开启语音连麦
     */
    public void startCylaRaLink() {
        // The audio-house URL is the controller's prefix followed by the runtime stream id; both
        // the controller and the runtime must be set.
        String pushUrl = streamerMixApi.getStreamUrl(PushStreamType.SJPushStreamType_AudioHouse);
        pushUrl = pushUrl + SdkConfig.runtime.getStreamId();
        streamer.startPlayback(pushUrl, cylaRaCallback, new StreamOptionListener() {
            @Override
            public void onOptionApplied(SpeakerInfo userList, boolean notifyChange) {
                // Speaker list changes from the publisher are passed on to the controller.
                streamerMixApi.applyOption(userList, notifyChange);
            }
        });
    }

    /**
     * 猫狗大作战记录录音并请求语音接口
     *
     * @param times 录音时间
     */
    public void startCatDogPKAudioRecordWithDuration(String times) {
        try {
            // Recording starts before the input is parsed; a parse failure stops it again in the
            // catch.
            startAudioRecord();
            JSONObject jobj = new JSONObject(times);
            int pkTime = jobj.optInt("times");
            String mAccessToken = jobj.optString("token");
            // {"times":15,"token":"t"} gives a 15000 ms delay; a missing times gives 0, so the
            // upload is posted for the next main-loop turn.
            pkTime = pkTime * 1000;  //转为毫秒
            speechHandler.postDelayed(() -> {
                sendSpeechRecognition(mAccessToken);
            }, pkTime);
        } catch (Exception e) {
            //停止录音
            stopAudioRecord();
            e.printStackTrace();
        }
    }

    /**
     * 加载实时音视频RTC直播流
     *
     * @param streamUrl
     * @param gameType
     * @param isCreator
     */
    public void startChatRTC(String streamUrl, String gameType, boolean isCreator, TextureView textureView) {
        streamer.startLivePlayer(streamUrl, gameType, isCreator, textureView);
    }

    /**
     * 开始弹幕连麦
     */
    public void startDanMuLinkWithChannelId(String channelId, String title, String streamId, ArrayList<String> streamids) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new CornerOutlineProvider(AppUtils.dpToPx(0)));
        }
        // Unlike the other link starters, this one leaves the output rotation unchanged and only
        // squares the corners.
        streamer.startGamePush(channelId, title, streamids, streamId, getSelfView(), getDanMuRemoteView(), true);
    }

    /**
     * 占用语音房麦位
     */
    public void startOccupyCylaRaMicro() {
        streamer.pausePlayback();
    }

    /**
     * 开始以及结束游戏连麦
     */
    public void startOrEndYouxiLinkWithModel(YouxiLinkModel youxiLinkInfo) {
        // Statuses are compared by name; any status other than start stops the game publish.
        if (youxiLinkInfo.getStatus().name().equals(YouxiLinkStatus.SJYouxiLinkStatusStart.name())) {
            startRoomLink(SdkConfig.runtime.getStreamId(), SdkConfig.runtime.getTitle(), youxiLinkInfo.getPayload());
        } else {
            stopPublishGame();
        }
    }

    /**
     * 开启预览
     */
    public void startPreview() {
        // Only makes the view visible; camera state is unchanged.
        setVisibility(VISIBLE);
    }

    /**
     * 推送图片接口
     *
     * @param push true 为推流
     */
    public void startPushStillImage(boolean push, int landsca) {
        cameraEngine.startStillImage(push, landsca);
    }

    /**
     * 开播
     */
    public void startPushStream() {
        // Does not reset retryCount, so a count left at the cap by an earlier failure makes the
        // first failure report -109 again.
        pushStopped = false;
        getLiveRoomState();
    }

    /**
     * 推塔类型连麦
     *
     * @param youxiChannelId 游戏的频道号
     */
    public void startPushTower(String youxiChannelId) {
        //设置矩形
        setOutputParams(2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new CornerOutlineProvider(0));
        }

        // The tower URL is the TuiTa prefix followed by the game channel id; this view is passed
        // along with the runtime stream id and title.
        String m = streamerMixApi.getStreamUrl(PushStreamType.SJPushStreamType_TuiTa) + youxiChannelId;
        streamer.startRecordPush(this, SdkConfig.runtime.getStreamId(), SdkConfig.runtime.getTitle(), m, true);
    }

    /**
     * 用户视频会话开播
     */
    public void startWithUserVideoLink(String sourceRoomId, String pkChannelId) {
        // Video chat turns auto-retry off and sets the preview views first; the voice variant
        // below turns it on and sets no views.
        SdkConfig.autoRetry = false;
        streamer.setPreviewViews(getSelfView(), getOtherAnchorPKView());
        String m = streamerMixApi.getStreamUrl(PushStreamType.SJPushStreamType_AnchorUserVideoLink) + sourceRoomId;
        streamer.startAudioPush(m, pkChannelId, sourceRoomId, true);
    }

    /**
     * 用户语音会话开播
     */
    public void startWithUserVoiceLink(String sourceRoomId, String pkChannelId) {
        SdkConfig.autoRetry = true;
        String m = streamerMixApi.getStreamUrl(PushStreamType.SJPushStreamType_AnchorUserAudioLink) + sourceRoomId;
        streamer.startAudioPush(m, pkChannelId, sourceRoomId, true);
    }

    /**
     * 停止录音
     */
    public void stopAudioRecord() {
        streamer.startPreview();
    }

    /**
     * 停止视频流RTC
     */
    public void stopChatRTC() {
        streamer.stopPlayer();
    }

    /**
     * 停止连麦
     */
    public void stopLinkMic() {
        //设置圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Restores the 10 dp corners set in initWithConfig before stopping the current push.
            setOutlineProvider(new CornerOutlineProvider(AppUtils.dpToPx(10)));
        }
        streamer.stopCurrentPush();
    }

    /**
     * 停止占用语音房麦位
     */
    public void stopOccupyCylaRaMicro() {
        streamer.resumePlayback();
    }

    /**
     * 关闭预览
     */
    public void stopPreview() {
        setVisibility(GONE);
    }

    /**
     * 停止游戏推流
     */
    public void stopPublishGame() {
        streamer.stopGamePublish(false);
    }

    /**
     * 停播
     */
    public void stopPushStream() {
        // Set before stopping, so a status reply still in flight will not start a link.
        pushStopped = true;
        streamer.stopPush();
    }

    /**
     * 停止推塔
     */
    public void stopPushTower() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Restores the solo corner radius, as stopLinkMic does.
            setOutlineProvider(new CornerOutlineProvider(AppUtils.dpToPx(10)));
        }
        streamer.stopMergePush(false);
    }

    /**
     * 推流镜像
     *
     * @param isMirror
     */
    public void streamMirror(boolean isMirror) {
        // The flag goes to the camera engine's setMirrored.
        cameraEngine.setMirrored(isMirror);
    }

    /**
     * 转换摄像头
     */
    public void switchCamera() {
        cameraEngine.switchCamera();
    }

    /**
     * 美颜调用所有参数变化代理
     *
     * @param beautyParamChange 参数变化信息
     */
    public void updateBeautyParam(BeautyParamChange beautyParamChange) {
        // BEAUTY_CHANGE events come here with their BeautyParamChange argument.
        cameraEngine.updateBeautyParam(beautyParamChange);
    }

    /**
     * 使用贴纸
     */
    public void useFaceunityProp(PropUrlInfo dataInfo) {
        // The prop description is passed to the camera engine's useProp.
        cameraEngine.useProp(dataInfo);
    }

    /**
     * Single-id form of eraseFaceunityProp; the array form calls eraseProps instead.
     */
    public void eraseFaceunityProp(String bundleId) {
        cameraEngine.eraseProp(bundleId);
    }
}
