/*
 * Runs the anchor's live push inside the show activity. It builds a camera live view from the
 * quality string and the room, then starts, retries and tunes the push stream in response to room
 * and beauty events posted on EventBus. Callbacks from the live view's stream controller and from
 * the audio-room login go onto a main-thread Handler as message codes. There, success refreshes
 * the activity's push status, and failure goes through a bounded retry that ends in an exit
 * dialog. The controller also sends the live view's HTTP packets through the app's request
 * clients. After a video push succeeds, a background loop samples mouth coordinates and reports
 * speaking statistics through the activity.
 */
package com.alsania.show.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.media.laifeng.ui.CameraLivingView;
import com.elbedex.ui.R;
import com.alsania.fragment.BaseFragment;
import com.alsania.cylara.control.StreamState;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DensityUtils;
import com.taltatec.sign.HashUtils;
import com.alsania.utils.NoticeDialog;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

import sdk.SdkManager;
import app.stream.StreamMeta;
import app.stream.listener.MessageListener;
import app.stream.listener.StreamController;
import app.stream.listener.StreamPacket;
import app.stream.listener.UserListListener;
import app.push.config.PushStreamType;
import live.stream.config.HttpMethod;
import live.stream.config.LayoutEvent;
import live.stream.config.LayoutList;
import live.stream.config.LiveConfig;
import live.stream.config.SpeakerInfo;
import live.stream.config.SpeakingState;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.pk.VideoQuality;
import app.pk.dialog.DialogUtils;
import app.core.live.event.AccountChangeEvent;
import app.base.room.event.RoomEvent;
import app.beauty.event.BeautyEvent;
import app.beauty.model.PropUrlInfo;
import app.beauty.engine.model.param.BeautyParamChange;
import live.util.LogUtil;
import app.util2.BeautyPrefs;
import app.youxi.YouxiLinkModel;
import app.youxi.YouxiLinkStatus;
import render.texture.BitmapQuad;
import render.texture.TextureFit;
import app.screen.ScreenConfig;

import com.blankj.utilcode.util.CollectionUtils;

import com.taltatec.request.ApiClient;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class JinshanPushFragment extends BaseFragment {
    private AudioShowActivity activity;
    private CameraLivingView liveView;
    private Context context;
    /**
     * True for audio rooms: the live view is hidden and muted, and the push result arrives through
     * the user-list login callback instead of configure.
     */
    private boolean cylaRa;
    private NoticeDialog dialog;
    /**
     * Stream config string from the arguments, parsed by LiveConfig in initLiveView.
     */
    private String quality;
    private PhoneCallListener phoneListener;
    private boolean anchorLinking;//是否在主播连麦
    private boolean micLinking;
    /**
     * Guards startVoiceLink and stopVoiceLink so that a repeated call does nothing; isLinking does
     * not count it.
     */
    private boolean voiceLinking;
    private Timer timer;

    /**
     * Passed unchanged to Utils.createWaterTimeBitmap each time the watermarks are rebuilt.
     */
    private int waterTimeIndex = -1;

    /**
     * Last failure code from configure; 0 makes showPushError use the generic resource text, and
     * any other value is appended to the message.
     */
    private int errorCode = 0;
    /**
     * Moves live-view callbacks onto the main thread. Messages without an obj are dropped, so
     * every sender attaches a string, even an empty one; the obj text is also what the default
     * branch toasts for an unknown code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.obj == null) {
                return;
            }
            String result = msg.obj.toString();
            switch (msg.what) {
                // Success from either configure or the audio login; clearing retryCount gives a
                // later failure a fresh budget of ten retries.
                case 1:
                    retryCount = 0;
                    //开始推流成功
                    activity.requestPushStatus();
                    break;
                case 2://相机初始化成功
                    activity.isHalfScreen = true;
                    retryCount = 0;
                    break;
                case 1001:
                case 9997:
                    // ignored
                    break;
                // Failure from configure or the audio login; retryPushStream chooses between
                // another start and the error dialog.
                case 9999:
                    retryPushStream();
                    break;
                default:
                    Utils.showToast(result);
                    break;
            }
        }
    };
    /**
     * Counts consecutive failed starts; codes 1 and 2 reset it.
     */
    private int retryCount = 0;
    /**
     * Set by configure; lets a START_STREAM after a dead link re-announce success instead of
     * pushing again.
     */
    private boolean streamStarted = false;
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the detection thread polls it while the main thread sets it in
     * startFaceDetect and clears it in onDestroy.
     */
    private volatile boolean faceDetecting = false;


    private void stopVoiceLink() {
        if (voiceLinking) {
            voiceLinking = false;
            liveView.stopLinkMic();
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Packs the values that onCreate reads back under the keys "quality" and "audio"; the third
     * value is stored under "cylaRaBgUrl".
     */
    public static JinshanPushFragment newInstance(String quality, boolean audioSprite, String cylaRaBgUrl) {
        JinshanPushFragment pushFragment = new JinshanPushFragment();
        Bundle args = new Bundle();
        args.putString("quality", quality);
        args.putBoolean("audio", audioSprite);
        args.putString("cylaRaBgUrl", cylaRaBgUrl);
        pushFragment.setArguments(args);
        return pushFragment;
    }

    /**
     * Needs activity and liveView already set, so initViews calls it after initLiveView. It
     * registers the call-state listener that onDestroy removes, and the stream controller through
     * which the live view reports status and asks for URLs, metadata and HTTP calls.
     */
    private void initListeners() {
        phoneListener = new PhoneCallListener();
        TelephonyManager telephonyManager = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // In audio rooms the start result comes from the user-list login instead of configure,
        // which only posts what 1 when cylaRa is false. Code 0 counts as success, and any other
        // code enters the retry path.
        if (cylaRa) {
            liveView.setLoginCylaRaCallback(new UserListListener() {
                @Override
                public void onUserListUpdate(int i, ArrayList<String> arrayList) {
                    if (i == 0) {
                        handler.obtainMessage(1, "start stream succeed").sendToTarget();
                    } else {
                        handler.obtainMessage(9999, "").sendToTarget();
                    }
                }
            });
        }

        liveView.setSJStreamerMixApi(new StreamController() {
            @Override
            public void onRemoteMicStatusUpdate(String userId, int UpdateType, int data) {
            }

            @Override
            public void onCameraInitDone() {
                if (!Utils.isActivityValid(activity)) {
                    return;
                }
                // Posted as code 2: the handler marks the activity half-screen and resets the
                // retry count.
                handler.obtainMessage(2, "CAMERA_INIT_DONE").sendToTarget();
            }

            @Override
            public void onStatusChanged(LayoutEvent event) {
                // Same layout handling as the matching BeautyEvent cases in onMediaEvent. A PK
                // layout shrinks the list only for a video PK (first arg 1, second false); a voice
                // PK leaves the list as it is.
                switch (event.getType()) {
                    case CHANGE_LAYOUT_TO_PK_MODE:
                        int voiceOrVideo = (Integer) event.getArgs()[0];
                        boolean voicePk = (boolean) event.getArgs()[1];
                        if (!voicePk && voiceOrVideo == 1) {
                            activity.setListHeight(false);
                        }
                        break;
                    case CHANGE_LAYOUT_TO_MULTI_PK_MODE:
                        activity.setListHeight(false);
                        break;
                    case CHANGE_LAYOUT_TO_FULL_SCREEN:
                        activity.setListHeight(true);
                        CameraLivingView view = liveView;
                        // Deferred to the view's message queue, so the watermarks are rebuilt
                        // after the current layout change has been handled.
                        view.post(() -> addWaterMarks());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public StreamMeta getStreamMeta() {
                // Supplies metadata carrying only a fixed color label.
                StreamMeta meta = new StreamMeta();
                meta.label = "#F45DFF";
                return meta;
            }

            @Override
            public void sendPacket(StreamPacket packet, MessageListener listener) {
                // Dispatches on the packet header's enum name, compared with the HttpMethod names;
                // a header matching none of the three gets no reply. Every branch that sends a
                // request replies with the response text through listener.onMessage.
                if (packet.getHeader().name().equals(HttpMethod.JAVA_GET.name())) {
                    RequestParams requestParams = new RequestParams();
                    ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
                    // GET sends no parameters; the packet tag becomes the path under v2/.
                    String url = HttpRequest.buildUrl("v2/" + packet.getTag(), 1);
                    HttpRequest httpRequest = new HttpRequest(url, requestParams, responseParser, context);
                    httpRequest.get(new OnRequestFinishListener() {
                        @Override
                        public void onRequestFinish(HttpRequest request, Object response) {
                            listener.onMessage(response.toString());
                        }
                    });
                } else if (packet.getHeader().name().equals(HttpMethod.JAVA_POST.name())) {
                    // When offline, a POST returns without calling the listener, so the caller
                    // gets no reply at all.
                    if (!Utils.isNetworkConnected(ShowSelfApp.getContext())) {
                        return;
                    }

                    String url = HttpRequest.buildUrl("v2/" + packet.getTag(), 1);
                    RequestParams requestParams = new RequestParams();

                    // Copies each string parameter of the packet into the form body one key at a
                    // time.
                    Map<String, Object> params = packet.getStringParams();
                    Set<String> keySet = params.keySet();
                    for (String key : keySet) {
                        requestParams.putObject(key, params.get(key));
                    }
                    ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
                    HttpRequest httpRequest = new HttpRequest(url, requestParams, responseParser,
                            ShowSelfApp.getContext());
                    httpRequest.post(new OnRequestFinishListener() {
                        @Override
                        public void onRequestFinish(HttpRequest httpRequest, Object response) {
                            listener.onMessage(response.toString());
                        }
                    });

                } else if (packet.getHeader().name().equals(HttpMethod.SEND_SIMPLE_POST_BYTES.name())) {
                    // Byte uploads go through ApiClient, with the packet tag as the path, the
                    // payload as the body and the object params alongside; the response's raw JSON
                    // is forwarded.
                    ApiClient
                            .uploadBytes(packet.getTag(), packet.getPayload(), packet.getObjectParams(), null)
                            .subscribe(new ResponseObserver() {
                                @Override
                                public void onResponseFinish(int resultCode, String desc, BaseResponse response) {

                                    listener.onMessage(response.rawJson);
                                }
                            });
                }

            }

            @Override
            public void setPaused(boolean flag) {
                // Only the unpause side is handled: it tells the activity that the beauty dialog
                // closed and broadcasts the matching AccountChangeEvent.
                if (!flag) {
                    activity.onBeautyDialogDismissed();
                    EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.AUDIO_SHOW_ITEM_BEAUTY_DIALOG_DISMISS));
                }
            }

            @Override
            public void configure(boolean success, PushStreamType streamType, int errCode, boolean isRetry) {
                if (!Utils.isActivityValid(activity)) {
                    return;
                }
                if (success) {
                    streamStarted = true;
                    if (!cylaRa) {
                        handler.obtainMessage(1, "start stream succeed").sendToTarget();
                        if(!faceDetecting) {
                            startFaceDetect();
                        }
                    }
                } else {
                    errorCode = errCode;
                    streamStarted = false;
                    if (handler != null) {
                        handler.obtainMessage(9999, "").sendToTarget();
                    } else {
                        showPushError();
                    }
                }

            }

            @Override
            public LayoutList buildSettings(ArrayList<String> userIds) {
                return null;
            }

            @Override
            public String getStreamUrl(PushStreamType streamType) {
                switch (streamType) {
                    case SJPushStreamType_AnchorVideoLink:
                        return "elbedex_pk_";
                    case SJPushStreamType_AnchorVideoLinkMIC:
                        return "elbedex_linkmic_";
                    case SJPushStreamType_AnchorUserAudioLink:
                        return "elbedex_voicelink_";
                    case SJPushStreamType_AudioHouse:
                        return "elbedex_audio_chat_";
                    default:
                        return "elbedex_";
                }
            }

            @Override
            public String getUrlForIndex(int index) {
                return null;
            }

            @Override
            public void setChannelName(String s) {

            }

            @Override
            public void applyOption(SpeakerInfo speaker, boolean b) {
                // Forwards each speaker update as a StreamState event carrying whether that
                // speaker is speaking now and the speaker's nickname.
                DebugLog.logWarning("DravaNex", speaker.nickname + speaker.volume);
                EventBus.getDefault().post(new StreamState(speaker.state == SpeakingState.SPEAKING, speaker.nickname));
            }
        });
    }

    /**
     * Requires activity to be set, because the stream id is the room id. It sizes the view to the
     * full display and configures the stream from quality, room and the logged-in user. It mutes
     * the stream in audio rooms, clips the view to a 10 dp rounded outline, then places the
     * watermarks.
     */
    private void initLiveView() {
        // Usable height is the screen height minus the reserved height, for example 2400 − 200 =
        // 2200 px.
        ScreenConfig.setUsableHeight(Utils.getScreenHeight() - ScreenConfig.getReservedHeight());
        LogUtil.setEnabled(true);

        liveView = (CameraLivingView) findView(R.id.liveView);
        // Audio rooms still create and configure the view but keep it hidden.
        if (cylaRa) {
            liveView.setVisibility(View.GONE);
        }else{
            liveView.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) liveView.getLayoutParams();
        layoutParams.width = Utils.getDisplayWidth();
        layoutParams.height = Utils.getDisplayHeight();
        layoutParams.topMargin = 0;
        liveView.setLayoutParams(layoutParams);
        LiveConfig liveConfig = new LiveConfig();
        liveConfig.parseStreamConfig(quality);
        liveConfig.setStreamId(activity.getRoomId() + "");
        liveConfig.setPlayUrl(AppPreferences.getLoginInfo().getUserId() + "");
        liveConfig.setExtraInfo(AppPreferences.getLoginInfo().getUserName());
        liveConfig.setMuted(cylaRa);
        // initWithConfig receives the application context stored in onCreate.
        liveView.initWithConfig(context, liveConfig);
        liveView.setOutlineProvider(new RoundOutlineProvider(DensityUtils.dipToPx(10)));
        liveView.setClipToOutline(true);

        SdkManager.getInstance().setDebug(false);

        addWaterMarks();
    }


    /**
     * Runs on its own thread until faceDetecting goes false. Every 500 ms it reads the Y values at
     * positions 1 and 3 of the coordinates returned for pointList. A sample counts as mouth
     * movement when both values are positive and more than 7 apart: 310 and 320 give a distance of
     * 10, so true; 310 and 315 give 5, so false.
     */
    private void detectFace(JSONArray pointList) {
        List<Boolean> faceMoveData = new ArrayList<>();
        DebugLog.logWarning("人脸检测","开始人脸检测");
        int groupCount = 0;
        int speakingCount = 0;
        while (faceDetecting) {
            try {
                Thread.sleep(500);
                JSONArray coordinate = liveView.lipHuangMouthCoordinateOfIndexes(pointList);
                int pointY1 = coordinate.getInt(1);
                int pointY2 = coordinate.getInt(3);
                int distance = Math.abs(pointY1 - pointY2);
                boolean isMoveMouth = pointY1 > 0 && pointY2 > 0 && distance > 7;
                faceMoveData.add(isMoveMouth);
                // Ten samples form a group, which counts as speaking if any sample in it is true.
                // After twelve groups, about a minute at 500 ms per sample, the speaking-group
                // count (0 to 12) is reported and both counters restart.
                if (faceMoveData.size() >= 10) {
                    groupCount++;
                    DebugLog.logWarning("人脸检测","第" + groupCount + "组数据检测完了");
                    if (CollectionUtils.exists(faceMoveData, item -> item)) {
                        speakingCount++;
                        DebugLog.logWarning("人脸检测","这一组数据说话了true");
                    }else{
                        DebugLog.logWarning("人脸检测","这一组数据没说话了么");
                    }
                    faceMoveData.clear();
                    if (groupCount >= 12) {
                        reportFaceData(speakingCount);
                        speakingCount = 0;
                        groupCount = 0;
                    }
                }
            } catch (Exception e) {
                // A failed sample is skipped without being added to the group, and the loop keeps
                // going.
                e.printStackTrace();
            }
        }
        DebugLog.logWarning("人脸检测","人脸检测结束");
    }

    /**
     * Shows at most one exit dialog: it returns if the activity is gone or finishing, or if a
     * dialog from an earlier call is still showing. Confirming reports the push error to the
     * activity and finishes it.
     */
    private void showPushError() {
        Activity activity = this.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            return;
        }

        // errorCode 0 picks the string resource; any other code is shown after the fixed network
        // message, so −3 ends the text with "错误码:-3".
        String message = errorCode == 0 ? activity.getResources().getString(R.string.push_exception_tex) : "直播异常，请检查网络环境 错误码:" + errorCode;
        dialog = Utils.showAlertDialog(this.activity, null, message, null, 0, getString(com.dravanex.R.string.positive),
                activity.getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {

                    @Override
                    public void userAction(boolean isOk) {
                        JinshanPushFragment.this.activity.exitAfterPushError();
                        JinshanPushFragment.this.activity.finish();
                    }
                }, false);
    }

    /**
     * Wraps the speaking-group count in a status message sent through the activity's
     * sendCocosXmppMsg. The sampling fields repeat detectFace's constants (500 ms, groups of 10,
     * 12 groups), so speaking_group_cnt can be read as a count out of 12. Any JSON error is
     * printed and that report is dropped.
     */
    private void reportFaceData(int speakingGroupCount) {
        JSONObject jsonObject = new JSONObject();
        try {
            String random = "5436";
            int uid = AppPreferences.getLoginInfo().getUserId();
            long timestamp = System.currentTimeMillis();
            // The messageId is the hex digest of the user id, the current millis and the fixed
            // random string, joined as text in that order.
            String messageId = HashUtils.digestHex((uid + "" + timestamp + "" + random).getBytes());
            jsonObject.put("isApp", 1);
            jsonObject.put("type", 3011);
            jsonObject.put("messageId", messageId);
            jsonObject.put("nonce", 5436);
            jsonObject.put("timestamp", timestamp);

            JSONObject data = new JSONObject();

            JSONObject result = new JSONObject();
            result.put("sampling_period",500);
            result.put("group_size",10);
            result.put("group_num",12);
            result.put("speaking_group_cnt", speakingGroupCount);
            data.put("result",result);
            data.put("isApp", 1);
            data.put("type", "status");
            data.put("version", 5);
            jsonObject.put("data", data);
            DebugLog.logWarning("人脸检测","开始上报数据"+jsonObject.toString());
            if (activity != null) {
                activity.sendCocosXmppMsg(jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server whether this room silences linked audio: volume 0 sends silence true, and
     * any other volume sends false. A failure is only toasted; the local volume is not changed
     * back.
     */
    private void setSilence(int volume) {
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", activity.getRoomId());
        map.put("silence", volume == 0);

        ApiClient.post("/v2/ygames/silence", map)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int resultCode, String desc, BaseResponse response) {
                        if (resultCode != 0) {
                            Utils.showToast(desc);
                        }
                    }
                });
    }

    /**
     * Same request as setSilence, narrowed to one room when room is positive; room 0, as MUTE_ALL
     * passes, leaves out silenceRoomId.
     */
    private void setSilenceRoom(int volume, int room) {
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", activity.getRoomId());
        if (room > 0) {
            map.put("silenceRoomId", room);
        }
        map.put("silence", volume == 0);

        ApiClient.post("/v2/ygames/silence", map)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int resultCode, String desc, BaseResponse response) {
                        if (resultCode != 0) {
                            Utils.showToast(desc);
                        }
                    }
                });
    }

    /**
     * Sends the quality level in the query string; room 1234 at level 2 posts to
     * "/v2/yrooms/1234/video/quality?value=2" with an empty body.
     */
    private void setVideoQuality(int roomId, VideoQuality quality) {
        String value = "" + quality.getLevel();

        String url = String.format("/v2/yrooms/%d/video/quality?value=%s", roomId, value);
        HashMap<String, Object> params = new HashMap<>();
        ApiClient.post(url, params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int resultCode, String desc, BaseResponse response) {
                        if (resultCode == 0) {
                            // Applied locally only after the server accepts, so the activity and
                            // the live view follow the server's value; a rejection leaves both
                            // unchanged and toasts the reason.
                            activity.setVideoResolution(quality);
                            liveView.setPublishVideoLevel(quality);
                            DebugLog.logWarning("CameraActivity", "roomId:" + roomId);
                            DebugLog.logWarning("TAG", "level:" + value);
                        } else {
                            ToastUtils.showShort(desc);
                        }
                    }
                });
    }

    @Override
    protected void initViews() {
        activity = (AudioShowActivity) getBaseActivity();
        initLiveView();
        initListeners();
    }

    @Override
    protected View createContentView() {
        // Inflates with the application context stored in onCreate.
        return View.inflate(context, R.layout.camera_activity, null);
    }

    public void handleFocus(MotionEvent motionEvent) {
        liveView.handleShowFocusViewEvent(motionEvent);
    }

    /**
     * True during an anchor or mic link; a user voice link alone does not count.
     */
    public boolean isLinking() {
        return anchorLinking || micLinking;
    }

    /**
     * Adds two watermark quads to the live view and then sets their screen location: the asset
     * image at 30x25 dp, and a generated bitmap built from the room id and waterTimeIndex at 60x55
     * dp. Called at setup and again after each switch to the full-screen layout. Any exception
     * skips the remaining steps without being rethrown.
     */
    private void addWaterMarks() {

        try {
            AssetManager am = context.getAssets();
            InputStream inputStreamImg = null;
            try {
                // A missing asset is only logged; decoding then goes ahead with a null stream.
                inputStreamImg = am.open("water_elbedex.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            int widthImg = DensityUtils.dipToPx(30);
            int heightImg = DensityUtils.dipToPx(25);
            Bitmap bitmapImg = BitmapFactory.decodeStream(inputStreamImg);
            if (inputStreamImg != null) {
                inputStreamImg.close();
            }
            TextureFit textureFitImg = new TextureFit(bitmapImg, widthImg, heightImg);
            BitmapQuad waterMarkImg = new BitmapQuad();
            waterMarkImg.setName("waterMarkImg");
            waterMarkImg.setCropper(textureFitImg);
            liveView.setWaterMarkView(waterMarkImg);

            int widthTextView = DensityUtils.dipToPx(60);
            int heightTextView = DensityUtils.dipToPx(55);
            Bitmap bitmapTextView = Utils.createWaterTimeBitmap(activity.getRoomId(), waterTimeIndex, widthTextView, heightTextView);
            TextureFit textureFitTextView = new TextureFit(bitmapTextView, widthTextView, heightTextView);
            BitmapQuad waterMarkTextView = new BitmapQuad();
            waterMarkTextView.setName("waterTime");
            waterMarkTextView.setCropper(textureFitTextView);
            liveView.setWaterMarkView(waterMarkTextView);

            // On a 1080 px wide display at density 3: x = 1080 − 105 = 975, y = 129, w = 1080 − 90
            // − 180 = 810, h = 132.
            int x = Utils.getDisplayWidth() - DensityUtils.dipToPx(35);
            int y = DensityUtils.dipToPx(43);
            int h = DensityUtils.dipToPx(44);
            int w = Utils.getDisplayWidth() - DensityUtils.dipToPx(30) - DensityUtils.dipToPx(60);
            liveView.setImageTxtLocationInScreen(x, y, w, h);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Allows ten restarts in a row: while retryCount is 0 to 9 it increments and pushes again, so
     * the eleventh consecutive failure, seen with retryCount at 10, shows the error dialog. A
     * success message resets the count.
     */
    protected void retryPushStream() {
        if (retryCount < 10) {
            retryCount++;
            startPushStream();
        } else {
            showPushError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(RoomEvent event) {
        RoomEvent.MuteInfo muteInfo = event.getMuteInfo();
        switch (event.getType()) {
            case START_STREAM:
                // args[0] true means the previous link died: if the stream is still up, success is
                // re-posted so the activity refreshes its status without a new push; otherwise it
                // pushes again. When false, a non-null args[1] goes to restartPushStream, which
                // also starts a fresh push.
                boolean isLinkDied = (boolean) event.getArgs()[0];
                if (isLinkDied) {
                    if (streamStarted) {
                        handler.obtainMessage(1, "start stream succ").sendToTarget();
                        return;
                    }
                    startPushStream();
                } else {
                    if (event.getArgs()[1] != null) {
                        restartPushStream((String) event.getArgs()[1]);
                    } else {
                        startPushStream();
                    }
                }
                break;
            case SET_MUTE_AUDIO:
                muteStream(muteInfo.isMuted());
                break;
            case SWITCH_CAMERA:
                liveView.switchCamera();
                break;
            case TOGGLE_TORCH:
                liveView.setTorchOn();
                break;

            case USE_FACE_UNITY_PROP:
                PropUrlInfo propData = (PropUrlInfo) event.getArgs()[0];
                liveView.useFaceunityProp(propData);
                // A null prop or one of type 0 clears the saved prop data instead of storing it.
                if (propData != null && propData.getType() != 0) {
                    AppPreferences.savePropData(propData);
                } else {
                    AppPreferences.savePropData(null);
                }
                break;

            case START_RTC:
            case START_MULTI_RTC:
                String channel = (String) event.getArgs()[0];
                ArrayList<String> users = (ArrayList<String>) event.getArgs()[1];
                int position = (int) event.getArgs()[2];
                boolean video = (boolean) event.getArgs()[3];
                startAnchorLink(channel, users, position, video);
                break;
            case START_GAME_RTC:
                Object channelName = event.getArgs()[0];
                Object duration = event.getArgs()[1];
                boolean isGameRTC = false;
                // Builds the game JSON by concatenation, with isChangeGameType fixed at false, and
                // hands it to the activity.
                String gameParams = "{\"channel\":" + channelName + ",\"duration\":" + duration + ",\"isChangeGameType\":" + isGameRTC + "}";
                activity.startPublishGame(gameParams);
                break;
            case STOP_MULTI_RTC:
                stopLinkMic();
                break;
            case START_VOICE_LINK_RTC:
                String voiceChannelName = (String) event.getArgs()[0];
                String voiceId = (String) event.getArgs()[1];
                startVoiceLink(voiceChannelName, voiceId);
                break;
            case STOP_VOICE_LINK_RTC:
                stopVoiceLink();
                break;
            case CHANGE_OTHER_VOICE:
                if (event.getArgs() != null && event.getArgs().length > 0) {
                    int vol = (int) event.getArgs()[0];
                    // Volume changes apply only while an anchor or mic link is active; otherwise
                    // the event is ignored. The value is saved as a preference, applied to every
                    // other stream, and sent to the server as a silence flag.
                    if (anchorLinking || micLinking) {
                        BeautyPrefs.setOtherAnchorVolume(vol);
                        liveView.setAllOtherVolume(vol, true);
                        setSilence(vol);
                    }
                }
                break;
            case MUTE_BY_ROOM:
                if (event.getArgs() != null && event.getArgs().length > 0) {
                    // args[0] is the target room and args[1] the volume; the local stream volume
                    // for that room and the server's silence flag are updated together.
                    int room = (int) event.getArgs()[0];
                    int vol = (int) event.getArgs()[1];
                    if (anchorLinking || micLinking) {
                        setRoomVolume(vol, room);
                        setSilenceRoom(vol, room);
                    }
                }
                break;
            case MUTE_ALL:
                if (event.getArgs() != null && event.getArgs().length > 0) {
                    int mute = (int) event.getArgs()[0];
                    liveView.setAllOtherVolume(mute, true);
                    // Room 0 makes setSilenceRoom apply the silence flag to the whole room rather
                    // than one linked room.
                    setSilenceRoom(mute, 0);
                }
                break;
            case CHANGE_PUBLISH_RATIO:
                if (event.getArgs() != null && event.getArgs().length > 0) {
                    VideoQuality videoQuality = (VideoQuality) event.getArgs()[0];
                    setVideoQuality(activity.getRoomId(), videoQuality);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by START_STREAM handling and retryPushStream; the live view reports the outcome
     * through configure.
     */
    private void startPushStream() {
        liveView.startPushStream();
    }

    /**
     * Ignored while a voice link is already running; resets the other-anchor volume preference to
     * 100 before joining.
     */
    private void startVoiceLink(String channel, String uid) {
        if (!voiceLinking) {
            voiceLinking = true;
            BeautyPrefs.setOtherAnchorVolume(100);
            liveView.startWithUserVoiceLink(channel, uid);
        }
    }


    public void muteStream(boolean isMute) {
        liveView.muteStream(isMute);
    }

    /**
     * Sets the SDK volume for one room's stream; MUTE_BY_ROOM calls it alongside setSilenceRoom.
     */
    public void setRoomVolume(int value, int roomId) {
        SdkManager.getInstance().getConfig().setStreamVolume(roomId, value);
    }

    public void showBeautyPop(Activity activity) {
        if (liveView != null)
            liveView.showBeautyPopViewOnView(activity, 0);
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        Bundle args = getArguments();
        quality = args.getString("quality");
        cylaRa = args.getBoolean("audio");
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        faceDetecting = false;
        executor.shutdownNow();
        ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        phoneListener = null;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaEvent(BeautyEvent event) {
        switch (event.getType()) {
            case IF_H5_DIALOG_RESUME:
                liveView.onResume();
                break;
            case BEAUTY_CHANGE:
                BeautyParamChange param = (BeautyParamChange) event.getArgs()[0];
                liveView.updateBeautyParam(param);
                break;
            case BEAUTY_RESET:
                liveView.reSetParams();
                break;
            case BEAUTY_FILTER_VALUE: {
                float p = (Float) event.getArgs()[0];
                liveView.changeFilterProgress(p);
            }
            break;
            case BEAUTY_FILTER_NAME: {
                float p = (Float) event.getArgs()[1];
                liveView.changeFilterProgress(p);
            }
            default:
                break;
            // Saves the anchor's beauty parameters from args[0] to the room, with no result
            // handler. When offline it returns before the save and before posting the dismiss
            // event, though the activity has already been notified.
            case BEAUTY_DIALOG_DISMISS:
                activity.onBeautyDialogDismissed();

                if (!Utils.isNetworkConnected(ShowSelfApp.getContext())) {
                    return;
                }

                String url = HttpRequest.buildUrl(String.format("v2/yrooms/%s/anchorBeautyParam",activity.getRoomId()), 1);
                RequestParams requestParams = new RequestParams();
                Map<String, Object> params = (Map<String, Object>) event.getArgs()[0];
                Set<String> keySet = params.keySet();
                for (String key : keySet) {
                    requestParams.putObject(key, params.get(key));
                }
                ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
                HttpRequest httpRequest = new HttpRequest(url, requestParams, responseParser,
                        ShowSelfApp.getContext());
                httpRequest.post(null);
                EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.AUDIO_SHOW_ITEM_BEAUTY_DIALOG_DISMISS));
                break;
            case SHOW_RESET_DIALOG:
                // Posts RESET_BEAUTY only when the user confirms the clear dialog; cancelling
                // changes nothing.
                DialogUtils.showClearBeautyDialog(getContext(), isReset -> {
                    if (isReset) {
                        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.RESET_BEAUTY));
                    }
                });
                break;
            // Mirrors the stream controller's layout handling, so the same list-height and
            // watermark changes follow whether the layout change comes from the live view or from
            // EventBus.
            case CHANGE_LAYOUT_TO_PK_MODE:
                int voiceOrVideo = (Integer) event.getArgs()[0];
                boolean voicePk = (boolean) event.getArgs()[1];
                if (!voicePk && voiceOrVideo == 1) {
                    activity.setListHeight(false);
                }
                break;
            case CHANGE_LAYOUT_TO_MULTI_PK_MODE:
                activity.setListHeight(false);
                break;
            case CHANGE_LAYOUT_TO_FULL_SCREEN:
                activity.setListHeight(true);
                CameraLivingView view = liveView;
                view.post(() -> addWaterMarks());
                break;
        }
    }

    @Override
    public void onPause() {
        // Pauses the live view together with the fragment; onResume resumes it.
        super.onPause();
        if (liveView != null)
            liveView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        liveView.onResume();
    }

    /**
     * Unmutes the push before taking an audio-room mic, so the anchor is heard once seated.
     */
    public void startOccupyMic() {
        muteStream(false);
        liveView.startOccupyCylaRaMicro();
    }

    /**
     * Wraps the payload in a model marked as a start; the live view reads the status to decide
     * between starting and ending.
     */
    public void startYouxiLink(JSONObject jsonObject) {
        YouxiLinkModel model = new YouxiLinkModel();
        model.setPayload(jsonObject);
        model.setStatus(YouxiLinkStatus.SJYouxiLinkStatusStart);
        liveView.startOrEndYouxiLinkWithModel(model);
    }

    /**
     * Sets the flag before starting the thread, so detectFace's loop runs from its first check.
     * Each call starts a new thread, and configure calls it only when no loop is running. The two
     * point indexes are passed to the live view unchanged.
     */
    public void startFaceDetect() {
        faceDetecting = true;
        JSONArray detectPointArray = new JSONArray();
        detectPointArray.put(98);
        detectPointArray.put(102);
        new Thread(() -> detectFace(detectPointArray)).start();
    }

    /**
     * Ignored while an anchor link is active. Video links use startAnchorLink and audio ones
     * startAnchorLinkMic; the flag is then set, and the server is told silence false, since 100 is
     * non-zero.
     */
    public void startAnchorLink(String channelName, ArrayList<String> uids, int type, boolean video) {
        if (!anchorLinking) {
            BeautyPrefs.setOtherAnchorVolume(100);
            if (video) {
                liveView.startAnchorLink(channelName, uids);
            } else {
                liveView.startAnchorLinkMic(channelName, uids);
            }
            anchorLinking = true;
            setSilence(100);
        }
    }

    /**
     * The room's PK/link type from the PK layouts (0 when reset): a non-zero type has the live view
     * switch its push stream on the next status reply, 0 withdraws that (nothing to withdraw
     * before the view exists: the room resets it while the fragment is being created).
     */
    public void updateState(int state) {
        if (liveView != null)
            liveView.setChangeStream(state != 0);
    }

    public void restartPushStream(String pushUrl) {
        // Starts the push again through the same path as startPushStream.
        startPushStream();
    }

    public void stopOccupyMic() {
        liveView.stopOccupyCylaRaMicro();
    }

    public void stopPublishGame() {
        liveView.stopPublishGame();
    }

    public void destroyLiveView() {
        liveView.onDestroy();
    }

    /**
     * Acts only during an anchor link: it stops the link, clears the flag so a new startAnchorLink
     * is accepted, and hides the voice setting dialog.
     */
    public void stopLinkMic() {
        if (anchorLinking) {
            liveView.stopLinkMic();
            anchorLinking = false;
            activity.hideVoiceSettingDialog();
        }
    }

    /**
     * Pauses the live view's module when a call rings and resumes it when the line goes idle;
     * answering changes nothing, so the module stays paused through the call.
     */
    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://电话挂断，空闲状态
                    if (liveView != null)
                        liveView.resumeModule();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://电话接听状态
                    break;
                case TelephonyManager.CALL_STATE_RINGING://电话呼入状态
                    if (liveView != null)
                        liveView.pauseModule();
                    break;
                default:
                    break;
            }
        }
    }

    public void onSpeakingUpdate(int uid) {
    }

    /**
     * Clips the view to a rounded rectangle sized to the part of the view visible on screen,
     * anchored at the view's own origin. A visible rect of (0, 200, 1080, 2000) gives a 1080 x
     * 1800 outline with the given radius; a view partly off screen gets a smaller outline.
     */
    public static class RoundOutlineProvider extends ViewOutlineProvider {
        float radius;

        public RoundOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect startRect = new Rect();
            view.getGlobalVisibleRect(startRect);
            Rect rect = new Rect(
                    0,
                    0,
                    startRect.right - startRect.left - 0,
                    startRect.bottom - startRect.top - 0);
            outline.setRoundRect(rect, radius);
        }
    }

}
