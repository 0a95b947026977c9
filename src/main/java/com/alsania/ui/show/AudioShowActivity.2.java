package com.alsania.ui.show;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.galvavik.core.util.JsonUtil;
import com.galvavik.themeservice.api.resolver.FragmentType;
import com.galvavik.themeservice.api.resolver.MessageResolver;
import com.galvavik.themeservice.api.resolver.ResolvedMessage;
import com.galvavik.themeservice.domain.RegionType;
import com.elbedex.ui.R;
import com.alsania.domain.CatchData;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PlayBoxBubble;
import com.alsania.game.CocosGameLauncher;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.JinshanPushFragment;
import com.alsania.show.fragment.YJLiveShowLeftView;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.ArAnimationManager;
import com.alsania.show.utils.FlyingMessageHelper;
import com.alsania.show.utils.RoomSwitchManager;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.room.RoomManageDialog;
import com.alsania.ui.room.TrafficCardFloatingView;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.LoginPrefs;
import com.alsania.view.AnchorSpeechRateDialog;
import com.alsania.view.CustomViewPager;
import com.alsania.view.FullScreenRelativeLayout;
import com.alsania.view.PopupDialog;
import com.alsania.view.UserProfileView;

import app.net.OnRequestFinishListener;
import app.show.chat.ChatConnection;
import app.net.HttpRequest;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.show.chat.JsonRequest;
import app.show.adapter.ViewPairPagerAdapter;
import app.show.event.StreamEvent;

import gift.bean.SJChatGiftBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {

    public YJLiveShowView liveShowView;
    public InputFragment inputFragment;
    public RoomSwitchManager adapterHolder;
    private TrafficCardFloatingView trafficCardView;
    private RoomManageDialog roomHelper;
    private CocosGameLauncher gameManager;
    private JinshanPushFragment pushFragment;
    private ImageView coverImage;
    private SeekBar volumeSeekBar;
    private TextView titleView;
    public RoomInfo roomInfo;
    //打赏礼物
    public HashMap<String, ArrayList<SJChatGiftBean>> giftMap;
    public LoginResultInfo loginInfo;
    public BaseInfoInRoom baseInfo;
    private FlyingMessageHelper bannerView;

    private FullScreenRelativeLayout fullScreenLayout;
    private RelativeLayout bottomBar;
    private RelativeLayout contentLayout;
    public int selectedIndex = -1;
    private List<JSONObject> pendingMessages = Collections.synchronizedList(new ArrayList<>());
    private Timer timer;
    private PropertyValuesHolder scaleXHolder;
    private PropertyValuesHolder scaleYHolder;
    public boolean isActive;
    /**
     * Read from the poll timer thread; a flush happens only while it is above zero.
     */
    public int flushCounter = 0;
    private ChatConnection chatClient = null;
    private Timer countdownTimer;
    public int balance;
    public ArrayList<Integer> boxCodes;
    private YJLiveShowLeftView leftView;
    private CustomViewPager viewPager;
    private ArAnimationManager arAnimManager;
    private UserProfileView audioEngine;
    private int roomId;
    private int anchorUid;
    private String listKeyOne, listKeyTwo;
    private boolean hasStartedGuide;
    private boolean animEnabled;  // 控制 Cocos 动画开关
    private boolean shouldExitActivity;
    private String pendingGiftName;
    private BroadcastReceiver networkReceiver;

    /**
     * Reads the same payload two ways: jsonObject supplies raw fields and jsonStr is re-parsed
     * into a Map for the resolver. Only payloads with a "templates" key are rendered, and regions
     * without fragments are skipped. Any exception, including a failed cast of a fragment value,
     * abandons the remaining regions of this message.
     */
    private void handleTemplateMessage(int eventRoomId, JSONObject jsonObject, String jsonStr){
        try {
            //加载默认资源
            DefaultResourceProvider resourceProvider = DefaultResourceProvider.getInstance();
            MessageResolver resolver = new MessageResolver();
            resolver.setResourceProvider(resourceProvider);
            Map messageMap = JsonUtil.fromJson(jsonStr, Map.class);
            int type=jsonObject.optInt("type");
            if (messageMap.containsKey("templates")) {
                List<ResolvedMessage> resolvedMessages = resolver.resolve(messageMap);
                //用这些解析结果就可以执行渲染操作了
                for (int i = 0; i < resolvedMessages.size(); i++) {
                    ResolvedMessage resolvedMessage = resolvedMessages.get(i);
                    String regionTag = resolvedMessage.getRegion().name();
                    List<ResolvedMessage.Fragment> fragments = resolvedMessage.getFragments();
                    if (fragments == null || fragments.size() == 0)
                        continue;

                    //根据不同的类型选择方法并作渲染
                    if (RegionType.Animation.name().equals(regionTag)) {
                        HashMap<String, Object> map = new HashMap<>();
                        String animName = "";
                        int normal = 0;
                        for (ResolvedMessage.Fragment fragment : fragments) {
                            String name = fragment.getType().name();
                            if (FragmentType.Animation.name().equals(name)) {
                                animName = (String) fragment.getValue();
                                if (fragment.containsKey("faceDetection"))
                                    normal = (Integer) fragment.get("faceDetection");
                                // Fragment entries and Param JSON entries are merged in the order
                                // the fragments arrive, so a later fragment overwrites an earlier
                                // key of the same name.
                                map.putAll(fragment);
                            } else if (FragmentType.Param.name().equals(name)) {
                                String value = (String) fragment.getValue();
                                if (!TextUtils.isEmpty(value)) {
                                    map.putAll((HashMap<String, Object>) JsonUtil.fromJson(value, HashMap.class));
                                }
                            }
                        }

                        //加入到动画参数中
                        if (!jsonObject.isNull(listKeyOne)) {
                            map.put(listKeyOne, jsonObject.optJSONArray(listKeyOne));
                        }
                        if (!jsonObject.isNull(listKeyTwo)) {
                            map.put(listKeyTwo, jsonObject.optJSONArray(listKeyTwo));
                        }

                        // A nonzero faceDetection value suppresses this animation even when a name
                        // is present.
                        if (!TextUtils.isEmpty(animName) && normal == 0)
                        {
                            int fromUid = jsonObject.optInt("fromUid");
                            int uid = jsonObject.optInt("uid");
                            int triggeredUid = jsonObject.optInt("triggeredUid");
                            int currentUgdi = loginInfo.getUserId();
                            // Picks whose uid the animation is attributed to. It is the sender
                            // when the current user sent it, uid when the current user is the
                            // receiver, and triggeredUid otherwise. Example: current user 5 with
                            // fromUid 7 and uid 5 keeps 5, while a current user of 9 gets
                            // triggeredUid.
                            if (fromUid == currentUgdi) {
                                uid = fromUid;
                            } else if (uid == currentUgdi) {
                                uid = uid;
                            } else {
                                uid = triggeredUid;
                            }
                            int duration = jsonObject.optInt("animationTimes");
                            // A missing, zero or negative animationTimes becomes 1.
                            duration = Math.max(1, duration);
                            // Stores the inverse of the saved gift sound value: a saved 1 gives
                            // isSound 0, and a saved 0 gives 1.
                            int normalResult = 1 - LoginPrefs.getInstance().getGiftSound(loginInfo.getUserId());
                            map.put("isSound", normalResult);
                            handleTopLayerPoster(eventRoomId, uid, animName, duration, "gift", map);
                        }
                    } else if (RegionType.ArAnimation.name().equals(regionTag)) {
                        if (eventRoomId == roomId) {
                            if (type == 209) {
                                int duration;
                                DebugLog.logWarning("ArAnimation-佩戴脸萌消息 模板消息", jsonStr);
                                // The JSON field "new_ar" feeds the duration argument and
                                // "duration" (default 1) feeds countdownTimes. An AR animation
                                // plays only for this room, message type 209 and an arAnimId above
                                // zero.
                                duration = jsonObject.optInt("new_ar");
                                int arAnimId = jsonObject.optInt("arAnimId");
                                if (null != arAnimManager && arAnimId > 0) {
                                    int countdownTimes = jsonObject.optInt("duration", 1);
                                    arAnimManager.playArAnimation(countdownTimes, arAnimId, duration);
                                }
                            }
                        }
                    } else if (RegionType.PublicMessage.name().equals(regionTag)) {
                        if (eventRoomId == roomId) {
                            String newBg = jsonObject.optString("newBg");
                            liveShowView.addChatMessage(fragments, newBg, true, getChatMessageType());
                        }
                    } else if (RegionType.PrivateMessage.name().equals(regionTag)) {
                        if (eventRoomId == roomId) {
                            //私聊消息在此不处理
                        }
                    } else if (RegionType.FlyingMessage.name().equals(regionTag)) {
                        // Flying messages need balance equal to 1. Like super flying messages,
                        // they are not filtered by room id.
                        if (balance == 1)
                            bannerView.showFlyingMessage(jsonObject, fragments);
                    } else if (RegionType.FlyingSuperMessage.name().equals(regionTag)) {
                        String newBg = jsonObject.optString("flyStyle");
                        String avatar = jsonObject.optString("avatar");
                        String to_avatar = jsonObject.optString("toAvatar");

                        Object visual = messageMap.get("templates");
                        String notdk = jsonObject.optString("refer");
                        bannerView.showSuperFlyingMessage(fragments, newBg, notdk, avatar, to_avatar, visual);
                    } else if (RegionType.FlipIn.name().equals(regionTag)) {
                        String giftName = null;
                        String tempGiftName = null;
                        // When several Text or Image fragments are present, the last of each wins.
                        for (ResolvedMessage.Fragment fragment : fragments) {
                            String name = fragment.getType().name();
                            if (FragmentType.Text.name().equals(name)) {
                                giftName = (String) fragment.getValue();
                            } else if (FragmentType.Image.name().equals(name)) {
                                tempGiftName = (String) fragment.getValue();
                            }
                        }
                        CatchData catchData = new CatchData();
                        catchData.contentUrl = tempGiftName;
                        catchData.textTag = giftName;
                        catchData.isLian = jsonObject.optInt("subcategory");
                        catchData.to_nickname = jsonObject.optString("to_nickname");
                        catchData.fromUid = jsonObject.optInt("uid");
                        catchData.toUid = jsonObject.optInt("to_uid");
                        catchData.giftId = jsonObject.optInt("giftid");

                        catchData.giftName = jsonObject.optString("text");
                        // The count is the larger of num and realnum, so either field alone is
                        // enough.
                        catchData.giftCount = Math.max(jsonObject.optInt("num"), jsonObject.optInt("realnum"));
                        catchData.headUrl = optStringWithFallback(jsonObject, "avatar", "from_avatar");
                        catchData.nickName = optStringWithFallback(jsonObject, "nickname", "from_nickname");
                        catchData.type = jsonObject.optInt("flipType");
                        catchData.avatarFrameIcon = jsonObject.optString("avatarFrameIcon");
                        String newBubble = jsonObject.optString("newBubbleBg");
                        if (!TextUtils.isEmpty(newBubble))
                            catchData.newBubbleBg = ResourceManager.getBubbleBgUrl(newBubble);
                        JSONArray array = jsonObject.optJSONArray("reward_nums");
                        JSONArray array2 = jsonObject.optJSONArray("reward_times");
                        if (null != array && null != array2 && !TextUtils.isEmpty(tempGiftName)) {
                            // Only the first min(reward_nums, reward_times) pairs are used. For
                            // each pair j, tempGiftName serves as a format pattern with
                            // reward_times[j] as its argument, and the animation is shown
                            // reward_nums[j] times. Example: nums [2,1] and times [10,20] give two
                            // shows formatted with "10" and one with "20". The same CatchData
                            // instance is passed each time, with only contentUrl rewritten.
                            int temp = Math.min(array.length(), array2.length());
                            for (int j = 0; j < temp; j++) {
                                int m2 = array.getInt(j);
                                for (int k = 0; k < m2; k++) {
                                    int angle = array2.optInt(j);
                                    catchData.contentUrl = String.format(tempGiftName, String.valueOf(angle));
                                    showCatchAnimation(catchData);
                                }
                            }
                        } else {
                            showCatchAnimation(catchData);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Holds the activity weakly so pending messages do not keep it alive; once it is collected,
     * messages are dropped. Only what values 1001 and 1007 are acted on, and other codes are
     * ignored.
     */
    static class ActivityHandler extends Handler {

        WeakReference<AudioShowActivity> instance;
        ActivityHandler(AudioShowActivity instance) {
            this.instance = new WeakReference<>(instance);
        }
        @Override
        public void handleMessage(Message msg) {
            AudioShowActivity activity = instance.get();
            if (activity == null) {
                return;
            }
            int tag = msg.what;
            switch (tag) {
                case 1001:
                    activity.runCountdown();
                    break;
                case 1007:
                    activity.clearPending();
                    break;
            }
        }
    }

    /**
     * Replaces boxCodes with the play box codes followed by the treasure box codes.
     */
    private void loadBoxCodes(Intent data){
        boxCodes.clear();
        String box1 = data.getStringExtra("playBoxCodes");
        String box2 = data.getStringExtra("treasureBoxes");
        // Both extras are parsed before anything is added, so if either fails to parse, boxCodes
        // stays empty after the clear.
        try {
            JSONArray array1 = new JSONArray(box1);
            JSONArray array2 = new JSONArray(box2);
            if (array1.length() > 0) {
                for (int i = 0; i < array1.length(); i++) {
                    boxCodes.add(array1.optInt(i));
                }
            }
            if (array2.length() > 0) {
                for (int i = 0; i < array2.length(); i++) {
                    boxCodes.add(array2.optInt(i));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Messages for another room are ignored. With animEnabled off or no GL surface, the animation
     * is dropped rather than queued.
     */
    private void playCocosAnimation(JSONObject jsonData) {
        DebugLog.logWarning("CocosAnimation", "playAnim: " + jsonData.toString());

        int temp = jsonData.optInt("roomid");
        if (temp != roomId)
            return;
        if (animEnabled &&
                mGLSurfaceView !=null) {
            nativeStartAnimation(jsonData.toString());
        }
    }

    /**
     * Orders by displayOrder ascending, then by price, then by numeric id as the final tie-break.
     */
    private void sortGiftsByOrder(ArrayList<SJChatGiftBean> gifts) {
        Collections.sort(gifts, (o1, o2) -> {
            int result;
            int sortId = o1.getDisplayOrder();
            int sortId2 = o2.getDisplayOrder();
            if (sortId != sortId2)
                return sortId - sortId2;
            //按照价格排序
            result = Utils.compare(Utils.toInt(o1.getPrice()), Utils.toInt(o2.getPrice()));
            if (result != 0) {
                return result;
            }

            //按照礼物id排序
            return Utils.compare(Utils.toInt(o1.getId()), Utils.toInt(o2.getId()));
        });

    }

    private void clearRedPacket() {
        if (liveShowView.getRoomRedPacketManager() != null) {
            liveShowView.getRoomRedPacketManager().clear();
        }
    }

    /**
     * Does nothing until baseInfo exists and the chat client has a host and a nonzero port. The
     * user id is set on the client even for silent entry; only the type 104 enter message is
     * skipped then.
     */
    private void sendEnterMessage() {
        if (baseInfo == null || chatClient == null || TextUtils.isEmpty(chatClient.getHost()) || chatClient.getPort() == 0) {
            return;
        }
        LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(getApplicationContext());
        int userId = loginResultInfo.getUserId();
        chatClient.setUserId(userId);
        if(!Utils.isSilentEnter()) {
            try {
                JSONObject json = new JSONObject();
                json.put("type", 104);
                // Visitors announce themselves with the anchor's uid.
                int tempID = LoginPrefs.isVisitorLogin() ? anchorUid : loginInfo.getUserId();
                json.put("uid",  tempID);
                json.put("roomid", roomId);
                json.put("avatar", loginInfo.getAvatar());
                json.put("nickname", loginInfo.getUserName());
                JsonRequest jsonRequest = new JsonRequest(json.toString());
                chatClient.send(jsonRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showRecommendNoteDialog(int day, String price, String priceToday, boolean isRecommendAnchor) {
        View recommendDialogView = LayoutInflater.from(this).inflate(R.layout.layout_room_anchor_recommed_note_dialog, null);
        TextView recommendTitleDialogTv = (TextView) recommendDialogView.findViewById(R.id.room_anchor_recommend_note_dialog_title);
        String text1;
        if (isRecommendAnchor) {
            text1 = String.format(getString(R.string.room_anchor_recommend_note_dialog_note), day, price, priceToday);
            recommendTitleDialogTv.setText(R.string.room_anchor_recommend_note_dialog_title);
        } else {
            text1 = String.format(getString(R.string.room_anchor_normal_recommend_note_dialog_note),
                    day, price, priceToday);
            recommendTitleDialogTv.setText(R.string.room_anchor_normal_recommend_note_dialog_title);
        }
        // The highlight offsets are fixed counts into the formatted text. The first span starts 9
        // characters after the day digits, and the second starts 12 characters after the end of
        // the price. For day 7, price "100" and priceToday "50" that gives ranges 10–13 and 25–27.
        // Any change to the wording of either note string resource must update these counts.
        int start = String.valueOf(day).length() + 9;
        int end = start + price.length();
        TextView recommendNtoeTv = (TextView) recommendDialogView.findViewById(R.id.room_anchor_recommend_note_dialog_note);
        SpannableStringBuilder style = new SpannableStringBuilder(text1);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3275")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        start = end + 12;
        end = start + priceToday.length();
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3275")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        recommendNtoeTv.setText(style, TextView.BufferType.SPANNABLE);

        PopupDialog dialog = new PopupDialog();
        // Not cancelable, so the confirm button is the way to close it.
        dialog.setCancelable(false);
        dialog.show(this, recommendDialogView, 1.0f, Gravity.CENTER, DensityUtils.dp2px(250.0f), DensityUtils.dp2px(178.0f), 0, R.style.dialog_transparent);
        recommendDialogView.findViewById(R.id.room_anchor_recommend_note_dialog_confirm)
                .setOnClickListener(v -> dialog.dismiss());
    }

    //单次检测今日弹窗
    private void showSpeechDialogOnce() {
        String speechSpeedDialogNameKey = "IS_SHOW_ANCHOR_SPEECH_DIALOG_" +
                com.blankj.utilcode.util.TimeUtils.getNowString(
                        com.blankj.utilcode.util.TimeUtils.getSafeDateFormat("yyyy_MM_dd")
                ) + "_" +
                loginInfo.getUserId();

        // The key ends with the user id, so each account on a device is tracked apart. The dialog
        // never appears in audio rooms.
        if (!com.blankj.utilcode.util.SPUtils.getInstance().getBoolean(speechSpeedDialogNameKey) && !isCylaRa()) {
            //记录今日已弹出
            com.blankj.utilcode.util.SPUtils.getInstance().put(speechSpeedDialogNameKey, true, true);
            AnchorSpeechRateDialog speechRateDialog = new AnchorSpeechRateDialog(this);
            speechRateDialog.show();
        }
    }

    /**
     * Runs immediately and then every 2000 ms on the Timer's own thread, not the UI thread. The
     * catch keeps one failing flush from ending the Timer, since an exception escaping a TimerTask
     * stops its Timer for good.
     */
    private void startPollTimer() {
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                try {
                    if (flushCounter > 0) {
                        flushMessages();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 0, 2 * 1000);
    }

    private void initScaleAnimators() {
        // The keyframes pop from half size to four times, fall back to half and settle at normal
        // size.
        scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 4.0f, 0.5f, 1.0f);
        scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 4.0f, 0.5f, 1.0f);
    }

    /**
     * Animations are dropped outright while isActive is true, which is set on pager page 0, or
     * when the template is blocked. Without a GL surface, or with live disabled, they wait in
     * pendingMessages instead of playing.
     */
    private void queueAnimation(JSONObject anim) {
        String template = anim.optString("playTemplate");
        if (isActive || isTemplateBlocked(template)) {
            return;
        }
        if (mGLSurfaceView != null && ShowSelfApp.getInstance().liveEnabled) {
            runOnGLThread(new Runnable(){

                @Override
                public void run() {
                    if (anim != null) {
                        playCocosAnimation(anim);
                    }
                }
            });
        } else {
            pendingMessages.add(anim);
        }
    }

    private void updateRelation() {
        if (null != baseInfo)
            this.baseInfo.setRelation(2);
        this.liveShowView.setRelation(2);
        if (this.audioEngine != null)
            this.audioEngine.setRelation(2);
    }

    private void initCocos() {
        DebugLog.logWarning("CocosCreator/", "initCocosCreator");
        gameManager = new CocosGameLauncher();
        gameManager.start(roomId, this);
    }


    private void startStream(String streamId, boolean hasRoute) {
        liveShowView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new StreamEvent(StreamEvent.Action.START_STREAM, hasRoute, streamId));
    }

    private void setGiftLock(int giftId, boolean z) {
        i.v.l_2.F(this.giftMap.values(), new i.a0.c.l_2<ArrayList<SJChatGiftBean>, i.t>() {
            @Override
            public i.t invoke(ArrayList<SJChatGiftBean> arrayList) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    SJChatGiftBean SJChatGiftBean = (SJChatGiftBean) it.next();
                    try {
                        if (SJChatGiftBean.getId().equals("" + giftId)) {
                            SJChatGiftBean.setLockStatus(z);
                            inputFragment.setGiftSelection(giftId, z);
                            break;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return null;
            }
        });
    }

    private void  loadDelightData() {
        RequestParams params = new RequestParams();
        String url =  HttpRequest.buildUrl(String.format("v2/yrooms/%d/delight", getRoomId()),1);
        HttpRequest httpRequest = new HttpRequest(url, params, new ResponseParser(1), this);
        httpRequest.enqueue(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {

                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    // A missing statuscode counts as a failure through the -1 default.
                    int statuscode = jsonObject.optInt("statuscode", -1);
                    if (statuscode == 0) {
                        JSONObject object = jsonObject.optJSONObject(ResponseParser.DATA_KEY);
                        if (object != null) {
                            JSONArray arrayBubbles = object.optJSONArray("bubbles");
                            if (arrayBubbles!= null && arrayBubbles.length() > 0) {
                                for (int i = 0; i < arrayBubbles.length(); i++) {
                                    PlayBoxBubble bubble = new PlayBoxBubble();
                                    JSONObject json = arrayBubbles.optJSONObject(i);
                                    bubble.setShow(json.optInt("show"));
                                    bubble.setType(json.optInt("type"));
                                    bubble.setRefId(json.optInt("refId"));
                                    bubble.setCountDown(json.optInt("countDown"));
                                    bubble.setBg(json.optString("bg"));
                                    // Only the first bubble with show 1 and type 2 is applied;
                                    // later bubbles are ignored.
                                    if (bubble.getShow() == 1 && bubble.getType() == 2) {
                                        roomInfo.setPlayBoxBubble(bubble);
                                        if (liveShowView != null) {
                                            liveShowView.initGameBubble();
                                        }
                                        break;
                                    }
                                }
                            }
                            ArrayList<Integer> nums = new ArrayList<>();
                            JSONArray arrayGiftIds = object.optJSONArray("giftIdList");
                            if (arrayGiftIds != null && arrayGiftIds.length() > 0) {
                                for (int i = 0; i < arrayGiftIds.length(); i++) {
                                    try {
                                        // Entries that are not Integer values are skipped by the
                                        // catch.
                                        nums.add((Integer) arrayGiftIds.get(i));
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                            ArrayList<Integer> nums2 = new ArrayList<>();
                            JSONArray arrayLockGiftIds = object.optJSONArray("lockGiftIdList");
                            if (arrayLockGiftIds != null && arrayLockGiftIds.length() > 0) {
                                for (int i = 0; i < arrayLockGiftIds.length(); i++) {
                                    try {
                                        // optInt does not throw here; non-numeric entries become
                                        // 0.
                                        nums2.add(arrayLockGiftIds.optInt(i));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            // Locked ids are appended to the delight list, so updateDelightGifts
                            // sees both. Example: giftIdList [1,2] and lockGiftIdList [3] give
                            // delight [1,2,3] and locked [3].
                            nums.addAll(nums2);
                            updateDelightGifts(nums);
                            updateLockedGifts(nums2);
                        }
                    }
                }
            }
        });
    }

    private void initRootView() {
        fullScreenLayout = (FullScreenRelativeLayout) findViewById(R.id.audio_show_root);
        this.fullScreenLayout.setFitsSystemWindows(true);

    }

    private void initViewPager() {
        ViewPairPagerAdapter viewPairPagerAdapter = new ViewPairPagerAdapter(this.leftView, this.liveShowView);
        this.viewPager.setAdapter(viewPairPagerAdapter);
        this.viewPager.setTouchListener(this.liveShowView.getOnTouchListener());
        this.viewPager.setFadingEdgeLength(0);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is leftView and page 1 is liveShowView, following the adapter order. Page
                // 0 marks the activity active, which makes queueAnimation drop incoming
                // animations, shows the title and hides the bottom bar. Page 1 does the opposite.
                if (position == 0) {
                    AudioShowActivity.this.isActive = true;
                    AudioShowActivity.this.titleView.setVisibility(View.VISIBLE);
                    AudioShowActivity.this.switchPage(0);
                } else {
                    AudioShowActivity.this.isActive = false;
                    AudioShowActivity.this.titleView.setVisibility(View.GONE);
                }

                AudioShowActivity.this.adapterHolder.updateScrollLock();
                if (position == 0) {
                    AudioShowActivity.this.bottomBar.setVisibility(View.GONE);
                } else {
                    AudioShowActivity.this.bottomBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.adapterHolder.updateScrollState();
    }

}
