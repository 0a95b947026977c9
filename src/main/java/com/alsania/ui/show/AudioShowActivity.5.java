package com.alsania.ui.show;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import chat.entity.NotificationNumber;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SendTogetherData;
import com.alsania.domain.stage.StageRoomInfo;
import com.alsania.game.CocosGameLauncher;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.JinshanPushFragment;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.FlyingMessageHelper;
import com.alsania.show.utils.PosterWebManager;
import com.alsania.show.utils.RoomSwitchManager;
import com.alsania.show.utils.pk.PkMuteDialog;
import com.alsania.show.view.ChatViewDialog;
import com.alsania.ui.room.ForbiddenListDialog;
import com.alsania.ui.room.RoomManageDialog;
import com.alsania.ui.room.TrafficCardFloatingView;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.TopLayerPosterLoader;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.AnchorInfoView;
import com.alsania.view.DragChooseView;
import com.alsania.view.PopupDialog;
import com.alsania.view.ShowOverlayView;
import com.alsania.view.UserProfileView;

import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import framework.app.chat.client.ChatConnection;
import app.pk.dialog.PkDialogManager;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import app.pk.VideoQuality;
import gift.bean.SJChatGiftTplsBean;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {
    private static final int RUN_COUNTDOWN = 1001;
    private static final int CLEAR_PENDING_FIELD = 1007;
    private PropertyValuesHolder scaleXHolder;
    private PropertyValuesHolder scaleYHolder;
    private RelativeLayout bottomPanelLayout;
    public boolean drawerOpen;
    private RelativeLayout bottomMaskLayout;
    private int bottomBarStatus;
    public String mediaUrl;
    private ImageView avatarImage;
    private String pendingTip;
    private PosterWebManager h5Page;
    public boolean isTopLayerPoster;
    private String topLayerTemplate;
    public RoomInfo roomInfo;
    private PopupDialog bottomDialog;
    private StageRoomInfo stageRoomInfo;
    public PkDialogManager menuHolder;
    private FlyingMessageHelper bannerView;
    private int bannerHeight;
    private boolean isFirstOpen;
    private int roomSource;
    private JinshanPushFragment pushFragment;
    public RoomSwitchManager adapterHolder;
    private boolean isRecording;
    private FrameLayout gameContainer;
    public YJLiveShowView liveShowView;
    private LinearLayout bottomLayout;
    public InputFragment inputFragment;
    public boolean isBusy;
    private ChatViewDialog chatDialog;
    private int roomId;
    private boolean relationRequesting;
    public int gameMode;
    private CocosGameLauncher gameManager;
    public LoginResultInfo loginInfo;
    private int anchorGoldTotal;
    private ChatPacketListener packetListener;
    private Timer countdownTimer2;
    private PkMuteDialog pkManager;
    private int sendGiftNum;
    public BaseInfoInRoom baseInfo;
    private SeekBar volumeSeekBar;
    private TrafficCardFloatingView roomManager;
    private PopupDialog profileDialog;
    public AnchorBean anchor;
    private ActivityHandler activityHandler;
    private int presetType;
    private RoomManageDialog roomHelper;
    private TextView titleView;
    private FrameLayout giftContainer;
    private int presetId;
    private ForbiddenListDialog gameStateView;
    private int presetCount;
    public PopupDialog anchorDialog;
    private int presetStatus;
    private String presetTitle;
    public UserProfileView audioEngine;
    public ArrayList<SJChatGiftTplsBean> giftTemplates;
    private String presetUrl;
    private int sendGiftType;
    private int sendGiftId;
    private boolean isInitialized;
    private ImageView backgroundImage;
    private RelativeLayout rootLayout;
    public boolean isPlaneMinimized = false;
    public int selectedIndex = -1;
    private int[] countDrawables = { com.elbedex.ui.R.drawable.start_count_3, com.elbedex.ui.R.drawable.start_count_2,
            com.elbedex.ui.R.drawable.start_count_1 };
    private VideoQuality videoResolution = VideoQuality.Video_1080;
    private ChatConnection chatClient = null;
    private int countdownStep;
    private NotificationNumber notificationNumber;
    public int flyingScreenState;
    public List<BoxItemBean> boxItems;
    public ArrayList<Integer> boxCodes;
    private boolean hostRoom;
    private String bigAvatar;
    private int linkCount;
    private String anchorAvatar;
    public boolean isNormalRoom;
    private int gameStatus;
    private long lastClickTime;
    @SuppressLint("HandlerLeak")
    public Handler guideHandler;
    public Handler uiHandler;
    public View.OnClickListener bottomClickListener;
    private boolean isRecordingOpen;
    public boolean isPlaneMaximized;
    private String topNoteText;
    private boolean isHandlingTouch;
    private boolean isMuted;
    private BroadcastReceiver networkReceiver;
    public int screenOrientation;
    private SeekBar.OnSeekBarChangeListener volumeChangeListener;
    private View.OnClickListener clickListener;

    /**
     * Smack delivers packets on its own connection thread, so each packet is handed to the UI
     * thread before any view is touched.
     */
    private class ChatPacketListener implements PacketListener {

        @Override
        public void processPacket(final Packet packet) {

            AudioShowActivity.this.runOnUiThread(new PacketTask(packet));

        }
    }

    /**
     * Holds the activity weakly so that delayed messages such as the 1000 ms countdown do not keep
     * it alive. Messages that arrive after it is collected are ignored.
     */
    static class ActivityHandler extends Handler {

        WeakReference<AudioShowActivity> mActivity;

        ActivityHandler(AudioShowActivity activity) {

            mActivity = new WeakReference<AudioShowActivity>(activity);

        }

        @Override
        public void handleMessage(Message msg) {

            AudioShowActivity activity = mActivity.get();

            if (activity == null) {
                return;
            }

            switch (msg.what) {

                case RUN_COUNTDOWN:

                    activity.runCountdown();

                    break;

                case CLEAR_PENDING_FIELD:

                    activity.clearPending();

                    break;

            }

        }

    }

    /**
     * Touch and flag state change on the UI thread, while the game side is told to maximize
     * through runOnGLThread, because Cocos2d-x calls must run on the GL thread.
     */
    public void maximizePlaneGame() {
        isPlaneMinimized = false;
        setShouldHandleTouch(true);
        isPlaneMaximized = true;
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                showPlaneGmMaximize();
            }
        });
    }

    public void showTopNote(String text) {
        this.topNoteText = text;
        setTopNoteState(1);
        refreshTopNote();
    }

    public void forwardTogetherData(SendTogetherData data){
        if(getSendTogetherManager() != null){
            getSendTogetherManager().handleSendTogetherMsg(data);
        }
    }

    /**
     * The mode is kept in anchorGoldTotal, which getPkMode returns.
     */
    public void setPkMode(int pkRoomMode){
        this.anchorGoldTotal = pkRoomMode;
    }

    public void showToolbarIfHidden() {

        // The bar is revealed only when bottomBarStatus is non-zero, so status 0 keeps it hidden.
        if (!bottomLayout.isShown() && bottomBarStatus != 0) {

            bottomLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Nothing happens while the activity is finishing. Otherwise the chat connection is dropped
     * right after the dialog opens, whatever the user then chooses.
     */
    public void showPromptDialog(String msg) {

        if (isFinishing()) {
            return;
        }

        Utils.showConfirmDialog(AudioShowActivity.this, getResources().getString(com.elbedex.ui.R.string.prompt), msg, null, 0,
                getResources().getString(com.dravanex.R.string.positive),
                getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                new UserActionListener() {

                    @Override
                    public void userAction(boolean sure) {

                    }
                }, false);

        if (chatClient != null) {
            chatClient.disconnect();
        }

    }

    /**
     * Without a login nothing is shown, because the size is read and saved per user id. Size index
     * 0, 1 and 2 map to 14, 17 and 20 sp, and any other value gets 20.
     */
    public void showFontSizeDialog() {
        if (loginInfo == null){
            return ;
        }
        if (bottomDialog == null) {
            bottomDialog = new PopupDialog();
        }
        // An already visible dialog is left as is rather than shown a second time.
        if (bottomDialog.isShowing()) {
            return;
        }
        bannerHeight = AppPreferences.getPublicMsgSize(loginInfo.getUserId());
        View inflate = View.inflate(this, com.elbedex.ui.R.layout.layout_public_msg_size_item, null);
        final TextView showHowText = (TextView) inflate.findViewById(com.elbedex.ui.R.id.tv_show_how_text);
        TextView textCorret = (TextView) inflate.findViewById(com.elbedex.ui.R.id.tv_public_msg_correct);
        if (bannerHeight == 0) {
            showHowText.setTextSize(14.0F);
        } else if (bannerHeight == 1) {
            showHowText.setTextSize(17.0F);
        } else {
            showHowText.setTextSize(20.0F);
        }
        // 拖动属性条
        DragChooseView dragChooseView = (DragChooseView) inflate.findViewById(com.elbedex.ui.R.id.dragChooseView);
        dragChooseView.setTextData("标准", "大", "超大");//设置数值
        dragChooseView.setdefaultSelectedItem(bannerHeight);
        dragChooseView.addOnChooseItemListener(new DragChooseView.OnChooseItemListener() {
            @Override
            public void onItemChosen(int index, String chooseText) {

                // Choosing only previews the size. It is saved only when the confirm view is
                // clicked.
                bannerHeight = index;

                if (index == 0) {
                    showHowText.setTextSize(14.0F);
                } else if (index == 1) {
                    showHowText.setTextSize(17.0F);
                } else {
                    showHowText.setTextSize(20.0F);
                }

            }
        });

        //设置
        textCorret.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setCategory("TreasureBox");
                builder.setPage("TreasureBoxPage");
                builder.setEvent("FontChange");
                builder.setAction(EventAction.Click);
                builder.put("uid", loginInfo.getUserId());
                builder.put("roomid", getRoomId());
                // Tracked as index + 1, so "标准" is reported as 1 and "超大" as 3.
                builder.put("status", bannerHeight + 1);
                tracker.track(builder.build());
                Utils.showToast("设置成功");
                AppPreferences.savePublicMsgSize(loginInfo.getUserId(), bannerHeight);
                refreshFontSize();

            }

        });

        bottomDialog.show(this, inflate, 1.0F, Gravity.BOTTOM, -1, DensityUtils.dipToPx(295.0F), 0,
                com.elbedex.ui.R.style.dialog_transparent);

        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                onFontDialogDismiss();

            }
        });

    }

    /**
     * While relationRequesting is set, further calls send nothing. Both this and
     * requestUserRelation share the flag and request type 10052.
     */
    public void requestAnchorRelation(int type) {
        if (!relationRequesting) {
            relationRequesting = true;
            HashMap<Object, Object> map = new HashMap<>();
            map.put("fuid", anchor.getAnchor_uid());
            map.put("type", type);
            addTask(new RequestTask(10052, map), this);
        }
    }

    public void forwardRoomJson(JSONObject jsonObject) {
        if (getStageRoomManager() != null) {
            getStageRoomManager().handleMessage(jsonObject);
        }
    }

    public void showRecordPanel() {
        if (gameStateView == null) {
            gameStateView = new ForbiddenListDialog(this, getRoomId());
        }
        gameStateView.show();
    }

    public void requestUserRelation(int type, int uid) {
        if (!relationRequesting) {
            relationRequesting = true;
            HashMap<Object, Object> map = new HashMap<>();
            map.put("fuid", uid);
            map.put("type", type);
            addTask(new RequestTask(10052, map), this);
        }
    }

    public void showInputPanel() {
        isInitialized = true;
        inputFragment.setGiftTargetPending(true);
    }

    public void showRoleDialog(int role) {
        if (profileDialog == null) {
            profileDialog = new PopupDialog();
        }
        if (profileDialog.isShowing()) {
            return;
        }
        ShowOverlayView popView = new ShowOverlayView(this, role, baseInfo.getRole());
        profileDialog.show(this, popView.getView(), 1.0F, Gravity.BOTTOM, -1, -2, 0, com.elbedex.ui.R.style.dialog_transparent);
    }

    public void markRelationFriend() {
        baseInfo.setRelation(2);
        liveShowView.setRelation(2);
        if (audioEngine != null) {
            audioEngine.updateRelation(2);
        }
    }

    public void setSendGiftInfo(int giftId, int giftNum, int giftType) {
        sendGiftId = giftId;
        sendGiftNum = giftNum;
        sendGiftType = giftType;
        inputFragment.refreshGiftInfo();
    }

    public void showRoomHelper() {
        if (roomHelper == null) {
            roomHelper = new RoomManageDialog(AudioShowActivity.this, getRoomId());
        }
        roomHelper.showDialog();
    }

    public void showLiveBottom() {

        liveShowView.hideBottom(false);

    }

    public void setPresetInfo(int type, String title, int count, int id, String url, int status) {
        presetType = type;
        presetTitle = title;
        presetId = id;
        presetUrl = url;
        presetCount = count;
        presetStatus = status;
    }

    /**
     * The dialog is built only when not already showing. Dismissing it always brings the bottom
     * bar back.
     */
    public void showAnchorInfoDialog() {
        if (anchorDialog == null) {
            anchorDialog = new PopupDialog();
        }
        if (!anchorDialog.isShowing()) {
            AnchorInfoView infoView = new AnchorInfoView(this, anchor);
            // Portrait opens from the bottom, landscape slides in from the right
            if (screenOrientation == 1) {
                anchorDialog.show(this, infoView.getView(), 1.0F, Gravity.BOTTOM, -1, -2, 0,
                        com.elbedex.ui.R.style.dialog_transparent);
            } else {
                anchorDialog.show(this, infoView.getView(), 1.0F, Gravity.RIGHT, DensityUtils.dpToPx(this, 219.0F), -1, 0,
                        com.elbedex.ui.R.style.dialog_transparent_land);
            }
            anchorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    liveShowView.showBottom();
                }
            });
        }
    }

    /**
     * Of the two toast texts, the first is used when flyingScreenState is 1 and the second for any
     * other value.
     */
    public void toggleFlyingScreen() {
        Utils.showAppToast(getApplicationContext(),
                flyingScreenState == 1 ? "\u6253\u5f00\u98de\u5c4f" : "\u5173\u95ed\u98de\u5c4f");
        if (bannerView != null) {
            bannerView.refresh();
        }
    }

    /**
     * Unlike setPresetInfo, this leaves presetCount and presetStatus unchanged.
     */
    public void setPresetBasicInfo(int type, String title, int id, String url) {
        presetType = type;
        presetTitle = title;
        presetId = id;
        presetUrl = url;
    }

    public void showShareDialog() {
        if (liveShowView != null) {
            liveShowView.showShareDialog();
        }
    }

    public int getScreenMode() {
        return this.roomSource;
    }

    public void hideGiftContainer() {
        giftContainer.setVisibility(View.GONE);
    }

    /**
     * Push state updates are applied only while drawerOpen is true.
     */
    public void updatePushState(int state) {
        if (drawerOpen) {
            if (pushFragment != null) {
                pushFragment.updateState(state);
            }
        }
    }

    public void setVideoResolution(VideoQuality quality) {
        videoResolution = quality;
    }

    public void showSeatPanel(int status) {
        showSeatDialog(status, true);
    }

    public String getPendingTip() {
        return pendingTip;
    }

    public void hideNoteBanner() {
        liveShowView.hideNoteBanner();
    }

    public void hideVoiceSettingDialog() {
        if (liveShowView != null) {
            liveShowView.hideVoiceSettingDialog();
        }
    }

    /**
     * Always passes isDirectClick as false, which clears isHandlingTouch.
     */
    public void showSeatDialog(final int status, final boolean click) {

        if (baseInfo == null) {
            return;
        }

        showSeatDialogDirect(status, click, false);

    }

    /**
     * Keeps only enabled treasure boxes whose id appears in boxCodes and sorts them by seq
     * ascending, so seq 3 and 1 come out as 1, 3. boxItems is cleared first, so an empty resource
     * list leaves it empty. resetGameSelection runs on every path.
     */
    public void filterBoxItems() {
        List resDataListNew = ResourceManager.getResDataListNew(BoxItemBean.class, "treasureBoxes");
        boxItems.clear();
        List<BoxItemBean> list = new ArrayList<>();
        if (resDataListNew.size() > 0) {
            for (int i = 0; i < resDataListNew.size(); i++) {
                BoxItemBean bean = (BoxItemBean) resDataListNew.get(i);
                if (bean.enabled) {
                    // A bean is added at most once, even when its id appears several times in
                    // boxCodes.
                    for (int j = 0; j < boxCodes.size(); j++) {
                        if (bean.id == boxCodes.get(j).intValue()) {
                            list.add(bean);
                            break;
                        }
                    }
                }
            }
            if (list.size() > 0) {
                Collections.sort(list, new Comparator<BoxItemBean>() {
                    @Override
                    public int compare(BoxItemBean first, BoxItemBean second) {
                        return first.seq - second.seq;
                    }
                });
            }
            boxItems.addAll(list);
        }
        resetGameSelection();
    }

    /**
     * Only a visible panel is animated. Visibility is set to GONE right after the exit animation
     * starts, and the mask is hidden with it.
     */
    public void hideBottomPanel() {
        RelativeLayout layout = bottomPanelLayout;
        if (layout != null && layout.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    com.elbedex.ui.R.anim.bottom_exit);
            bottomPanelLayout.setAnimation(animation);
            bottomPanelLayout.startAnimation(animation);
            bottomPanelLayout.setVisibility(View.GONE);
            bottomMaskLayout.setVisibility(View.GONE);
        }
    }

    /**
     * isHandlingTouch is set before the null check, so it changes even when the dialog is not
     * shown.
     */
    public void showSeatDialogDirect(final int status, final boolean click, boolean isDirectClick) {
        this.isHandlingTouch = isDirectClick;
        if (baseInfo == null) {

            return;

        }

        if (audioEngine == null) {
            audioEngine = new UserProfileView(AudioShowActivity.this, AudioShowActivity.this);
        }

        audioEngine.setProfileType(baseInfo.getRole());
        // The profile type comes from baseInfo's role and the status from roomInfo's role. Both
        // must be non-null here, but only baseInfo is checked.
        audioEngine.setStatus(roomInfo.getRole());
        audioEngine.loadProfile(status, click);

    }

    public void hideToolbar() {
        bottomLayout.setVisibility(View.GONE);
    }

    public void setStageRoomInfo(StageRoomInfo info) {
        stageRoomInfo = info;
    }

    public void hideWishList() {
        // The wish list is updated only outside audio rooms.
        if (getWishListManager() != null && !isCylaRa()) {
            getWishListManager().update(false);
        }
    }

    /**
     * The state is forwarded on the GL thread, because Cocos2d-x native calls must not run on the
     * UI thread.
     */
    public void notifyCocosXmppState(final int type,final int state) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                appToCocoXMPPState(type, state);
            }
        });
    }

    public int getPkMode() {
        return anchorGoldTotal;
    }

    public void hideSmallMsg() {
        if (liveShowView != null) {
            liveShowView.hideSmallmsg();
        }
    }

    /**
     * Each call before the fourth shows the next image from countDrawables (start_count_3, _2,
     * _1), scales it over 400 ms and schedules itself again after 1000 ms. Starting at step 0, the
     * images appear at 0 s, 1 s and 2 s, and the view is hidden at 3 s.
     */
    public void runCountdown() {

        // countdownStep is not reset here, so a later sendCountdownMessage only hides the view
        // once the three steps have run.
        if (countdownStep < 3) {

            avatarImage.setVisibility(View.VISIBLE);

            avatarImage.setBackgroundResource(countDrawables[countdownStep]);

            ObjectAnimator.ofPropertyValuesHolder(avatarImage, scaleXHolder, scaleYHolder).setDuration(400L).start();

            countdownStep++;

            activityHandler.sendEmptyMessageDelayed(RUN_COUNTDOWN, 1000L);

        } else {

            avatarImage.setVisibility(View.GONE);

        }

    }

    /**
     * Empty or blank urls do nothing. Urls without an http: or https: prefix are expanded with
     * Utils.getFullUrl, and the call is abandoned if that expansion is empty.
     */
    public void openPosterUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            String trimmed = url.trim();
            if (!TextUtils.isEmpty(trimmed)) {
                if (!trimmed.startsWith("http:") && !trimmed.startsWith("https:")) {
                    trimmed = Utils.getFullUrl(trimmed);
                    if (TextUtils.isEmpty(trimmed)) {
                        return;
                    }
                }
                Uri uri = Uri.parse(trimmed);
                // A query such as "?topLayerPoster=1&playTemplate=abc" turns on top layer mode
                // with template "abc". Any other url clears the flag, so an earlier top layer
                // state does not carry over.
                if (uri != null && "1".equals(uri.getQueryParameter("topLayerPoster"))) {
                    isTopLayerPoster = true;
                    topLayerTemplate = uri.getQueryParameter("playTemplate");
                    // The value passed is never below 10. A user id of 4 passes 10, and 25 passes
                    // 25.
                    showTopLayerPoster(Math.max(10, loginInfo.getUserId()));
                } else {
                    isTopLayerPoster = false;
                }
                PosterWebManager posterManager = h5Page;
                boolean isPkFightKingPking = liveShowView != null ? liveShowView.isPkFightKingPking() : false;
                boolean isPking = liveShowView != null ? liveShowView.isPking() : false;
                // The poster is always shown, in top layer mode or not. The two pk flags count as
                // false when liveShowView is null.
                posterManager.showPoster(trimmed, isPkFightKingPking, isPking, isTopLayerPoster);
            }
        }
    }

    public boolean canSwitchCylaRa() {
        if (liveShowView == null) {
            return false;
        }
        return liveShowView.canSwitchCylaRa();
    }

    public ChatConnection getPlayHelper() {
        return chatClient;
    }

    public boolean isInputShowing() {
        if(inputFragment != null){
            return inputFragment.isPendingFlag();
        }
        return false;
    }

    /**
     * Only the first box with a matching gameCode is opened. The method returns false when none
     * matches.
     */
    public boolean selectBoxByGameCode(int gameCode){
        boolean select = false;
        for(int i=0;i<boxItems.size();i++){
            if(boxItems.get(i).gameCode == gameCode){
                handleBoxItemClick(boxItems.get(i));
                select = true;
                break;
            }
        }
        return select;
    }

    public boolean isRecordingOpen() {
        return isRecordingOpen;
    }

    /**
     * initCocos runs before the null check so that gameManager can be created first. The game gets
     * the current gameMode and the value set by setPkMode.
     */
    public void startCocosGame(int gameId, int status, String data) {
        initCocos();
        if (gameManager != null) {
            gameManager.startGame(gameId, status, data, gameMode, getPkMode(), new CocosGameLauncher.OnGameEnterListener() {
                @Override
                public void onGameEnter() {
                    onGameEntered();
                }
            });
        }
    }

    public void notifyPkManager(int playerId,String active){
        if (null!=pkManager){
            pkManager.unmuteUser(playerId,active);
        }
    }

    public int getGameStatus() {
        return gameStatus;
    }

    /**
     * Only posters for the current room are considered; any other targetRoomId is dropped before
     * the map is read.
     */
    public void handleTopLayerPoster(int targetRoomId, int uid, String url, int level, String extra,
            HashMap<String, Object> map) {
        if (targetRoomId != roomId) {
            return;
        }
        String template;
        if (map == null) {
            template = null;
        } else {
            template = (String) map.get("playTemplate");
        }
        boolean topLayer = isTopLayerPoster;
        // In top layer mode only posters for this user, system posters or the matching template are shown
        if ((!topLayer || topLayer && (uid == loginInfo.getUserId()
                || uid == -9999 && ("system".equals(template) || !TextUtils.isEmpty(topLayerTemplate) && topLayerTemplate.equals(template))))
                && !isBusy && !isPropLocked(template)
                && !TextUtils.isEmpty(url) && url.startsWith("http") && !isRecording && !TextUtils.isEmpty(url)
                && url.startsWith("http") && !isRecording) {
            // A non-null caller map is used as is, so "auid" is written into the caller's own map
            // and stays there after this call.
            HashMap<String, Object> params = map == null ? new HashMap<String, Object>() : map;
            params.put("auid", uid);
            new TopLayerPosterLoader(url, new TopLayerPosterLoader.Callback() {
                @Override
                public void onLoaded(JSONObject object, int times) {
                    // The loaded object is checked against roomId again and dropped on a mismatch.
                    // It is queued "times" times, so 3 gives three animations and 0 or less queues
                    // nothing.
                    if (object != null && object.optInt("roomid") == AudioShowActivity.this.roomId) {
                        for (int i = 0; i < times; i++) {
                            queueAnimation(object);
                        }
                    }
                }
            }, level, extra, targetRoomId, params).load();
        }
    }

    /**
     * loginInfo is reloaded from preferences first. A mobilestatus of 0 starts phone binding and
     * returns true, and any other status returns false.
     */
    public boolean checkMobileStatus() {
        loginInfo = AppPreferences.loadLoginInfo(AudioShowActivity.this);
        if (loginInfo.getMobilestatus() == 0) {
            bindAliPhone();
            return true;
        } else {
            return false;
        }
    }

    public void sendCountdownMessage() {
        activityHandler.sendEmptyMessage(RUN_COUNTDOWN);
    }

    public int getSendGiftNum() {
        return sendGiftNum;
    }

    /**
     * lastRoomId 0 means no room is remembered. A countdown starts only for a remembered room that
     * is not the host room, and never for a media link. The remembered values are then cleared so
     * the countdown runs once.
     */
    public void restoreHostRoom(boolean isMediaLink) {
        int lastRoomId = AudioShowLauncher.lastRoomId;
        if (lastRoomId != 0 && lastRoomId != stageRoomInfo.getHostRoomId() && !isMediaLink) {
            startDancePkCountdown(AudioShowLauncher.lastBigAvatar, AudioShowLauncher.lastRoomId);
            AudioShowLauncher.lastRoomId = 0;
            AudioShowLauncher.lastBigAvatar = "";
        }
    }

    /**
     * Only relations 2 and 3 start the task, which runs at once and then every 200 ms. Each
     * qualifying call adds another task to the same timer.
     */
    public void scheduleRelationTask(int restCount) {
        BaseInfoInRoom info = baseInfo;
        if (info == null) {
            return;
        }
        if (info.getRelation() == 2 || baseInfo.getRelation() == 3) {
            countdownTimer2.schedule(new CountdownTask(this), 0L, 200L);
        }
    }

    @Override
    protected void cocosAction() {
        nativeSetGiftGameAppType();
    }

    /**
     * This is the reverse of maximizePlaneGame: touch handling stops and the plane button is shown
     * while the game is minimized.
     */
    @Override
    protected void cocosDisplayButton() {
        setShouldHandleTouch(false);
        liveShowView.displayPlaneButton();
        isPlaneMinimized = true;
    }

    /**
     * Bottom bar visibility is always updated, but the background changes only when isSetBg is
     * true. drawerOpen chooses the activity's own image view over the current player view.
     */
    public void updateBackground(boolean isCloseBottom, boolean isSetBg) {

        if (isCloseBottom) {
            liveShowView.rlv_cwei.setVisibility(View.INVISIBLE);
        } else {
            liveShowView.rlv_cwei.setVisibility(View.VISIBLE);
        }

        if (!isSetBg) {
            return;
        }

        if (isCloseBottom) {

            if (drawerOpen) {

                backgroundImage.setImageResource(com.elbedex.ui.R.drawable.icon_liveroom_bg);

            } else {

                adapterHolder.getCurrentPlayerView().setCylaRaPKBg();

            }

        } else {

            if (drawerOpen) {

                applyBackgroundImage(anchorAvatar);

            } else {

                adapterHolder.getCurrentPlayerView().setCylaRaBg();

            }

        }

    }

    public int getSendGiftId() {
        return sendGiftId;
    }

    /**
     * Prefers returning to the remembered room when it differs from the host room, and otherwise
     * enters the host room. The remembered room is cleared in both cases.
     */
    public void leaveHostRoom() {
        if (AudioShowLauncher.lastRoomId != 0 && AudioShowLauncher.lastRoomId != stageRoomInfo.getHostRoomId()) {
            AudioShowLauncher.enterRoomWithProtocol(this, AudioShowLauncher.lastRoomId, AudioShowLauncher.lastBigAvatar);
        } else {
            AudioShowLauncher.enterRoomWithProtocol(this, stageRoomInfo.getHostRoomId(), stageRoomInfo.getAvatar());
        }
        AudioShowLauncher.lastRoomId = 0;
        AudioShowLauncher.lastBigAvatar = "";

    }

    /**
     * For room 123 this requests "/v2/yrooms/123/box?way=2", with way=2 also passed in the map. A
     * non-zero code leaves boxCodes and boxItems unchanged.
     */
    public void requestBoxList() {
        Map map = new HashMap<>();
        map.put("way", 2);
        ApiClient.get(String.format("/v2/yrooms/%d/box", Integer.valueOf(getRoomId())) + "?way=2", map)
                .subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResponse response) {
                if (code == 0) {
                    try {
                        JSONObject object = new JSONObject(response.body);
                        JSONArray playBoxCodes = object.optJSONArray("playBoxCodes");
                        JSONArray treasureBoxes = object.optJSONArray("treasureBoxes");
                        // Clearing first makes each response replace the codes rather than add to
                        // them. playBoxCodes come first, then treasureBoxes, both in one list.
                        AudioShowActivity.this.boxCodes.clear();
                        if (playBoxCodes != null && playBoxCodes.length() > 0) {
                            for (int i = 0; i < playBoxCodes.length(); i++) {
                                AudioShowActivity.this.boxCodes.add(Integer.valueOf(playBoxCodes.optInt(i)));
                            }
                        }
                        if (treasureBoxes != null && treasureBoxes.length() > 0) {
                            for (int i = 0; i < treasureBoxes.length(); i++) {
                                AudioShowActivity.this.boxCodes.add(Integer.valueOf(treasureBoxes.optInt(i)));
                            }
                        }
                        // Filtering runs only after boxCodes holds both arrays. If both are
                        // missing, boxItems ends up empty.
                        AudioShowActivity.this.filterBoxItems();
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}
