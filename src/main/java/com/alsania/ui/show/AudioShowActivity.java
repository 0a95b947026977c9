package com.alsania.ui.show;

import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import app.combo.SendTogetherManager;
import app.im.ChatConnection;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import chat.database.ChatDataStore;
import chat.entity.MessageInfo;
import chat.entity.NotificationNumber;
import com.elbedex.ui.R;
import com.alsania.cylara.CylaRaFloatingWindow;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RoomGameType;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.domain.stage.StageRoomInfo;
import com.alsania.manager.center.SpaceCenterMsgManager;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ChatProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.JinshanPushFragment;
import com.alsania.show.fragment.YJLiveShowLeftView;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.CylaRaUtils;
import com.alsania.show.utils.FlyingMessageHelper;
import com.alsania.show.utils.FlyingScreenManager;
import com.alsania.show.utils.PosterWebManager;
import com.alsania.show.utils.RoomSwitchManager;
import com.alsania.show.utils.RoomTimerManager;
import com.alsania.show.utils.ShowLifecycleHelper;
import com.alsania.show.view.ChatMenuViewDialog;
import com.alsania.ui.MessageActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.dialog.SupervisionConfig;
import com.alsania.ui.room.RoomManageDialog;
import com.alsania.ui.room.TrafficCardFloatingView;
import com.alsania.ui.share.handler.ShareResultHandler;
import com.alsania.utils.AppConfig;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.ChatToastUtils;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.alsania.voicelink.callback.IVoiceLinkSwitchRoom;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;

import i.t;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity{
    public String mediaUrl;
    private int roomId;
    private String bigAvatar;
    public RoomInfo roomInfo;
    private int anchorGoldTotal;
    public int gameStatus;
    private PopupDialog gameDialog;
    private boolean animEnabled;
    public boolean drawerOpen;
    public boolean isFullscreenPlayer;
    private String anchorNickname;
    private int anchorGender;
    private String anchorAvatar;
    public int enterType;
    public RoomGameType gameType = RoomGameType.NONE;
    private StageRoomInfo stageRoomInfo;
    private ChatConnection chatClient = null;
    private boolean isFirstOpen;
    private PopupDialog profileDialog;
    private ChatDataStore loadingTask;
    private Timer timer;
    private String pendingUrl;
    private ChatPacketListener packetListener;
    private String pendingGiftName;
    private int bottomBarStatus;
    private boolean isConnected;
    private int giftSeatIndex;

    private boolean gameRequestPending;
    private String openfireToken;
    private int roomSource;
    private String pendingField1;

    private int lastErrorCode;
    private TrafficCardFloatingView roomManager;
    public boolean isActive;

    private boolean hasNetwork;
    /**
     * Each single call on this list is synchronized; iterating it still needs a lock on the list
     * itself.
     */
    private List<JSONObject> pendingMessages = Collections.synchronizedList(new ArrayList<>());
    public InputFragment inputFragment;

    private PropertyValuesHolder scaleYHolder;
    private IntervalHandler intervalHandler;
    private PopupDialog pushGameDialog;
    private int frameCount;
    private RoomSwitchManager adapterHolder;
    private FlyingScreenManager bannerView;
    private FlyingMessageHelper gameView;
    private RoomTimerManager roomTimerManager;
    private YJLiveShowLeftView leftView;
    private RoomManageDialog roomManageDialog;
    public HashMap<String, ArrayList<SJChatGiftBean>> giftMap;
    public ArrayList<SJChatGiftTplsBean> giftTemplates;
    public String roomCode;
    public LoginResultInfo loginInfo;
    public BaseInfoInRoom baseInfo;
    public AnchorBean anchor;
    private FrameLayout giftContainer;
    private RelativeLayout hintLayout;
    private RelativeLayout tipLayout;
    private RelativeLayout stepOneLayout;
    private RelativeLayout stepTwoLayout;
    private RelativeLayout rootLayout;
    public int lastGiftNum;
    public int giftCount;
    public View.OnClickListener itemClickListener;
    public boolean gameStateCleaned;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    private boolean gameEndNoticeShown;
    private View.OnClickListener clickListener;

    /**
     * During a voice link the new intent is applied only if ending the link reports success; on
     * failure the user stays in the current room.
     */
    private void switchRoom(Intent intent) {
        if (isInVoiceLink()) {
            liveShowView.handlerVoiceLinkWhileFinish(false, new IVoiceLinkSwitchRoom() {
                @Override
                public void callback(boolean success) {
                    if (success) {
                        applyIntent(intent);
                    }
                }
            });
        } else {
            applyIntent(intent);
        }
    }

    private void onCustomerServiceClick(View view) {
        // Repeated fast taps are ignored so the customer service page opens once.
        if (Utils.isFastClick()) {
            return;
        }
        ChatToastUtils.hideToast();
        ChatProvider.CustomerServiceHelper.getInstance().open(this);
    }

    private void requestPushStatus() {
        RequestParams requestParams = new RequestParams();
        ResponseParser responseParser = new ResponseParser(1);
        // The room id fills the %s placeholder, for example 123 gives
        // "v2/rooms/123/pushStatus?pushStatus=true". The response is not used.
        String url = String.format(HttpRequest.buildUrl("v2/rooms/%s/pushStatus?pushStatus=true", 1), "" + roomId);
        HttpRequest httpRequest = new HttpRequest(url, requestParams, responseParser, AudioShowActivity.this);
        httpRequest.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object response) {
            }
        });
    }
    private void loadBackground(String url) {
        // The url is kept in anchorAvatar; the default background drawable is passed for both
        // image slots of the loader.
        anchorAvatar = url;
        AvatarLoader.loadImage(AudioShowActivity.this, url, R.drawable.audio_room_bg_default, R.drawable.audio_room_bg_default, backgroundImage);
    }
    /**
     * Switching rooms in place runs in a fixed order: tear down the local voice link and floating
     * card, reset views and per-room state, drop the old chat connection, and only then send the
     * enter-room request for the new room id.
     */
    private void applyIntent(Intent intent) {
        if (liveShowView != null) {
            if (liveShowView.checkVoiceLinkState()) {
                liveShowView.stopLocalVoiceLink();
            }
        }
        removeTrafficCard();
        // An intent with no "roomid" (or 0) only carries a share result; it is handed to
        // ShareResultHandler and the current room stays as it is.
        if (intent.getIntExtra("roomid", 0) == 0) {
            ShareResultHandler.handleIntent(intent);
            return;
        }
        // While the drawer is open the switch is ignored, but the voice link and traffic card
        // above have already been removed.
        if (drawerOpen) {
            return;
        }
        isFirstOpen = false;
        roomCode = null;
        if (bannerView != null){
            bannerView.clear();
        }
        if (gameView != null){
            gameView.clearAll();
        }
        mediaUrl = intent.getStringExtra("media_url");
        int liveStatus = intent.getIntExtra("live_status", 0);
        roomId = intent.getIntExtra("roomid", 0);
        bigAvatar = intent.getStringExtra("bigAvatar");
        bottomBarStatus = intent.getIntExtra("replay_id", 0);
        isFullscreenPlayer = intent.getBooleanExtra("isFullscreenPlayer", false);
        anchorNickname = intent.getStringExtra("remarkName");
        anchorGender = intent.getIntExtra("gender", 0);
        enterType = intent.getIntExtra("enterType", 0);
        roomInfo = (RoomInfo)intent.getSerializableExtra("roomInfo");
        pendingAvatar = intent.getStringExtra("shall_serv_ip");
        // lastErrorCode holds the chat server port from "shall_serv_port" (5222 when the extra is
        // absent) and pendingAvatar holds "shall_serv_ip"; exitRoom passes both to the floating
        // window.
        lastErrorCode = intent.getIntExtra("shall_serv_port", 5222);
        stageRoomInfo = (StageRoomInfo)intent.getSerializableExtra("stageRoomInfo");
        fromStageRoom = intent.getBooleanExtra("isFromStageRoom", false);
        hostRoom = intent.getBooleanExtra("hostRoom", false);
        //重置顶栏活动位数据
        setTopLayerPosterData(0,"",0,0,"",0);

        giftSeatIndex = intent.getIntExtra("danceRoomFromRoomId", 0);
        isConnected = intent.getBooleanExtra("danceRoom", false);
        refreshResources();
        requestPcResourceVersion();
        adapterHolder.onNewIntent(roomId, bigAvatar, liveStatus, mediaUrl);
        loadBoxCodes(intent);
        resetRoomData();
        h5Page.pausePoster();
        miscManager.reset();
        resetRoomViews();
        ShareResultHandler.handleIntent(intent);
        clearRedPacket();
        if (giftContainer != null && giftContainer.isShown()) {
            giftContainer.setVisibility(View.GONE);
        }
        loginInfo = AppPreferences.loadLoginInfo(AudioShowActivity.this);
        if (inputFragment != null) {
            inputFragment.clearGiftSender();
            inputFragment.hideClickSongDialog();
        }
        // The packet listener is removed before cleanup and disconnect so no packet of the old
        // room reaches this activity during teardown; any exception is swallowed so the switch
        // still completes.
        if (chatClient != null) {
            try {
                chatClient.removePacketListener(packetListener);
                chatClient.cleanup();
                DebugLog.log("ShowTimerTask", "called cleanup onNewintent");
                chatClient.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        baseInfo = null;
        // The game layer is released only while live mode is enabled.
        if (ShowSelfApp.getInstance().liveEnabled) {
            releaseGameLayer();
        }
        // Messages queued for the previous room are dropped so they are not applied to the new
        // one.
        if (pendingMessages != null && !pendingMessages.isEmpty()) {
            pendingMessages.clear();
        }
        if (liveShowView != null) {
            liveShowView.onNewIntent();
        }
        pendingUrl = intent.getStringExtra("protocol");

        anchorGoldTotal = 0;
        SpaceCenterMsgManager.getInstance().reset();
        SpaceCenterMsgManager.getInstance().hideIcon();
        // Sent last so the request uses the new roomId and replay id; it is skipped while
        // gameRequestPending is set.
        sendEnterRoomTask();
    }

    private void showPlayHelp() {
        if (!drawerOpen) {
            // Not shown when supervision is enabled and the user's spvswitch is 1.
            if (SupervisionConfig.isEnabled() && loginInfo.getSpvswitch() == 1) {
                return;
            }
            if (AppPreferences.isRoomPlayHelpShown()) {
                hintLayout = findViewById(R.id.rl_room_play_help);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) hintLayout.getLayoutParams();
                param.topMargin = Utils.getStatusBarHeight();
                hintLayout.setLayoutParams(param);
                tipLayout = findViewById(R.id.rl_room_play_help_alpha);
                stepOneLayout = findViewById(R.id.rl_follow_me_click);
                stepTwoLayout = findViewById(R.id.rl_chest_box_click);
                rootLayout = findViewById(R.id.rl_click_here_send_gift);
                hintLayout.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.VISIBLE);
                stepTwoLayout.setVisibility(View.VISIBLE);
                // Saving false means the guide shows only once.
                AppPreferences.saveRoomPlayHelp(false);
                hintLayout.setOnClickListener(itemClickListener);
                if (guideHandler != null){
                    guideHandler.sendEmptyMessage(giftCount);
                }
            }
        }
    }
    //聊天item点击
    private void onChatItemClick(MessageInfo messageInfo, View view) {
        //防抖
        if (Utils.isFastClick()) return;
        ChatToastUtils.hideToast();
        // Opens the sender's profile when the message setting is on or the message is official;
        // otherwise it opens the in-room chat, or MessageActivity when the room view is not
        // available.
        boolean isPrivate = AppPreferences.isMsgStateOn(loginInfo.getUserId());
        if (isPrivate || messageInfo.getIsOfficial().equals("1")) {
            // The unread count is read and subtracted from the badge total before markRead, which
            // would otherwise leave nothing to subtract.
            int messageCount = loadingTask.getUnreadCount(loginInfo.getUserId(), messageInfo.getFrom());
            notificationNumber.setChatNum(notificationNumber.getChatNum() - messageCount);
            loadingTask.markRead(1, messageInfo.getFrom(), loginInfo.getUserId());
            Intent intent1 = new Intent(AppConfig.notificationActionName);
            // The broadcast lets listeners of the notification action refresh their unread badges.
            sendBroadcast(intent1);
            openUserProfile(messageInfo.getFrom(), messageInfo.getNickname(), messageInfo.getAvatar(), messageInfo.getIsOfficial());
            reportPageView("Room", messageInfo.getFrom());
            reportClick("NavigationUser", messageInfo.getFrom(), true);
        } else {
            if (Utils.isActivityRunning(AudioShowActivity.class.getCanonicalName()) && liveShowView != null && anchor != null) {
                hasNetwork = true;
                liveShowView.showChat();
            } else {
                Intent intent = new Intent(AudioShowActivity.this, MessageActivity.class);
                startActivity(intent);
            }
            reportClick("UserProfile", 0, true);
        }
    }

    /**
     * Falls back to defaultKey when key is missing or empty; for {"a":"","b":"x"} with key "a" and
     * default "b" the result is "x". Returns "" when both are missing.
     */
    private String optStringOrDefault(JSONObject json, String key, String defaultKey) {
        String value = json.optString(key);
        if (TextUtils.isEmpty(value)) {
            return json.optString(defaultKey);
        }
        return value;
    }

    /**
     * 触摸事件交给推流页面处理
     */
    private boolean onRootTouch(View view, MotionEvent motionEvent) {
        pushFragment.handleFocus(motionEvent);
        // Returning false leaves the event unconsumed so other touch handlers still receive it.
        return false;
    }

    private void releaseLiveRoot() {
        releaseRootLayer();
        // Cleared after the root layer is released so code checking liveEnabled does not touch the
        // layer during release.
        ShowSelfApp.getInstance().liveEnabled = false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (focusView == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    private void hideMinimizedIcon() {
        if (liveShowView != null && liveShowView.mMinimizedGameIcon != null){
            liveShowView.mMinimizedGameIcon.setVisibility(View.GONE);
            liveShowView.mMinimizedGameIcon.setBackground(null);
        }
        if (getSendTogetherManager() != null) {
            getSendTogetherManager().setHiddenByGiftPanel(false);
        }
    }

    /**
     * Two passes: first the gifts injected by the previous call are taken back out of their
     * category lists, then the gifts for giftIds are added and remembered in pendingGifts. A null
     * or empty list therefore only removes the earlier set.
     */
    private void updateGiftCache(List<Integer> giftIds) {
        // 礼物处理
        if (!pendingGifts.isEmpty()){
            for (SJChatGiftBean gift : pendingGifts){
                String classification = getGiftClassify(gift);
                // Gifts without a category are skipped but stay in pendingGifts until the next
                // call.
                if (classification.isEmpty()) {
                    continue;
                }
                ArrayList<SJChatGiftBean> gifts = giftMap.get(classification);
                if (gifts != null && gifts.contains(gift)){
                    gifts.remove(gift);
                }
                sortGiftsByOrder(gifts);
                giftMap.put(classification, gifts);
            }
            pendingGifts.clear();
        }
        if (giftIds != null && !giftIds.isEmpty()){
            pendingGifts.addAll(ResourceManager.getGiftBeanByIds(giftIds));
            try {
                for (SJChatGiftBean gift : pendingGifts){
                    String classification = getGiftClassify(gift);
                    if (classification.isEmpty()) {
                        continue;
                    }
                    ArrayList<SJChatGiftBean> gifts = giftMap.get(classification);
                    // The contains check keeps a gift from appearing twice in one category when
                    // the same id is sent again.
                    if (gifts != null && !gifts.contains(gift)){
                        gifts.add(gift);
                    }
                    sortGiftsByOrder(gifts);
                    giftMap.put(classification, gifts);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each gift's lock flag becomes true exactly when its numeric id is in lockedIds; a gift whose
     * id does not parse as an integer keeps its previous flag.
     */
    private void updateGiftLockStatus(List<Integer> lockedIds) {
        i.v.l_2.F(giftMap.values(), new i.a0.c.l_2<ArrayList<SJChatGiftBean>, t>() {
            @Override
            public t invoke(ArrayList<SJChatGiftBean> gifts) {
                for (SJChatGiftBean gift : gifts) {
                    try {
                        gift.setLockStatus(lockedIds.contains(Integer.parseInt(gift.getId())));
                    } catch (Exception e) {
                        // 非数字id的礼物不处理
                    }
                }
                return null;
            }
        });
    }

    private void updateLayoutForOrientation() {
        if (animEnabled) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Rechecked on the GL thread because animEnabled or liveEnabled may have
                    // changed before the runnable runs.
                    if (!animEnabled || !ShowSelfApp.getInstance().liveEnabled) {
                        return;
                    }
                    removeGmLayer();
                    updateGameLayer(0);
                }
            });
        }
        RelativeLayout.LayoutParams layoutparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams parmbar = (RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
        RelativeLayout.LayoutParams hintparm = (RelativeLayout.LayoutParams)bottomBar.getLayoutParams();
        // gameStatus 2 uses the landscape layout: bar margins of 75dp left and 7dp bottom, against
        // 8dp and 44dp in portrait.
        if (this.gameStatus == 2) {
            liveShowView.setLandscape();
            parmbar.setMargins(DensityUtils.dipToPxWithContext(AudioShowActivity.this, 75.0F), 0, 0, DensityUtils.dipToPxWithContext(AudioShowActivity.this, 7.0F));
            bottomLayout.setLayoutParams(parmbar);
            clearPending();
        } else {
            liveShowView.setPortrait();
            parmbar.setMargins(DensityUtils.dipToPxWithContext(AudioShowActivity.this, 8.0F), 0, 0, DensityUtils.dipToPxWithContext(AudioShowActivity.this, 44.0F));
            bottomLayout.setLayoutParams(parmbar);
            resetState();
        }
    }

    private void stopPublish() {
        pushFragment.stopPublishGame();
    }
    private void showGameInProgressDialog() {
        Utils.showCustomDialog(AudioShowActivity.this, null, "当前有游戏正在进行中...", null, 0, "确定",
                getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {

                    @Override
                    public void userAction(boolean isOK) {
                    }

                }, true);
    }

    private void sendStartShowTask(int gameId) {
        // Same request id 20001 as the enter-room request, with startshow carrying the game id;
        // skipped while a game request is pending.
        if (gameRequestPending){
            return;
        }
        HashMap<Object, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("startshow", gameId);
        params.put("greetings", this.pendingGiftName);
        RequestTask task = new RequestTask(20001, params);
        addTask(task, this);
    }

    private void onGameStatusChanged(int status, JSONObject jsonObj) {
        prepareGame();
        roomTimerManager.start(status);
        pushFragment.startYouxiLink(jsonObj);
    }
    //海报轮播数据
    private void handlePosterResponse(HashMap<Object, Object> dataMap) {
        // Cleared before any check so an error or incomplete response still ends the pending
        // state.
        gameRequestPending = false;
        if (dataMap == null || ((int) dataMap.get(ApiEndpoints.statusCodeKey) != 0)) return;
        if (!(dataMap.containsKey("take_turn_time") && dataMap.containsKey("posters"))){
            return;
        }
        int GameInterval = (int) dataMap.get("take_turn_time");
        ArrayList<ShowPosterInfo> posterList = (ArrayList<ShowPosterInfo>) dataMap.get("posters");
        ArrayList<ShowPosterInfo> dataList = new ArrayList<>();
        // Nothing is applied when the live view is not created yet; the response is not kept for
        // later.
        if (liveShowView != null){
            if (posterList != null) {
                // take_turn_time arrives in seconds; for example 5 becomes a 5000 ms rotation
                // interval.
                liveShowView.setTime(GameInterval * 1000);
                for (int i = 0; i < posterList.size(); i++) {
                    // A poster with neither banner HTML nor an image has nothing to display and is
                    // left out.
                    if(TextUtils.isEmpty(((ShowPosterInfo)posterList.get(i)).getRef_banner_html()) && TextUtils.isEmpty(((ShowPosterInfo)posterList.get(i)).getImage())) continue;
                    dataList.add(posterList.get(i));
                }
                setPosterList(dataList);
            }
        }
    }

    private void exitRoom() {
        if (chatClient != null) {
            chatClient.cleanup();
        }
        // The floating window gets the room id, anchor avatar, mic and seat state, and the chat
        // server ip, port and token before this activity finishes.
        CylaRaFloatingWindow.show(roomId, anchor.getAnchor_avatar(), drawerOpen, isOnMic(), getUserSeat(loginInfo.getUserId()),
                pendingAvatar, lastErrorCode, openfireToken);
        finish();
    }
    private void showErrorDialog(int msgId) {
        if (isFinishing()) {
            return;
        }
        Utils.showCustomDialog(this, getString(R.string.dialog_title_notice), getString(msgId),
                null, 0, getString(com.dravanex.R.string.positive), getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                new UserActionListener() {

                    @Override
                    public void userAction(boolean isPositiveBtn) {
                        if (isCylaRa()) {
                            CylaRaUtils.stopAudio();
                        }
                        finish();
                    }
                }, false);
        // Cleanup runs as soon as the dialog is shown, not when the user taps; the tap only stops
        // audio for audio rooms and finishes.
        if (chatClient != null) {
            chatClient.cleanup();
        }
    }

    private void showMinPlayerDialog(String option) {
        Utils.showCustomDialog(AudioShowActivity.this, null, option + "及以上玩家才能进入呦！", null, 0, "确定",
                getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {

                    @Override
                    public void userAction(boolean isOK) {
                    }

                }, true);
    }

    private void showPromptDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        Utils.showCustomDialog(this, getResources().getString(R.string.prompt), msg, null, 0, getResources().getString(com.dravanex.R.string.positive),
                getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
                    @Override
                    public void userAction(boolean isPositiveBtn) {
                        if (isCylaRa()) {
                            CylaRaUtils.stopAudio();
                        }
                        finish();
                    }
                }, false);
        // Cleanup runs as soon as the dialog is shown; the tap only stops audio for audio rooms
        // and finishes.
        if (chatClient != null) {
            chatClient.cleanup();
        }
    }

    private void resetRoomViews() {
        if (inputFragment != null && inputFragment.inputLayout != null && inputFragment.inputLayout.isShown()) {
            inputFragment.hideInputPanel();
        }
        if (h5Page != null && h5Page.isPosterShown()) {
            h5Page.closePoster();
        }
        hideGiftPanel();
        hideUserCard();
        hidePopupWindows();
        hideGameDialogs();
        if (chatMenuDialog != null){
            if (chatMenuDialog.isShowing()) {
                chatMenuDialog.dismissAllowingStateLoss();
            }
        }
        closeFloatPanels();
    }
    private void showNoticeDialog(int messageResId) {
        if (isFinishing()) {
            return;
        }
        String tips = getString(R.string.dialog_title_notice);
        String btnText = getString(com.dravanex.R.string.positive);
        int btnTextColor = getResources().getColor(com.dravanex.R.color.custom_dialog_positive);

        Utils.showCustomDialog(this, tips, getString(messageResId), null, 0, btnText, btnTextColor, null, false);
    }

    private void onCloseRoom() {
        closeRoom();
    }

    private void scheduleTimer() {
       // Any running timer is cancelled first so at most one poll task exists.
       cancelTimer();
        // No polling when room info is missing or getKick() is 1; otherwise PollTimerTask runs
        // after 1 s and then every 1 s.
        if (baseInfo != null && baseInfo.getKick() != 1){
            timer = new Timer();
            timer.schedule(new PollTimerTask(), 1000L, 1000L);
        }
    }

    private void cancelTimer() {
        if(timer != null){
            timer.cancel();
            // A cancelled java.util.Timer cannot take new tasks, so the field is cleared and
            // scheduleTimer always creates a new one.
            timer = null;
        }
    }
    private void removeTrafficCard() {
        if (roomManager != null) {
            roomManager.removeFloatingView();
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler guideHandler;
    public Handler uiHandler2;

    private boolean hostRoom;
    private boolean fromStageRoom; //是否来自舞台房
    private ShowLifecycleHelper miscManager;
    private NotificationNumber notificationNumber;

    private void sendEnterRoomTask() {
        if (!gameRequestPending){
            HashMap<Object, Object> params = new HashMap<>();
            params.put("roomid", roomId);
            params.put("greetings", this.pendingGiftName);
            // replay_id comes from bottomBarStatus, which applyIntent reads from the "replay_id"
            // extra.
            params.put("replay_id", bottomBarStatus);
            RequestTask task = new RequestTask(20001, params);
            addTask(task, this);
        }
    }

    public YJLiveShowView liveShowView;
    private RelativeLayout bottomBar;
    private LinearLayout bottomLayout;

    private PosterWebManager h5Page;

    private ImageView coverImage;
    private ImageView backgroundImage;

    private ChatMenuViewDialog chatMenuDialog;

    public ArrayList<SJChatGiftBean> pendingGifts = new ArrayList<>();
    public List<BoxItemBean> boxItems;

    private String pendingAvatar;

    private JinshanPushFragment pushFragment;
}
