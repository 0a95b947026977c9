package com.alsania.ui.show;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.chat.ChatManager;
import chat.database.ChatDataStore;
import app.chatui.ChatUiUtils;

import com.elbedex.ui.R;
import com.alsania.cylara.CylaRaFloatingWindow;
import com.alsania.cylara.control.CylaRaFlags;
import com.alsania.cylara.view.CylaRaMicView;
import com.alsania.domain.CatchData;
import com.alsania.domain.GiftSeatBean;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RoomGameType;
import com.alsania.domain.stage.StageRoomInfo;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.JinshanPushFragment;
import com.alsania.show.fragment.YJLiveShowLeftView;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.ArAnimationManager;
import com.alsania.show.utils.PosterWebManager;
import com.alsania.show.utils.RoomSwitchManager;
import com.alsania.show.utils.RoomTimerManager;
import com.alsania.show.utils.thread.main.MainThreadPoster;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.room.ForbiddenListDialog;
import com.alsania.ui.room.RoomManageDialog;
import com.alsania.ui.room.TrafficCardFloatingView;
import com.alsania.ui.share.handler.ShareResultHandler;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.utils.StatusBarUtils2;
import com.alsania.utils.Utils;
import com.alsania.view.AudioBoxPanel;
import com.alsania.view.CustomViewPager;
import com.alsania.view.PopupDialog;

import gift.bean.SJChatGiftTplsBean;
import gift.bean.SJUserBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.filecallback.FileCallback;
import app.pk.dialog.PkDialogManager;
import lib.common.resource.event.ResourceEvent;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import app.pk.VideoQuality;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts both the push (broadcaster) and pull (viewer) room UI on top of a Cocos2d-x engine;
 * drawerOpen, read from the "pushOrpull" extra, picks which layout onCreate inflates.
 */
public class AudioShowActivity extends Cocos2dxActivity {

    public String mediaUrl;
    public boolean drawerOpen;
    public boolean isFullscreenPlayer;
    public boolean isVisible = true;
    public int selectedIndex = -1;
    public RoomGameType gameType = RoomGameType.NONE;
    public int lastGiftNum;

    public Handler uiHandler;
    public ArrayList<SJChatGiftTplsBean> giftTemplates;
    public boolean isBusy;
    public boolean isMuted;
    public int gameStatus;
    public int balance;
    public int randomIndex;
    public RoomInfo roomInfo;
    public BaseInfoInRoom baseInfo;
    public PkDialogManager menuHolder;
    public LoginResultInfo loginInfo;
    public InputFragment inputFragment;
    public RoomSwitchManager adapterHolder;
    public AnchorBean anchor;
    public int screenHeight;
    public YJLiveShowView liveShowView;
    public PopupDialog giftDialog;
    private int bottomBarStatus;
    private boolean hostRoom;
    private RoomManageDialog roomHelper;
    private boolean isConnected;
    private boolean isSeated;
    private boolean isHandlingTouch;
    private boolean shouldExitActivity;
    private AudioBoxPanel gameDialog2;
    private int roomId;
    private boolean animEnabled;
    private NetworkChangeReceiver heartbeatTask;
    private ActivityHandler activityHandler;
    private ProgressDialog loadingDialog;
    private JinshanPushFragment pushFragment;
    private SeekBar volumeSeekBar;
    private ImageView playButton;
    private RoomTimerManager roomTimerManager;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private TrafficCardFloatingView roomManager;
    private ImageView avatarImage;
    private ForbiddenListDialog gameStateView;
    private PosterWebManager h5Page;
    private FragmentManager fragmentManager;
    private ImageView backgroundImage;
    private int lastTaskId;
    private PopupDialog gameDialog;
    private ChatPacketListener packetListener;
    private ArAnimationManager arAnimManager;
    private PopupDialog bottomDialog;
    private FrameLayout animContainer;
    private FrameLayout contentFrame;
    private ChatDataStore loadingTask;
    private VideoQuality videoResolution = VideoQuality.Video_1080;
    private CustomViewPager viewPager;
    private ImageView coverImage;
    private YJLiveShowLeftView leftView;
    private String textNotice;
    private File avatarFile;
    private String openfireToken;
    private String bigAvatar;
    private String anchorAvatar;
    private int anchorUid;
    private String leftAvatar;
    private String noticeText;
    private String pendingMessage;
    private String pendingUrl;
    private int lastErrorCode;
    private int anchorGender;
    private String anchorNickname;
    private int lastRoomId;
    private String pendingUrl2;
    private int coinCount;
    private String pendingAvatar;
    private String pendingField1;
    private int countdownValue;
    public boolean updateRanking;
    private int giftSeatIndex;
    private int roomSource;
    private List<GiftSeatBean> seatList;
    private boolean hasStartedGuide;
    private int giftIndex;
    private StageRoomInfo stageRoomInfo;
    private boolean fromStageRoom;
    public int enterType;
    private HandlerThread handlerThread;
    private TextView titleText;

    //更新游戏资源版本号
    public void requestPcResourceVersion(){
        // Before the PC resource map is loaded, the version refresh runs on a worker thread and
        // the result is applied through MainThreadPoster. Once loaded, the cached version is
        // applied directly on the calling thread.
        final DefaultResourceProvider instance = ResourceManager.getProvider();
        if(instance.getPcResourceMap().getDataLists() == null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    instance.getPcResourceMap().setVersion(Long.valueOf("" + instance.refreshAndgetPCVersion()));
                    // The version is copied into a final local, so the posted runnable uses the
                    // value read on the worker thread.
                    final long version = instance.getPcResourceMap().getVersion();
                    MainThreadPoster.post(new Runnable() {
                        public void run() {
                            updatePcrsResource(version);
                        }
                    });
                }
            }).start();
        }else{
            updatePcrsResource(instance.getPcResourceMap().getVersion());
        }
    }

    //检查游戏是否是cocos的
    public boolean checkGameIsCocos(int id){
        // devLangType 2 and 3 mean not Cocos. Every other value counts as Cocos, including a
        // missing field, which optInt reads as 0. setRankIndex receives the raw value on every
        // call, before the decision.
        JSONObject obj = AppPreferences.getGameResource(id);
        int v = obj.optInt("devLangType");
        DebugLog.logWarning("checkGameIsCocos","devLangType:" + obj);
        setRankIndex(v);
        if(v == 2){
            return false;
        }else if(v == 3){
            return false;
        }else {
            return true;
        }
    }
    public boolean isCylaRa() {
        if (roomInfo != null) {
            return roomInfo.isCylaRa();
        }
        return false;
    }

    //打开用户资料卡
    public void openUserProfile(int uid, String nickname, String avatar, String opt) {
        // Only exact SCREEN_ORIENTATION_LANDSCAPE is switched back to portrait before the profile
        // card opens.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // anchor must already be set when this is called.
        if (uid == anchor.getAnchor_uid()){
            AppPreferences.saveMsgReadFirst(uid,true);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", uid);
        bundle.putString("favatar", ChatUiUtils.isLevelInRange(uid)?ChatManager.getInstance().getNickname():avatar);
        bundle.putString("fnickname", ChatUiUtils.isLevelInRange(uid)?ChatManager.getInstance().getAvatarUrl():nickname);
        // The gender sent to the card is always 1, whatever the user.
        bundle.putInt("f_gender", 1);
        bundle.putString("isOfficial",opt);
        showChatDialog(bundle);
    }

    public void showInputText(String text){
        liveShowView.hideTopTopicsBankViewByInputFragment();
        resetState();
        inputFragment.replyToUser(text);
        liveShowView.hideBottom(false);
        liveShowView.hideTop();
    }

    public boolean isTouchHandling() {
        return this.isHandlingTouch;
    }

    private class ChatPacketListener implements PacketListener {
        @Override
        public void processPacket(Packet packet) {
            // Packets are delivered on the XMPP connection's thread, so handling is moved onto the
            // UI thread.
            runOnUiThread(new PacketTask(packet));
        }
    }

    /**
     * Returns at most two entries, each added only when its id is positive. The result is empty
     * when neither is set.
     */
    public ArrayList<SJUserBean> getSJUserList(){
        ArrayList<SJUserBean> sjUserList = new ArrayList<>();
        if(coinCount > 0){
            SJUserBean sjUserBean = new SJUserBean();
            sjUserBean.setNickname(pendingUrl2);
            sjUserBean.setUid(coinCount);
            sjUserList.add(sjUserBean);
        }
        if(countdownValue > 0){
            SJUserBean sjUserBean = new SJUserBean();
            sjUserBean.setNickname(pendingField1);
            sjUserBean.setUid(countdownValue);
            sjUserList.add(sjUserBean);
        }
        return sjUserList;
    }

    /**
     * Reports false until liveShowView, its mic view and its mic manager all exist.
     */
    public Boolean isOnMic(){
        if(liveShowView != null && liveShowView.roomMicView != null && liveShowView.cylaRaMicManager != null){
            return liveShowView.roomMicView.isOnMic();
        }
        return false;
    }
    /**
     * Rebuilds the gift seat list from "giftRank". A missing or empty array gives an empty list,
     * and an entry that fails to parse is skipped without dropping the others.
     */
    public void parseGiftRank(JSONObject o){
        JSONArray giftSeat = o.optJSONArray("giftRank");
        List<GiftSeatBean> giftList = new ArrayList<>();
        if(giftSeat != null && giftSeat.length() > 0){
            int len = giftSeat.length();
            for (int i = 0; i < len; i++) {
                GiftSeatBean bean = new GiftSeatBean();
                try {
                    JSONObject Obj = giftSeat.optJSONObject(i);
                    bean.setGift_url(Obj.optString("giftUrl"));
                    bean.setUid(Obj.optInt("uid"));
                    bean.setNickname(Obj.optString("nickname"));
                    bean.setRealnum(Obj.optInt("giftNum"));
                    giftList.add(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Only a changed list triggers the UI. Message 2 is sent at once and message 1 after 5000
        // ms. Any pending 1 and 2 are cancelled first, so a fresh change restarts the 5 s timer
        // instead of stacking a second one.
        if(!isSeatListSame(this.seatList,giftList)){
            uiHandler.removeMessages(1);
            uiHandler.removeMessages(2);
            uiHandler.sendEmptyMessage(2);
            uiHandler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
        // The stored list is replaced even when it compares equal, so the next comparison is
        // always against the latest payload.
        this.seatList = giftList;
    }

    /**
     * In push mode this always returns roomId. In pull mode it returns lastTaskId, falling back to
     * roomId while lastTaskId is still 0.
     */
    public int getVideoQualityType() {
        if (!drawerOpen) {
            if (lastTaskId == 0) {
                return roomId;
            } else {
                return lastTaskId;
            }
        } else{
            return roomId;
        }
    }

    /**
     * Does nothing while the dialog is showing. Each new showing builds a fresh AudioBoxPanel and
     * re-registers the dismiss listener.
     */
    public void showBottomDialog() {
        if (gameDialog == null) {
            gameDialog = new PopupDialog();
        }
        if (!gameDialog.isShowing()) {
            gameDialog2 = new AudioBoxPanel(this);
            View view = gameDialog2.createGiftView();
            gameDialog.show(this, view, 1.0F, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
            gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismissed();
                    showGameBubble();
                }
            });
        }
    }

    public void updateGrade(String li, String exp) {
        if (liveShowView != null) {
            liveShowView.updateGrade(li, exp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareResultHandler.handleResult(requestCode, resultCode, data);
        if ((requestCode == 15 || requestCode == 111 || requestCode == 22) && requestCode == 111) {
            HashMap<String, String> params = new HashMap<>();
            avatarFile = PhotoFileUtils.rotateAndCompressPhoto(this, Utils.getSdcardPath() + "/myPhoto/croptemp", -1);
            params.put("imagePath", avatarFile.getPath());
            addTask(new RequestTask(1014, params), this);
            return;
        }
        // An empty or missing photo list returns early, skipping the super call.
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            ArrayList resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (null == resultPhotos || resultPhotos.size() == 0) {
                return;
            }
            sendPhotos(resultPhotos);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 500) {
            String notice = data.getStringExtra("notice");
            if (!baseInfo.getNotice().equals(notice)) {
                baseInfo.setNotice(notice);
            }
            anchor.setGreetings(data.getStringExtra("greetings"));
        }
        // followType 1 sets relation 2 and followType 2 sets relation 0. A zero type or id, or an
        // id other than the current anchor's, leaves the relation unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {//关注返回
            int followType = data.getIntExtra("followType", 0);
            int id = data.getIntExtra("id", 0);
            if (followType == 0 || id == 0) {
                return;
            }
            if (anchor != null && anchor.getAnchor_uid() == id && baseInfo != null) {
                if (followType == 1) {
                    baseInfo.setRelation(2);
                    liveShowView.setRelation(2);
                    resetChatDialog();
                } else if (followType == 2) {
                    baseInfo.setRelation(0);
                    liveShowView.setRelation(0);
                    resetChatDialog();
                }
            }

        }
        // Compression completes through the callback, so the upload starts after this method
        // returns. Returning here skips the super call.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {//相机返回
            Utils.compressImage(this, PhotoFileUtils.cameraPhotoPath, new FileCallback() {

                @Override
                public void onFileReady(File destFile) {
                    uploadAvatarImage(destFile);
                }

            }, false);
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 202) {//相册返回
            Uri uri = data.getData();
            // A null Uri from the album shows a toast and stops.
            if (uri == null) {
                Utils.showToast(this, R.string.network_get_photo_fail);
                return;
            }
            Utils.compressImage(this, PhotoFileUtils.getPhotoPath(this, uri), new FileCallback() {

                @Override
                public void onFileReady(File destFile) {
                    uploadAvatarImage(destFile);
                }

            }, false);
            return;
        }
        // Only results that none of the returning branches consumed reach the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCylaRaMicStatusChange(CylaRaFlags cylaRaFlags) {
        // Type 0 shows or hides the mic button according to isMuted. Any other type releases the
        // mic. EventBus delivers this on the main thread.
        if (cylaRaFlags.getType() == 0) {
            if (cylaRaFlags.isMuted()) {
                liveShowView.showMicButton(cylaRaFlags.isVisible());
            } else {
                liveShowView.hideMicButton();
            }
        } else {
            releaseCylaRaMic();
        }
    }

    @Override
    public void onCocoEngineReady() {
        // Chat is flagged as enabled before game action 1 is sent to the engine.
        ShowSelfApp.getInstance().chatEnabled = true;
        sendGameAction(1);
    }

    @Override
    public void onCocosToAppInteraction(int code) {
        // Code 1 routes touches to the app; any other code turns that off.
        if(code == 1){
            setShouldHandleTouch(true);
        }else{
            setShouldHandleTouch(false);
        }
    }

    @Override
    public void onCocosToAppMinimize(int index,String gameIconUrl){
        // Remembers which game was minimized so the icon state can refer back to it.
        selectedIndex = index;
        if(liveShowView != null){
            liveShowView.updateMinimizedGameIconState(true,gameIconUrl);
        }
    }

    @Override
    public void onCocosToAppPlayBubbleMsg(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            CatchData catchData = new CatchData();
            // The larger of "num" and "realnum" is used, and a missing field counts as 0. For
            // example, num 0 and realnum 5 give a count of 5. Malformed JSON is logged and no
            // animation plays.
            catchData.giftCount = Math.max(jsonObject.optInt("num"), jsonObject.optInt("realnum"));
            catchData.headUrl = jsonObject.optString("avatar");
            catchData.type = jsonObject.optInt("flipInType");
            catchData.textTag = jsonObject.optString("flipinText");
            catchData.contentUrl = jsonObject.optString("flipinUrl");
            catchData.nickName = jsonObject.optString("nickname");
            catchData.avatarFrameIcon = jsonObject.optString("avatarFrameIcon");
            showCatchAnimation(catchData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // screenHeight is re-measured on every rotation. In portrait the navigation bar is
        // subtracted from the content frame, so 2340 px minus a 126 px bar gives 2214 px.
        // Landscape uses the full height.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        // gameStatus keeps the raw Configuration orientation constant.
        gameStatus = newConfig.orientation;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (contentFrame != null) {
                contentFrame.getLayoutParams().height = screenHeight - Utils.getNavigationBarHeight(AudioShowActivity.this);
            }
        } else {
            if (contentFrame != null) {
                contentFrame.getLayoutParams().height = screenHeight;
            }
        }
        // The layout refresh runs before the superclass is told about the change.
        refreshLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.logError(getClass().getName(), "onCreate Start");
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.audio_show);

        StatusBarUtils2.setStatusBar(this, null);

        initRootView();

        LoginPrefs loginPrefs = LoginPrefs.getInstance();
        balance = loginPrefs.getShowFly();
        refreshResources();
        //更新pc游戏版本号
        requestPcResourceVersion();
        EventBus.getDefault().register(this);
        // Resource downloads are stopped on entry unless room-entry preloading is enabled.
        if (!ResourceManager.getPreLoadEnterRoom()) {
            EventBus.getDefault().post(new ResourceEvent(ResourceEvent.Action.STOP_DOWNLOAD));
        }
        loadingTask = new ChatDataStore();
        // Math.random() is in [0, 1), so this yields 0 to 4 inclusive.
        randomIndex = (int) (Math.random() * 5.0);
        activityHandler = new ActivityHandler(this);
        h5Page = new PosterWebManager(this, (RelativeLayout) findViewById(R.id.rl_show_poster_show), (RelativeLayout) findViewById(R.id.rl_show_poster_cover));
        // giftIndex holds the display width in pixels.
        giftIndex = getWindowManager().getDefaultDisplay().getWidth();
        registerReceivers();
        heartbeatTask = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the platform connectivity broadcast, which NetworkChangeReceiver filters.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(heartbeatTask, intentFilter);

        packetListener = new ChatPacketListener();

        loginInfo = AppPreferences.loadLoginInfo(this);

        Intent intent = getIntent();
        roomInfo = (RoomInfo) intent.getSerializableExtra("roomInfo");
        stageRoomInfo = (StageRoomInfo) intent.getSerializableExtra("stageRoomInfo");
        fromStageRoom = intent.getBooleanExtra("isFromStageRoom", false);
        hostRoom = intent.getBooleanExtra("hostRoom", false);
        roomId = intent.getIntExtra("roomid", 0);
        bigAvatar = intent.getStringExtra("bigAvatar");
        bottomBarStatus = intent.getIntExtra("replay_id", 0);
        leftAvatar = intent.getStringExtra("l_avatar");
        pendingUrl = intent.getStringExtra("protocol");
        giftSeatIndex = intent.getIntExtra("danceRoomFromRoomId", 0);
        isConnected = intent.getBooleanExtra("danceRoom", false);
        anchorUid = intent.getIntExtra("avatarStatus", 0);
        noticeText = intent.getStringExtra("avatarReason");
        // a replay id means the room is opened as a replay
        if (bottomBarStatus != 0) {
            lastGiftNum = 4;
        }
        pendingMessage = intent.getStringExtra("quality");
        // A missing extra defaults to 3, which maps to 1080. The value 1 maps to 540, and every
        // other value maps to 720.
        int videoOptions = intent.getIntExtra("videoQuality", 3);
        if (videoOptions == 1) {
            videoResolution = VideoQuality.Video_540;
        } else if (videoOptions == 3) {
            videoResolution = VideoQuality.Video_1080;
        } else {
            videoResolution = VideoQuality.Video_720;
        }
        drawerOpen = intent.getBooleanExtra("pushOrpull", false);
        isFullscreenPlayer = intent.getBooleanExtra("isFullscreenPlayer", false);
        anchorNickname = intent.getStringExtra("remarkName");
        anchorGender = intent.getIntExtra("gender", 0);
        enterType = intent.getIntExtra("enterType", 0);
        init();
        if (animContainer != null) {
            // The Cocos engine is attached to animContainer 1000 ms after creation, and only if
            // exit was not requested in the meantime. Touch goes to the app until Cocos reports
            // interaction.
            this.getWindow().getDecorView().postDelayed(new Runnable() {
                public void run() {
                    if (AudioShowActivity.this == null || shouldExitActivity) {
                        DebugLog.logWarning("AudioShowActivity", "onStart->sub thread->mShouldExitActivity=true");
                        return;
                    }
                    initWithFrameContainer(animContainer);
                    setShouldHandleTouch(false);
                    animEnabled = true;
                    Cocos2dxHelper.onResume();
                    mGLSurfaceView.onResume();
                }
            }, 1000);
        }
        mediaUrl = intent.getStringExtra("media_url");
        pendingAvatar = intent.getStringExtra("shall_serv_ip");
        // Defaults to 5222, the standard XMPP client port.
        lastErrorCode = intent.getIntExtra("shall_serv_port", 5222);
        roomTimerManager = new RoomTimerManager(this);
        // The room is already running in the floating window, so the guide is treated as started.
        if (CylaRaFloatingWindow.roomId == roomId) {
            hasStartedGuide = true;
        }
        mCylaRaFloatingManager.setRoomId(roomId);
        loadBoxCodes(intent);
        loadTreasureBoxes();
        // The push branch fills the stream container with a fragment. The pull branch inflates the
        // swipeable room pager instead.
        if (drawerOpen) {
            ((ViewStub) findViewById(R.id.push_stream_view_stub)).inflate();
            View pushContainer = findViewById(R.id.push_container);
            backgroundImage = (ImageView) findViewById(R.id.push_layout_bg);
            if (isCylaRa()) {
                loadRoomBackground(roomInfo.getRoomBgUrl());
            } else {
                anchorAvatar = "";
                backgroundImage.setBackgroundResource(R.drawable.icon_liveroom_bg);
            }
            ((RelativeLayout.LayoutParams) pushContainer.getLayoutParams()).topMargin = Utils.getStatusBarHeight() + DensityUtils.dipToPx(5.0F);
            contentFrame = (FrameLayout) findViewById(R.id.jinshan_push_container);
            contentFrame.setOnTouchListener((v, event) -> handleFrameTouch(v, event));
            menuHolder = new PkDialogManager(AudioShowActivity.this);
            arAnimManager = new ArAnimationManager(AudioShowActivity.this);
            // roomInfo must be non-null here, because it is dereferenced without a check.
            pushFragment = JinshanPushFragment.newInstance(pendingMessage, roomInfo.isCylaRa(), roomInfo.getRoomBgUrl());
            lastGiftNum = 1;
            // commitAllowingStateLoss lets the commit go through even after state was saved. The
            // fragment may then be missing after a restore.
            fragmentManager.beginTransaction().replace(R.id.jinshan_push_container, pushFragment, "jinshan").commitAllowingStateLoss();
            AppPreferences.savePropData(null);
            liveShowView = (YJLiveShowView) findViewById(R.id.room_main_ui_view);
            // The room UI starts hidden in push mode.
            liveShowView.setVisibility(View.INVISIBLE);
            boolean isFormFloat = getIntent().getBooleanExtra("floatingEnter", false);
            // When entered from the floating window, only the top-layer note is reset. Otherwise
            // push state is reset and the anchor avatar is loaded.
            if (isFormFloat) {
                applyTopLayerNote("");
            } else {
                resetPushState();
                loadAnchorAvatar(leftAvatar);
            }
        } else {
            ((ViewStub) findViewById(R.id.pull_stream_view_stub)).inflate();

            //初始化房间adapter
            adapterHolder = new RoomSwitchManager(AudioShowActivity.this);
            leftView = new YJLiveShowLeftView(AudioShowActivity.this);
            liveShowView = new YJLiveShowView(AudioShowActivity.this);
            viewPager = adapterHolder.getHorizontalPager();
            initViewPager();
            lastGiftNum = 3;
            // A non-Wi-Fi connection only produces a warning toast; entering the room continues.
            if (!Utils.isWifi(this)) {
                Utils.showToast(this, R.string.show_not_found_wifi);
            }
            initPullStreamView();
        }
        DebugLog.logError(getClass().getName(), "onCreate end");
        // Records one room view event per activity creation.
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setModule("Room");
        builder.setPage("RoomHome");
        builder.setSection("Room");
        builder.setAction(EventAction.View);
        tracker.track(builder.build());
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * activity alive. A message arriving after collection is dropped.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<AudioShowActivity> activityRef;

        ActivityHandler(AudioShowActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioShowActivity theActivity = activityRef.get();
            if (theActivity == null) {
                return;
            }
            // 1007 clears pending state and 1001 advances the countdown. Any other code is
            // ignored.
            switch (msg.what) {
                case 1007:
                    theActivity.clearPending();
                    break;
                case 1001:
                    theActivity.runCountdown();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reacts only to losing connectivity; regaining it does nothing here. It also stays silent
     * before baseInfo is loaded or while the app is in the background.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Utils.isNetworkConnected(context) || !Utils.isNetworkAvailable(context)) {
                if (baseInfo == null) {
                    return;
                }
                if (Utils.isBackground()) {
                    return;
                }
                showNetWrongToast(R.string.dialog_text_net_wrong);
            }
        }

    }
}
