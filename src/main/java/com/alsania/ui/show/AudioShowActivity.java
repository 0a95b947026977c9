/*
 * Runs the live room screen for both the anchor who pushes a stream and viewers who pull one, on
 * top of a Cocos2d-x activity whose GL thread plays games and animations. onCreate reads the room
 * extras, builds either the push layout or the viewer pager, and sends enter-room task 20001.
 * refresh(Object...) receives that answer, stores baseInfo and the anchor, then 500 ms later
 * fetches a chat token, connects ChatConnection and sends join message 104. Incoming chat packets
 * are posted to the UI thread by ChatPacketListener and dispatched by PacketTask on their numeric
 * type, first through handleTemplateMessage and then through a large switch. PollTimerTask ticks
 * every second to drain queued Cocos animations, and on its first tick and every 15 ticks after it
 * re-attaches the packet listener and sends heartbeat 109. A room is switched in place through
 * onNewIntent, processIntent and applyIntent, which clear the previous room's state before
 * entering the next.
 */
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
import app.stream.listener.MessageListener;
import app.show.chat.ChatConnection;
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
import com.alsania.show.utils.FlyingMessageManager;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

import android.content.BroadcastReceiver;
import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.galvavik.core.util.JsonUtil;
import com.galvavik.themeservice.api.resolver.FragmentType;
import com.galvavik.themeservice.api.resolver.MessageResolver;
import com.galvavik.themeservice.api.resolver.ResolvedMessage;
import com.galvavik.themeservice.domain.RegionType;
import com.alsania.domain.CatchData;
import com.alsania.domain.PlayBoxBubble;
import com.alsania.game.CocosGameLauncher;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.show.utils.ArAnimationManager;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.pay.RechargeDialog;
import com.alsania.view.AnchorSpeechRateDialog;
import com.alsania.view.CustomViewPager;
import com.alsania.view.FullScreenRelativeLayout;
import com.alsania.view.UserProfileView;
import app.show.chat.JsonRequest;
import app.show.adapter.ViewPairPagerAdapter;
import app.show.event.StreamEvent;
import app.base.room.event.RoomEvent;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.fragment.app.FragmentManager;
import com.alsania.cylara.CylaRaMicManager;
import com.alsania.domain.GiftSeatBean;
import com.alsania.domain.StrBean;
import com.alsania.resource.ResourceGiftCategoryInfo;
import com.alsania.show.fragment.LiveStopAudienceFragment;
import com.alsania.show.utils.download.GameDownloader;
import com.alsania.show.view.ChatViewDialog;
import com.alsania.ui.StorActivity;
import com.alsania.utils.DateUtils;
import com.alsania.utils.DialogCallback;
import com.alsania.view.webview.SJWebView;
import com.taltatec.net.ResponseObserver;
import com.taltatec.net.BaseResponse;
import com.taltatec.request.ApiClient;
import chat.ui.IndexCallback;
import f.y.permission.PermissionRequester;
import app.core.live.event.AccountChangeEvent;
import java.io.File;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import com.alsania.domain.GetShowPosterParser;
import com.alsania.domain.fansclub.FansClubDetail;
import com.alsania.event.NewsNoticeInfo;
import com.alsania.fansclub.dialog.FansGroupExitDialog;
import com.alsania.cylara.FloatingMessage;
import com.alsania.show.utils.pk.PkMuteDialog;
import com.alsania.ui.activity.ChangeAccountActivity;
import com.alsania.view.AvatarOptionCallback;
import com.alsania.view.UpdateNoticeDialog;
import com.alsania.wishlist.WishListManager;
import app.live.menu.RoomMenuDialog;
import app.h5.H5DialogManager;
import app.h5.H5NoticeManager;
import app.stage.StageRoomManager;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.alsania.domain.SendTogetherData;
import com.alsania.ui.room.ForbiddenListDialog;
import com.alsania.utils.TopLayerPosterLoader;
import com.alsania.view.AnchorInfoView;
import com.alsania.view.DragChooseView;
import com.alsania.view.ShowOverlayView;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import app.pk.dialog.PkDialogManager;
import app.pk.VideoQuality;
import java.util.Comparator;
import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import chat.entity.MessageUserInfo;
import chat.view.SJChatMenuView;
import com.alsania.cylara.bean.CylaRaMicGiftBean;
import com.alsania.domain.ContributionData;
import com.alsania.event.NewsClickEvent;
import com.alsania.event.NewsHandleEvent;
import com.alsania.fansclub.FansClubController;
import com.alsania.provider.CustomerServiceHelper;
import com.alsania.utils.ActivityChecker;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import f.y.permission.PermissionCallback;
import f.y.permission.PermissionHelper;
import frame.core.download.event.DownloadEvent;
import app.chat.ChatManager;
import app.event.EventType;
import app.event.SjEventBuilder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.ViewStub;
import android.view.WindowManager;
import app.chatui.ChatUiUtils;
import com.alsania.cylara.control.CylaRaFlags;
import com.alsania.cylara.view.CylaRaMicView;
import com.alsania.show.utils.thread.main.MainThreadPoster;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.AudioBoxPanel;
import gift.bean.SJUserBean;
import app.filecallback.FileCallback;
import org.cocos2dx.lib.Cocos2dxHelper;
import android.view.KeyEvent;
import androidx.annotation.NonNull;
import com.alsania.domain.RoomMemberInfo;
import com.alsania.domain.RoomUserProfileEvent;
import com.alsania.event.AvatarFrameRedPoint;
import com.alsania.event.PullFansClubEvent;
import com.alsania.service.ServiceHelper;
import com.alsania.event.DataEvent;
import com.alsania.event.EventMessage;
import com.alsania.event.VapEventMessage;
import android.widget.Toast;
import com.alsania.cylara.control.ApplyState;
import com.alsania.cylara.control.NoticeMessage;
import com.alsania.domain.ViewerListInfo;
import com.alsania.event.NewsRefreshEvent;
import com.alsania.event.ShowHalfTaskEvent;
import com.alsania.ui.LiveStopActivity;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.PushReminderUtils;
import app.log.LogManager;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.event.GuildTaskRedPointUpdate;
import com.alsania.event.UserTaskRedPointUpdate;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.ui.juvenile.dialog.JuvenileEvent;
import com.alsania.ui.w.callback.BindCallback;
import com.alsania.ui.social.OneKeyLoginHelper;
import com.alsania.utils.pay.PayAction;
import app.core.resource.event.BoxDownloadEvent;
import android.util.Base64;
import com.blankj.utilcode.util.GsonUtils;
import com.alsania.domain.fansclub.FansClubPrivilegeReward;
import com.alsania.show.view.PkBanDialog;
import com.alsania.show.view.PkUnlockDialog;
import com.alsania.utils.SettingPrefs;
import app.crypto.DesUtil;
import app.lanrarex.LanraRexController;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Extends Cocos2dxActivity, whose GL thread hosts the room's games and animations. runOnGLThread
 * hands work to that thread, and most calls to the native methods declared near the end are
 * wrapped in it. Most other members run on the main thread; the exceptions are the two
 * java.util.Timer tasks, the ShowIntervalThread handler and the resource-loading threads.
 */
public class AudioShowActivity extends Cocos2dxActivity{

    /**
     * Stream address from the media_url extra. applyIntent refreshes it for the next room and
     * passes it to RoomSwitchManager.onNewIntent together with the room id, big avatar and live
     * status.
     */
    public String mediaUrl;
    /**
     * The room on screen. Chat packets, Cocos animations, template messages and poster loads are
     * compared with it before use, so it has to hold the new room before that room's messages
     * arrive; applyIntent writes it from the roomid extra. An intent whose roomid is 0 never gets
     * that far and is handled as a share result instead.
     */
    private int roomId;
    /**
     * Room's big avatar from the bigAvatar extra. getRoomTitle returns it, CHANGE_ACCOUNT and
     * hidePlayerPanel re-enter the room with it, and showBigAvatar replaces it with the url from
     * the 10133 answer.
     */
    private String bigAvatar;
    public RoomInfo roomInfo;
    /**
     * Holds the room's PK mode, not a gold total: setPkMode writes it, while getPkMode, isPkRoom
     * and getRoomTypeCode read it. applyIntent and resetRoomData reset it to 0, which isPkRoom
     * treats as no PK. startCocosGame also hands it to the game.
     */
    private int anchorGoldTotal;
    /**
     * Coins the signed-in user has given this anchor. fetchRvgMoney overwrites it with the
     * server's figure, and message 209 adds each coinAmount the user sends to the anchor on top,
     * so a later fetch replaces the local additions.
     */
    private int anchorCoinTotal;
    /**
     * The last configuration orientation seen by onConfigurationChanged. Value 2 is the platform's
     * landscape constant: it picks the landscape layout in updateLayoutForOrientation and makes
     * onWindowFocusChanged drop queued animations 200 ms later. Until the first configuration
     * change it stays 0 and is treated as portrait.
     */
    public int gameStatus;
    private PopupDialog gameDialog;
    /**
     * Set only in onCreate's delayed runnable, after initWithFrameContainer, about one second
     * after start. Until then updateLayoutForOrientation, onPause and playRoomThemeSpine leave the
     * GL thread alone, and queued animations wait in pendingMessages.
     */
    private boolean animEnabled;  // 控制 Cocos 动画开关
    /**
     * True when the pushOrpull extra opened this screen as the anchor's pushing room. It decides
     * the layout built in onCreate, the stop-show confirmation in exitLiveRoom and the enter mode
     * in the chat channel key, and it stops applyIntent from switching rooms in place.
     */
    public boolean drawerOpen;
    public boolean isFullscreenPlayer;
    private String anchorNickname;
    private int anchorGender;
    private String anchorAvatar;
    /**
     * From the enterType extra; it becomes the last part of the chat channel key that the 20001
     * answer sets on chatClient.
     */
    public int enterType;
    /**
     * ANCHOR_GAME once startPublishGame runs with isChangeGameType true (the default), NONE again
     * after stopPublishGame or resetGameState. While it is not NONE, handleBoxItemClick won't
     * start a different downloaded box game.
     */
    public RoomGameType gameType = RoomGameType.NONE;
    /**
     * Stage-room data from the stageRoomInfo extra, replaced by setStageRoomInfo. leaveHostRoom,
     * restoreHostRoom and the voice-room branch of getRoomIdForUser read its host room id, so
     * those paths need it to be set.
     */
    private StageRoomInfo stageRoomInfo;
    // 聊天连接
    private ChatConnection chatClient = null;
    /**
     * onToAppPlayPlatFormAnimation drops platform animations while this is true; applyIntent sets
     * it to false when another room is entered.
     */
    private boolean isFirstOpen;
    private PopupDialog profileDialog;
    /**
     * Local chat store created in onCreate; onChatItemClick reads and clears one sender's unread
     * private messages through it.
     */
    private ChatDataStore loadingTask;
    /**
     * Timer that runs PollTimerTask each second. scheduleTimer and onEnterRoomSuccess cancel the
     * old timer before creating a new one, so at most one poll runs; onPause, onStop,
     * resetRoomData and onDestroy cancel it, and the task cancels it itself once the activity is
     * finishing.
     */
    private Timer timer;
    /**
     * Deep link from the protocol extra. After a successful enter with a known anchor it is opened
     * 1.5 s later through DeepLinkHelper and then set to empty, so a later enter answer doesn't
     * open it a second time.
     */
    private String pendingUrl;
    /**
     * One listener instance for the whole activity, so chatClient.containsListener can tell
     * whether it is registered; PollTimerTask re-adds it when missing and onDestroy nulls it after
     * removing it.
     */
    private ChatPacketListener packetListener;
    /**
     * Sent as the greetings parameter of task 20001 by both sendEnterRoomTask and
     * sendStartShowTask.
     */
    private String pendingGiftName;
    /**
     * The replay_id extra. Non-zero means the room was opened as a replay: it goes back to the
     * server with task 20001, lets refreshLiveView show the live switch while the room is live,
     * and lets showToolbarIfHidden reveal the player panel. getRoomMode returns it.
     */
    private int bottomBarStatus;
    /**
     * The danceRoom extra, returned by isInDanceRoom. While true, enterRoom won't open another
     * room, handleStageUpdate shows the defender view instead of leaving, onStageEnd marks the
     * show stopped, and getRoomIdForUser uses the dance-room gift targets.
     */
    private boolean isConnected;
    /**
     * Room id from the danceRoomFromRoomId extra. A stage update whose host room equals it starts
     * the dance PK countdown, and a stage end for that room re-enters it.
     */
    private int giftSeatIndex;

    /**
     * One-request-at-a-time gate shared by several senders. sendGameRequest and
     * sendRoomStatusMessages set it; sendEnterRoomTask, sendStartShowTask and sendGameRequest do
     * nothing while it is set; refresh, onGameRequestResult and handlePosterResponse clear it.
     * Because it is shared, an unanswered game request also holds back the enter task of a room
     * switch.
     */
    private boolean gameRequestPending;
    /**
     * Chat token returned by fetchOpenfireToken. connectOpenfire sets it on chatClient, and
     * minimizeRoom hands it to the floating window so that window can connect with the same token.
     */
    private String openfireToken;
    /**
     * Set through setRoomSource and returned by getScreenMode. When it is positive,
     * requestRoomInfo asks for the members of that id instead of roomId's.
     */
    private int roomSource;
    /**
     * Nickname of the second link-PK side, written by setLinkPkInfo and listed by getSJUserList
     * while countdownValue holds a positive uid.
     */
    private String pendingField1;

    /**
     * Holds the chat server port from the shall_serv_port extra, 5222 when the extra is missing.
     * connectOpenfire sets it on chatClient and minimizeRoom passes it to the floating window.
     */
    private int lastErrorCode;
    /**
     * Traffic card floating view. showLiveNotice creates it on the first 505 message and updates
     * it afterwards; removeTrafficCard only removes its view when another room is entered, so the
     * same object is reused.
     */
    private TrafficCardFloatingView roomManager;
    /**
     * True while the viewer's pager shows page 0. It makes queueAnimation and PollTimerTask drop
     * animations, lets pushRoomStatus and the PK dialogs run, and changes which branch
     * showH5Notice takes. SHOW_CHAT sets it false.
     */
    public boolean isActive;

    private boolean hasNetwork;
    /**
     * Cocos animation JSON waiting for a GL surface with liveEnabled. It is a synchronized list
     * because the two Timer threads remove entries while other callers add them; clearPending
     * empties it on a room switch and in the landscape layout.
     */
    private List<JSONObject> pendingMessages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Input and gift panel fragment, added in init to show_input_container. Many gift methods use
     * it without a null check, so they rely on init having run.
     */
    public InputFragment inputFragment;

    /**
     * Together with scaleXHolder, a scale pulse from 0.5 up to 4, back to 0.5 and finally 1,
     * played for 400 ms on each countdown digit by runCountdown. Both are built once in
     * initScaleAnimators.
     */
    private PropertyValuesHolder scaleYHolder;
    /**
     * Handler on ShowIntervalThread, created by initIntervalThread after each successful enter
     * answer. The 500 ms delayed chat token fetch and its retries run on it; when it is null,
     * retryEnterRoom gives up immediately.
     */
    private IntervalHandler intervalHandler;
    private PopupDialog pushGameDialog;
    /**
     * Room id returned by getRoomIdForUser for the second link side while a dance-room stage runs.
     */
    private int frameCount;
    /**
     * RoomSwitchManager of the viewer layout. It is only created in the viewer branch of onCreate,
     * so in the anchor's push layout it stays null and callers test it first.
     */
    public RoomSwitchManager adapterHolder;
    /**
     * Banner manager for flying messages, built in init over fl_flying_screen_view_container.
     * applyIntent clears its queue, refreshBalance and toggleFlyingScreen make it recheck
     * visibility, and onDestroy releases it.
     */
    private FlyingMessageManager bannerView;
    private FlyingScreenManager gameView;
    /**
     * Created in onCreate and driven through the lifecycle: startTimer after the enter answer,
     * onPause and onResume with the activity, onGameReady and onGameStopped for games, onDestroy
     * at the end.
     */
    private RoomTimerManager roomTimerManager;
    private YJLiveShowLeftView leftView;
    private RoomManageDialog roomManageDialog;
    //打赏礼物
    public HashMap<String, ArrayList<SJChatGiftBean>> giftMap;
    public ArrayList<SJChatGiftTplsBean> giftTemplates;
    /**
     * A non-empty value blocks room switching through isRoomSwitchBlocked. applyIntent clears it
     * when another room is entered.
     */
    public String roomCode;
    /**
     * Login data of the signed-in user. It is reloaded from AppPreferences in onCreate,
     * applyIntent, checkMobileStatus, CHANGE_ACCOUNT, and by PollTimerTask when null; most
     * handlers read its user id without further checks.
     */
    public LoginResultInfo loginInfo;
    /**
     * Room data from the 20001 answer. While null the room counts as not entered: PacketTask
     * ignores every packet, connectOpenfire returns, and seat dialogs, sendEnterMessage and
     * scheduleTimer do nothing. applyIntent nulls it before the next room's answer arrives.
     */
    public BaseInfoInRoom baseInfo;
    /**
     * First anchor in baseInfo's anchor list, with gender and remark name from the intent applied;
     * null when the list is missing.
     */
    public AnchorBean anchor;
    /**
     * The fl_stop_content2 frame that holds LiveStopAudienceFragment. init hides it,
     * showLiveStopFragment shows it, and applyIntent hides it again when another room is entered.
     */
    private FrameLayout giftContainer;
    /**
     * Play-help guide layouts, looked up only in showPlayHelp when the guide is about to show.
     */
    private RelativeLayout hintLayout;
    private RelativeLayout tipLayout;
    private RelativeLayout stepOneLayout;
    private RelativeLayout stepTwoLayout;
    private RelativeLayout rootLayout;
    /**
     * Share source type sent by requestShareResult. onCreate sets 4 for a replay and then 1 in the
     * push layout or 3 in the viewer layout.
     */
    public int lastGiftNum;
    /**
     * Message code that showPlayHelp sends to guideHandler and that onDestroy removes from it.
     */
    public int giftCount;
    public View.OnClickListener itemClickListener;
    public boolean gameStateCleaned;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    private boolean gameEndNoticeShown;
    private View.OnClickListener clickListener;

    /**
     * If the current room has an active voice link, the link is ended first and the new room is
     * applied only when the callback reports success, so a failed hang-up leaves the user in the
     * current room. Without a link the intent is applied at once.
     */
    private void switchRoom(Intent intent) {
        if (hasVoiceLink()) {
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

    /**
     * Tap action of a chat toast whose gift part is hidden. A tap that Utils.isFastClick reports
     * as a repeat is dropped; otherwise the toast closes and the customer service chat opens.
     */
    private void onCustomerServiceClick(View view) {
        if (Utils.isFastClick()) {
            return;
        }
        ChatToastUtils.dismiss();
        ChatProvider.CustomerServiceHelper.getInstance().open(this);
    }

    /**
     * Reports pushStatus=true for this room. The answer is ignored, so a failed request is neither
     * shown nor retried.
     */
    public void requestPushStatus() {
        RequestParams requestParams = new RequestParams();
        ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        // For roomId 1234 the relative path is v2/rooms/1234/pushStatus?pushStatus=true, which
        // buildUrl then turns into the full address.
        String url = HttpRequest.buildUrl(String.format("v2/rooms/%s/pushStatus?pushStatus=true", "" + roomId), 1);
        HttpRequest httpRequest = new HttpRequest(url, requestParams, responseParser, AudioShowActivity.this);
        httpRequest.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object response) {
            }
        });
    }
    /**
     * anchorAvatar keeps the url so updateBackground can load it again later. The default room
     * background serves as both placeholder and error image, so a bad url leaves the default on
     * screen.
     */
    private void loadBackground(String url) {
        anchorAvatar = url;
        AvatarLoader.loadImage(AudioShowActivity.this, url, R.drawable.audio_room_bg_default, R.drawable.audio_room_bg_default, backgroundImage);
    }
    /**
     * Enters a different room without recreating the activity. The order matters: the old voice
     * link and traffic card go first, then the new extras are read, resources, box codes and views
     * are reset, the old chat session is detached and closed, queued animations are dropped, and
     * only then is enter-room task 20001 sent, whose answer reconnects chat for the new room.
     */
    private void applyIntent(Intent intent) {
        if (liveShowView != null) {
            if (liveShowView.checkVoiceLinkState()) {
                liveShowView.stopLocalVoiceLink();
            }
        }
        removeTrafficCard();
        // An intent without a roomid is a share callback: ShareResultHandler handles it and the
        // current room stays as it is.
        if (intent.getIntExtra("roomid", 0) == 0) {
            ShareResultHandler.handleIntent(intent);
            return;
        }
        // The anchor's pushing room is never replaced in place; the intent is ignored here.
        if (drawerOpen) {
            return;
        }
        isFirstOpen = false;
        roomCode = null;
        if (bannerView != null){
            bannerView.clearAll();
        }
        if (flyingScreenManager != null){
            flyingScreenManager.clearAll();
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
        // shall_serv_ip and shall_serv_port carry the new room's chat server: the host goes to
        // pendingAvatar and the port to lastErrorCode, 5222 when missing. connectOpenfire reads
        // both after the enter answer.
        pendingAvatar = intent.getStringExtra("shall_serv_ip");
        lastErrorCode = intent.getIntExtra("shall_serv_port", 5222);
        stageRoomInfo = (StageRoomInfo)intent.getSerializableExtra("stageRoomInfo");
        fromStageRoom = intent.getBooleanExtra("isFromStageRoom", false);
        hostRoom = intent.getBooleanExtra("hostRoom", false);
        //重置顶栏活动位数据
        setTopLayerPosterData(0,"",0,0,"",0);

        // Dance-room data of the new room; both are read again so that switching out of a dance
        // room clears them.
        giftSeatIndex = intent.getIntExtra("danceRoomFromRoomId", 0);
        isConnected = intent.getBooleanExtra("danceRoom", false);
        refreshResources();
        requestPcResourceVersion();
        // Reached only in the viewer layout, because the anchor's room returned at the drawerOpen
        // check above, so adapterHolder exists here.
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
        // Login data is read again because the account may have changed while the previous room
        // was open.
        loginInfo = AppPreferences.loadLoginInfo(AudioShowActivity.this);
        if (inputFragment != null) {
            inputFragment.resetGiftSender();
            inputFragment.hideClickSongDialog();
        }
        // The listener is removed before cleanup and disconnect so packets still arriving for the
        // previous room can't reach PacketTask. Exceptions are only logged, so the switch
        // continues even if the old session fails to close.
        if (chatClient != null) {
            try {
                chatClient.removeListener(packetListener);
                chatClient.cleanup();
                DebugLog.logDebug("ShowTimerTask", "called cleanup onNewintent");
                chatClient.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With baseInfo null, PacketTask ignores packets and connectOpenfire refuses to run until
        // the new room's 20001 answer sets it again.
        baseInfo = null;
        // The Cocos root layer is only released when liveEnabled says it was built.
        if (ShowSelfApp.getInstance().liveEnabled) {
            releaseRootLayer();
        }
        if (pendingMessages != null && !pendingMessages.isEmpty()) {
            pendingMessages.clear();
        }
        if (liveShowView != null) {
            liveShowView.onNewIntent();
        }
        pendingUrl = intent.getStringExtra("protocol");

        // Resets the PK mode to 0, meaning no PK, so the new room starts without the previous
        // room's PK state.
        anchorGoldTotal = 0;
        SpaceCenterMsgManager.getInstance().reset();
        SpaceCenterMsgManager.getInstance().hideIcon();
        // The enter task is skipped while gameRequestPending is set.
        sendEnterRoomTask();
    }

    /**
     * Shows the first-visit play guide to viewers only. Supervision mode with spvswitch 1
     * suppresses it, and the stored flag is written false as soon as the guide appears, so the
     * next room doesn't show it again.
     */
    private void showPlayHelp() {
        if (!drawerOpen) {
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
                AppPreferences.saveRoomPlayHelp(false);
                hintLayout.setOnClickListener(itemClickListener);
                // guideHandler is sent the empty message whose what is giftCount; onDestroy
                // removes the same code.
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
        // With private messages switched on for this user, or for an official sender, the sender's
        // unread count is taken off the shared badge number, cleared in the local store, a
        // broadcast refreshes the other badges, and the sender's chat card opens. Otherwise the
        // room's own chat panel opens when this activity runs with a room view and an anchor, else
        // MessageActivity starts.
        ChatToastUtils.dismiss();
        boolean isPrivate = AppPreferences.isMsgStateOn(loginInfo.getUserId());
        if (isPrivate || messageInfo.getIsOfficial().equals("1")) {
            int messageCount = loadingTask.getUnreadCount(loginInfo.getUserId(), messageInfo.getFrom());
            // Example: a badge count of 7 with 3 unread messages from this sender leaves 4.
            notificationNumber.setChatNum(notificationNumber.getChatNum() - messageCount);
            loadingTask.clearUnread(loginInfo.getUserId(), messageInfo.getFrom());
            Intent intent1 = new Intent(AppConfig.notificationActionName);
            sendBroadcast(intent1);
            openUserProfile(messageInfo.getFrom(), messageInfo.getNickname(), messageInfo.getAvatar(), messageInfo.getIsOfficial());
            trackPrivateChat("Room", messageInfo.getFrom());
            trackNavigation("NavigationUser", messageInfo.getFrom(), true);
        } else {
            if (Utils.isActivityRunning(AudioShowActivity.class.getCanonicalName()) && liveShowView != null && anchor != null) {
                hasNetwork = true;
                liveShowView.showChat();
            } else {
                Intent intent = new Intent(AudioShowActivity.this, MessageActivity.class);
                startActivity(intent);
            }
            trackNavigation("UserProfile", 0, true);
        }
    }

    /**
     * Returns json[key], or json[defaultKey] when key is missing or empty, since optString gives
     * an empty string for a missing key. Example: {"from_avatar":"a.png"} with key avatar and
     * default from_avatar yields a.png.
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
        // Returns false so the touch still reaches the views underneath after the push fragment
        // has used it for focus.
        pushFragment.handleFocus(motionEvent);
        return false;
    }

    private void releaseLiveRoot() {
        // The native layer is released before liveEnabled is cleared, so the flag only reports no
        // layer once it is gone.
        releaseRootLayer();
        ShowSelfApp.getInstance().liveEnabled = false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    private void hideMinimizedIcon() {
        // Hides the minimized game icon and lets the send-together button show again now that no
        // game covers it.
        if (liveShowView != null && liveShowView.mMinimizedGameIcon != null){
            liveShowView.mMinimizedGameIcon.setVisibility(View.GONE);
            liveShowView.mMinimizedGameIcon.setBackground(null);
        }
        if (getSendTogetherManager() != null) {
            getSendTogetherManager().setHiddenByGiftPanel(false);
        }
    }

    /**
     * Keeps room-only gifts in giftMap in step with the server. Gifts added by the previous call,
     * remembered in pendingGifts, are first removed from their category lists; then the new ids
     * are resolved, remembered in pendingGifts and inserted. Each touched list is re-sorted. Gifts
     * whose category id has no tab in giftTabList are skipped both times.
     */
    private void updateGiftCache(List<Integer> giftIds) {
        // 礼物处理
        if (!pendingGifts.isEmpty()){
            for (SJChatGiftBean gift : pendingGifts){
                String classification = getGiftCategoryName(gift);
                if (classification.isEmpty()) {
                    continue;
                }
                ArrayList<SJChatGiftBean> gifts = giftMap.get(classification);
                // A category missing from giftMap is skipped rather than created.
                if (gifts == null) {
                    continue;
                }
                if (gifts != null && gifts.contains(gift)){
                    gifts.remove(gift);
                }
                sortGiftsByOrder(gifts);
                giftMap.put(classification, gifts);
            }
            pendingGifts.clear();
        }
        if (giftIds != null && !giftIds.isEmpty()){
            // From here pendingGifts holds exactly this call's gifts, which is what the next call
            // takes out again.
            pendingGifts.addAll(ResourceManager.getGiftBeanByIds(giftIds));
            try {
                for (SJChatGiftBean gift : pendingGifts){
                    String classification = getGiftCategoryName(gift);
                    if (classification.isEmpty()) {
                        continue;
                    }
                    ArrayList<SJChatGiftBean> gifts = giftMap.get(classification);
                    // The contains check keeps a gift from being listed twice when its category
                    // already has it.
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
     * Marks each gift locked when its id, parsed as a number, is in lockedIds and unlocked
     * otherwise; gifts whose id isn't numeric keep their current status.
     */
    private void updateGiftLockStatus(List<Integer> lockedIds) {
        for (ArrayList<SJChatGiftBean> gifts : giftMap.values()) {
            {
                for (SJChatGiftBean gift : gifts) {
                    try {
                        gift.setLockStatus(lockedIds.contains(Integer.parseInt(gift.getId())));
                    } catch (Exception e) {
                        // 非数字id的礼物不处理
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the layout after a configuration change. On the GL thread the game layer is removed
     * and rebuilt with state 0; the runnable checks animEnabled and liveEnabled again because they
     * can change before it runs. Landscape (gameStatus 2) moves the player panel to 75 dp from the
     * left and 7 dp from the bottom and drops queued animations; portrait uses 8 dp and 44 dp.
     */
    private void updateLayoutForOrientation() {
        if (animEnabled) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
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
    /**
     * Single-button notice with no action, shown by sendGameAction when a game other than the
     * plane game is asked for while one is running.
     */
    private void showGameInProgressDialog() {
        Utils.showCustomDialog(AudioShowActivity.this, null, "当前有游戏正在进行中...", null, 0, "确定",
                getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {

                    @Override
                    public void userAction(boolean isOK) {
                    }

                }, true);
    }

    /**
     * Task 20001 carrying startshow with the game id; refresh handles the answer under the same
     * task id as an enter. Skipped while another request holds gameRequestPending.
     */
    private void sendStartShowTask(int gameId) {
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

    /**
     * Closes dialogs and the input panel, starts the room timer for this status, and passes the
     * JSON to the push fragment's game link.
     */
    private void onGameStatusChanged(int status, JSONObject jsonObj) {
        prepareGame();
        roomTimerManager.start(status);
        pushFragment.startYouxiLink(jsonObj);
    }
    //海报轮播数据
    private void handlePosterResponse(HashMap<Object, Object> dataMap) {
        // The gate is cleared first, so even a failed answer frees it. Nothing changes when the
        // status isn't 0 or when take_turn_time or posters is missing.
        gameRequestPending = false;
        if (dataMap == null || ((int) dataMap.get(ApiEndpoints.statusCodeKey) != 0)) return;
        if (!(dataMap.containsKey("take_turn_time") && dataMap.containsKey("posters"))){
            return;
        }
        // take_turn_time is in seconds: a value of 5 becomes a 5000 ms carousel interval.
        int GameInterval = (int) dataMap.get("take_turn_time");
        ArrayList<ShowPosterInfo> posterList = (ArrayList<ShowPosterInfo>) dataMap.get("posters");
        ArrayList<ShowPosterInfo> dataList = new ArrayList<>();
        if (liveShowView != null){
            if (posterList != null) {
                liveShowView.setTime(GameInterval * 1000);
                for (int i = 0; i < posterList.size(); i++) {
                    // Posters with neither banner html nor an image are left out, so
                    // setPosterBanners can receive an empty list.
                    if(TextUtils.isEmpty(posterList.get(i).getRef_banner_html()) && TextUtils.isEmpty(posterList.get(i).getImage())) continue;
                    dataList.add(posterList.get(i));
                }
                setPosterBanners(dataList);
            }
        }
    }

    /**
     * The chat session is cleaned before the room is handed to the floating window, which gets the
     * room id, anchor avatar, anchor mode, mic state and seat, and the chat host, port and token
     * to reconnect with; then the activity finishes.
     */
    private void minimizeRoom() {
        if (chatClient != null) {
            chatClient.cleanup();
        }
        CylaRaFloatingWindow.show(roomId, anchor.getAnchor_avatar(), drawerOpen, isOnMic(), getSeatNumber(loginInfo.getUserId()),
                pendingAvatar, lastErrorCode, openfireToken);
        finish();
    }
    /**
     * Non-cancelable notice whose button leaves the room, stopping voice-room audio first. The
     * chat session is cleaned when the dialog appears, not when the button is pressed, so the room
     * gets no more packets while it shows. Nothing happens once the activity is finishing.
     */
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
        if (chatClient != null) {
            chatClient.cleanup();
        }
    }

    /**
     * option is the wealth grade name the game requires, placed before the fixed text.
     */
    private void showMinPlayerDialog(String option) {
        Utils.showCustomDialog(AudioShowActivity.this, null, option + "及以上玩家才能进入呦！", null, 0, "确定",
                getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {

                    @Override
                    public void userAction(boolean isOK) {
                    }

                }, true);
    }

    /**
     * Same flow as showErrorDialog but with the server's own message; the enter answer uses it for
     * status -4004.
     */
    private void showLeaveDialog(String msg) {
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
        if (chatClient != null) {
            chatClient.cleanup();
        }
    }

    /**
     * Closes everything that belongs to the previous room before another is entered: input panel,
     * poster page, gift panel, profile card, side and game dialogs, recommend dialog, private chat
     * menu and the plane game overlay.
     */
    private void resetRoomViews() {
        if (inputFragment != null && inputFragment.inputLayout != null && inputFragment.inputLayout.isShown()) {
            inputFragment.hideInputPanel();
        }
        if (h5Page != null && h5Page.isPosterShown()) {
            h5Page.closePoster();
        }
        hideGiftPanelIfShown();
        dismissProfile();
        dismissDialogs();
        dismissRecommendAndGame();
        if (chatMenuDialog != null){
            if (chatMenuDialog.isDialogShowing()) {
                chatMenuDialog.dismissAllowingStateLoss();
            }
        }
        closeRoomOverlays();
    }
    /**
     * Notice with only an OK button and no action; skipped once the activity is finishing.
     */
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
        exitRoom();
    }

    /**
     * Restarts the per-second poll, but only once the room is entered and the user isn't kicked
     * (kick value 1). onStart and onResume call it, so the poll resumes when the activity comes
     * back to the foreground.
     */
    private void scheduleTimer() {
       cancelTimer();
        if (baseInfo != null && baseInfo.getKick() != 1){
            timer = new Timer();
            timer.schedule(new PollTimerTask(), 1000L, 1000L);
        }
    }

    private void cancelTimer() {
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Removes the view only; roomManager is kept so showLiveNotice updates the same object later.
     */
    private void removeTrafficCard() {
        if (roomManager != null) {
            roomManager.removeFloatingView();
        }
    }

    /**
     * Receives the giftCount message from showPlayHelp; onDestroy removes that message and drops
     * the handler.
     */
    @SuppressLint("HandlerLeak")
    public Handler guideHandler;
    public Handler uiHandler2;

    /**
     * From the hostRoom extra; refreshHostRoom recomputes it as pkHostRoomId > 0, and isHostRoom
     * returns it.
     */
    private boolean hostRoom;
    private boolean fromStageRoom; //是否来自舞台房
    /**
     * Created in init, reset in applyIntent and released in onDestroy.
     */
    private ShowLifecycleHelper miscManager;
    /**
     * Badge counter that onChatItemClick lowers by the unread messages it clears.
     */
    private NotificationNumber notificationNumber;

    /**
     * Enter-room task 20001 with roomid, greetings and replay_id. refresh(Object...) receives the
     * answer, which sets baseInfo and starts the chat connection. Skipped while gameRequestPending
     * is set.
     */
    private void sendEnterRoomTask() {
        if (!gameRequestPending){
            HashMap<Object, Object> params = new HashMap<>();
            params.put("roomid", roomId);
            params.put("greetings", this.pendingGiftName);
            params.put("replay_id", bottomBarStatus);
            RequestTask task = new RequestTask(20001, params);
            addTask(task, this);
        }
    }

    /**
     * Main room UI. In the push layout it is found in the inflated stub and kept invisible until
     * startStream; in the viewer layout it is built here and placed in the pager. onDestroy nulls
     * it, so late callbacks test it first.
     */
    public YJLiveShowView liveShowView;
    private RelativeLayout bottomBar;
    private LinearLayout bottomLayout;
    // h5落地页
    private PosterWebManager h5Page;
    /**
     * Only found in the anchor's push layout; loadBackground and the anchor branch of
     * updateBackground draw into it.
     */
    private ImageView backgroundImage;

    private ChatMenuViewDialog chatMenuDialog;

    /**
     * Room-only gifts currently inserted into giftMap by updateGiftCache, kept so the next call
     * can take them out again.
     */
    public ArrayList<SJChatGiftBean> pendingGifts = new ArrayList<>();
    /**
     * Enabled box games whose id appears in boxCodes, ordered by seq; rebuilt by filterBoxItems
     * and looked up by game code.
     */
    public List<BoxItemBean> boxItems = new ArrayList<>();

    /**
     * Holds the chat server host from the shall_serv_ip extra. connectOpenfire sets it on
     * chatClient and minimizeRoom passes it to the floating window.
     */
    private String pendingAvatar;

    /**
     * Push fragment, created only in the anchor's layout; the paths that reach it are wired up
     * only there or test drawerOpen or the field first.
     */
    private JinshanPushFragment pushFragment;
    private TrafficCardFloatingView trafficCardView;
    private RoomManageDialog roomHelper;
    // 游戏相关
    private CocosGameLauncher gameManager;
    private SeekBar volumeSeekBar;
    private TextView titleView;

    private FullScreenRelativeLayout fullScreenLayout;
    private RelativeLayout contentLayout;
    /**
     * Game index that the Cocos layer reported as minimized, -1 when none. handleBoxItemClick
     * compares it with a box game's code to resume that game instead of refusing.
     */
    public int selectedIndex = -1;
    private PropertyValuesHolder scaleXHolder;
    /**
     * Count sent in message 105, capped at 5 and then reset to 0. The two-second timer only
     * flushes queued animations while it is above 0.
     */
    public int flushCounter = 0;
    /**
     * Two-second timer from startPollTimer; onDestroy cancels it.
     */
    private Timer countdownTimer;
    /**
     * Stored show-fly value from LoginPrefs. Template FlyingMessage banners only post when it is
     * 1; CHANGE_ACCOUNT and refreshBalance reload it.
     */
    public int balance;
    /**
     * Box ids from the intent's playBoxCodes and treasureBoxes, or from requestBoxList.
     * filterBoxItems keeps only box resources whose id is listed here.
     */
    public ArrayList<Integer> boxCodes = new ArrayList<>();
    private CustomViewPager viewPager;
    /**
     * AR animation player, created only in the anchor's layout, so viewers skip AR messages.
     */
    private ArAnimationManager arAnimManager;
    /**
     * Profile card of a user in the room, created on first use by showSeatDialogDirect and reused
     * afterwards; relation and account changes update it.
     */
    public UserProfileView audioEngine;
    /**
     * Starts as the avatarStatus extra. For visitors the enter answer replaces it with the visitor
     * uid, and join message 104 then carries it as the uid instead of the login id.
     */
    private int anchorUid;
    private String listKeyOne, listKeyTwo;
    /**
     * True when this room is the one the floating window held; connectOpenfire adds isAudioWindow
     * to the join and clears it, so it applies to one join only.
     */
    private boolean hasStartedGuide;
    /**
     * Set in finish(). The delayed runnables, IntervalHandler and refresh check it and stop, since
     * they can still run after finish was called.
     */
    private boolean shouldExitActivity;
    private BroadcastReceiver networkReceiver;

    /**
     * Renders chat messages that carry templates. MessageResolver, fed with the default resource
     * provider, turns the map into regions; each region with fragments goes to one renderer:
     * Animation to a top-layer poster, ArAnimation and PublicMessage only for this room,
     * FlyingMessage and FlyingSuperMessage to banners, FlipIn to a flip-in animation. Messages
     * without a templates key are left untouched; PacketTask's switch runs afterwards either way,
     * and exceptions here are only logged.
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
                        // Animation fragments give the animation name and faceDetection flag and
                        // add their own entries; Param fragments hold JSON objects that are merged
                        // into the same parameter map.
                        HashMap<String, Object> map = new HashMap<>();
                        String animName = "";
                        int normal = 0;
                        for (ResolvedMessage.Fragment fragment : fragments) {
                            String name = fragment.getType().name();
                            if (FragmentType.Animation.name().equals(name)) {
                                animName = (String) fragment.getValue();
                                if (fragment.containsKey("faceDetection"))
                                    normal = (Integer) fragment.get("faceDetection");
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

                        // Plays only when an animation name was found and faceDetection is 0.
                        if (!TextUtils.isEmpty(animName) && normal == 0)
                        {
                            // The uid passed on decides handleTopLayerPoster's filter: the sender
                            // when the sender is the signed-in user, uid when that is the user,
                            // otherwise triggeredUid.
                            int fromUid = jsonObject.optInt("fromUid");
                            int uid = jsonObject.optInt("uid");
                            int triggeredUid = jsonObject.optInt("triggeredUid");
                            int currentUgdi = loginInfo.getUserId();
                            if (fromUid == currentUgdi) {
                                uid = fromUid;
                            } else if (uid == currentUgdi) {
                                uid = uid;
                            } else {
                                uid = triggeredUid;
                            }
                            // animationTimes below 1, including a missing value, becomes 1, so the
                            // loaded animation is queued at least once.
                            int duration = jsonObject.optInt("animationTimes");
                            duration = Math.max(1, duration);
                            // The stored gift sound setting is flipped: 0 in preferences becomes
                            // isSound 1, and 1 becomes 0.
                            int normalResult = 1 - LoginPrefs.getInstance().getGiftSound(loginInfo.getUserId());
                            map.put("isSound", normalResult);
                            handleTopLayerPoster(eventRoomId, uid, animName, duration, "gift", map);
                        }
                    } else if (RegionType.ArAnimation.name().equals(regionTag)) {
                        if (eventRoomId == roomId) {
                            // Type 209 with arAnimId above 0 plays the AR animation; new_ar goes
                            // in as the third argument and duration, default 1, as the countdown.
                            if (type == 209) {
                                int duration;
                                DebugLog.logWarning("ArAnimation-佩戴脸萌消息 模板消息", jsonStr);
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
                        // Flying banners only post when balance is 1; weight defaults to 3 when
                        // absent.
                        if (balance == 1)
                            bannerView.postMessage(fragments, jsonObject.optString("flyStyle"), jsonObject.optInt("weight", 3));
                    } else if (RegionType.FlyingSuperMessage.name().equals(regionTag)) {
                        String newBg = jsonObject.optString("flyStyle");
                        String avatar = jsonObject.optString("avatar");
                        String to_avatar = jsonObject.optString("toAvatar");

                        Object visual = messageMap.get("templates");
                        String notdk = jsonObject.optString("refer");
                        bannerView.postMessage(fragments, newBg, 1);
                    } else if (RegionType.FlipIn.name().equals(regionTag)) {
                        // The Text fragment gives the caption and the Image fragment the image
                        // url, which may be a format pattern filled below.
                        String giftName = null;
                        String tempGiftName = null;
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
                        // giftCount is the larger of num and realnum: num 10 and realnum 12 give
                        // 12.
                        catchData.giftCount = Math.max(jsonObject.optInt("num"), jsonObject.optInt("realnum"));
                        // Avatar and nickname fall back to from_avatar and from_nickname when the
                        // plain keys are empty.
                        catchData.headUrl = optStringOrDefault(jsonObject, "avatar", "from_avatar");
                        catchData.nickName = optStringOrDefault(jsonObject, "nickname", "from_nickname");
                        catchData.type = jsonObject.optInt("flipType");
                        catchData.avatarFrameIcon = jsonObject.optString("avatarFrameIcon");
                        String newBubble = jsonObject.optString("newBubbleBg");
                        if (!TextUtils.isEmpty(newBubble))
                            catchData.newBubbleBg = ResourceManager.getBubbleBgUrl(newBubble);
                        JSONArray rewardNums = jsonObject.optJSONArray("reward_nums");
                        JSONArray rewardTimes = jsonObject.optJSONArray("reward_times");
                        // With reward_nums, reward_times and an image pattern, one flip-in plays
                        // per reward unit: pair j repeats reward_nums[j] times with
                        // reward_times[j] put into the pattern. Example: nums [2,1] and times
                        // [5,10] play two flip-ins with 5 and one with 10. Only as many pairs as
                        // the shorter array holds are used; otherwise a single flip-in plays.
                        if (null != rewardNums && null != rewardTimes && !TextUtils.isEmpty(tempGiftName)) {
                            int pairCount = Math.min(rewardNums.length(), rewardTimes.length());
                            for (int j = 0; j < pairCount; j++) {
                                int rewardNum = rewardNums.getInt(j);
                                for (int k = 0; k < rewardNum; k++) {
                                    int rewardTime = rewardTimes.optInt(j);
                                    catchData.contentUrl = String.format(tempGiftName, String.valueOf(rewardTime));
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
     * Main-thread handler holding the activity weakly, so countdown messages still queued can't
     * keep a destroyed activity alive; a message arriving after the activity is collected is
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
     * Replaces boxCodes with the ids of the intent's playBoxCodes followed by treasureBoxes. Both
     * strings are parsed before anything is added, so if either fails to parse, boxCodes stays
     * empty and the error is only logged.
     */
    private void loadBoxCodes(Intent data){
        boxCodes.clear();
        String box1 = data.getStringExtra("playBoxCodes");
        String box2 = data.getStringExtra("treasureBoxes");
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
     * Runs on the GL thread from queueAnimation. An animation whose roomid differs from this room
     * is dropped, and nothing plays until animEnabled is set and a GL surface exists.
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
     * Orders by display order, then by price, then by numeric id. Example: two gifts with order 3
     * and prices 10 and 5 put the price-5 gift first; equal prices fall back to the smaller id.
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
        // Clears the room's red packets; liveShowView must exist when this runs.
        if (liveShowView.getRoomRedPacketManager() != null) {
            liveShowView.getRoomRedPacketManager().clear();
        }
    }

    /**
     * Re-announces the user with join message 104, without waiting for an answer, unless silent
     * enter is on. It needs an entered room and a chat client whose host is set and whose port
     * isn't 0. Visitors send anchorUid, which holds their visitor uid by then.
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
                int tempID = LoginPrefs.isVisitorLogin() ? anchorUid : loginInfo.getUserId();
                json.put("uid",  tempID);
                json.put("roomid", roomId);
                json.put("avatar", loginInfo.getAvatar());
                json.put("nickname", loginInfo.getUserName());
                JsonRequest jsonRequest = new JsonRequest(json.toString());
                chatClient.sendRequest(jsonRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the recommend note with day, price and today's price, then colours both prices. The
     * span positions are fixed offsets: the first starts 9 characters after the digits of day, the
     * second 12 characters after the first ends. Example: day 7, price "100" and priceToday "50"
     * colour characters 10 to 13 and 25 to 27.
     */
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
        int start = String.valueOf(day).length() + 9;
        int end = start + price.length();
        TextView recommendNtoeTv = (TextView) recommendDialogView.findViewById(R.id.room_anchor_recommend_note_dialog_note);
        SpannableStringBuilder style = new SpannableStringBuilder(text1);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3275")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        start = end + 12;
        end = start + priceToday.length();
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3275")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        recommendNtoeTv.setText(style, TextView.BufferType.SPANNABLE);

        // The dialog can't be cancelled; only the confirm button closes it.
        PopupDialog dialog = new PopupDialog();
        dialog.setCancelable(false);
        dialog.show(this, recommendDialogView, 1.0f, Gravity.CENTER, DensityUtils.dp2px(250.0f), DensityUtils.dp2px(178.0f), 0, R.style.dialog_transparent);
        recommendDialogView.findViewById(R.id.room_anchor_recommend_note_dialog_confirm)
                .setOnClickListener(v -> dialog.dismiss());
    }

    //单次检测今日弹窗
    private void showSpeechDialogOnce() {
        // The key holds today's date and the user id, so each user sees the dialog at most once
        // per calendar day; voice rooms never show it.
        String speechSpeedDialogNameKey = "IS_SHOW_ANCHOR_SPEECH_DIALOG_" +
                com.blankj.utilcode.util.TimeUtils.getNowString(
                        com.blankj.utilcode.util.TimeUtils.getSafeDateFormat("yyyy_MM_dd")
                ) + "_" +
                loginInfo.getUserId();

        if (!com.blankj.utilcode.util.SPUtils.getInstance().getBoolean(speechSpeedDialogNameKey) && !isCylaRa()) {
            //记录今日已弹出
            com.blankj.utilcode.util.SPUtils.getInstance().put(speechSpeedDialogNameKey, true, true);
            AnchorSpeechRateDialog speechRateDialog = new AnchorSpeechRateDialog(this);
            speechRateDialog.show();
        }
    }

    /**
     * Runs on the Timer's own thread every two seconds from the start, flushing queued animations
     * whenever flushCounter is positive. Exceptions are caught so one failure doesn't end the
     * timer.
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
        scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 4.0f, 0.5f, 1.0f);
        scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 4.0f, 0.5f, 1.0f);
    }

    /**
     * Dropped while the viewer's page 0 is active or when the user switched gift effects off for
     * this room. With a GL surface and liveEnabled it plays on the GL thread; otherwise it waits
     * in pendingMessages for PollTimerTask or flushMessages.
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

    /**
     * Sets relation 2 on the room data, the room view and an open profile card; message 403 for
     * this user and anchor calls it.
     */
    private void updateRelation() {
        if (null != baseInfo)
            this.baseInfo.setRelation(2);
        this.liveShowView.setRelation(2);
        if (this.audioEngine != null)
            this.audioEngine.updateRelation(2);
    }

    /**
     * Creates a new launcher on every call, started with the current room id.
     */
    private void initCocos() {
        DebugLog.logWarning("CocosCreator/", "initCocosCreator");
        gameManager = new CocosGameLauncher();
        gameManager.start(roomId, this);
    }


    private void startStream(String streamId, boolean hasRoute) {
        // The room view becomes visible first, since the push layout keeps it invisible until the
        // stream starts.
        liveShowView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new RoomEvent(RoomEvent.RtcEventType.START_STREAM, hasRoute, streamId)); // the push fragment starts its stream
    }

    /**
     * Updates the first gift with this id in every category list along with the input panel's
     * selection. The inner loop stops at the match, but the outer loop continues because the same
     * gift can appear in several categories.
     */
    private void setGiftLock(int giftId, boolean locked) {
        for (ArrayList<SJChatGiftBean> arrayList : this.giftMap.values()) {
            {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    SJChatGiftBean giftBean = (SJChatGiftBean) it.next();
                    try {
                        if (giftBean.getId().equals("" + giftId)) {
                            giftBean.setLockStatus(locked);
                            inputFragment.setGiftSelection(giftId, locked);
                            break;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Loads the room's extras from v2/yrooms/{id}/delight; only statuscode 0 is used. The first
     * bubble with show 1 and type 2 becomes the room's play-box bubble. The ids of giftIdList and
     * lockGiftIdList are added to giftMap as room gifts, and the lock list's ids are then marked
     * locked.
     */
    private void  loadDelightData() {
        RequestParams params = new RequestParams();
        String url =  HttpRequest.buildUrl(String.format("v2/yrooms/%d/delight", getRoomId()),1);
        HttpRequest httpRequest = new HttpRequest(url, params, new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), this);
        httpRequest.enqueue(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {

                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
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
                                        // Entries that aren't Integer objects fail the cast, are
                                        // logged and left out.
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
                                        nums2.add(arrayLockGiftIds.optInt(i));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            // Locked ids are added too, so locked gifts appear in the panel before
                            // updateLockedGifts marks them.
                            nums.addAll(nums2);
                            updateGiftCache(nums);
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

    /**
     * Two pages, the left view and the main room view. Page 0 sets isActive, shows the room id
     * title and hides the flying-screen bar; page 1 does the reverse. The scroll lock is
     * recomputed on every page change.
     */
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
    /**
     * Gift category tabs, used by getGiftCategoryName to turn a gift's category id into its
     * giftMap key.
     */
    public List<ResourceGiftCategoryInfo> giftTabList = new ArrayList<>();
    public String currentRoomUid;
    /**
     * True while a game started by sendGameAction holds the screen: back removes the game layer
     * instead of leaving, handleTopLayerPoster loads nothing, and processIntent waits before
     * switching rooms. onGameClose and the back key clear it.
     */
    public boolean isBusy;
    private PermissionRequester permissionRequester;
    /**
     * Room id of the first link-PK side (setLinkPkInfo), the voice-room gift target for that side
     * in getRoomIdForUser.
     */
    private int lastNetState;
    /**
     * Uid of the first link-PK side; a positive value means that side is linked, as isLinkMic and
     * getSJUserList read it.
     */
    private int coinCount;
    private ChatViewDialog chatDialog;
    private int chatDialogType;
	public String noticeText;
    private int lastRoomId;
    /**
     * Join attempts for the current room; onEnterRoomSuccess resets it and retryEnterRoom gives up
     * when it reaches 3.
     */
    private int enterRetryCount = 0;
    private boolean shouldFollowUser;
    private FrameLayout stopContainer;
    private FragmentManager fragmentManager;

    private ProgressDialog loadingDialog;
    private BroadcastReceiver messageReceiver;
    /**
     * Screen width read in onCreate, used as the PK web panel's height.
     */
    private int giftIndex;
    private String pendingMessage;
    private String stopFragmentTag = "live_stop";
    private HandlerThread handlerThread;
    private String appShareUrl;
    private int linkCount;
    private File avatarFile;
    private SJWebView webView;
    private RelativeLayout bottomMaskLayout;
    private RelativeLayout bottomPanelLayout;
    private ImageView bannerImage, coverImage;

    /**
     * Popup under the tapped view, shifted 58 dp to the left, offering minimize or leave; a touch
     * outside it closes it.
     */
    private void showLeavePopup(View v) {
        final View dialog_leave = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.audio_room_leave_popup_dialog, null);
        final PopupWindow pop = new PopupWindow(dialog_leave, DensityUtils.dipToPx(86.0F), DensityUtils.dipToPx(75.0F), true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - DensityUtils.dipToPx(58.0F), location[1] + v.getHeight());
        View dialog_leave_minimize = dialog_leave.findViewById(R.id.audio_room_leave_popup_dialog_minimize);
        final View dialog_leave_leave = dialog_leave.findViewById(R.id.audio_room_leave_popup_dialog_leave);
        TextView quitText = dialog_leave.findViewById(R.id.audio_room_leave_popup_dialog_leave_text);
        // In the anchor's room the leave entry is relabelled as closing the room.
        if (drawerOpen) {
            quitText.setText("关闭房间");
        }
        dialog_leave_minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minimizeRoom();
                pop.dismiss();
            }
        });
        dialog_leave_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLiveRoom();
                pop.dismiss();
            }
        });
        dialog_leave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pop.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads gift tabs, lists and templates on a background thread, then runs loadDelightData on
     * the UI thread because it changes giftMap and room views. Each call starts a new thread.
     */
    private void loadGiftResources() {
        new Thread() {
            public void run() {
                giftTabList = ResourceManager.getSJGiftTabListData();
                giftMap = ResourceManager.getSJGiftListData();
                giftTemplates = ResourceManager.getSJGiftTplsListData();
                runOnUiThread(() -> loadDelightData());
            }
        }.start();
    }

    private void initPkWebView() {
        bottomPanelLayout = (RelativeLayout) findViewById(R.id.rl_show_pk_web_view);
        bottomMaskLayout = (RelativeLayout) findViewById(R.id.rl_show_pk_web_view_cover);
        webView = (SJWebView) findViewById(R.id.wv_show_pk);
        bannerImage = findViewById(R.id.iv_show_pk_web_view_close);
        bottomMaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel();
            }
        });
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel();
            }
        });
        //初始化高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomPanelLayout.getLayoutParams();
        // giftIndex holds the screen width, so the panel is as tall as the screen is wide; a 1080
        // px wide screen gives a 1080 px panel.
        params.height = giftIndex;
        bottomPanelLayout.setLayoutParams(params);
    }

    private void showAvatarNoteDialog(String reason) {
        PopupDialog dialog = new PopupDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.avatar_note_dialog, null);
        ((TextView) view.findViewById(R.id.avatar_note_reason)).setText(reason);
        view.findViewById(R.id.avatar_note_confirm).setOnClickListener(v -> dialog.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(this, view, 1.0f, Gravity.CENTER, DensityUtils.dipToPx(280.0F), ViewGroup.LayoutParams.WRAP_CONTENT, com.dravanex.R.style.anim_sclae_inout_style);
    }

    /**
     * Refreshes the room view after an enter: upward room list, anchor info, wish list, and the
     * stage programme for rooms that are neither PK nor voice rooms. The list height is set 500 ms
     * later, when the view may already be gone, hence the null check there. A myVideo entry shows
     * the start-live switch and locks paging.
     */
    private void refreshLiveView() {
        if (adapterHolder != null) adapterHolder.requestScrollUpRooms();
        liveShowView.setAnchorInfo(anchor);
        // the room info's wishes and pavilion page, and the stage programme it came with
        getWishListManager().refreshWishList();
        if (!isPkRoom() && !isCylaRa()) {
            getStageRoomManager().resetProgramme();
        }
        // The live switch only shows for a replay of a room that is live now.
        if (bottomBarStatus != 0 && roomInfo.getLive_status() == 1) liveShowView.showLiveSwtich();
        else liveShowView.hideLiveSwtich();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (liveShowView != null) liveShowView.initListHeight();
            }
        }, 500);
        if (getIntent().getBooleanExtra("myVideo", false)) {
            if (liveShowView != null) {
                liveShowView.iv_switch_start_live.setVisibility(View.VISIBLE);
            }
            setLinkEnabled(false);
        }
    }

    /**
     * Compares the local PC resource version with the server's; -1 means the server version
     * couldn't be read and nothing happens. When they differ, data for the server version is
     * fetched starting from the local version, or from 0 when the local one is newer. Example:
     * local 12 and server 15 fetch from 12; local 20 and server 15 fetch from 0.
     */
    private void updatePcrsResource(final long pcrs_v) {
        ResourceManager.getProvider().getPCRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int pcrs2_v) {
                if (pcrs2_v == -1) return;
                if (pcrs2_v != pcrs_v) {
                    final int pcrs2_v_offset = pcrs_v > pcrs2_v ? 0 : (int) pcrs_v;
                    ResourceManager.getProvider().getPCRsData(pcrs2_v, pcrs2_v_offset, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows noticeText in the avatar note dialog only while lastRoomId is 1.
     */
    private void showPendingNotice() {
        if (lastRoomId == 1) showAvatarNoteDialog(noticeText);
    }

    /**
     * Replaces any previous ShowIntervalThread, quitting it so its queued work for the earlier
     * room is discarded, and binds a fresh IntervalHandler to the new looper. Without baseInfo
     * nothing happens.
     */
    private void initIntervalThread() {
        if (baseInfo != null) {
            if (intervalHandler != null) intervalHandler = null;
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            handlerThread = new HandlerThread("ShowIntervalThread");
            handlerThread.start();
            intervalHandler = new IntervalHandler(handlerThread.getLooper());
        }
    }

    /**
     * Non-Cocos games start at once. Cocos games follow downloadState: 0 starts the download and
     * marks it 1; 2 starts the game when none runs, resumes the minimized game when it has the
     * same code, and otherwise warns that a game is unfinished. Any other state, such as 1 while
     * downloading, does nothing.
     */
    private void handleBoxItemClick(BoxItemBean bt) {
        boolean isCocos = checkGameIsCocos(bt.gameCode);
        if (!isCocos) startCocosGame(bt.gameCode, 0, "");
        else {
            switch (bt.downloadState) {
                case 0:
                    bt.downloadState = 1;
                    GameDownloader.getInstance().start(bt, getRoomId());
                    break;
                case 2:
                    if (gameType != RoomGameType.NONE) {
                        if (selectedIndex == bt.gameCode) {
                            AccountChangeEvent event = new AccountChangeEvent(AccountChangeEvent.AccountChangeType.RESUME_MINIMIZED_GAME);
                            EventBus.getDefault().post(event);
                        } else {
                            Utils.showConfirmDialog(AudioShowActivity.this, Utils.getStringById(R.string.prompt), "您还有游戏未结束！", "",
                                    Utils.getStringById(com.dravanex.R.string.positive), getResources().getColor(R.color.custom_dialog_positive_btn), null, true);
                        }
                    } else sendGameAction(bt.gameCode);
                    break;
            }
        }
    }

    /**
     * Asks for a rebuilt chat token for this user and connects only when code is 0; any other code
     * leaves the room without a chat connection and without a retry.
     */
    private void fetchOpenfireToken(int userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rebuild", Boolean.TRUE);
        ApiClient.post(String.format("/v2/openfire/admin/token/%d", Integer.valueOf(userId)), params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String message, BaseResponse data) {
                        if (code == 0) {
                            StrBean bean = data.parse(StrBean.class);
                            openfireToken = bean.getStr();
                            connectOpenfire();
                        }
                    }
                });
    }

    /**
     * True for type Gift or Vehicle when the stored resource state for the user is 0; any other
     * type gives false.
     */
    private boolean isResourceEmpty(String type) {
        if ("Gift".equals(type) && LoginPrefs.getInstance().getGiftResourceState(loginInfo.getUserId()) == 0) {
            return true;
        }
        return "Vehicle".equals(type) && LoginPrefs.getInstance().getVehicleResourceState(loginInfo.getUserId()) == 0;
    }

    private void fetchRvgMoney() {
        // The money is fetched only when drawerOpen is false and an anchor is set. The returned
        // "str" is parsed as an integer into anchorCoinTotal.
        if (!drawerOpen) {
            AnchorBean anchorBean = anchor;
            if (anchorBean != null) {
                int anchorUid = anchorBean.getAnchor_uid();
                new HashMap<>().put("type", 0);
                ApiClient.get(String.format("/v2/yrooms/%d/rvg/money", Integer.valueOf(anchorUid)), new HashMap<>(), this)
                        .subscribe(new ResponseObserver() {
                            @Override
                            public void onResponseFinish(int code, String message, BaseResponse data) {
                                if (code == 0) {
                                    String money = data.getString("str");
                                    anchorCoinTotal = Integer.valueOf(money);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Same version rule as updatePcrsResource, except that every path ends in loadGiftResources:
     * after the fetched data arrives, when the versions match, or at once when the server version
     * is -1.
     */
    private void updateRsResource(final long rs_v) {
        ResourceManager.getProvider().getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int rs2_v) {
                if (rs2_v == -1) {
                    loadGiftResources();
                    return;
                }
                if (rs2_v != rs_v) {
                    final int rs2_v_offset = rs_v > rs2_v ? 0 : (int) rs_v;
                    ResourceManager.getProvider().getRsData(rs2_v, rs2_v_offset, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                            loadGiftResources();
                        }
                    });
                } else {
                    loadGiftResources();
                }
            }
        });
    }

    /**
     * Switches now when onCreate has finished and no game holds the screen, else retries every 500
     * ms through runWhenReady. Exceptions are swallowed so a bad intent can't break onNewIntent.
     */
    private void processIntent(Intent intent) {
        try {
            if (isRoomReady && !isRoomBusy()) {
                switchRoom(intent);
            } else {
                runWhenReady(() -> switchRoom(intent));
            }
        } catch (Exception e) {
        }
    }

    private void refreshAudioEngine() {
        UserProfileView profileView = audioEngine;
        if (profileView != null) {
            profileView.refreshProfile();
        }
    }

    /**
     * Only one private chat dialog at a time; a request while it shows is ignored. Follow changes
     * inside the dialog update the room data and the room view through the listener.
     */
    private void showChatDialog(Bundle bundle) {
        ChatViewDialog dialog = chatDialog;
        if (dialog != null && dialog.isDialogShowing()) {
            return;
        }
        if (shouldFollowUser) {
            updateFollowStatus("User", bundle.getInt("fuid"), true);
        }
        chatDialog = new ChatViewDialog(this, bundle, chatDialogType);
        chatDialog.setFollowListener(new IndexCallback() {
            @Override
            public void onIndexSelected(int relation) {
                BaseInfoInRoom info = baseInfo;
                if (info != null) {
                    info.setRelation(relation);
                }
                YJLiveShowView showView = liveShowView;
                if (showView != null) {
                    showView.setRelation(relation);
                }
            }
        });
        chatDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * True when the stored last enter date differs from today's yyyy.MM.dd, so the start reminder
     * after following the anchor shows once per day.
     */
    private boolean isNewDay() {
        return !DateUtils.formatNow("yyyy.MM.dd").equals(AppPreferences.getLastEnterDate());
    }

    /**
     * The receiver refreshes the private chat views for as long as the activity lives; onDestroy
     * unregisters it.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConfig.BROADCAST_ACTION);
        filter.addAction("com.alsania.receive_openfiremsg");
        filter.addAction("sjchat_recall");
        filter.addAction("sjchat_follow");
        filter.addAction("sjchat_change_nickname");
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A recall reloads the open conversation; each of these may change the rows of the
                // open chat list.
                if ("sjchat_recall".equals(intent.getAction()) && chatDialog != null && chatDialog.isDialogShowing()) {
                    chatDialog.onMessageRecalled(intent.getIntExtra("userId", 0));
                }
                if (chatMenuDialog != null) {
                    chatMenuDialog.refreshMessages();
                }
            }
        };
        // androidx core 1.6 has no ContextCompat.registerReceiver(flags): the platform call, not exported.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(messageReceiver, filter);
    }

    /**
     * The file is kept so the 1014 answer can hand it to onPosterUploaded.
     */
    private void uploadAvatar(File file) {
        HashMap<Object, Object> map = new HashMap<>();
        avatarFile = file;
        map.put("imagePath", file.getPath());
        addTask(new RequestTask(1014, map), this);
    }

    private void startDancePkCountdown(String text, int seconds) {
        liveShowView.startDancePKGoBackTimeCount(text, seconds);
    }

    private void updateAudienceAvatarFrame(int uid, String frameUrl) {
        YJLiveShowView showView = liveShowView;
        if (showView != null) {
            showView.updateAudienceAvatarFrame(uid, frameUrl);
        }
    }

    /**
     * In the anchor's room, keeps the stored game choice only if an enabled box item still has
     * that code; otherwise resets the code to -1 and the selected flag to false.
     */
    private void resetGameSelection() {
        if (drawerOpen) {
            for (int i = 0; i < boxItems.size(); i++) {
                int gameCode = boxItems.get(i).gameCode;
                if (boxItems.get(i).enabled && gameCode == LoginPrefs.getInstance().getSelectedGameCode()) {
                    return;
                }
            }
            LoginPrefs.getInstance().setSelectedGameCode(-1);
            LoginPrefs.getInstance().setGameSelected(Boolean.FALSE);
        }
    }

    /**
     * An empty new list counts as the same, so a 202 message without giftRank never triggers a
     * refresh. Otherwise both lists need the same non-zero length and matching items in order.
     * Example: old [] and new [a] differ; old [a] and new [] count as the same.
     */
    private boolean isSameGiftSeats(List<GiftSeatBean> oldSeats, List<GiftSeatBean> newSeats) {
        if (newSeats.size() == 0) {
            return true;
        }
        if (oldSeats.size() != 0 && oldSeats.size() == newSeats.size()) {
            for (int i = 0; i < oldSeats.size(); i++) {
                if (!oldSeats.get(i).isSameData(newSeats.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Reuses the tagged fragment when it exists and updates its content. If it is already added
     * only the container is shown; otherwise it is put into fl_stop_content2, the game dialog is
     * closed and the container shown.
     */
    private void showLiveStopFragment(int intArg1, int intArg2, int intArg3, String textArg1, String textArg2, int intArg4,
            int intArg5, String textArg3, String textArg4, int intArg6, String textArg5, String textArg6) {
        LiveStopAudienceFragment fragment = (LiveStopAudienceFragment) fragmentManager.findFragmentByTag(stopFragmentTag);
        if (fragment == null) {
            fragment = LiveStopAudienceFragment.newInstance(intArg1, intArg2, intArg3, textArg1, textArg2, intArg4, intArg5,
                    textArg3, textArg4, intArg6, textArg5, textArg6);
        } else {
            fragment.updateContent(intArg1, intArg2, intArg3, textArg1, textArg2, intArg4, intArg5, textArg3, textArg4, intArg6,
                    textArg5, textArg6);
        }
        if (fragment.isAdded()) {
            giftContainer.setVisibility(View.VISIBLE);
            return;
        }
        fragmentManager.beginTransaction().replace(R.id.fl_stop_content2, fragment, stopFragmentTag).commitAllowingStateLoss();
        PopupDialog dialog = gameDialog;
        if (dialog != null && dialog.isShowing()) {
            gameDialog.dismiss();
        }
        giftContainer.setVisibility(View.VISIBLE);
    }

    private void openVipStore() {
        Intent intent = new Intent(this, StorActivity.class);
        intent.putExtra("enter_vip", true);
        startActivity(intent);
    }

    /**
     * Retries the chat token and join up to twice, each 500 ms later on the interval thread. The
     * third failure, or a missing interval handler, locks paging and shows the can't-connect
     * dialog, which leaves the room. Example: enterRetryCount going 0 to 1 and 1 to 2 retries; 2
     * to 3 gives up.
     */
    private void retryEnterRoom() {
        if (++enterRetryCount < 3) {
            Handler handler = intervalHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AudioShowActivity.this != null && !shouldExitActivity) {
                            try {
                                fetchOpenfireToken(loginInfo.getUserId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            DebugLog.logWarning("AudioShowActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true");
                        }
                    }
                }, 500L);
                return;
            }
        }
        setLinkEnabled(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorDialog(R.string.dialog_text_can_not_connect_serv);
            }
        });
    }

    private BoxItemBean getBoxItem(String key) {
        return findBoxItemByGameCode(key);
    }

    /**
     * Runs once the join is accepted. Resets retries and restarts the per-second poll, then on the
     * UI thread loads the member list and refreshes the view. Anchors get paging, the push setup
     * unless they came from the floating window, and the stream start. Voice rooms enable mic
     * seats when the user owns the room or it is live.
     */
    private void onEnterRoomSuccess() {
        enterRetryCount = 0;
        Timer oldTimer = timer;
        if (oldTimer != null) {
            oldTimer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new PollTimerTask(), 1000L, 1000L);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestRoomInfo();
                refreshLiveView();
                if (drawerOpen) {
                    setLinkEnabled(true);
                    if (!getIntent().getBooleanExtra("floatingEnter", false)) {
                        openPushFragment();
                    }
                    startStream(currentRoomUid, true);
                }
                if (isCylaRa()) {
                    YJLiveShowView showView = liveShowView;
                    if (showView != null) {
                        CylaRaMicManager cylaRaMicManager = showView.cylaRaMicManager;
                        if (cylaRaMicManager != null) {
                            // The seats as the room stands now (a later live change comes as
                            // 221, seat changes as 410).
                            cylaRaMicManager.onLiveStatusChanged(showView.isCylaRaOwner() || roomInfo.getLive_status() == 1);
                            cylaRaMicManager.setMicEnabled(showView.isCylaRaOwner() || roomInfo.getLive_status() == 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Leave or pay. Paying opens recharge inside the room when that is allowed; otherwise the VIP
     * store opens and the room closes, as it does on leave. The chat connection is dropped as soon
     * as the dialog shows.
     */
    private void showPayDialog(String message) {
        if (isFinishing()) {
            return;
        }
        Utils.showChoiceDialog(this, null, message, getString(R.string.dialog_button_leave),
                getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                getString(R.string.dialog_button_pay),
                getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new DialogCallback() {
                    @Override
                    public void userAction(boolean confirmed) {
                        if (confirmed) {
                            if (Utils.canPayInRoom()) {
                                showRecharge();
                            } else {
                                openVipStore();
                                if (isCylaRa()) {
                                    CylaRaUtils.release();
                                }
                                AudioShowActivity.this.finish();
                            }
                        } else {
                            if (isCylaRa()) {
                                CylaRaUtils.release();
                            }
                            AudioShowActivity.this.finish();
                        }
                    }
                }, false);
        ChatConnection connection = chatClient;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Bound to ShowIntervalThread's looper. handleMessage only checks that the room is still open;
     * the real work arrives as postDelayed runnables, which a Handler runs without calling
     * handleMessage.
     */
    private class IntervalHandler extends Handler {
        public IntervalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (AudioShowActivity.this == null || shouldExitActivity) {
                DebugLog.logWarning("AudioShowActivity", "IntervalHandler->mShouldExitActivity=true");
                return;
            }
            if (intervalHandler == null) return;
            int taskId = msg.what;
        }
    }

    /**
     * Only shows a toast when connectivity is lost while a room is entered and the app is in
     * front; reconnecting is left to PollTimerTask's heartbeat.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((!Utils.isNetworkAvailable(context) || !Utils.isNetworkConnected(context))
                    && baseInfo != null) {
                if (!Utils.isAppInBackground()) {
                    Utils.showToast(R.string.dialog_text_net_wrong);
                }
            }
        }
    }

    /**
     * processPacket may be called off the main thread, so each packet is wrapped in a PacketTask
     * and posted to the UI thread, where the views it touches can be used.
     */
    private class ChatPacketListener implements PacketListener {
        @Override
        public void processPacket(Packet packet) {
            AudioShowActivity.this.runOnUiThread(new PacketTask(packet));
        }
    }
    private FrameLayout effectContainer;
	private PopupDialog overlayView;
	private int anchorType;
    public AvatarOptionCallback beautyDialog;
	private String openfireConfig;
    /**
     * Random value 0 to 4 picked in onCreate; messages 115 and 105 send it as subtype 1 to 5.
     */
    public int randomIndex;
    private View divider;
    private PopupDialog bottomDialog;
	public RoomMenuDialog roomMenuDialog;
	private boolean isRequesting;
    private PkMuteDialog pkManager;
    private PopupDialog sideDialog;
	private int countViewIndex;
	public AnchorBean anchorBean;
	private AvatarOptionCallback.ResultCallback dismissTask;
    private TextView statusText;
	private int bigBoxCode;
    /**
     * Countdown digits 3, 2, 1 in the order runCountdown shows them.
     */
    private int[] countDrawables = { com.elbedex.ui.R.drawable.start_count_3, com.elbedex.ui.R.drawable.start_count_2,
            com.elbedex.ui.R.drawable.start_count_1 };
	private String pendingNote;
    public boolean isHalfScreen;
	private String listKey;
	public boolean isRecordingOpen;
	private BroadcastReceiver roomReceiver;

	/** 连接Openfire */
	private void connectOpenfire() {
		// Skips when finishing or when the room isn't entered. Sets token, port and host,
		// connects, registers the packet listener, then either counts the enter as done or sends
		// join 104, whose answer decides success or retry. The first join after returning from
		// this room's floating window carries isAudioWindow.
		if (isFinishing()) {
			return;
		}
		if (baseInfo == null ) {
			return;
		}
		if (chatClient != null) {
			chatClient.setToken(openfireToken);
			chatClient.setPort(lastErrorCode);
			chatClient.setHost(pendingAvatar);

			try {
				chatClient.connect(loginInfo.getUserId());

				chatClient.addListener(packetListener);
				DebugLog.logWarning("connectOpenfire", "after connect");
				if (Utils.shouldSkipJoinRequest()) {
					onEnterRoomSuccess();
				} else {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("type", 104);
					jsonObject.put("uid", LoginPrefs.isVisitorLogin() ? anchorUid : loginInfo
							.getUserId());
					jsonObject.put("roomid", roomId);
					jsonObject.put("avatar", loginInfo.getAvatar());
					jsonObject.put("nickname", loginInfo.getUserName());
					if (hasStartedGuide) {
						jsonObject.put("isAudioWindow", true);
						hasStartedGuide = false;
					}
					JsonRequest requestTask = new JsonRequest(
							jsonObject.toString()) {

						@Override
						public void onResponse(JSONObject response) {
							if (isFinishing()) {
								return;
							}
							// Success needs a response whose status.statuscode is 0; anything
							// else, including no response at all, goes to retryEnterRoom.
							boolean flag = false;
							if (response != null) {
								JSONObject statusObj = response
										.optJSONObject("status");
								if (statusObj != null) {
									int errorCode = statusObj
											.optInt("statuscode");
									if (errorCode == 0) {
										flag = true;
									}
								}

								if (flag) {
									onEnterRoomSuccess();
								} else {
									retryEnterRoom();
								}
							} else {
								retryEnterRoom();
							}
						}
					};
					DebugLog.logWarning("connectOpenfire", "sendIQ 104");
					chatClient.sendRequest(requestTask);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 提示登录，确认后跳转登录页，并退出房间 */
	public void showLoginDialog() {
		// Both buttons close the room and any floating window; confirming also broadcasts the
		// session-expired action asking for page 1 so the app can show its login.
		Utils.showCustomDialog(this, null, getString(com.elbedex.ui.R.string.immediately_login),
				getString(com.dravanex.R.string.negative),
				getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
				getString(com.dravanex.R.string.positive),
				getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
			@Override
			public void userAction(boolean confirmed) {
				if (confirmed) {
					Intent intent = new Intent();
					intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
					intent.setPackage(Utils.getAppPackageName());
					intent.putExtra("skip_to_page", 1);
					sendBroadcast(intent);
					if (isFloatWindowShowing()) {
						EventBus.getDefault().post(new FloatingMessage().setType(FloatingMessage.FloatingMessageType.FLOATING_MSG_QUIT));
					}
					finish();
				} else {
					if (isFloatWindowShowing()) {
						EventBus.getDefault().post(new FloatingMessage().setType(FloatingMessage.FloatingMessageType.FLOATING_MSG_QUIT));
					}
					finish();
				}
			}
		}, true);
	}

	/**
	 * The plane game is maximized on the GL thread, and its button and the game dialog go away,
	 * before the next room is entered.
	 */
	private void closeRoomOverlays() {
		runOnGLThread(() -> showPlaneGmMaximize());
		liveShowView.hidePlaneButton();
		if (gameDialog != null && gameDialog.isShowing()) {
			gameDialog.dismiss();
		}
	}

	/** 粉丝团剩余观看时长提示，弹出时返回 true */
	private boolean checkFansClubWatchTime() {
		// With the fans-club limit on and watch time left, shows the exit dialog and returns true
		// so exitLiveRoom stops there; the dialog's action closes the room and any floating
		// window.
		if (!AppPreferences.isFansClubLimitEnabled()) {
			return false;
		}
		FansClubDetail fansDetails = roomInfo.getFansDetails();
		if (fansDetails != null) {
			long remainWatchTime = fansDetails.getRemainWatchTime();
			if (fansDetails.getRemainWatchTime() > 0L) {
				new FansGroupExitDialog(this, getRoomId(), remainWatchTime, fansDetails.getRemark(),
						new Function0<Unit>() {
					@Override
					public Unit invoke() {
						if (isFloatWindowShowing()) {
							EventBus.getDefault().post(new FloatingMessage().setType(FloatingMessage.FloatingMessageType.FLOATING_MSG_QUIT));
						}
						finish();
						return null;
					}
				}).show();
				return true;
			}
		}
		return false;
	}

	/**
	 * touid is only added when it isn't 0.
	 */
	private void trackPrivateChat(String data, int paramInt) {
		if (paramInt != 0) {
			EventTracker tracker = EventTracker.getInstance();
			EventBuilder builder = EventBuilder.create();
			builder.setPage("PrivateChat");
			builder.setSection("RoomHome");
			builder.setElement(data);
			builder.setAction(EventAction.Click);
			builder.addParam("uid", loginInfo.getUserId());
			builder.addParam("touid", paramInt);
			builder.addParam("roomId", getRoomId());
			tracker.track(builder.build());
		} else {
			EventTracker tracker = EventTracker.getInstance();
			EventBuilder builder = EventBuilder.create();
			builder.setPage("PrivateChat");
			builder.setSection("RoomHome");
			builder.setElement(data);
			builder.setAction(EventAction.Click);
			builder.addParam("roomId", getRoomId());
			builder.addParam("uid", loginInfo.getUserId());
			tracker.track(builder.build());
		}
	}

	private int getSeatNumber(int channelNumber) {
		return liveShowView.getSeatNum(channelNumber);
	}

	private void trackNavigation(String data, int paramInt, boolean paramBoolean) {
		if (paramInt != 0) {
			EventTracker tracker = EventTracker.getInstance();
			EventBuilder builder = EventBuilder.create();
			builder.setPage("Navigation");
			builder.setSection("PrivateChat");
			builder.setElement(data);
			builder.setAction(EventAction.Click);
			builder.addParam("uid", loginInfo.getUserId());
			builder.addParam("touid", paramInt);
			builder.addParam("status", paramBoolean);
			tracker.track(builder.build());
		} else {
			EventTracker tracker = EventTracker.getInstance();
			EventBuilder builder = EventBuilder.create();
			builder.setPage("Navigation");
			builder.setSection("PrivateChat");
			builder.setElement(data);
			builder.setAction(EventAction.Click);
			builder.addParam("uid", loginInfo.getUserId());
			tracker.track(builder.build());
		}
	}

	private void pushRoomStatus(boolean enable) {
		// Only from the viewer's page 0; the answer is ignored.
		if (!isActive) {
			return;
		}
		RequestParams o = new RequestParams();
		ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_HASH_MAP_TYPE);
		String urlShow = HttpRequest.buildUrl("v2/rooms/" + roomId + "/pushStatus?pushStatus="
				+ enable, 1);
		HttpRequest request = new HttpRequest(urlShow, o, parser, this);
		request.execute(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request, Object data) {
			}
		});
	}

	/**
	 * 本上下文H5告示弹框集合管理
	 */
	@SuppressWarnings("unchecked")
	private synchronized void showH5Notice() {
		// Shows the first stored notice whose location is room or all, while this activity is on
		// top and no other H5 notice shows. The shown notice is removed from the list and its view
		// reported. A notice with an empty location is removed without being shown.
		if (UpdateNoticeDialog.getInstance().isShowing())
			return;

		NewsNoticeInfo newsNoticeInfo = null;
		List<NewsNoticeInfo> list = H5NoticeManager.loadNotices();
		if (list != null) {
			DebugLog.logError("H5NoticeManager---AudioShow", "" + list.size());
			for (NewsNoticeInfo info : list) {
				if (info == null)
					continue;
				String location = info.getLocation();
				if (TextUtils.isEmpty(location) ||
						!(location.equals("room") || location.equals("all")))
					continue;
				DebugLog.logError("H5NoticeManager-AudioShow", info.toString());
				newsNoticeInfo = info;
				break;
			}
			boolean isH5NoticeShowing = H5DialogManager.getInstance().isShowing();
			if (newsNoticeInfo != null) {
				String location = newsNoticeInfo.getLocation();
				if (!TextUtils.isEmpty(location)) {
					if (location.equals("all")) {
						if (isH5NoticeShowing)
							return;

						if (Utils.isTopActivity("com.alsania.ui.show.AudioShowActivity")) {
							// 将第一条消息显示出来
							H5NoticeManager.removeNotice(list, newsNoticeInfo);
							H5NoticeManager.showNotice(this, newsNoticeInfo);
							H5NoticeManager.reportView();
						}
					} else if (location.equals("room")) {
						if (isH5NoticeShowing)
							return;
						if (Utils.isTopActivity("com.alsania.ui.show.AudioShowActivity")) {
							if (isActive) {
								if (isActive) {
									H5NoticeManager.removeNotice(list, newsNoticeInfo);
									H5NoticeManager.showNotice(this, newsNoticeInfo);
									H5NoticeManager.reportView();
								}
							} else {
								H5NoticeManager.removeNotice(list, newsNoticeInfo);
								H5NoticeManager.showNotice(this, newsNoticeInfo);
								H5NoticeManager.reportView();
							}
						}
					}
				} else {
					H5NoticeManager.removeNotice(list, newsNoticeInfo);
				}
			}
		}
	}

	public void dismissLoading(Context context) {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SendTogetherManager getSendTogetherManager() {
		if (liveShowView != null) {
			return liveShowView.getSendTogetherManager();
		}
		return null;
	}

	/**
	 * Sends 115 once until the gate is cleared, then always sends 105 with the count capped at 5
	 * and resets the count. Example: flushCounter 8 sends count 5 and becomes 0.
	 */
	public void sendRoomStatusMessages() {
		JSONObject roomStatusJSONObject;
		if (!gameRequestPending) {
			gameRequestPending = true;
			roomStatusJSONObject = new JSONObject();
			try {
				roomStatusJSONObject.put("type", 115);
				roomStatusJSONObject.put("uid", loginInfo.getUserId());
				roomStatusJSONObject.put("roomid", roomId);
				roomStatusJSONObject.put("subtype", randomIndex + 1);
				roomStatusJSONObject.put("nickname", loginInfo.getUserName());
				JsonRequest requestTask = new JsonRequest(roomStatusJSONObject.toString());

				chatClient.sendRequest(requestTask);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		if (flushCounter > 5) {
			flushCounter = 5;
		}
		try {
			roomStatusJSONObject = new JSONObject();
			roomStatusJSONObject.put("type", 105);
			roomStatusJSONObject.put("uid", loginInfo.getUserId());
			roomStatusJSONObject.put("roomid", roomId);
			roomStatusJSONObject.put("subtype", randomIndex + 1);
			roomStatusJSONObject.put("count", flushCounter);
			roomStatusJSONObject.put("avatar", loginInfo.getAvatar());
			JsonRequest requestTask = new JsonRequest(roomStatusJSONObject.toString());

			chatClient.sendRequest(requestTask);
			flushCounter = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏观众dialog
	 */
	public void dismissAudienceDialog() {
		if (liveShowView != null) {
			liveShowView.dismissAudienceDialog();
		}
	}

	public void requestShowPoster() {
		RequestParams reqParams = new RequestParams();
		String url = HttpRequest.buildUrl(ApiEndpoints.roomPostersUrl, 1);
		// withBanner is added with ? or & depending on the url, so roomid can always follow with
		// &.
		if (url.contains("?")) {
			url = url + "&withBanner=true";
		} else {
			url = url + "?withBanner=true";
		}
		url += "&roomid=" + roomId;
		GetShowPosterParser parser = new GetShowPosterParser();
		new HttpRequest(url, reqParams, parser, this).execute(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request, Object data) {
				@SuppressWarnings("unchecked")
				HashMap<Object, Object> posterMap = (HashMap<Object, Object>) data;
				handlePosterResponse(posterMap);
			}
		});
	}

	/** 将房间内的XMPP消息转发给Cocos层 */
	public void forwardXmppMessageToCocos(JSONObject message) {
		// Nothing is sent until Cocos reports ready; the text is taken now and handed over on the
		// GL thread.
		if (ShowSelfApp.getInstance().isCocosReady) {
			String messageText = message.toString();
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					appToCocoXmppMessage(messageText);
				}
			});
		}
	}

	public void showInputWithFit(int displayFlag, int focusFlag) {
		fullScreenLayout.setFitsSystemWindows(true);
		inputFragment.showInputMode(displayFlag, focusFlag);
	}

	public void dismissRecommendDialogs() {
		if (gameDialog != null && gameDialog.isShowing()) {
			gameDialog.dismiss();
		}
		liveShowView.dismissRecommendDialog();
	}

	public StageRoomInfo getStageRoomInfo() {
		return stageRoomInfo;
	}

	/** 房间管理操作请求 */
	public void sendManageAction(int action, int fuid, String note) {
		// Task 20004; refresh treats actions 7, 8, 22 and 32 differently.
		HashMap<Object, Object> map = new HashMap<>();
		map.put("roomid", roomId);
		map.put("fuid", fuid);
		map.put("action", action);
		map.put("note", note);
		addTask(new RequestTask(20004, map), this);
	}

	public void showInputFragment(int displayFlag, int focusFlag) {
		if (liveShowView != null) {
			liveShowView.showInputFragment(displayFlag, focusFlag);
		}
	}

	/**
	 * Like dismissRecommendDialogs, but clears the game dialog's listener before dismissing it.
	 */
	public void dismissRecommendAndGame() {
		if (gameDialog != null && gameDialog.isShowing()) {
			gameDialog.setListener(null);
			gameDialog.dismiss();
		}
		liveShowView.dismissRecommendDialog();
	}

	public StageRoomManager getStageRoomManager() {
		if (liveShowView != null) {
			return liveShowView.getStageRoomManger();
		}
		return null;
	}

	public void showPkMessage() {
		if (liveShowView != null) {
			liveShowView.showPKMessageDote();
			liveShowView.showPkQipao(true);
		}
	}

	public void dismissDialogs() {
		if (gameDialog != null && gameDialog.isShowing()) {
			gameDialog.dismiss();
		}
		if (sideDialog != null && sideDialog.isShowing()) {
			sideDialog.dismiss();
		}
	}

	/** 下麦后退出房间 */
	public void exitCylaRa() {
		if (liveShowView != null) {
			CylaRaMicManager cylaRaMicManager = liveShowView.cylaRaMicManager;
			if (cylaRaMicManager != null) {
				cylaRaMicManager.endPkSession();
			}
		}
		finish();
	}

	/**
	 * Tells the room with message 221, status 3 and live_status 1 that the show ended, then marks
	 * the viewer pages stopped.
	 */
	public void notifyLiveEnded() {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("type", 221);
			jsonObject.put("uid", loginInfo.getUserId());
			jsonObject.put("roomid", roomId);
			jsonObject.put("status", 3);
			jsonObject.put("live_status", 1);
			JsonRequest requestTask = new JsonRequest(jsonObject.toString());

			chatClient.sendRequest(requestTask);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		notifyRoomStopped();
	}

	public void showBottomBar() {
		if (liveShowView != null) {
			liveShowView.showBottom();
		}
	}

	public void dismissSideDialog() {
		if (sideDialog != null) {
			sideDialog.dismiss();
		}
	}

	/**
	 * Message 221 with status 4 and no live_status.
	 */
	public void sendPlaybackStatus() {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("type", 221);
			jsonObject.put("uid", loginInfo.getUserId());
			jsonObject.put("roomid", roomId);
			jsonObject.put("status", 4);
			JsonRequest requestTask = new JsonRequest(jsonObject.toString());

			chatClient.sendRequest(requestTask);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the beauty option view over the content once the decor view runs its posted work, then
	 * shows the pending avatar note and the daily speech dialog.
	 */
	protected void initDecorOverlay() {
		if (overlayView == null) {
			overlayView = new PopupDialog();
		}
		overlayView.setCancelable(false);

		beautyDialog = new AvatarOptionCallback(this);
		divider = beautyDialog.getView();
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				beautyDialog.show();
				addContentView(divider, p1);
				showPendingNotice();
				showSpeechDialogOnce();
			}
		});
	}

	public void dismissSideAndRecommend() {
		if (sideDialog != null && sideDialog.isShowing()) {
			sideDialog.dismiss();
		}
		liveShowView.dismissRecommendDialog();
	}

	/**
	 * Empty string when no tab matches, which updateGiftCache treats as a gift to skip.
	 */
	public String getGiftCategoryName(SJChatGiftBean giftInfo) {
		for (ResourceGiftCategoryInfo categoryInfo : giftTabList) {
			if (giftInfo.getCategory() == categoryInfo.getCategoryId()) {
				return categoryInfo.getName();
			}
		}
		return "";
	}

	public void setRoomSource(int roomSource) {
		this.roomSource = roomSource;
	}

	public void showTopBar() {
		liveShowView.showTop();
	}

	public void hideGiftPanelIfShown() {
		if (inputFragment != null) {
			inputFragment.hideGiftPanel();
		}
	}

	public LanraRexController getTextDecorationManager() {
		if (liveShowView != null) {
			return liveShowView.getTextDecorationManager();
		}
		return null;
	}

	public void setAudioApplyDot(int visibility) {
		if (liveShowView != null) {
			liveShowView.setAudioApplyDot(visibility);
		}
	}

	/** 切换账号 */
	public void switchAccount() {
		// Anchors can't switch accounts while their own room is open; voice-room mic users are
		// asked first through checkCylaRaBeforeRun.
		if (getAnchorId() == loginInfo.getUserId()) {
			Utils.showShortToast("开播中不允许切换账号");
			return;
		}
		checkCylaRaBeforeRun(new Runnable() {
			@Override
			public void run() {
				EventTracker tracker = EventTracker.getInstance();
				EventBuilder builder = EventBuilder.create();
				builder.setPage("Room");
				builder.setSection("TreasureBox");
				builder.setElement("SwitchAccount");
				builder.setAction(EventAction.View);
				tracker.track(builder.build());
				Intent intent = new Intent(AudioShowActivity.this,
						ChangeAccountActivity.class);
				intent.putExtra("showAddAccount", false);
				intent.putExtra("roomId", roomId);
				startActivity(intent);
			}
		});
	}

	public void dismissBottomDialog() {
		if (bottomDialog != null && bottomDialog.isShowing()) {
			bottomDialog.dismiss();
		}
	}

	public WishListManager getWishListManager() {
		if (liveShowView != null) {
			return liveShowView.getWishListManager();
		}
		return null;
	}

	/**
	 * The dialog is created once with the first mode and reused by later calls; only the viewer's
	 * page 0 shows it.
	 */
	public void showPkDialog(int mode, int targetUid, String content) {
		if (isActive) {
			if (pkManager == null) {
				pkManager = new PkMuteDialog(this, mode);
			}
			pkManager.show(mode, targetUid, content);
		}
	}

	public void dismissProfile() {
		if (audioEngine != null) {
			audioEngine.dismissProfileDialog();
		}
	}

	public void deleteTempFile(File file) {
		// dismissTask only receives the file once initDecorOverlay has created overlayView.
		if (overlayView != null) {
			dismissTask.onFileResult(file);
		}
	}

	public void showPkDialogWithMembers(int mode, int targetUid, String content, ArrayList<Integer> members) {
		if (isActive) {
			if (pkManager == null) {
				pkManager = new PkMuteDialog(this, mode, members);
			}
			pkManager.show(mode, targetUid, content);
		}
	}

	public void deleteFileByName(String string) {
		if (overlayView != null) {
			dismissTask.onPathResult(string);
		}
	}

	public void showNoteBanner() {
		liveShowView.showNoteBanner();
	}

	/** 处理游戏请求结果，并回调给Cocos层 */
	protected void onGameRequestResult(JSONObject result) {
		// The gates clear even for a null result. Statuses -4050 and -300 open the recharge
		// dialog, other non-zero statuses show the message, and every non-null result is passed
		// back to Cocos on the GL thread.
		Utils.dismissProgress();
		isRequesting = false;
		gameRequestPending = false;
		if (result == null) {
			return;
		}
		String message = result.optString("message");
		if (result.optInt("statuscode") != -4050 && result.optInt("statuscode") != -300) {
			if (result.optInt("statuscode") != 0) {
				Utils.showToast(this, message);
			}
		} else {
			Utils.showRechargeDialog(this, message);
		}
		DebugLog.appendToNamedLogFile(null, result.toString(), "AgameLog");
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				toSendRequestCallback(result.toString());
			}
		});
	}

	public void setPosterBanners(ArrayList<ShowPosterInfo> posterBanners) {
		if (liveShowView != null) {
			liveShowView.setPosterAdapterBanner(posterBanners);
		}
	}

	public void showMenu() {
		// Created once and reused; a call while it shows does nothing.
		if (roomMenuDialog == null) {
			roomMenuDialog = new RoomMenuDialog(this);
		}
		if (roomMenuDialog.isShowing()) {
			return;
		}
		roomMenuDialog.setRoomId(getRoomId());
		roomMenuDialog.show();
	}

	/** 解析房间主题中的spine配置，仅处理当前房间 */
	public void loadRoomThemeSpine() {
		// The spine map must name this room in roomid; otherwise nothing plays.
		RoomInfo info = roomInfo;
		if (info == null) {
			return;
		}
		RoomInfo.RoomThemeBean roomTheme = info.getRoomTheme();
		if (roomTheme == null) {
			return;
		}
		String spineMap = roomTheme.getSpineMap();
		if (!TextUtils.isEmpty(spineMap)) {
			try {
				JSONObject spineObject = new JSONObject(spineMap);
				int themeRoomId = spineObject.optInt("roomid");
				if (themeRoomId != getRoomId()) {
					return;
				}
				playRoomThemeSpine(themeRoomId, spineObject, spineMap);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setDismissTask(AvatarOptionCallback.ResultCallback dismissTask) {
		this.dismissTask = dismissTask;
	}
    /**
     * what codes for ActivityHandler messages.
     */
    private static final int RUN_COUNTDOWN = 1001;
    private static final int CLEAR_PENDING_FIELD = 1007;
    private ImageView avatarImage;
    private String pendingTip;
    /**
     * Top-layer mode, set by openPosterUrl for urls with topLayerPoster=1; handleTopLayerPoster
     * then only lets this user's posters and matching system posters through.
     */
    public boolean isTopLayerPoster;
    private String topLayerTemplate;
    public PkDialogManager menuHolder;
    private int bannerHeight;
    private boolean isRecording;
    private FrameLayout gameContainer;
    /**
     * Gate for task 10052, set by requestAnchorRelation and requestUserRelation.
     */
    private boolean relationRequesting;
    public int gameMode;
    private Timer countdownTimer2;
    private int sendGiftNum;
    private ActivityHandler activityHandler;
    private int presetType;
    private int presetId;
    private ForbiddenListDialog gameStateView;
    private int presetCount;
    public PopupDialog anchorDialog;
    private int presetStatus;
    private String presetTitle;
    private String presetUrl;
    private int sendGiftType;
    private int sendGiftId;
    private boolean isInitialized;
    public boolean isPlaneMinimized = false;
    /**
     * From the videoQuality extra: 1 gives 540, 3 or a missing value 1080, anything else 720.
     */
    private VideoQuality videoResolution = VideoQuality.Video_1080;
    /**
     * Index into countDrawables; runCountdown shows one digit per step and hides the image once it
     * reaches 3.
     */
    private int countdownStep;
    public int flyingScreenState;
    public boolean isNormalRoom;
    /**
     * Time onStop saw an active voice link, 0 otherwise. onResume ends the link when 30 s or more
     * have passed and resets it.
     */
    private long lastClickTime;

    public Handler uiHandler;
    public View.OnClickListener bottomClickListener;
    public boolean isPlaneMaximized;
    private String topNoteText;
    private boolean isHandlingTouch;
    public boolean isMuted;
    /**
     * 1 opens the anchor info from the bottom; any other value slides it in from the right.
     */
    public int screenOrientation;
    private SeekBar.OnSeekBarChangeListener volumeChangeListener;

    /**
     * Touches go to the game and the plane game is maximized on the GL thread.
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

    public void setPkMode(int pkRoomMode){
        // The PK mode is stored in anchorGoldTotal.
        this.anchorGoldTotal = pkRoomMode;
    }

    /**
     * Only replays (non-zero bottomBarStatus) reveal the player panel here.
     */
    public void showToolbarIfHidden() {

        if (!bottomLayout.isShown() && bottomBarStatus != 0) {

            bottomLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Drops the chat connection as soon as the message shows; the button does nothing else.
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
     * Index 0, 1 and 2 preview at 14, 17 and 20 sp. The choice is only saved and applied when the
     * confirm text is tapped; until then bannerHeight just holds it. The tracked status is the
     * index plus 1.
     */
    public void showFontSizeDialog() {
        if (loginInfo == null){
            return ;
        }
        if (bottomDialog == null) {
            bottomDialog = new PopupDialog();
        }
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
     * Task 10052 for the anchor; refresh treats type 1 as follow and 2 as unfollow. Only one
     * relation request is sent at a time.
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

    /**
     * ShowOverlayView gets the requested role and the viewer's own room role; one dialog at a
     * time.
     */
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
        inputFragment.updateGiftPanel();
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
     * One dialog at a time; the landscape panel is 219 dp wide. Closing it shows the bottom bar
     * again.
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
     * The toast text depends on flyingScreenState; then the banner manager rechecks its
     * visibility.
     */
    public void toggleFlyingScreen() {
        Utils.showAppToast(getApplicationContext(),
                flyingScreenState == 1 ? "\u6253\u5f00\u98de\u5c4f" : "\u5173\u95ed\u98de\u5c4f");
        if (bannerView != null) {
            bannerView.updateVisibility();
        }
    }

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

    /** The viewer list's ward rows open the user's card as the seat panel does. */
    public void updateSeatStatus(int uid, boolean needAnonymous) {
        showSeatDialog(uid, needAnonymous);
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
     * Ignored until the room is entered; status is the uid whose card opens.
     */
    public void showSeatDialog(final int status, final boolean click) {

        if (baseInfo == null) {
            return;
        }

        showSeatDialogDirect(status, click, false);

    }

    /**
     * Keeps the enabled treasureBoxes resources whose id is in boxCodes, sorted by seq ascending
     * (seq 3, 1, 2 becomes 1, 2, 3), then checks that the stored game choice still exists.
     */
    public void filterBoxItems() {
        List resDataListNew = ResourceManager.getResDataListNew(BoxItemBean.class, "treasureBoxes");
        boxItems.clear();
        List<BoxItemBean> list = new ArrayList<>();
        if (resDataListNew.size() > 0) {
            for (int i = 0; i < resDataListNew.size(); i++) {
                BoxItemBean bean = (BoxItemBean) resDataListNew.get(i);
                if (bean.enabled) {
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
     * Plays the exit animation and hides panel and mask; nothing happens when the panel isn't
     * shown.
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
     * The profile view is created once, given the viewer's room role and roomInfo's role, then
     * loads the card for status, which holds a uid.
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
        if (getWishListManager() != null && !isCylaRa()) {
            getWishListManager().loadWishList(false);
        }
    }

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
     * Each call shows the next digit with the scale pulse and schedules itself 1 s later; after
     * three digits the image hides. Example: steps 0, 1 and 2 show 3, 2 and 1, and step 3 hides
     * it.
     */
    public void runCountdown() {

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
     * Relative links are completed with getFullUrl and dropped if that gives nothing.
     * topLayerPoster=1 turns top-layer mode on with its playTemplate and lifts the animation layer
     * to elevation max(10, user id), so user id 5 gives 10; any other url switches the mode off.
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
                if (uri != null && "1".equals(uri.getQueryParameter("topLayerPoster"))) {
                    isTopLayerPoster = true;
                    topLayerTemplate = uri.getQueryParameter("playTemplate");
                    showTopLayerPoster(Math.max(10, loginInfo.getUserId()));
                } else {
                    isTopLayerPoster = false;
                }
                PosterWebManager posterManager = h5Page;
                boolean isPkFightKingPking = liveShowView != null ? liveShowView.isPkFightKingPking() : false;
                boolean isPking = liveShowView != null ? liveShowView.isPking() : false;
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
            return inputFragment.isInputShowing();
        }
        return false;
    }

    /**
     * Starts the first box item with this game code; returns false when none matches.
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
     * the user's wealth level and the value set by setPkMode.
     */
    public void startCocosGame(int gameId, int status, String data) {
        initCocos();
        if (gameManager != null) {
            gameManager.enterGame(gameId, status, data, wealthLevel, getPkMode(), new CocosGameLauncher.GameEnterCallback() {
                @Override
                public void onAllowed() {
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
     * Top-layer mode: the room's animation layer goes above the poster page, raised to elevation z.
     */
    private void showTopLayerPoster(int z) {
        if (animContainer != null) {
            animContainer.bringToFront();
            animContainer.setTranslationZ(z);
        }
    }

    /**
     * Ignored for other rooms. Loading needs the room not busy, posters switched on (drawPosition
     * 1), an http url and the activity not stopped. In top-layer mode only this user's posters
     * pass, or system posters (uid -9999) whose template is system or equals topLayerTemplate. The
     * loaded JSON is queued times times if its roomid is still this room.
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
            // auid is written into the caller's own map when one was given.
            HashMap<String, Object> params = map == null ? new HashMap<String, Object>() : map;
            params.put("auid", uid);
            new TopLayerPosterLoader(url, new TopLayerPosterLoader.Callback() {
                @Override
                public void onLoaded(JSONObject object, int times) {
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
     * Reloads login data; an unbound mobile (status 0) starts phone binding and returns true.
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
     * When a remembered room exists that isn't the stage's host room and the link isn't media,
     * runs startDancePkCountdown with the remembered avatar and room id, then forgets both.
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
     * Only with relation 2 or 3; SecondsTimerTask then runs every 200 ms on countdownTimer2.
     */
    public void scheduleRelationTask(int restCount) {
        BaseInfoInRoom info = baseInfo;
        if (info == null) {
            return;
        }
        if (info.getRelation() == 2 || baseInfo.getRelation() == 3) {
            countdownTimer2.schedule(new SecondsTimerTask(this), 0L, 200L);
        }
    }

    @Override
    protected void cocosAction() {
        nativeSetGiftGameAppType();
    }

    /**
     * Cocos minimized the plane game: touches go back to the app and the plane button shows.
     */
    @Override
    protected void cocosDisplayButton() {
        setShouldHandleTouch(false);
        liveShowView.displayPlaneButton();
        isPlaneMinimized = true;
    }

    /**
     * First shows or hides the rlv_cwei view. With isSetBg the background changes too: the
     * anchor's room gets the default or the remembered image, a viewer's player page the PK or
     * normal voice-room background.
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

                loadBackground(anchorAvatar);

            } else {

                adapterHolder.getCurrentPlayerView().setCylaRaBg();

            }

        }

    }

    public int getSendGiftId() {
        return sendGiftId;
    }

    /**
     * Goes back to the remembered room when it differs from the stage's host room, otherwise to
     * the host room; the memory is cleared either way.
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

    /** The host room id of the anchor's current link PK; 0 while none runs. */
    private int pkHostRoomId;

    public void setHostRoomId(int hostRoomId) {
        pkHostRoomId = hostRoomId;
    }

    /** The room counts as a host room while its anchor is in a link PK; the stage view follows. */
    public void refreshHostRoom() {
        hostRoom = pkHostRoomId > 0;
        if (getStageRoomManager() != null) {
            getStageRoomManager().refreshAnchorInfo();
        }
    }

    /** A viewer in a stage room watches a guest linked to the stage's host room. */
    public boolean isLinkMicGuest() {
        return stageRoomInfo != null && stageRoomInfo.getStageRoom();
    }

    /**
     * The two link-PK sides, read by getSJUserList and getRoomIdForUser; zeros and empty names
     * clear them.
     */
    public void setLinkPkInfo(int uid, String nickname, int roomId, int otherUid, String otherNickname, int otherRoomId) {
        coinCount = uid;
        pendingUrl2 = nickname;
        lastNetState = roomId;
        countdownValue = otherUid;
        pendingField1 = otherNickname;
        linkCount = otherRoomId;
    }

    /** Once the host room's show has ended too, the guest is taken back to the remembered room. */
    public void onLinkPkEnd(boolean hostRoomEnd) {
        if (hostRoomEnd) {
            restoreHostRoom(false);
        }
    }

    /**
     * Reloads boxCodes from v2/yrooms/{id}/box with way=2, then rebuilds boxItems. Any other code
     * keeps the old codes; a JSON error is rethrown.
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
                        JSONObject object = new JSONObject(response.data);
                        JSONArray playBoxCodes = object.optJSONArray("playBoxCodes");
                        JSONArray treasureBoxes = object.optJSONArray("treasureBoxes");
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
                        AudioShowActivity.this.filterBoxItems();
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
	/**
	 * Set at the end of onCreate; processIntent and runWhenReady wait for it.
	 */
	private boolean isRoomReady;
    public int screenHeight;
	public boolean isForeground;
	public String extraInfo;
	private PkMuteDialog pkMuteDialog;
	private ProgressDialog progressDialog;
    private ImageView playButton;
	private int savedIndex;
	private int savedCount;
	private PopupDialog leavePopup;
	private PopupDialog confirmPopup;
    private FrameLayout animContainer;
    private PermissionRequester audioPlayer;
    public boolean isGameRunning = false;
	public int selectedPosition = -1;
	private int[] countdownDrawables = {R.drawable.start_count_3, R.drawable.start_count_2,
			R.drawable.start_count_1};
	/**
	 * Poster switch flipped between 0 and 1 by togglePosterState and saved per user;
	 * handleTopLayerPoster only loads posters while it is 1.
	 */
	public int drawPosition;
	public int pageIndex;
	public int liveType;
	private String enterSource;
	public boolean isMinimized;
    private SeekBar.OnSeekBarChangeListener seekBarListener;

	public void updateRelation(int relation, boolean needToast) {
		if (baseInfo != null) {
			baseInfo.setRelation(relation);
		}
		liveShowView.setRelation(relation, needToast);
	}

	public FansClubController getFansClub() {
		return liveShowView != null ? liveShowView.getFansClubManager() : null;
	}

	public void hideChatMenu() {
		if (chatMenuDialog != null && chatMenuDialog.isDialogShowing()) {
			chatMenuDialog.dismissAllowingStateLoss();
		}
	}

	public void showLiveNotice(String jumpType, String jumpParam, int level, int collectNum, String nick) {
		if (roomManager == null) {
			roomManager = new TrafficCardFloatingView(this, effectContainer, jumpType, jumpParam, level,
					collectNum, nick);
		} else {
			roomManager.updateCardInfo(jumpType, jumpParam, level, collectNum, nick);
		}
	}

	public boolean isFullForbidden() {
		return liveShowView.getFullForbidden();
	}

	public void setChatDialogIndex(int index) {
		if (chatDialog != null) {
			if (chatDialog.isDialogShowing()) {
				chatDialog.updateRelation();
			}
		}
	}

	public void showCatchAnimation(CatchData catchData) {
		if (liveShowView != null) {
			liveShowView.showAnimationMsg(catchData);
		}
	}

	/**
	 * shouldExitActivity is set first so delayed work stops. Then the countdown stops, the last
	 * video pauses, background downloads resume if they were paused on entry, and PK events stop
	 * before the activity finishes.
	 */
	@Override
	public void finish() {
		DebugLog.logError(getClass().getName(), "finish");
		isCylaRa();
		SpaceCenterMsgManager.getInstance().destroy();
		shouldExitActivity = true;
		stopCountdown();
		if (adapterHolder != null) {
			adapterHolder.getCurrentPlayerView().pauseLastVideo();
		}
		if (!ResourceManager.getPreLoadEnterRoom()) {
			EventBus.getDefault().post(new DownloadEvent(DownloadEvent.Type.START_DOWNLOAD));
		}
		if (null != liveShowView) {
			liveShowView.stopPkEvent();
		}
		super.finish();
	}

	public void sendPhotos(ArrayList<Photo> photos) {
		if (chatDialog != null && chatDialog.isDialogShowing()) {
			chatDialog.sendPhotos(photos);
		}
	}

	public void releaseCylaRaMic() {
		if (null == liveShowView) {
			return;
		}
		CylaRaMicManager micManager = liveShowView.cylaRaMicManager;
		if (null == micManager) {
			return;
		}
		micManager.checkPkStatus();
		updateMicSeats();
		updateMicButtons();
	}

	public void pushNote(String secondType, ArrayList<String> pushedLinks, int type, boolean condition) {
		if (drawerOpen) {
			liveShowView.hideNoteBanner();
			pushFragment.startAnchorLink(secondType, pushedLinks, type, condition);
		}
	}

	/**
	 * Flips 1 to 0 or 0 to 1 and saves it for the user.
	 */
	public void togglePosterState() {
		drawPosition = 1 - drawPosition;
		liveShowView.updatePosterState();
		AppPreferences.saveRoomPosterState(this, loginInfo.getUserId(), drawPosition);
	}

	/**
	 * 根据游戏代码找到盲盒
	 * @param gameCode	游戏代码
	 * @return	盲盒
	 */
	public BoxItemBean findBoxItemByGameCode(String gameCode) {
		// The code is compared as text, so "12" matches game code 12.
		if (boxItems != null && boxItems.size() > 0) {
			for (int i = 0; i < boxItems.size(); i++) {
				BoxItemBean boxItem = boxItems.get(i);
				if ((boxItem.gameCode + "").equals(gameCode)) {
					return boxItem;
				}
			}
		}
		return null;
	}

	public void resetChatDialog() {
		if (chatDialog != null) {
			if (chatDialog.isDialogShowing()) {
				chatDialog.reset();
			}
		}
	}

	public void exitRoom() {
		finish();
	}

	/**
	 * 处理超链接点击的的消息
	 * 
	 * @param event  消息类型
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleClickEvent(NewsClickEvent event) {
		// Only the activity on top reacts to link clicks.
		if (event == null) {
			return;
		}
		if (!ActivityChecker.isTopActivity(this.getClass().getCanonicalName())) { // 后台页面不响应
			return;
		}
		switch (event.getType()) {
			case PULL_UP_POSTER:
				handleTopLayerUrl(event.getUrl());
				break;

			case PULL_UP_GIFT:
				if (liveShowView != null) {
					liveShowView.showGiftDialog("超链接送礼");
				}
				break;

			case PULL_UP_GIFT_NORMAL:
				if (liveShowView != null) {
					liveShowView.dismissContributionDialog();
					liveShowView.showGiftDialog("直播间送礼");
				}
				break;
			case REFRESH_CONTRIBUTION: // 刷新贡献榜贡献值
				if (liveShowView != null) {
					ContributionData data = (ContributionData) event.getObj();
					liveShowView.updateContribution(data.getTotalContribute(), data.getTotalGift(), data.getShowTime());
				}
				break;
			case REFRESH_CONTRIBUTION_DATA: // 刷新贡献榜数据
				if (liveShowView != null) {
					liveShowView.refreshContribution();
				}
				break;
			case PULL_UP_GIFT_BY_TAB_ID: // 拉起礼物弹框：参数url 礼物分类id
				// A non-numeric category id falls back to 0 after logging.
				int categoryId = 0;
				String categoryStr = event.getUrl();
				try {
					categoryId = Integer.valueOf(categoryStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (liveShowView != null) {
					liveShowView.showGiftDialogByCategoryId("超链接送礼", categoryId);
				}
				break;
			case PULL_UP_GIFT_BY_GIFT_ID: // 拉起礼物弹框（定位指定tabId，指定giftId）
				int tabId = 0;
				int giftId = 0;
				String tabIdString = event.getUrl();
				String giftIdString = (String) event.getObj();
				try {
					tabId = Integer.valueOf(tabIdString);
					giftId = Integer.valueOf(giftIdString);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (liveShowView != null) {
					liveShowView.showGiftDialogByGiftId("超链接送礼", tabId, giftId);
				}
				break;
			case PULL_UP_GIFT_BY_TAB_GIFT_ID_USER: // 拉起礼物弹框（定位指定tabId，指定giftId，选中用户）
				// args holds tab id, gift id and the receiving user. In voice rooms the receiver
				// must sit on a mic seat; otherwise no panel opens, and if the receiver is the
				// anchor a toast says so.
				int inputTabId = 0;
				int inputGiftId = 0;
				String inputTabIdString = (String) event.getArgs()[0];
				String inputGiftIdString = (String) event.getArgs()[1];
				try {
					inputTabId = Integer.valueOf(inputTabIdString);
					inputGiftId = Integer.valueOf(inputGiftIdString);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				SJUserBean selectedReceiverUser = (SJUserBean) event.getArgs()[2];
				if (liveShowView != null) {
					int roomManUid = 0;
					if (isCylaRa()) {
						List<CylaRaMicGiftBean> micGiftBeans = getMicList();
						// 麦位用户中是否有指定用户
						if (null != micGiftBeans) {
							for (CylaRaMicGiftBean micGiftBean : micGiftBeans) {
								if (micGiftBean.getUid() == selectedReceiverUser.getUid()) {
									roomManUid = selectedReceiverUser.getUid();
									break;
								}
							}
						}
					}
					if (roomManUid != 0) {
						inputFragment.setGiftPanelTarget(roomManUid);
						liveShowView.showGiftDialogByGiftId("超链接送礼", inputTabId, inputGiftId);
					} else {
						if (selectedReceiverUser.getUid() == anchor.getAnchor_uid()) {
							Utils.showToast("厅主不在麦位上，无法送出");
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 处理回执状态触发的消息
	 *
	 * @param event 消息类型
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleMessage(AccountChangeEvent event) {
		switch (event.getType()) {
			case RECALLED_MESSAGE: // 消息撤回
				hideChatMenu();
				break;
			// Not shown while the input panel or the chat menu is open. args holds content,
			// message and a hide-gift flag; the flag decides whether a tap opens customer service
			// or the sender's chat.
			case SHOW_TOP_CHAT:
				if (inputFragment != null && inputFragment.isInputShowing()) {
					return;
				}
				if (chatMenuDialog != null && chatMenuDialog.isDialogShowing()) {
					return;
				}
				String chatContent = (String) event.getArgs()[0];
				MessageInfo showMsg = (MessageInfo) event.getArgs()[1];
				boolean isHideGift = (Boolean) event.getArgs()[2];
				if (isHideGift) {
					ChatToastUtils.show(showMsg, chatContent, loginInfo.getUserId(), view -> onCustomerServiceClick(view));
				} else {
					ChatToastUtils.show(showMsg, chatContent, loginInfo.getUserId(), view -> onChatItemClick(showMsg, view));
				}
				break;
			case SHOW_CHAT:
				if (liveShowView != null && anchor != null) {
					isActive = false;
					liveShowView.showChat();
				}
				break;
			case SHOW_SERVICECENTER:
				CustomerServiceHelper.getInstance().open(this);
				break;
			case SHOW_CHAT_MSG:
				MessageInfo info = (MessageInfo) event.getData();
				openUserProfile(info.getFrom(), info.getNickname(), info.getAvatar(), info.getIsOfficial());
				break;
			case RESUME_MINIMIZED_GAME:
				if (liveShowView != null)
					liveShowView.resumeMinimizedGame();
				break;
			case FIGHTKING_START:
				if (liveShowView != null)
					liveShowView.initListHeight();
				break;
			case FIGHTKING_END:
				if (liveShowView != null)
					liveShowView.initListHeight();
				break;
			case AUDIO_SHOW_ITEM_BEAUTY_DIALOG_DISMISS:
				if (beautyDialog != null)
					beautyDialog.hideDialog();
				break;

			// Reloads login data and the fly setting, marks the pager for a switch, updates open
			// dialogs, then re-enters the same room so the new account joins it.
			case CHANGE_ACCOUNT: // 切换帐号
				loginInfo = AppPreferences.loadLoginInfo(this);
				balance = LoginPrefs.getInstance().getShowFly();
				if (adapterHolder != null) {
					adapterHolder.markPendingSwitch();
					adapterHolder.requestScrollUpRooms();
				}
				if (chatDialog != null && chatDialog.isDialogShowing()) {
					chatDialog.updateUserId(loginInfo.getUserId());
				}
				if (audioEngine != null) {
					audioEngine.refreshLoginInfo();
				}
				AudioShowLauncher.enterRoomWithProtocol(this, roomId, bigAvatar);
				break;
			// Another device of the same account entered this room, so this screen finishes.
			case KICK_OUT:
				finish();
				Utils.showLongToast("您的另一个设备已进入该直播间");
				break;
			case SHOW_GIFT_DIALOG:
				updatePkHeights(event.getIntValue());
				break;
			case CHANGE_MULTI_PK_LAYOUT_STATUS:
			case CHANGE_NORMAL_PK_LAYOUT_STATUS:
				if (null != liveShowView) {
					liveShowView.updateBubbleHeight(0);
				}
				break;
			case CHANGE_PUBLIC_MSG_BOTTOM_ON_SHOW_WEHUB:
				int bottom = event.getIntValue();
				if (null != liveShowView) {
					liveShowView.changePublicMsgBottomOnWehubChange(bottom);
				}
				break;
			case FIRST_RECHARGE_STATUS_CHANGE: {
				if (null != liveShowView) {
					liveShowView.onFirstRechargeStatusChange();
				}
			}
				break;
			default:
				break;
		}
	}

	/**
	 * 处理直播间的消息
	 *
	 * @param event  消息类型
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleNews(NewsHandleEvent event) {
		if (event == null) {
			return;
		}
		showH5Notice();
	}

	public void requestAudioPermission(Runnable successTask) {
		if (null == audioPlayer) {
			audioPlayer = new PermissionRequester(this);
		}
		// Asks for the microphone; on success the task runs, on denial a dialog explains the
		// missing permission.
		String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
		PermissionCallback callback = new PermissionCallback() {
			@Override
			public void requestPermissionsSuccess() {
				successTask.run();
			}

			@Override
			public void onPermissionDenied(String permissionName) {
				String content = getString(R.string.permission_failed_audio_live_note);
				PermissionHelper helper = new PermissionHelper(AudioShowActivity.this);
				helper.showPermissionDeniedDialogWithCancel(content, permissionName);
			}
		};
		audioPlayer.requestPermissions(permissions, callback);
	}

	/**
	 * 刷新最新余额
	 */
	public void refreshBalance() {
		balance = LoginPrefs.getInstance().getShowFly();
		if (null != bannerView) {
			bannerView.updateVisibility();
		}
	}

	/**
	 * 更新公告栏并且刷新Pk状态
	 */
	public void showNoteAndRefresh() {
		if (drawerOpen) {
			liveShowView.showNoteBanner();
			releasePkController();
			pushFragment.stopLinkMic();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void init() {
		// Called from onCreate after the extras are read. Finds the player panel and base views,
		// adds the input fragment, creates the chat client once, and starts the two-second
		// animation timer and the PK web panel.
		countdownTimer2 = new Timer();
		effectContainer = findViewById(R.id.traffic_card_container);
		playButton = findViewById(R.id.player_start);
		volumeSeekBar = findViewById(R.id.player_seekbar);
		TextView time = findViewById(R.id.player_time);
		bottomLayout = findViewById(R.id.player_panel);

		playButton.setOnClickListener(clickListener);
		volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
		volumeSeekBar.setEnabled(true);

		giftContainer = (FrameLayout) findViewById(R.id.fl_stop_content2);
		giftContainer.setVisibility(View.GONE);
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		// Below API 17 getRealMetrics doesn't exist, so there the height excludes the system bars.
		if (Build.VERSION.SDK_INT < 17) {
			display.getMetrics(dm);
		} else {
			display.getRealMetrics(dm);
		}
		screenHeight = dm.heightPixels;
		avatarImage = findViewById(R.id.start_live_count);
		initScaleAnimators();
		inputFragment = new InputFragment();
		fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.show_input_container, inputFragment, "input").commitAllowingStateLoss();
		titleView = findViewById(R.id.tv_anchor_id);
		bottomBar = (RelativeLayout) findViewById(R.id.fl_flying_screen_view_container);
		bannerView = new FlyingMessageManager(this, bottomBar);
		animContainer = findViewById(R.id.fl_anim_container);
		if (null == chatClient) {
			chatClient = new ChatConnection();
		}
		startPollTimer();
		initPkWebView();
		miscManager = new ShowLifecycleHelper();
	}

	public void checkCylaRaBeforeRun(Runnable runnable) {
		if (liveShowView == null) {
			runnable.run();
		} else {
			liveShowView.checkCylaRaOnMic(runnable);
		}
	}

	/**
	 * 判断是否处在语音连麦状态
	 * @return 是否处在语音连麦状态
	 */
	public boolean isVoiceLinking() {
		return liveShowView != null ? liveShowView.isVoiceLinkRtcing() : false;
	}

	public void openPushFragment() {
		pushFragment.showBeautyPop(this);
	}

	/**
	 * 切换半全屏状态
	 */
	public void toggleOrientation() {
		// A running game is closed before the screen rotates.
		if (isGameRunning) {
			liveShowView.hidePlaneButton();
			isGameRunning = false;
			removeGmLayer();
		}
		liveShowView.initUnreadMsg();
		// Toggles between landscape and portrait.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
		} else {
			// 竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public List<CylaRaMicGiftBean> getMicList() {
		return liveShowView.getMicList();
	}

	public void refreshWebView() {
		// refresh webview
		if (webView != null && webView.isShown()) {
			webView.loadUrl("javascript:refresh()");
		}
	}

	/**
	 * Forces portrait, then opens the chat list; a service account's row opens customer service,
	 * any other row that user's card.
	 */
	public void openPrivateChat() {
		if (chatMenuDialog != null && chatMenuDialog.isDialogShowing()) {
			return;
		}
		trackPrivateChat("PrivateChat", 0);
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		chatMenuDialog = new ChatMenuViewDialog(anchor.getAnchor_uid(), anchor.getAnchor_nickname(), anchor.getAnchor_avatar());
		chatMenuDialog.setItemSelectedListener(new SJChatMenuView.ChatItemSelectedListener() {
			@Override
			public void onChatItemSelected(MessageUserInfo info) {
				if (CustomerServiceHelper.isServiceAccount(info.getFuid())) {
					CustomerServiceHelper.getInstance().open(AudioShowActivity.this);
				} else {
					openUserProfile(info.getFuid(), info.getNickname(), info.getAvatar(), info.getIsOfficial());
				}
				ChatManager manager = ChatManager.getInstance();
				SjEventBuilder builder = SjEventBuilder.create();
				builder.withCategory("Chat");
				builder.withPage("PrivateChat");
				builder.withAction("User");
				builder.withType(EventType.Click);
				manager.sendEvent(builder.getEvent());
				trackPrivateChat("Room", info.getFuid());
			}
		});
		chatMenuDialog.show(getSupportFragmentManager(), "");
	}

	public void startLiveWithUrl(String url) {
		roomInfo.setLive_status(1);
		adapterHolder.refreshLiveUrl(url);
	}

	public void showUserProfile(int uid, String nickname, String avatar) {
		openUserProfile(uid, nickname, avatar, "0");
		trackPrivateChat("Room", uid);
	}

	/**
	 * Re-enters the same room after hiding the panel.
	 */
	public void hidePlayerPanel() {
		bottomLayout.setVisibility(View.GONE);
		AudioShowLauncher.enterRoomWithProtocol(this, getRoomId(), getRoomTitle());
	}

	/**
	 * Live voice rooms offer minimize or leave; other rooms leave through exitLiveRoom.
	 */
	public void leaveRoom(View view) {
		//先判断是否在直播，是的话弹出离开弹窗
		if (isCylaRa() && roomInfo.getLive_status() == 1) {
			showLeavePopup(view);
		} else {
			exitLiveRoom();
		}

	}
    public boolean isVisible = true;
    public PopupDialog giftDialog;
    private boolean isSeated;
    private AudioBoxPanel gameDialog2;
    /**
     * Network receiver registered in onCreate and unregistered in onDestroy.
     */
    private NetworkChangeReceiver heartbeatTask;
    private int lastTaskId;
    private FrameLayout contentFrame;
    private String textNotice;
    private String leftAvatar;
    private String pendingUrl2;
    private int countdownValue;
    public boolean updateRanking;
    /**
     * Gift rank from the last 202 message; parseGiftRank compares the next one with it.
     */
    private List<GiftSeatBean> seatList = new ArrayList<>();
    private TextView titleText;

    //更新游戏资源版本号
    public void requestPcResourceVersion(){
        // When the PC resource map isn't loaded, its version is refreshed on a background thread
        // and compared on the main thread; otherwise the stored version is compared at once.
        final DefaultResourceProvider instance = ResourceManager.getProvider();
        if(instance.getPcResourceMap().getDataLists() == null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    instance.getPcResourceMap().setVersion(Long.valueOf("" + instance.refreshAndgetPCVersion()));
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
        // devLangType 2 or 3 means not Cocos; anything else, including a missing value (0), counts
        // as Cocos. The value is also kept in rankIndex.
        JSONObject gameResource = AppPreferences.getGameResource(id);
        int devLangType = gameResource.optInt("devLangType");
        DebugLog.logWarning("checkGameIsCocos","devLangType:" + gameResource);
        setRankIndex(devLangType);
        if(devLangType == 2){
            return false;
        }else if(devLangType == 3){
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
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (uid == anchor.getAnchor_uid()){
            AppPreferences.saveMsgReadFirst(uid,true);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", uid);
        bundle.putString("favatar", ChatUiUtils.isLevelInRange(uid)?ChatManager.getInstance().getAvatarUrl():avatar);
        bundle.putString("fnickname", ChatUiUtils.isLevelInRange(uid)?ChatManager.getInstance().getNickname():nickname);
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

    public void setShouldHandleTouch(boolean handle) {
        this.isHandlingTouch = handle;
    }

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

    public Boolean isOnMic(){
        if(liveShowView != null && liveShowView.roomMicView != null && liveShowView.cylaRaMicManager != null){
            return liveShowView.roomMicView.isOnMic();
        }
        return false;
    }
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
        if(!isSameGiftSeats(this.seatList,giftList)){
            uiHandler.removeMessages(1);
            uiHandler.removeMessages(2);
            uiHandler.sendEmptyMessage(2);
            uiHandler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
        this.seatList = giftList;
    }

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
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            ArrayList resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (null == resultPhotos || resultPhotos.size() == 0) {
                return;
            }
            sendPhotos(resultPhotos);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == RoomMenuDialog.REQUEST_ROOM_SETTING) {
            String notice = data.getStringExtra("notice");
            if (!baseInfo.getNotice().equals(notice)) {
                baseInfo.setNotice(notice);
            }
            anchor.setGreetings(data.getStringExtra("greetings"));
        }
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
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {//相机返回
            Utils.compressImage(this, PhotoFileUtils.cameraPhotoPath, new FileCallback() {

                @Override
                public void onFileReady(File destFile) {
                    uploadAvatar(destFile);
                }

            }, false);
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 202) {//相册返回
            Uri uri = data.getData();
            if (uri == null) {
                Utils.showToast(this, R.string.network_get_photo_fail);
                return;
            }
            Utils.compressImage(this, PhotoFileUtils.getPhotoPath(this, uri), new FileCallback() {

                @Override
                public void onFileReady(File destFile) {
                    uploadAvatar(destFile);
                }

            }, false);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCylaRaMicStatusChange(CylaRaFlags cylaRaFlags) {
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
        ShowSelfApp.getInstance().chatEnabled = true;
        sendGameAction(1);
    }

    @Override
    public void onCocosToAppInteraction(int code) {
        if(code == 1){
            setShouldHandleTouch(true);
        }else{
            setShouldHandleTouch(false);
        }
    }

    @Override
    public void onCocosToAppMinimize(int index,String gameIconUrl){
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
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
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
        updateLayoutForOrientation();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.logError(getClass().getName(), "onCreate Start");
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.audio_show);

        StatusBarUtils.setStatusBar(this, null);

        initRootView();

        LoginPrefs loginPrefs = LoginPrefs.getInstance();
        balance = loginPrefs.getShowFly();
        refreshResources();
        //更新pc游戏版本号
        requestPcResourceVersion();
        EventBus.getDefault().register(this);
        if (!ResourceManager.getPreLoadEnterRoom()) {
            EventBus.getDefault().post(new DownloadEvent(DownloadEvent.Type.STOP_DOWNLOAD));
        }
        loadingTask = new ChatDataStore();
        randomIndex = (int) (Math.random() * 5.0);
        activityHandler = new ActivityHandler(this);
        h5Page = new PosterWebManager(this, (RelativeLayout) findViewById(R.id.rl_show_poster_show), (RelativeLayout) findViewById(R.id.rl_show_poster_cover));
        giftIndex = getWindowManager().getDefaultDisplay().getWidth();
        registerReceivers();
        heartbeatTask = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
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
        lastErrorCode = intent.getIntExtra("shall_serv_port", 5222);
        roomTimerManager = new RoomTimerManager(this);
        if (CylaRaFloatingWindow.roomId == roomId) {
            hasStartedGuide = true;
        }
        // Entering the floating window's room takes it over; another floating room is left.
        if (mCylaRaFloatingManager == null) {
            mCylaRaFloatingManager = new CylaRaFloatingWindow(this);
        }
        mCylaRaFloatingManager.leaveRoom(roomId);
        loadBoxCodes(intent);
        loadTreasureBoxes();
        if (drawerOpen) {
            ((ViewStub) findViewById(R.id.push_stream_view_stub)).inflate();
            View pushContainer = findViewById(R.id.push_container);
            backgroundImage = (ImageView) findViewById(R.id.push_layout_bg);
            if (isCylaRa()) {
                loadBackground(roomInfo.getRoomBgUrl());
            } else {
                anchorAvatar = "";
                backgroundImage.setBackgroundResource(R.drawable.icon_liveroom_bg);
            }
            ((RelativeLayout.LayoutParams) pushContainer.getLayoutParams()).topMargin = Utils.getStatusBarHeight() + DensityUtils.dipToPx(5.0F);
            contentFrame = (FrameLayout) findViewById(R.id.jinshan_push_container);
            contentFrame.setOnTouchListener((v, event) -> onRootTouch(v, event));
            menuHolder = new PkDialogManager(AudioShowActivity.this);
            arAnimManager = new ArAnimationManager(AudioShowActivity.this);
            pushFragment = JinshanPushFragment.newInstance(pendingMessage, roomInfo.isCylaRa(), roomInfo.getRoomBgUrl());
            lastGiftNum = 1;
            fragmentManager.beginTransaction().replace(R.id.jinshan_push_container, pushFragment, "jinshan").commitAllowingStateLoss();
            AppPreferences.savePropData(null);
            liveShowView = (YJLiveShowView) findViewById(R.id.room_main_ui_view);
            liveShowView.setVisibility(View.INVISIBLE);
            boolean isFormFloat = getIntent().getBooleanExtra("floatingEnter", false);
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
            if (!Utils.isWifi(this)) {
                Utils.showToast(this, R.string.show_not_found_wifi);
            }
            initPullStreamView();
        }
        // The screen is built: the room is entered, and a later room can be switched to in place.
        isRoomReady = true;
        sendEnterRoomTask();
        DebugLog.logError(getClass().getName(), "onCreate end");
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setModule("Room");
        builder.setPage("RoomHome");
        builder.setSection("Room");
        builder.setAction(EventAction.View);
        tracker.track(builder.build());
    }
    private static final String TAG = "AudioShowActivity";
    private String pendingField;
    private boolean displayImg;
    private boolean isOpening;

    public int getLoginUserId() {
        if (loginInfo != null) {
            return AppPreferences.toInt(loginInfo.getUserId());
        }
        return 0;
    }

    public boolean isConnected() {
        return isConnected;
    }

    @Override
    protected void onDestroy() {
        if (divider != null)
            ((ViewGroup) divider.getParent()).removeView(divider);
        DebugLog.logError(this.getClass().getName(), "onDestroy start");
        if (gameManager != null) {
            gameManager.release();
        }
        fullScreenLayout.setFitsSystemWindows(false);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DebugLog.logError(this.getClass().getName(), "onDestroy 0");
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTimer2 != null) {
            countdownTimer2.cancel();
            countdownTimer2 = null;
        }
        clearRedPacket();
        if (liveShowView != null) liveShowView.onDestroy();
        liveShowView = null;
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
        DebugLog.logError(this.getClass().getName(), "onDestroy 1");
        DebugLog.logError(this.getClass().getName(), "onDestroy 2");
        ServiceHelper.unregister(this);
        if (intervalHandler != null) {
            intervalHandler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (guideHandler != null) {
            guideHandler.removeMessages(giftCount);
            guideHandler = null;
        }
        DebugLog.logError(this.getClass().getName(), "onDestroy 3");
        cancelTimer();
        if (adapterHolder != null)
            adapterHolder.release();
        if (roomTimerManager != null) {
            roomTimerManager.onDestroy();
        }
        if (heartbeatTask != null) {
            unregisterReceiver(heartbeatTask);
        }
        if (bannerView != null) {
            bannerView.release();
        }
        if (flyingScreenManager != null) {
            flyingScreenManager.release();
        }
        h5Page.destroyPoster();
        miscManager.release();
        if (mCylaRaFloatingManager != null) {
            mCylaRaFloatingManager.unregister();
        }
        DebugLog.logError(this.getClass().getName(), "onDestroy 4");
        // 释放socket
        if (chatClient != null) {
            try {
                chatClient.removeListener(packetListener);
                chatClient.disconnect();
                DebugLog.logWarning("ShowTimerTask", "called cleanup onDestroy");
                chatClient.cleanup();
            } catch (Exception e) {
                e.printStackTrace();
            }
            chatClient = null;
            packetListener = null;
        }
        DebugLog.logError(this.getClass().getName(), "onDestroy end");
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setModule("Room");
        builder.setPage("RoomHome");
        builder.setElement("ExitRoom");
        builder.setAction(EventAction.Click);
        tracker.track(builder.build());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomUserProfileEvent event) {
        switch (event.getType()) {
            case SHOW_PROFILE_DIALOG:
                refreshRoomMode(event.getData().getUid());
                break;
            case REFRESH_PROFILE_DIALOG:
                stopAudioPlayer();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onGLSurfaceViewCreate() {
        if (!ShowSelfApp.getInstance().chatEnabled) {
            return;
        }
        if (!ShowSelfApp.getInstance().liveEnabled) {
            sendGameAction(1);
        }
    }

    /**
     * 关闭游戏
     */
    @Override
    protected void onGameClose() {
        isBusy = false;
        isGameRunning = false;
        // 关闭游戏关闭飞机全屏按钮
        if (liveShowView != null) {
            liveShowView.hidePlaneButton();
        }
        selectedIndex = -1;
        resetGameState();
    }

    @Override
    public void onGameReady(int state) {
        if (state == 1) {
            ShowSelfApp.getInstance().liveEnabled = true;
            if (roomTimerManager != null) {
                roomTimerManager.onGameReady();
            }
            runOnUiThread(this::onGameLaunched);
        } else {
            ShowSelfApp.getInstance().liveEnabled = false;
            Utils.showToast(R.string.toast_text_game_data_exception);
        }
    }

    @Override
    protected void onGotoRoomLiveShow(int roomId, int extra) {
        AudioShowLauncher.enterRoomWithProtocol(this, roomId, "");
    }

    public void startPkWebViewIfEnabled() {
        if (ShowSelfApp.getInstance().liveEnabled) {
            runOnGLThread(() -> initPkWebView());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        processIntent(intent);
        super.onNewIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAvatarFrameRedPointEventBusMsg(
            AvatarFrameRedPoint event) {
        if (event != null && liveShowView != null) {
            liveShowView.showChestBoxRedPoint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DataEvent event) {
        BoxItemBean boxItemBean = findBoxItemByGameCode((String) event.data[0]);
        if (boxItemBean != null) {
            boxItemBean.progress = (int) event.data[1];
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (audioPlayer != null) {
            audioPlayer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (beautyDialog != null) {
            beautyDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showCustomMessage() {
        if (liveShowView != null) {
            liveShowView.showCustomMsg();
        }
    }

    public void updateAudienceList(JSONObject data) {
        JSONArray users = data.optJSONArray("users");
        int totalCount = data.optInt("totalCount");
        liveShowView.setAudiencesNum(totalCount);
        if (users != null) {
            ArrayList<RoomMemberInfo> infos = new ArrayList<>();
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.optJSONObject(i);
                RoomMemberInfo info = new RoomMemberInfo();
                info.uid = user.optInt("uid");
                info.headUrl = user.optString("avatar");
                info.nickName = user.optString("nickname");
                info.showValue = user.optString("userShowValue");
                info.tagUrl = user.optString("verifiedUrl");
                info.guardian = user.optInt("guardianState");
                info.avatarFrameIcon = user.optString("avatarFrameIcon");
                infos.add(info);
            }
            if (data.optInt("subtype") == 1) {
                liveShowView.setRoomMemberInfos(infos);
            } else if (data.optInt("subtype") == 2 && infos.size() > 0) {
                liveShowView.addRoomMember(infos.get(0));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pullFansClub(PullFansClubEvent pullFansClubEvent) {
        final FansClubController clubController = getFansClub();
        if (!drawerOpen && roomInfo != null && pullFansClubEvent != null && clubController != null)
            clubController.onFansClubClicked(false);
    }

    public boolean hasVoiceLink() {
        return liveShowView != null && liveShowView.checkVoiceLinkState();
    }

    public VideoQuality getVideoQuality() {
        return videoResolution;
    }


    public boolean isFromStageRoom() {
        return fromStageRoom;
    }

    public void runAfterVoiceLinkCheck(Runnable runnable) {
        if (liveShowView != null && liveShowView.checkVoiceLinkState()) {
            liveShowView.handlerVoiceLinkWhileFinish(false, success -> {
                if (success) {
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    @Override
    public void onToAppPlayPlatFormAnimation(JSONObject object) {
        DebugLog.logWarning("CocosAnimation", "onToAppPlayPlatFormAnimation: " + object.toString());

        if (this.isFirstOpen) {
            return;
        }
        String svga = object.optString("svga");
        if (!TextUtils.isEmpty(svga)) {
            EventBus.getDefault().post(new EventMessage(0, object));
        } else if (!TextUtils.isEmpty(object.optString("vap"))) {
            EventBus.getDefault().post(new VapEventMessage(0, object));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (gameStatus == 2) {
            activityHandler.sendEmptyMessageDelayed(CLEAR_PENDING_FIELD, 200L);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void showContributionPanel() {
        if (liveShowView != null) {
            liveShowView.showContribution();
        }
    }

    public void stopAnimation(final int index) {
        if (ShowSelfApp.getInstance().liveEnabled) {
            runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    removeAnimation(index);
                    if (index < 10) {
                        EventBus.getDefault().post(new EventMessage(1, index));
                        EventBus.getDefault().post(new VapEventMessage(1, index));
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // 游戏阻塞
            if (isBusy) {
                runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        removeGmLayer();

                    }
                });
                isBusy = false;
                return true;
            }
            if (inputFragment != null) {
                RelativeLayout inputLayout = inputFragment.inputLayout;
                if (inputLayout != null && inputLayout.isShown()) {
                    inputFragment.hideInputPanel();
                    return true;
                }
            }
            if (event.getRepeatCount() == 0 && h5Page.isPosterShown()) {
                h5Page.closePoster();
                return true;
            }
            this.exitLiveRoom();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        DebugLog.logWarning(this.getClass().getName(), "onPause start");
        super.onPause();
        cancelTimer();
        if (inputFragment != null) {
            inputFragment.hideInputPanel();
        }
        if (roomTimerManager != null) {
            roomTimerManager.onPause();
        }
        if (animEnabled) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (ShowSelfApp.getInstance().liveEnabled) {
                        removeGmLayer();
                        stopAnimation(0);
                    }

                }

            });
        }
        DebugLog.logWarning(this.getClass().getName(), "onPause end");
    }

    @Override
    protected void onResume() {
        DebugLog.logWarning(this.getClass().getName(), "onResume start");
        if (loginInfo != null) {
            if (loginInfo.getTaskDef() == 0) {
                ShowSelfApp.setChatEnabled(false);
            } else if (loginInfo.getTaskDef() == 1) {
                ShowSelfApp.setChatEnabled(true);
            }
        }
        scheduleTimer();
        if (this.roomTimerManager != null) {
            this.roomTimerManager.onResume();
        }
        if (adapterHolder != null) {
            adapterHolder.onResume();
        }
        super.onResume();
        DebugLog.logWarning(this.getClass().getName(), "onResume end");
        refreshOnResume();
        if (lastClickTime != 0 && hasVoiceLink()) {
            long currentT = System.currentTimeMillis();
            if ((currentT - lastClickTime) / 1000 >= 30) {
                liveShowView.stopZegoVoiceLinked();
                liveShowView.hideSubVoiceLinkview();
                liveShowView.userBreakVoiceLinkWithException();
            }
            lastClickTime = 0;
        }
    }

    @Override
    protected void onStop() {
        DebugLog.logWarning(this.getClass().getName(), "onStop start");
        isRecording = true;
        cancelTimer();
        super.onStop();
        if (hasVoiceLink()) {
            lastClickTime = System.currentTimeMillis();
        }
        DebugLog.logWarning(this.getClass().getName(), "onStop end");
    }

    @Override
    protected void onStart() {
        DebugLog.logWarning(this.getClass().getName(), "onStart start");
        super.onStart();
        scheduleTimer();
        isRecording = false;
        DebugLog.logWarning(this.getClass().getName(), "onStart end");
    }

    public void dismissChatDialog() {
        if (chatDialog != null && chatDialog.isDialogShowing()) {
            chatDialog.dismiss();
        }
    }

    public JinshanPushFragment getPushFragment() {
        return pushFragment;
    }

    public boolean isHostRoom() {
        return hostRoom;
    }

    public void clearFlyingScreen() {
        if (flyingScreenManager != null) {
            flyingScreenManager.clearAll();
        }
    }
    ViewerListInfo selectedViewer;
    public int audienceCount;
    public int onlineCount;
    private int liveStatus;
    private String pendingScheme;
    private TextView managerText;
    private ImageView managerIcon;
    public int errorCount = 0;
    private String ipAddress;
    private boolean needChangePushSign;
    private BroadcastReceiver eventReceiver;

    @Override
    public void refresh(Object... paramArrayOfObjects) {

        gameRequestPending = false;

        dismissLoading(null);
        final int taskId = (Integer) paramArrayOfObjects[0];
        if (shouldExitActivity) {
            DebugLog.logError("AudioShowActivity", "refresh->mShouldExitActivity=true taskid is " + taskId);
            return;
        }
        final HashMap<String, Object> hashMap = (HashMap<String, Object>) paramArrayOfObjects[1];
        if (null == hashMap) {
            return;
        }
        int statusCode = ((Integer) hashMap.get(ApiEndpoints.statusCodeKey)).intValue();
        final String message = (String) hashMap.get(ApiEndpoints.messageKey);

        switch (taskId) {
            case 10052:
                // This task treats ApiEndpoints.defaultCode and -770 alike. Any other status only
                // shows the server message.
                if (statusCode == ApiEndpoints.defaultCode || statusCode == -770) {
                    Integer type = (Integer) hashMap.get("type"); //1关注，2取关
                    int fuid = (Integer) hashMap.get("fuid"); //关注的人id
                    int relation = (Integer) hashMap.get("relation");//新关注状态
                    if (type.intValue() == 1) {
                        if (fuid == anchor.getAnchor_uid()) {
                            updateRelation(relation, true);
                            if (isNewDay()) {
                                PushReminderUtils.INSTANCE.showStartReminder(AudioShowActivity.this);
                            }
                        }
                        if (audioEngine != null) {
                            audioEngine.updateRelation(relation);
                        }
                        if (stageRoomInfo != null) {

                            if (fuid == stageRoomInfo.getUid()) {
                                stageRoomInfo.setRelation(relation);
                                liveShowView.changeStageRelation();
                            }
                        }

                        Utils.showToast(getApplicationContext(), "关注成功");
                    } else if (type.intValue() == 2) {
                        if (fuid == anchor.getAnchor_uid()) {
                            updateRelation(relation, false);
                        }
                        if (audioEngine != null) {
                            audioEngine.updateRelation(relation);
                        }

                        if (stageRoomInfo != null) {

                            if (fuid == stageRoomInfo.getUid()) {
                                stageRoomInfo.setRelation(relation);
                                liveShowView.changeStageRelation();
                            }
                        }

                        Utils.showToast(getApplicationContext(), "已取消关注");
                    }
                } else {
                    Utils.showToast(getApplicationContext(), message);
                }
                break;
            case 10133:
                if (statusCode == 0) {
                    String big_avatar = (String) hashMap.get("big_avatar");
                    if (TextUtils.isEmpty(big_avatar)) {
                        return;
                    }
                    showBigAvatar(big_avatar);
                }
                break;
            case 1014:
                if (statusCode == ApiEndpoints.defaultCode) {
                    Utils.showAppToast("封面照已上传，审核结果将发送至小秘书");
                    if (null != avatarFile) {
                        onPosterUploaded(avatarFile);
                    }
                } else {
                    Utils.showToast(this, message);
                }
                break;
            case 20001:
                if (statusCode == ApiEndpoints.defaultCode) {

                    if (LoginPrefs.getInstance().getLoginType() == -1) {
                        LogManager.log(statusCode, "get login type failed", String.format("serv_enterroom_shall.php", "" + roomId), "ROOM_PAGE");
                        Intent intent = new Intent();
                        intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                        intent.setPackage(Utils.getAppPackageName());
                        intent.putExtra("message", "请重新登录");
                        intent.putExtra("skip_to_page", 1);
                        sendBroadcast(intent);
                        if (isCylaRa()) {
                            CylaRaUtils.releaseCylaRa();
                        }
                        finish();
                        return;
                    }

                    isRecordingOpen = false;
                    ((Integer) hashMap.get("wand")).intValue();
                    onlineCount = (Integer) hashMap.get("vip");
                    wealthLevel = (Integer) hashMap.get("grade"); // the user's wealth level, as the level-up message (223) sets it
                    ArrayList chests = (ArrayList) hashMap.get("shall_chests");

                    baseInfo = (BaseInfoInRoom) hashMap.get("roominfo");

                    if (baseInfo != null) {
                        if (1 == baseInfo.getKick()) {
                            if (isCylaRa()) {
                                if (liveShowView != null && liveShowView.cylaRaMicManager != null) {
                                    liveShowView.cylaRaMicManager.release();
                                }
                            }
                            showKickDialog(baseInfo.getMsg());
                            return;
                        }
                        initIntervalThread();
                        errorCount = (Integer) hashMap.get("has_subscribed");
                        AnchorBean bean = null;
                        if (baseInfo.getAnchors() != null) {
                            bean = baseInfo.getAnchors().get(0);
                        }
                        anchor = bean;
                        if (bean != null) {
                            bean.setAnchor_gander(anchorGender);
                        }
                        if (anchor != null && !TextUtils.isEmpty(anchorNickname)) {
                            anchor.setAnchor_nickname(anchorNickname);
                        }
                        titleView.setText("房间号：" + roomId);

                        //发送进入房间的消息
                        int enterRoomMode = 1;
                        if (!drawerOpen) {
                            bottomLayout.setVisibility(View.GONE);
                            adapterHolder.updateScrollLock();
                            enterRoomMode = 2;
                        } else {
                            bottomLayout.setVisibility(View.GONE);
                        }

                        String roadParam = ChatConnection.ENTER_ROOM_PREFIX + "_" + roomId
                                + "_" + enterRoomMode + "_" + enterType;
                        // 游客登录时保存游客账号，并在参数后追加 resource_id
                        if (LoginPrefs.isVisitorLogin()) {
                            anchorUid = (Integer) hashMap.get("visitor_uid");
                            String resourceId = (String) hashMap.get("resource_id");
                            String touristToken = (String) hashMap
                                    .get("visitor_pass");
                            LoginPrefs.getInstance().saveLoginInfo(4,
                                    "" + anchorUid, touristToken);
                            String tem = roadParam;
                            roadParam = tem + "_" + resourceId;

                        }

                        if (chatClient != null) {
                            chatClient.setChannelKey(roadParam);
                        }


                        refreshLiveView();
                        if (isCylaRa()) {
                            if (liveShowView != null && liveShowView.cylaRaMicManager != null) {
                                liveShowView.cylaRaMicManager.requestHatGameStatus();
                            }
                        }

                        inputFragment.initInputView();
                        currentRoomUid = baseInfo.getLevelUrl();
                        levelUrl = baseInfo.getLevelUrl();
                        if (intervalHandler != null) {
                            intervalHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (AudioShowActivity.this == null || shouldExitActivity) {
                                        DebugLog.logWarning("AudioShowActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true");
                                        return;
                                    }
                                    try {
                                        fetchOpenfireToken(loginInfo.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500L);
                        }
                        if (roomTimerManager != null) {
                            roomTimerManager.startTimer();
                        }

                        // h5 打开
                        if (null != anchor && !TextUtils.isEmpty(pendingUrl)) {
                            MainThreadPoster.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DeepLinkHelper.startActivity(AudioShowActivity.this, pendingUrl);
                                    pendingUrl = "";
                                }
                            }, 1500L);
                        }

                        if (!drawerOpen) {
                            adapterHolder.showContainer();
                        }

                        fetchRvgMoney();
                    } else {
                        showErrorDialog(com.elbedex.ui.R.string.dialog_text_get_baseinfo_failed);
                    }
                } else if (statusCode == -4004) {
                    ShowSelfApp.setLiveEnabled(true);
                    showLeaveDialog(message);
                } else if (statusCode == ApiEndpoints.errorCodeServer || statusCode == ApiEndpoints.errorCodeNetwork) {
                    if (isCylaRa()) {
                        CylaRaUtils.releaseCylaRa();
                    }
                    finish();
                } else {
                    if (statusCode == -4007) {
                        LogManager.log(statusCode, message, String.format("serv_enterroom_shall.php", "" + roomId), "ROOM_PAGE");
                    }
                    showErrorDialog(com.elbedex.ui.R.string.dialog_text_can_not_connect_serv);
                }

                break;
            case 20004: {
                int action = (Integer) hashMap.get("action");
                if (action == 7) {
                    if (statusCode == 0) {
                        managerText.setText("取消管理员");
                        managerIcon.setImageDrawable(getResources().getDrawable(com.elbedex.ui.R.drawable.promote_manager));
                        selectedViewer.role = 1;
                    }
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } else if (action == 8) {
                    if (statusCode == 0) {
                        managerText.setText("升为管理员");
                        managerIcon.setImageDrawable(getResources().getDrawable(com.elbedex.ui.R.drawable.cancel_promote_manager));
                        selectedViewer.role = 0;
                    }
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } else if (action == 22) {
                    if (statusCode == 0) {
                        if (((Integer) hashMap.get("online")).intValue() != 2) {
                            sendEnterMessage();
                        }
                    } else {
                        sendEnterMessage();
                    }
                } else if (action != 32) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 200036:
                if (statusCode == 0) {
                    ArrayList memberLists = (ArrayList) hashMap.get("memberList");
                    int member_num = (Integer) hashMap.get("count");
                    if (liveShowView != null) {
                        EventTracker eventTracker = EventTracker.getInstance();
                        EventBuilder eventBuilder = EventBuilder.create();
                        eventBuilder.setElement("RoomMember");
                        eventBuilder.setPage("RoomHome");
                        eventBuilder.setModule("UserList");
                        eventBuilder.setAction(EventAction.View);
                        eventTracker.track(eventBuilder.build());
                        liveShowView.setRoomMemberInfos(memberLists);
                        liveShowView.setAudiencesNum(member_num);

                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNews(NewsRefreshEvent newsRefreshEvent) {
        JSONObject jobj = newsRefreshEvent.getJobj();
        if (newsRefreshEvent == null) return;
        if (jobj != null) {
            try {
                String h5_url = jobj.optString("h5url");
                String extraInfo = jobj.optString("extraInfo");
                if (h5Page != null) {
                    h5Page.refreshPage(h5_url, extraInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void stopRedPacket() {
        if (liveShowView.getRoomRedPacketManager() != null) {
            liveShowView.getRoomRedPacketManager().clear();
        }
    }

    public int getRoomMode() {
        return this.bottomBarStatus;
    }

    public boolean isLandscape() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public void releasePkController() {
        if (pkManager != null) {
            pkManager.dismissDialog();
            pkManager = null;
        }
    }

    public void exitLiveRoom() {
        if (liveShowView != null && liveShowView.checkVoiceLinkState()) {
            liveShowView.handlerVoiceLinkWhileFinish(true);

            return;
        }
        if (drawerOpen) {
            String message = "";
            if (isCylaRa()) {
                message = "关播后所有人将被踢下麦位，确认关播？";
            } else {
                message = "确认要停播吗？";
            }
            Utils.showConfirmDialog(this, null, message,
                    getString(com.dravanex.R.string.negative), getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                    getString(com.dravanex.R.string.positive), getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {

                        @Override
                        public void userAction(boolean bEnter) {
                            if (bEnter) {
                                notifyLiveEnded();
                                pushFragment.destroyLiveView();
                                if (!isCylaRa()) {
                                    Intent intent = new Intent(AudioShowActivity.this, LiveStopActivity.class);
                                    intent.putExtra("isMaster", true);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    exitCylaRa();
                                }
                            }

                        }
                    }, true);
        } else {

            if (checkFansClubWatchTime()) {
                return;
            }

            liveShowView.checkCylaRaOnMic(new Runnable() {
                @Override
                public void run() {
                    liveShowView.releaseAudioRTC();
                    finish();
                }
            });
        }
    }


    @Override
    public void sendCocosXmppMsg(String data) {
        if (roomTimerManager != null) {
            roomTimerManager.sendCocosMessage(data);
        }
    }

    /**
     * Only one game request at a time. The gate is set here and cleared in refresh() and when the
     * game result arrives. roomid in the params is always overwritten with this room's id.
     */
    @Override
    public void sendGameRequest(String params, final String url) {
        if (gameRequestPending) {
            return;
        }
        gameRequestPending = true;

        RequestParams requestParams = new RequestParams();
        try {
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("roomid", getRoomId());
            if (jsonObject.optInt("isHUD") != 2) {
                Utils.showLoadingDialog(this, false, false);
            }
            int serviceType = jsonObject.optInt("serviceType");
            String httpType = jsonObject.optString("httpType");

            // The game's fields (with roomid) go out as the request's parameters.
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                String key = keys.next();
                requestParams.putObject(key, jsonObject.opt(key));
            }
            String urlType;
            if (serviceType == 2) {
                urlType = HttpRequest.buildUrl(url, 1);
            } else {
                urlType = HttpRequest.buildUrl(url, 0);
            }
            HttpRequest httpRequest = new HttpRequest(urlType, requestParams, new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), this);

            if (httpType.equals("GET")) {
                httpRequest.sendGet(new OnRequestFinishListener() {
                    @Override
                    public void onRequestFinish(HttpRequest request, Object response) {
                        JSONObject jsonResponse = (JSONObject) response;
                        onGameRequestResult(jsonResponse);
                    }
                });
            } else {
                httpRequest.sendPost(new OnRequestFinishListener() {
                    @Override
                    public void onRequestFinish(HttpRequest request, Object response) {
                        JSONObject jsonResponse = (JSONObject) response;
                        onGameRequestResult(jsonResponse);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改音乐房的背景
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAudioBg(ApplyState updateBg) {
        if (updateBg.getFlag()) {
            if (!TextUtils.isEmpty(updateBg.getText()))
                loadBackground(updateBg.getText());
        }
    }

    /**
     * 设置音乐房公告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCylaRaNotice(NoticeMessage message) {
        if (isCylaRa()) {
            roomInfo.setNotice(message.getNotice());
        }

    }

    /**
     * 显示绑定手机号的半屏页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHalfBindPhonePage(AccountChangeEvent event) {
        if (event.getType() == AccountChangeEvent.AccountChangeType.SHOW_BIND_PHONE_H5_HALF_PAGE) {
            closeInputPanel();
            dismissDialogs();
            bindAliPhone();
        }
    }

    /**
     * 显示任务列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTaskList(ShowHalfTaskEvent event) {
        if (event != null) {
            if (liveShowView != null)
                liveShowView.showTaskPopWindow();
        }
    }

    @Override
    public void startPublishGame(String params) {
        if (pushFragment != null) {
            try {

                JSONObject jsonObject = new JSONObject(params);

                String channel = jsonObject.optString("channel");

                int duration = jsonObject.optInt("duration");

                boolean isChange = jsonObject.optBoolean("isChangeGameType", true);
                if (isChange) {
                    gameType = RoomGameType.ANCHOR_GAME;
                }
                isOpening = true;
                runOnUiThread(() -> {
                    onStartPublish(duration, jsonObject);

                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopPublishGame() {
        roomTimerManager.onGameStopped();
        gameType = RoomGameType.NONE;

        if (isOpening) {
            isOpening = false;
            if (pushFragment != null) {
                runOnUiThread(() -> {

                    onStopPublish();
                });
            }
        }
    }
    private int currentHostId;
    private int unreadCount;
    private int progressValue;
    private boolean hasLoaded;
    private boolean isGuide;

    public boolean isAnchorOnMic() {
        if (liveShowView != null) {
            return liveShowView.isOnAnchorMic();
        }
        return false;
    }

    public void refreshStage() {
        if (!isPkRoom() && !isCylaRa()) {
            getStageRoomManager().refreshAnchorInfo();
        }
    }

    public void setListHeight(boolean isKeyboardShowing) {
        if (liveShowView != null) {
            liveShowView.initListHeight(isKeyboardShowing);
        }
    }

    public boolean isUserOnMic(int uid) {
        return liveShowView.isOnMic(uid);
    }

    public native void removeGmLayer();

    public native void appToCocoMaximize();

    public native void playPlatFormAnimationFinish(String AnimationName);

    public native void removeAnimation(int id);

    public native void showPlaneGmMaximize();

    public native void toSendRequestCallback(String data);

    public native void nativeSetGiftGameAppType();

    public native void initSmallHostGm(String message);

    public native void appToCocoXMPPState(int state, int eventCode);

    public native void releaseRootLayer();

    public native void hideRootWebView();

    public native void appToCocoXmppMessage(String message);

    private static native void nativeStartAnimation(String resURL);

    public void requestRoomInfo() {
        HashMap<Object, Object> hashMap = new HashMap<>();
        if (roomSource > 0) {
            hashMap.put("roomid", getScreenMode());
        } else {
            hashMap.put("roomid", roomId);
        }
        RequestTask request = new RequestTask(200036, hashMap);
        addTask(request, this);
    }

    public boolean isGameLayoutShown() {
        if (bottomPanelLayout != null) {
            return bottomPanelLayout.isShown();
        }
        return false;
    }

    public void showGameBubble() {
        if (liveShowView != null) {
            liveShowView.showGameBubble();
        }
    }

    // Handles one chat packet received in the room.
    private class PacketTask implements Runnable {
        private Packet packet;

		public PacketTask(Packet packet) {
			this.packet = packet;
		}

        @Override
        public void run() {
            String magessage = "";
            try {
                String msg = ((org.jivesoftware.smack.packet.Message) packet).getBody();
                if (!TextUtils.isEmpty(msg) && baseInfo != null) {
                    String regex = "<!\\[CDATA\\[";
                    msg = msg.replaceAll(regex, "");
                    regex = "\\]\\]>";
                    msg = msg.replaceAll(regex, "");

                    JSONObject json = new JSONObject(msg);
                    int type = json.optInt("type");
                    final int msgRoom = json.optInt("roomid");
                    if (type != 222 && type != 334
                            && msgRoom != roomId) {
                        return;
                    }
                    String logMsg = "type: " + type + ";msg: " + msg;
                    handleTemplateMessage(msgRoom, json, msg);
                    switch (type) {
                        case 104: {
                            String avatar = json.optString("avatar");
                            String nickname = json.optString("nickname");
                            int noblesLevel = json.optInt("noblesLevel");
                            if (flyingScreenManager == null) {
                                flyingScreenManager = new FlyingScreenManager(AudioShowActivity.this,
                                        liveShowView.getUserStarFlyingContainer());
                            }
                            if (noblesLevel > 1
                                    && SettingPrefs.getInstance().getNobleEnterSwitch(loginInfo.getUserId()) == 1) {
                                flyingScreenManager.addEnterRoomFlying(nickname, avatar, noblesLevel);
                            }
                            break;
                        }
                        case 105: {
                            int count = json.optInt("count");
                            int subType = json.optInt("subtype");
                            String avatar = json.optString("avatar");
                            boolean showAvatar = json.optBoolean("showAvatar");
                            if (loginInfo.getUserId() != json.optInt("uid")) {
                                String loveAvatar = showAvatar ? avatar : magessage;
                                liveShowView.addLoveAnimation(count, subType - 1, loveAvatar);
                                break;
                            }
                            if (loginInfo.getUserId() == json.optInt("uid") && showAvatar) {
                                liveShowView.addLoveAnimation(1, subType - 1, avatar);
                            }
                            break;
                        }
                        case 107:
                        case 208: {
                            if (json.optInt("isAppShow") == 2) {
                                break;
                            }
                            String sumGuest = json.optString("vnum_plus_guest");
                            String guest = json.optString("guest");
                            if (!TextUtils.isEmpty(sumGuest) && !TextUtils.isEmpty(guest)) {
                                baseInfo.setMember_num(json.optInt("vnum_plus_guest"));
                            }
                            break;
                        }
                        case 114: {
                            JSONObject dataJson = new JSONObject(json.optString("dataJson"));
                            if (dataJson.optString("taskUrl") != null) {
                                String taskUrl = dataJson.optString("taskUrl");
                                handleTopLayerUrl(taskUrl);
                            }
                            break;
                        }
                        case 116:
                            if (!drawerOpen) {
                                String popUrl = json.optString("popUrl");
                                String data = json.optString("data");
                                String alertData = !TextUtils.isEmpty(data) ? URLEncoder.encode(data) : data;
                                int width = json.optInt("width");
                                int height = json.optInt("height");
                                StringBuilder builder;
                                if (popUrl.contains("?")) {
                                    builder = new StringBuilder();
                                    builder.append(popUrl);
                                    builder.append("&alertData=");
                                    builder.append(alertData);
                                } else {
                                    builder = new StringBuilder();
                                    builder.append(popUrl);
                                    builder.append("?alertData=");
                                    builder.append(alertData);
                                }
                                String url = builder.toString();
                                H5DialogManager.getInstance().showWebDialog(AudioShowActivity.this, url, null);
                            }
                            break;
                        case 121: {
                            String posterUrl = json.optString("subposterurl");
                            if (!TextUtils.isEmpty(posterUrl)) {
                                liveShowView.refreshBannerPoster(posterUrl, json.optString("data"));
                            }
                            break;
                        }
                        case 201: {
                            roomInfo.setLive_status(2);
                            if (adapterHolder != null) {
                                adapterHolder.setLiveStatus(2);
                            }
                            json.put("uid", magessage);
                            break;
                        }
                        case 202:
                            DebugLog.logWarning("audienceText", json.toString());
                            updateAudienceList(json);
                            parseGiftRank(json);
                            break;
                        case 203: {
                            if (loginInfo.getUserId() == json.optInt("uid")) {
                                if (chatClient != null) {
                                    JSONObject object = new JSONObject();
                                    object.put("type", 215);
                                    object.put("subtype", 203);
                                    object.put("uid", loginInfo.getUserId());
                                    object.put("responseid", json.optString("responseid"));
                                    object.put("roomid", roomId);
                                    JsonRequest ackRequest = new JsonRequest(object.toString());
                                    chatClient.sendRequest(ackRequest);
                                }
                                boolean msg_only_role = json.optBoolean("isAnchor");
                                if (msg_only_role)
                                    Utils.showToastText("您本场已被主播禁言");
                                else
                                    Utils.showToastText("您本场已被场控禁言");

                                baseInfo.setSilent(1);
                            }
                            json.put("uid", magessage);
                            break;
                        }
                        case 204: {
                            //1=> 踢人  2=> 黑名单
                            if (loginInfo.getUserId() == json.optInt("uid")) {
                                int wearId = json.optInt("subtype");
                                if (chatClient != null) {
                                    if (wearId == 1) {
                                        Toast.makeText(getApplicationContext(), R.string.dialog_text_get_kicked, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.dialog_text_get_black, Toast.LENGTH_SHORT).show();
                                    }
                                    if (liveShowView != null) {
                                        liveShowView.releaseAudioRTC();
                                    }
                                    finish();
                                }
                            }
                            break;
                        }
                        case 205: {//场控设置成功推送消息
                            if (chatClient != null) {
                                JSONObject object = new JSONObject();
                                object.put("type", 215);
                                object.put("subtype", 205);
                                object.put("uid", loginInfo.getUserId());
                                object.put("responseid", json.optString("responseid"));
                                object.put("roomid", roomId);
                                JsonRequest ackRequest = new JsonRequest(object.toString());
                                chatClient.sendRequest(ackRequest);
                            }
                            if (loginInfo.getUserId() == json.optInt("uid")) {
                                baseInfo.setRole(1);
                                String font = "您已被主播设置为场控";
                                Toast.makeText(AudioShowActivity.this, font,
                                        Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        case 206: {//场控取消成功推送消息
                            if (loginInfo.getUserId() == json.optInt("uid")) {
                                baseInfo.setRole(0);
                                String font = "您已被取消场控身份";
                                Toast.makeText(AudioShowActivity.this, font,
                                        Toast.LENGTH_SHORT).show();
                            }
                            if (chatClient != null) {
                                JSONObject object = new JSONObject();
                                object.put("type", 215);
                                object.put("subtype", 206);
                                object.put("uid", loginInfo.getUserId());
                                object.put("responseid", json.optString("responseid"));
                                object.put("roomid", roomId);
                                JsonRequest ackRequest = new JsonRequest(object.toString());
                                chatClient.sendRequest(ackRequest);
                            }
                            break;
                        }
                        case 209: {
                            long totalAddHostValue = json.optLong("gift_add_hostvalue");
                            String toUid = json.optString("to_uid");
                            int coinAmount = json.optInt("coinAmount");
                            int giftSendUid = json.optInt("uid");
                            if (anchor != null && toUid.equals("" + anchor.getAnchor_uid())) {
                                //更新主播爱心值、增加自己对主播的贡献值（打赏礼物）
                                liveShowView.addAnchorHostValue(totalAddHostValue);
                                // Only coins the current user sends to the anchor are added to
                                // anchorCoinTotal.
                                if (giftSendUid == loginInfo.getUserId()) {
                                    anchorCoinTotal += coinAmount;
                                }
                            }
                            JSONObject togJson = json.optJSONObject("togetherData");
                            if (togJson != null) {
                                SendTogetherData sendTogetherInfo = GsonUtils.fromJson(togJson.toString(), SendTogetherData.class);
                                if (sendTogetherInfo != null) {
                                    int free_gift_id = json.optInt("giftId");
                                    int gift_num = json.optInt("giftprice");
                                    if (free_gift_id != 0) {
                                        sendTogetherInfo.setGiftId(free_gift_id);
                                        sendTogetherInfo.setGiftPrice(gift_num);
                                        forwardTogetherData(sendTogetherInfo);
                                    }
                                }
                            }
                            break;
                        }
                        case 213:
                            if (chatClient != null) {
                                JSONObject object = new JSONObject();
                                object.put("type", 215);
                                object.put("subtype", 213);
                                object.put("uid", loginInfo.getUserId());
                                object.put("responseid", json.optString("responseid"));
                                object.put("roomid", roomId);
                                JsonRequest ackRequest = new JsonRequest(object.toString());
                                chatClient.sendRequest(ackRequest);
                            }
                            if (loginInfo.getUserId() == json.optInt("uid")) {
                                baseInfo.setSilent(0);
                            }
                            break;
                        case 220: {
                            DebugLog.logWarning("audienceText", json.toString());
                            String sumguest = json.optString("vnum_plus_guest");
                            if (!TextUtils.isEmpty(sumguest)
                                    && !TextUtils.isEmpty(json.optString("guest"))) {
                                baseInfo.setMember_num(json.optInt("vnum_plus_guest"));
                            }
                            break;
                        }
                        case 221: {
                            int liveStatus = json.optInt("liveStatus");
                            if (liveStatus == 3) {
                                baseInfo.setSilent(0);
                                if (drawerOpen) {
                                    showKickDialog(getString(R.string.dialog_text_get_kicked));
                                    exitRoom();
                                } else if (liveShowView.getTextDecorationManager() != null) {
                                    liveShowView.getTextDecorationManager().clearDecoration();
                                }
                                if (!drawerOpen && liveSwitchFlag == 0) {
                                    if (anchor != null && anchor.getAnchor_uid() == loginInfo.getUserId()) {
                                        if (Utils.isActivityRunning(LiveStopActivity.class.getCanonicalName())) {
                                            return;
                                        }
                                        if (!isCylaRa()) {
                                            Intent intent = new Intent(AudioShowActivity.this, LiveStopActivity.class);
                                            intent.putExtra("isMaster", true);
                                            startActivity(intent);
                                        }
                                        finish();
                                    } else {
                                        int visitCount = json.optInt("visitCount");
                                        int money = json.optInt("money");
                                        JSONArray roomList = json.optJSONArray("roomlist");
                                        if (roomList != null && roomList.length() == 2) {
                                            JSONObject firstRoom = roomList.optJSONObject(0);
                                            JSONObject secondRoom = roomList.optJSONObject(1);
                                            int roomId1 = firstRoom.optInt("roomid");
                                            int roomId2 = secondRoom.optInt("roomid");
                                            int visitor1 = firstRoom.optInt("visitor");
                                            int visitor2 = secondRoom.optInt("visitor");
                                            String nickname1 = firstRoom.optString("nickname");
                                            String nickname2 = secondRoom.optString("nickname");
                                            String bigAvatar1 = firstRoom.optString("big_avatar");
                                            String bigAvatar2 = secondRoom.optString("big_avatar");
                                            String levelUrl1 = firstRoom.optString("levelUrl");
                                            String levelUrl2 = secondRoom.optString("levelUrl");
                                            if (getRequestedOrientation() == 0) {
                                                setRequestedOrientation(1);
                                            }
                                            if (!isCylaRa()) {
                                                showLiveStopFragment(visitCount, roomId1, roomId2, bigAvatar1,
                                                        bigAvatar2, visitor1, visitor2, nickname1, nickname2, money,
                                                        levelUrl1, levelUrl2);
                                            }
                                        }
                                        if (inputFragment != null) {
                                            inputFragment.hideSoftInput();
                                            inputFragment.hideGiftPanel();
                                            inputFragment.hideInputPanel();
                                        }
                                        if (profileDialog != null && profileDialog.isShowing()) {
                                            profileDialog.dismiss();
                                        }
                                        if (gameStateView != null) {
                                            gameStateView.dismiss();
                                        }
                                        if (roomHelper != null) {
                                            roomHelper.dismissDialog();
                                        }
                                        if (giftDialog != null && giftDialog.isShowing()) {
                                            giftDialog.dismiss();
                                        }
                                        if (audioEngine != null) {
                                            audioEngine.dismissProfileDialog();
                                        }
                                    }
                                }
                                if (!drawerOpen && liveSwitchFlag != 0) {
                                    liveShowView.hideLiveSwtich();
                                }
                            }
                            if (isCylaRa()) {
                                if (liveShowView != null) {
                                    CylaRaMicManager cylaRaMicManager = liveShowView.cylaRaMicManager;
                                    if (cylaRaMicManager != null) {
                                        cylaRaMicManager.onLiveStatusChanged(json.optInt("liveStatus") == 1);
                                        liveShowView.setCylaRaGoldTotalValue(0);
                                    }
                                }
                            }
                            roomInfo.setLive_status(liveStatus);
                            liveShowView.refreshAudienceHeader();
                            if (adapterHolder != null) { // the push room has no viewer's player pages
                                adapterHolder.setLiveStatus(liveStatus);
                            }
                            if (liveStatus == 1 && liveSwitchFlag != 0) {
                                liveShowView.showLiveSwtich();
                            }
                            break;
                        }
                        case 222:
                            if (!TextUtils.isEmpty(json.optString("base64RichText"))) {
                                String richText = new String(Base64.decode(json.optString("base64RichText"), 0));
                                JSONObject richJson = new JSONObject(richText);
                                liveShowView.showGlobalMsg(richJson.optString("text"),
                                        richJson.optString("redirecturl"));
                                break;
                            }
                            liveShowView.showGlobalMsg(json.optString("richtext"), null);
                            break;
                        case 223: {
                            String base64RichText = json.optString("base64RichText");
                            int subType = json.optInt("subtype");
                            if (subType == 6) {
                                sendGameAction(56);
                            }
                            if (subType == 3) {
                                String notice = json.toString();
                                Utils.showRoomNotice(AudioShowActivity.this, notice);
                            }
                            if (subType != 4 && subType != 5) {
                                if (subType != 41 && subType != 42) {
                                    break;
                                }
                                int newLevel = json.optInt("newlevel");
                                if (loginInfo.getUserId() == json.optInt("uid")) {
                                    wealthLevel = newLevel;
                                    AppPreferences.saveUserProfile(AudioShowActivity.this, loginInfo.getUserId(),
                                            loginInfo.getAvatar(), loginInfo.getUserName(),
                                            ResourceManager.getWealthUrl(wealthLevel));
                                    loginInfo.setCredit_level(wealthLevel);
                                    AppPreferences.saveLoginInfo(AudioShowActivity.this, loginInfo);
                                }
                                if (subType == 41 && liveShowView != null) {
                                    String levelUrl = json.optString("normal_level_url");
                                    liveShowView.upDateAnchorLevel(levelUrl);
                                }
                                break;
                            }
                            if (!TextUtils.isEmpty(base64RichText)) {
                                String richText = new String(Base64.decode(base64RichText, 0));
                                JSONObject richJson = new JSONObject(richText);
                                liveShowView.showSmallGlobalMsg(richJson.optString("text"),
                                        richJson.optString("redirecturl"));
                            } else {
                                liveShowView.showSmallGlobalMsg(json.optString("richtext"), null);
                            }
                            break;
                        }
                        case 225: {
                            boolean isunlock = json.getInt("subtype") == 2 ? true : false;
                            DebugLog.logWarning("Lock_Gift", json.toString());
                            int giftid = json.optInt("giftId");
                            if (giftid > 0)
                                setGiftLock(giftid, !isunlock);
                            break;
                        }
                        case 226:
                            sendStageMessage(json);
                            break;
                        case 227:
                            if (!drawerOpen && loginInfo.getUserId() == json.optInt("uid")) {
                                int subTypes = json.optInt("subtype", 0);
                                if (subTypes == 1) {
                                    int level = json.optInt("fansLevel");
                                    if (roomInfo != null) {
                                        roomInfo.setFansLevel(level);
                                    }
                                    if (baseInfo != null && level > 0 && (baseInfo.getRelation() == 0 || baseInfo.getRelation() == 1)) {
                                        baseInfo.setRelation(2);
                                    }

                                    if (liveShowView != null) {
                                        liveShowView.updateFansClubLevel();
                                    }

                                    JSONObject fansObject = json.optJSONObject("fansDetails");
                                    if (fansObject != null) {
                                        FansClubDetail fansClubDetails = GsonUtils.fromJson(fansObject.toString(), FansClubDetail.class);
                                        fansClubDetails.setLocalTime(new Date().getTime());
                                        if (roomInfo != null) {
                                            roomInfo.setFansDetails(fansClubDetails);
                                        }
                                    }

                                    if (level == 0) {
                                        if (roomInfo != null) {
                                            roomInfo.setFansDetails(null);
                                        }
                                    }

                                    if (json.optJSONArray("privileges") != null && getFansClub() != null) {
                                        String upgradeIcon = json.optString("upgradeIcon");
                                        List<FansClubPrivilegeReward> list = GsonUtils.fromJson(json.optJSONArray("privileges").toString(), new com.google.gson.reflect.TypeToken<List<FansClubPrivilegeReward>>() {
                                        }.getType());
                                        getFansClub().showRewardDialog(level, upgradeIcon, list);
                                    }
                                }

                                if (subTypes == 2) {
                                    if (getFansClub() != null) {
                                        getFansClub().joinFansClubIfNeeded();
                                    }
                                }
                            }
                            break;
                        case 232:
                            if (drawerOpen) {
                                startStream(null, false);
                                break;
                            }
                            adapterHolder.clearSwitchState();
                            bottomLayout.setVisibility(View.GONE);
                            break;
                        case 234:
                            if (drawerOpen && json.optInt("subtype") == 43
                                    && json.optInt("uid") == loginInfo.getUserId()) {
                                String text = json.optString("text");
                                if (!TextUtils.isEmpty(text)) {
                                    new PkUnlockDialog(AudioShowActivity.this, text).show();
                                }
                            }
                            refreshWebView();
                            liveShowView.handlePKMessage(json);
                            break;
                        case 235:
                            if (json.optInt("productId") != 7612
                                    || liveShowView.getRoomRedPacketManager() == null) {
                                break;
                            }
                            liveShowView.getRoomRedPacketManager().parseRedPackets(json);
                            break;
                        case 236:
                            if (liveShowView != null) {
                                liveShowView.handleVoiceLinkedMsg(json);
                            }
                            break;
                        case 241:
                            if (json.optInt("subtype") == 1) {
                                inputFragment.updateGiftPanel();
                                long hostValue = json.optLong("gift_add_hostvalue");
                                liveShowView.addAnchorHostValue(hostValue);
                            }
                            break;
                        case 252:
                            DebugLog.logWarning("audienceText", json.toString());
                            if (liveShowView != null) {
                                int memberRoomId = json.getInt("roomid");
                                if (memberRoomId != 0 && memberRoomId == roomId) {
                                    liveShowView.reMoveRoomMember(json.getInt("uid"));
                                }
                            }
                            break;
                        case 255:
                            if (drawerOpen) {
                                int gameCode = json.optInt("gameCode", -1);
                                SettingPrefs.getInstance().setGameCode(gameCode);
                                SettingPrefs.getInstance().setGameInvited(Boolean.TRUE);
                                if (gameDialog != null && gameDialog.isShowing() && gameDialog2 != null) {
                                    gameDialog2.refreshPager();
                                }
                            }
                            break;
                        case 260: {
                            int subType = json.optInt("subtype");
                            if (drawerOpen && subType == 11) {
                                String dataJson = json.optString("dataJson");
                                String dataText = dataJson.replace("'", "\"");
                                String encodedData = !TextUtils.isEmpty(dataJson) ? URLEncoder.encode(dataJson) : dataJson;
                                int width = json.optInt("width");
                                int height = json.optInt("height");
                                String dialogueUrl = new JSONObject(dataText).optString("dialogueUrl");
                                if (!TextUtils.isEmpty(dialogueUrl)) {
                                    H5DialogManager.getInstance().showWebDialog(AudioShowActivity.this, dialogueUrl
                                            + (dialogueUrl.contains("?") ? "&" : "?") + "dataJson=" + encodedData, null);
                                }
                            }
                            if (drawerOpen && subType == 13 && roomId == json.optInt("roomid")) {
                                JSONObject dataObject = json.optJSONObject("dataJson");
                                if (dataObject != null) {
                                    new PkBanDialog(AudioShowActivity.this, dataObject).show();
                                }
                            }
                            if (drawerOpen && subType == 14 && roomId == json.optInt("roomid")) {
                                int displayLevel = json.optInt("displayLevel");
                                String waitTime = json.optString("waitTime");
                                String speTime = json.optString("speTime");
                                boolean isSpe = json.optBoolean("isSpe");
                                showRecommendNoteDialog(displayLevel, waitTime, speTime, isSpe);
                            }
                            break;
                        }
                        case 270:
                            liveShowView.handleLipKingMessage(json);
                            break;
                        case 273:
                            if (liveShowView != null) {
                                liveShowView.handleFightKingJson(json);
                            }
                            break;
                        case 274:
                            if (liveShowView != null) {
                                liveShowView.handleWuXiaMessage(json);
                            }
                            break;
                        case 276:
                            if (json.optInt("subtype") == 1) {
                                inputFragment.updateGiftPanel();
                            }
                            break;
                        case 278:
                            if (liveShowView != null) {
                                liveShowView.handleXingJiMessage(json);
                            }
                            break;
                        case 299:
                            if (ShowSelfApp.getInstance().cocosGameEnabled) {
                                runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        appToCocoXmppMessage(json.toString());
                                    }
                                });
                            }
                            if (json.optInt("subtype") == 100000) {
                                JSONObject gameObject = json.optJSONObject("data");
                                if (gameObject != null) {
                                    int gmCode = gameObject.optInt("gmcode");
                                    int role = gameObject.optInt("role");
                                    JSONObject gmData = gameObject.optJSONObject("gmData");
                                    // gmData is DES-encoded with the app key before the request
                                    // (DesUtil.decrypt enciphers, as in STCocosCreatorView). When
                                    // gmData is absent, the fallback string is passed instead.
                                    String gmDataText = gmData != null ? DesUtil.decrypt(gmData.toString(), Utils.getDesKey()) : magessage;
                                    startCocosGame(gmCode, role, gmDataText);
                                }
                            }
                            break;
                        case 331:
                            if (!AppPreferences.getLoginInfo().isWhiteUser()
                                    && AppPreferences.getLoginInfo().getCredit_level() < ResourceManager.getLimitCreditLevel()
                                    || SettingPrefs.isLimitedMode()) {
                                break;
                            }
                            if (ResourceManager.getSpaceCourseState()) {
                                SpaceCenterMsgManager spaceCenterMsgManager = SpaceCenterMsgManager.getInstance();
                                spaceCenterMsgManager.init(AudioShowActivity.this, json,
                                        liveShowView.mRobRoomImage, liveShowView.mSpaceCenterBgView);
                            }
                            break;
                        case 334:
                            if (liveShowView != null) {
                                liveShowView.updatePosters(json);
                            }
                            break;
                        case 335:
                            if (liveShowView != null) {
                                liveShowView.handleOneKeySendGift(json, anchor.getAnchor_uid());
                            }
                            break;
                        case 338:
                            if (AppPreferences.getLoginInfo().getUserId() == json.optInt("uid")) {
                                long coin = json.optLong("coin");
                                if (inputFragment != null) {
                                    inputFragment.updateGiftPanelMoney(coin);
                                }
                            }
                            break;
                        case 349: {
                            int decorationRoomId = json.optInt("roomId");
                            int subType = json.optInt("subtype");
                            LanraRexController textDecorationManager = liveShowView.getTextDecorationManager();
                            if (!drawerOpen && getRoomId() == decorationRoomId && textDecorationManager != null) {
                                if (subType == 1) {
                                    textDecorationManager.loadDecorationFromJson(json);
                                    break;
                                }
                                if (subType == 2) {
                                    textDecorationManager.clearDecoration();
                                }
                            }
                            break;
                        }
                        case 350:
                            if (chatClient != null) {
                                chatClient.disconnect();
                            }
                            if (isCylaRa()) {
                                CylaRaUtils.leaveRoom();
                            }
                            finish();
                            Utils.showToastRes(R.string.text_already_push);
                            break;
                        case 353:
                            forwardRoomJson(json);
                            break;
                        case 359:
                            requestBoxList();
                            break;
                        case 361: {
                            int frameUid = json.optInt("uid");
                            String frameIcon = json.optString("avatarFrameIcon");
                            updateAudienceAvatarFrame(frameUid, frameIcon);
                            break;
                        }
                        case 363:
                            liveShowView.handleDancePKMessage(json);
                            break;
                        case 373:
                            if (msgRoom == getRoomId() && liveShowView != null) {
                                int lightGiftCount = json.optInt("lightGiftCount");
                                int allGiftCount = json.optInt("allGiftCount");
                                if (isCylaRa()) {
                                    liveShowView.setGarvoVioData(lightGiftCount, allGiftCount);
                                    break;
                                }
                                WishListManager wishListManager = liveShowView.getWishListManager();
                                if (wishListManager != null) {
                                    wishListManager.updatePavilionCount(lightGiftCount, allGiftCount);
                                }
                            }
                            break;
                        case 400:
                            break;
                        case 403:
                            DebugLog.logWarning("403消息", json.toString());
                            if (loginInfo.getUserId() == json.optInt("uid")
                                    && anchor.getAnchor_uid() == json.optInt("anchor_uid")) {
                                updateRelation();
                            }
                            break;
                        case 410:
                            if (msgRoom == getRoomId()) {
                                if (liveShowView != null) {
                                    CylaRaMicManager cylaRaMicManager = liveShowView.cylaRaMicManager;
                                    if (cylaRaMicManager != null) {
                                        cylaRaMicManager.handleMicMessage(json);
                                    }
                                }
                            }
                            break;
                        case 411:
                            if (msgRoom == getRoomId()) {
                                if (liveShowView != null) {
                                    CylaRaMicManager cylaRaMicManager = liveShowView.cylaRaMicManager;
                                    if (cylaRaMicManager != null) {
                                        cylaRaMicManager.handleOutsidePkMessage(json);
                                    }
                                }
                            }
                            break;
                        case 412: {
                            if (msgRoom == getRoomId()) {
                                if (liveShowView != null) {
                                    CylaRaMicManager cylaRaMicManager = liveShowView.cylaRaMicManager;
                                    if (cylaRaMicManager != null) {
                                        cylaRaMicManager.handleRoleMessage(json);
                                    }
                                }
                            }
                            int frameUid = json.optInt("uid");
                            String frameIcon = json.optString("avatarFrameIcon");
                            updateAudienceAvatarFrame(frameUid, frameIcon);
                            break;
                        }
                        case 501:
                            String bannerUrl = json.optString("imageUrl");
                            String bannerJumpUrl = json.optString("protocolUrl");
                            String  anchorStarUrl = json.optString("starLevelIcon");
                            if (isCylaRa()) {
                                anchorStarUrl = "";
                            }
                            liveShowView.setAnchorStarIcon(anchorStarUrl);
                            if (!TextUtils.isEmpty(bannerUrl))
                                liveShowView.setNoteBanner(bannerUrl, bannerJumpUrl);
                            break;
                        case 502: {
                            int timeCount = json.optInt("timeCount");
                            if (json.optInt("uid") != loginInfo.getUserId()) {
                                Utils.showToastText(Utils.formatNickname(json.optString("nickname"))
                                        + "开启了1分钟全场禁言");
                            }
                            if (!drawerOpen && json.optInt("fromUid") != loginInfo.getUserId()) {
                                liveShowView.setFullForbidden(timeCount);
                            }
                            break;
                        }
                        case 503:
                            if (liveShowView != null) {
                                liveShowView.setAnchorSceneData(json.optInt("rank"), json.optInt("rankLine"),
                                        json.optLong("stageCoin"), json.optLong("stageScore"), json.optLong("freeScore"));
                            }
                            break;
                        case 505: {
                            String propName = json.optString("propName");
                            String nickname = json.optString("nickname");
                            int recommendedNum = json.optInt("recommendedNum");
                            int recommendNum = json.optInt("recommendNum");
                            String avatar = json.optString("avatar");
                            showLiveNotice(propName, nickname, recommendedNum, recommendNum, avatar);
                            break;
                        }
                        case 1101:
                            if (!json.optString("text").equals("")) {
                                ToastUtils.showShort(json.optString("text"));
                            }
                            break;
                        case 3009: {
                            DebugLog.logWarning("ArAnimation-佩戴脸萌消息", msg);
                            int arId = json.optInt("ar_id");
                            if (arId > 0 && arAnimManager != null) {
                                arAnimManager.startArAnimation(json.optInt("duration", 1), arId, 1);
                            }
                            break;
                        }
                        case 3010: {
                            DebugLog.logWarning("ArAnimation-取消脸萌消息", msg);
                            JSONArray arIds = json.getJSONArray("ar_ids");
                            if (arIds != null && arIds.length() != 0 && arAnimManager != null) {
                                arAnimManager.cancelArAnimations(arIds);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // Types 350 and 400 also carry the bound phone number of the user.
                    if (type == 350 || type == 400) {
                        DebugLog.logWarning("ALI_PHONE", json.toString());
                        if (loginInfo.getUserId() == json.optInt("uid")) {
                            String phoneNumber = json.optString("phone_number");
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                loginInfo.setMobile(phoneNumber);
                                loginInfo.setMobilestatus(1);
                                AppPreferences.saveLoginInfo(AudioShowActivity.this, loginInfo);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendGameAction(int action) {
        if (action != 1 && !ShowSelfApp.getInstance().liveEnabled) {
            Utils.showToast(R.string.init_cocos_tex);
            return;
        }
        if (isGameRunning) {
            if (action == 42) {
                maximizePlaneGame();
            } else {
                showGameInProgressDialog();
            }
            return;
        }
        JSONObject gm = AppPreferences.getGameResource(action);
        final int minLevel = gm.optInt("minLevel");
        String gradeName = ResourceManager.getWealthName(minLevel);
        if ((action == 1 || action == 61 || wealthLevel >= minLevel) || AppPreferences.getLoginInfo().isPrivilegedUser()) {
            if (gameDialog != null && gameDialog.isShowing()) {
                gameDialog.dismiss();
            }
            try {
                gm.put("roomid", getRoomId());
                gm.put("uid", loginInfo.getUserId());
                gm.put("action", action);
                gm.put("app_show", 0);
                gm.put("serviceType", 1);
                gm.put("gmSound", 1 - LoginPrefs.getInstance().getGameSound(loginInfo.getUserId()));
                gm.put("giftSound", 1 - LoginPrefs.getInstance().getGiftSound(loginInfo.getUserId()));
                gm.put("httpType", "POST");
                gm.put("device", "ANDROID");
                gm.put("appVersion", Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName);
                gm.put("appType", 4);

                final String json = gm.toString();
                if (action != 1) {
                    isBusy = true; //游戏忙
                    setShouldHandleTouch(true);
                    if (getSendTogetherManager() != null) {
                        getSendTogetherManager().setHiddenByGiftPanel(true);
                    }
                }
                if (mGLSurfaceView == null) {
                    hasLoaded = false;
                } else {
                    hasLoaded = true;
                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            initSmallHostGm(json);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.showToast(R.string.toast_text_game_exception);
                if (getSendTogetherManager() != null) {
                    getSendTogetherManager().setHiddenByGiftPanel(false);
                }
            }
        } else {
            showMinPlayerDialog(gradeName);
        }
    }

    private void resetState() {
    }

    public int getRoomId() {
        return roomId;
    }

    private void clearStage() {
    }

    public void showGiftDialog() {
        if (giftMap == null) {
            Utils.showToast(R.string.gift_data_not_ready);
            return;
        }
        inputFragment.showGiftPanel(0);
    }

    public void sendStageMessage(JSONObject obj) {
        if (getStageRoomManager() != null) {
            getStageRoomManager().handleMessage(obj);
        }
    }

    public void refreshResources() {
        final DefaultResourceProvider resourceManager = ResourceManager.getProvider();
        if (resourceManager.getResourceMap().getDataLists() == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    resourceManager.refreshAndgetVersion();
                    final long v = resourceManager.getResourceMap().getVersion();
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            updateRsResource(v);
                        }
                    });
                }
            }).start();
        } else {
            updateRsResource(resourceManager.getResourceMap().getVersion());
        }
    }

    public void showGiftTab(int tabType) {
        if (giftMap == null) {
            Utils.showToast(R.string.gift_data_not_ready);
            return;
        }
        inputFragment.showGiftPanel(tabType);
    }

    public void requestShareResult() {
        int uid = AppPreferences.getLoginInfo().getUserId();
        int anchor_uid = anchor == null ? uid : anchor.getAnchor_uid();
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        RequestParams requestParams = new RequestParams();
        String url = HttpRequest.buildUrl("v2/share/shareResult", 1);
        requestParams.putInt("uid", uid);
        requestParams.putInt("anchorUid", anchor_uid);
        requestParams.putInt("type", lastGiftNum);
        requestParams.putString("shareSource", "");
        requestParams.putString("content", "");
        requestParams.putString("dateline", currentTimeMillis + "");
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        new HttpRequest(url, requestParams, parser, this).execute(null);
    }

    public void handleStageUpdate(String roomName, int hostRoomId, int intValue, int intValue2, String stageName,
                                  int time, String stageAnim, int guest) {
        if (hostRoomId != 0 && hostRoomId == giftSeatIndex) {
            startDancePkCountdown(roomName, hostRoomId);
        }
        if (getRoomId() == hostRoomId) {
            updateGameRoundInfo(currentHostId, time, 0);
            setPosterInfo(intValue2, stageName, 0, null);
            inputFragment.setGiftTargetPending(false);
            liveShowView.updateBubbleHeight(0);
            isInitialized = false;
            if (isConnected || roomId != hostRoomId) {
                liveShowView.showDancePKDefenderView(intValue2, stageName, stageAnim);
            } else {
                leaveHostRoom();
            }
        } else {
            inputFragment.playGiftEffect(intValue2, stageName, intValue);
        }
    }

    public void bindAliPhone() {
        DebugLog.logWarning("ALI_PHONE", "jumpBindPhoneH5Page");
        OneKeyLoginHelper mOneKeyLoginHelper = new OneKeyLoginHelper(true);
        mOneKeyLoginHelper.setBindCallback(new BindCallback() {
            @Override
            public void onVerifyFailed(String msg) {
                DebugLog.logWarning("ALI_PHONE", "onLaunchAuthPageFail" + msg);
                Utils.dismissProgressDialog(AudioShowActivity.this);
                handleTopLayerUrl(ResourceManager.getBindPhoneUrl());
            }

            @Override
            public void onVerifyPassed() {
                DebugLog.logWarning("ALI_PHONE", "onLaunchAuthPageSuccess");
                Utils.dismissProgressDialog(AudioShowActivity.this);
            }

            @Override
            public void onBindSuccess(String token) {
                String url = String.format("/v2/users/mobile/%s/ali/bind?aliToken=%s", loginInfo.getUserId(), token);
                DebugLog.logWarning("ALI_PHONE", "onGetTokenSuccess");
                ApiClient.post(url, new HashMap<>()).subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int errCode, String field2, BaseResponse response) {
                        DebugLog.logWarning("ALI_PHONE", "onGetTokenSuccess" + response.data);
                        if (errCode == 0) {
                            String token = response.getString("str");
                            loginInfo.setMobile(token);
                            loginInfo.setMobilestatus(1);
                            AppPreferences.saveLoginInfo(ShowSelfApp.getContext(), loginInfo);
                        } else {
                            ToastUtils.showShort(field2);
                        }
                        PhoneNumberAuthHelper.getInstance(ShowSelfApp.getContext(), null).quitLoginPage();
                    }
                });
            }

            @Override
            public void onOtherBindType() {
                handleTopLayerUrl(ResourceManager.getBindPhoneUrl());
            }

            @Override
            public void onBindError(String msg) {
                DebugLog.logWarning("ALI_PHONE", "onGetTokenFail" + msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
            }

            @Override
            public void onBindCancel() {
                DebugLog.logWarning("ALI_PHONE", "onLaunchAuthPageStart");
                Utils.showProgressDialog(AudioShowActivity.this);
            }
        });
        mOneKeyLoginHelper.startLogin();
    }

    public void onStageChanged(int guest) {
    }

    public void showGiftPage(int targetType, int slotIndex) {
        if (giftMap == null) {
            Utils.showToast(R.string.gift_data_not_ready);
            return;
        }
        inputFragment.showGiftSender(targetType, slotIndex);
    }

    public void onStageEnd(int roomId) {
        if (giftSeatIndex == roomId) {
            AudioShowLauncher.enterRoomWithProtocol(this, roomId, null);
        }
        isInitialized = false;
        if (isConnected) {
            inputFragment.resetGiftSender();
            roomInfo.setLive_status(3);
            adapterHolder.setLiveStatus(3);
        }
        setPosterInfo(0, "", 0, "");
    }

    @Override
    protected void onCocosInitDone() {
    }

    // Picks the room a user's gift goes to while a stage or audio link is running.
    public int getRoomIdForUser(int userId) {
        if (isConnected && isInitialized) {
            if (userId == coinCount) {
                return lastTaskId;
            } else if (userId == countdownValue) {
                return frameCount;
            }
            return roomId;
        } else if (isCylaRa()) {
            if (userId == coinCount) {
                return lastNetState;
            } else if (userId == countdownValue) {
                return linkCount;
            } else if (userId == stageRoomInfo.getUid()) {
                return stageRoomInfo.getHostRoomId();
            }
            return roomId;
        }
        return roomId;
    }

    public void enterRoom(int newRoomId) {
        if (!drawerOpen) {
            if (!isConnected) {
                AudioShowLauncher.enterRoomDirect(this, newRoomId, 0, false, roomId);
            }
        }
    }

    public void sendGiftSoundSettings() {
        JSONObject object = new JSONObject();
        try {
            object.put("subtype", 808);
            object.put("gmSound", 1 - LoginPrefs.getInstance().getGameSound(loginInfo.getUserId()));
            object.put("giftSound", 1 - LoginPrefs.getInstance().getGiftSound(loginInfo.getUserId()));
            if (ShowSelfApp.getInstance().liveEnabled) {
                final String json = object.toString();
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        appToCocoXmppMessage(json);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	public void releaseStage() {
	}

    // Handles a box item's download result and starts its game once it is ready.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(BoxDownloadEvent event) {
        String id = (String) event.args[0];
        BoxItemBean itemBean = findBoxItemByGameCode(id);
        if (itemBean != null) {
            boolean isCostGift = (boolean) event.args[2];
            if (isCostGift && !isBusy) {
                if (roomId == (int) event.args[3]) {
                    try {
                        sendGameAction(Integer.parseInt(id));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            itemBean.downloadState = isCostGift ? 2 : 0;
            itemBean.progress = isCostGift ? 100 : 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JuvenileEvent event) {
        switch (event.getType()) {
            case FINISH_ACTIVITY:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayAction event) {
        if (event.getType() == PayAction.ActionType.SHOW_DIALOG) {
            handleTopLayerUrl(event.getData());
        } else {
            if (h5Page != null) {
                h5Page.refreshIfShown();
            }
        }
    }

    public void showGuide() {
    }

    public void showTreasureBox() {
        if (sideDialog == null) {
            sideDialog = new PopupDialog();
        }
        if (!sideDialog.isShowing()) {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder eventBean = EventBuilder.create();
            eventBean.setModule("TreasureBox");
            eventBean.setPage("RoomHome");
            eventBean.setElement("TreasureBox");
            eventBean.setAction(EventAction.View);
            tracker.track(eventBean.build());

            gameDialog2 = new AudioBoxPanel(this);
            sideDialog.show(this, gameDialog2.createFunctionView(), 1f, Gravity.BOTTOM, -1,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
            sideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onTreasureBoxClosed();
                    showGameBubble();
                    liveShowView.showChestBoxRedPoint();
                }
            });
        }
    }

	public void hidePkMessage() {
		if (menuHolder != null) {
			menuHolder.resetPkState();
			if (menuHolder.isAnyDialogShowing()) {
				if (liveShowView != null) {
					liveShowView.hidePKMessageDote();
					liveShowView.showPkQipao(false);
				}
			}
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void updateRedPoint(GuildTaskRedPointUpdate event) {
		if (event != null) {
			if (AppPreferences.hasRedPoint(AppPreferences.getLoginInfo().getShowid())){
				if (liveShowView != null)
					liveShowView.showRedPoint();
			} else {
				if (liveShowView != null)
					liveShowView.hideRedPoint();
			}
		}
	}

	public void updatePkHeights(int pkHeight) {
		if (liveShowView != null) {
			liveShowView.updatePKFKHeight(pkHeight);
			liveShowView.updateBubbleHeight(pkHeight);
		}
	}

	public RoomPlayerView getRoomPlayerView() {
		return adapterHolder.getCurrentPlayerView();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void updateRedPoint(UserTaskRedPointUpdate event) {
        if (event != null && liveShowView != null) {
            liveShowView.showChestBoxRedPoint();
        }
	}

    public boolean isPushFragmentActive() {
        if(pushFragment != null) {
            return pushFragment.isLinking();
        }
        return false;
    }
    private int liveSwitchFlag;
    private PosterWebManager posterWebManager;
    private FlyingScreenManager flyingScreenManager;
    public RoomSwitchManager roomSwitchManager;
    public int wealthLevel;
    private MessageListener messageListener;
    private int messageCount = 0;
    private String shareText;

    private class PollTimerTask extends TimerTask {
        int counter = -1;
        String heartbeatJson = "";

        @Override
        public void run() {
            try {
                counter++;
                if (isFinishing()) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    return;
                }
                if (!hasLoaded) {
                    sendGameAction(1);
                }
                if (pendingMessages != null && !pendingMessages.isEmpty()) {
                    if (isActive) {
                        pendingMessages.clear();
                    }else {
                        if(animEnabled && mGLSurfaceView != null && ShowSelfApp.getInstance().liveEnabled) {
                            JSONObject msg = pendingMessages.remove(0);
                            queueAnimation(msg);
                        }
                    }
                }
                // Every 15 ticks: make sure the listener is registered and send a room heartbeat
                if ((counter % 15) == 0 && Utils.isNetworkAvailable(getApplicationContext())) {
                    if (loginInfo == null) {
                        loginInfo = AppPreferences.loadLoginInfo(getApplicationContext());
                    }
                    if (chatClient != null && !chatClient.containsListener(packetListener)) {
                        chatClient.addListener(packetListener);
                    }
                    counter = 0;
                    if (TextUtils.isEmpty(heartbeatJson)) {
                        heartbeatJson = new JSONObject().put("type", 109)
                                .put("uid", loginInfo.getUserId())
                                .put("roomid", roomId).toString();
                    }
                    JsonRequest request = new JsonRequest(heartbeatJson) {
                        @Override
                        public void onResponse(JSONObject response) {
                            DebugLog.logError("ShowTimerTask", "+++++++++++++++++++++++++++++++.");
                            if (response == null && loginInfo != null && !isFinishing()) {
                                DebugLog.logWarning("ShowTimerTask", "empty response. Try to recover connection.");
                                if (chatClient != null) {
                                    chatClient.disconnect();
                                    chatClient.connect(loginInfo.getUserId());

                                    if (!chatClient.containsListener(packetListener)) {
                                        chatClient.addListener(packetListener);
                                    }
                                }
                                DebugLog.logWarning("ShowTimerTask", "7777777777777777777777777777");
                            }
                        }
                    };
                    if (chatClient != null) {
                        DebugLog.logError("ShowTimerTask","----------------------------------");
                        chatClient.sendRequest(request);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands a numbered request to ServiceHelper under this activity's name; the answer comes back
     * in refresh(Object...).
     */
    public void addTask(RequestTask task, Context context) {
        ServiceHelper.register(this);
        task.getParams().put("activityName", this.getClass().getSimpleName());
        ServiceHelper.sendTask(task, context);
    }

    /** The answer goes to the given handler instead of refresh(Object...). */
    public void addTask(RequestTask task, Context context, Handler handler) {
        task.getParams().put("activityName", this.getClass().getSimpleName());
        ServiceHelper.sendTaskWithHandler(task, context, handler);
    }

    /** Links from panels, posters and messages open as the room's top-layer page. */
    public void handleTopLayerUrl(String url) {
        openPosterUrl(url);
    }

    public boolean isInRoom() {
        return baseInfo != null && anchor != null && !isFinishing();
    }

    public ProgressDialog getConnectionDialog() {
        return loadingDialog;
    }

    public ChatConnection getChatClient() {
        return chatClient;
    }

    public int getAnchorId() {
        return anchor != null ? anchor.getAnchor_uid() : 0;
    }

    /** The room's big avatar, which the room list and re-entry use as its title image. */
    public String getRoomTitle() {
        return bigAvatar;
    }

    public boolean isReleased() {
        return shouldExitActivity || isFinishing();
    }

    /** A non-empty roomCode keeps the viewer in this room (the same rule PkLayout applies). */
    public boolean isRoomSwitchBlocked() {
        return !TextUtils.isEmpty(roomCode);
    }

    /** Opens the profile card (UserProfileView) of the user whose name or row was tapped. */
    public void refreshRoomMode(int uid) {
        showSeatDialog(uid, false);
    }

    public SJUserBean getSelfUser() {
        SJUserBean self = new SJUserBean();
        self.setUid(loginInfo.getUserId());
        self.setNickname(loginInfo.getUserName());
        return self;
    }

    /** Mic-apply alerts (message 97): the apply button shows its dot while any are pending. */
    public void updateAlert(int alertNum) {
        setAudioApplyDot(alertNum > 0 ? View.VISIBLE : View.GONE);
    }

    /** Runs the action on the main thread after the current message, e.g. a deep link start. */
    public void postAction(Runnable action) {
        getWindow().getDecorView().post(action);
    }

    /** A link-mic guest is set while coinCount or countdownValue holds a uid (see getSJUserList). */
    public boolean isLinkMic() {
        return coinCount > 0 || countdownValue > 0;
    }

    /** The first link-mic guest, the gift target when only one guest is linked. */
    public SJUserBean getLinkUser() {
        ArrayList<SJUserBean> users = getSJUserList();
        return users.isEmpty() ? null : users.get(0);
    }

    /** Voice rooms seat several users on mics, so the gift panel lets the sender choose. */
    public boolean isMultiMic() {
        return isCylaRa();
    }

    private void stopCountdown() {
        if (activityHandler != null) {
            activityHandler.removeMessages(RUN_COUNTDOWN);
        }
    }

    /** The gift panel hides the send-together button while it is open. */
    public void onGiftPanelShown() {
        if (getSendTogetherManager() != null) {
            getSendTogetherManager().setHiddenByGiftPanel(true);
        }
    }

    public void onGiftPanelDismiss() {
        if (getSendTogetherManager() != null) {
            getSendTogetherManager().setHiddenByGiftPanel(false);
        }
    }

    /** The PK opponent's card opens like any other user's profile. */
    /**
     * The anchor gets the PK mute dialog for the other room (its card button opens the card); others
     * get the card. Not through showPkDialog: its isActive (the viewer's pager page) is never set in
     * the anchor's room.
     */
    public void showOtherAnchorCard(int otherRoomId, int uid, String nickname) {
        if (drawerOpen) {
            if (pkManager == null) {
                pkManager = new PkMuteDialog(this, otherRoomId);
            }
            pkManager.show(otherRoomId, uid, nickname);
            return;
        }
        openUserProfile(uid, nickname, "", "0");
    }

    /** Re-reads the stored task red point after it changed and updates the room's badge. */
    public void updateRedPoints() {
        if (liveShowView == null) {
            return;
        }
        if (AppPreferences.hasRedPoint(AppPreferences.getLoginInfo().getShowid())) {
            liveShowView.showRedPoint();
        } else {
            liveShowView.hideRedPoint();
        }
    }

    public boolean isShowing;

    public native void updateGameLayer(int state);

    /** Pending Cocos animations of the previous layout are dropped. */
    public void clearPending() {
        pendingMessages.clear();
    }

    private void closeInputPanel() {
        if (inputFragment != null) {
            inputFragment.hideInputPanel();
        }
        hideKeyboard();
    }

    /** Name level of public chat lines: voice rooms show it, video rooms don't. */
    private int getChatMessageType() {
        return isCylaRa() ? 1 : 0;
    }

    private void initPullStreamView() {
        adapterHolder.showContainer();
        adapterHolder.updateScrollState();
    }

    private boolean isPkRoom() {
        return getPkMode() != 0;
    }

    /** Posters are off when the room's poster switch (drawPosition) is not 1. */
    private boolean isPropLocked(String template) {
        return drawPosition != 1;
    }

    private boolean isRoomBusy() {
        return isBusy;
    }

    /** Gift animations are off when the user switched gift effects off for this room. */
    private boolean isTemplateBlocked(String template) {
        return LoginPrefs.getInstance().getGiftEffect(roomId) != 1;
    }

    private void loadAnchorAvatar(String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            loadBackground(avatar);
        }
    }

    private void loadTreasureBoxes() {
        requestBoxList();
    }

    private void notifyRoomStopped() {
        if (adapterHolder != null) {
            adapterHolder.setLiveStatus(3);
        }
    }

    private void onPosterUploaded(File file) {
        deleteTempFile(file);
    }

    private void onStartPublish(int duration, JSONObject data) {
        isOpening = true;
        if (pushFragment != null) {
            pushFragment.startYouxiLink(data);
        }
    }

    private void onStopPublish() {
        if (pushFragment != null) {
            pushFragment.stopPublishGame();
        }
    }

    /** Hands the room theme's spine map to the Cocos layer, which plays it. */
    private void playRoomThemeSpine(int themeRoomId, JSONObject spineObject, String spineMap) {
        if (animEnabled && ShowSelfApp.getInstance().liveEnabled) {
            runOnGLThread(() -> appToCocoXmppMessage(spineMap));
        }
    }

    private void prepareGame() {
        dismissDialogs();
        closeInputPanel();
    }

    private void refreshOnResume() {
        if (adapterHolder != null) {
            adapterHolder.onResume();
        }
        refreshBalance();
    }

    private int topNoteState;

    private void setTopNoteState(int state) {
        topNoteState = state;
    }

    private void refreshTopNote() {
        if (liveShowView == null) {
            return;
        }
        if (topNoteState == 1 && !TextUtils.isEmpty(topNoteText)) {
            liveShowView.setNoteBanner(topNoteText, null);
        } else {
            liveShowView.hideNoteBanner();
        }
    }

    private void applyTopLayerNote(String note) {
        topNoteText = note;
        setTopNoteState(TextUtils.isEmpty(note) ? 0 : 1);
        refreshTopNote();
    }

    private void resetGameState() {
        gameType = RoomGameType.NONE;
        isGameRunning = false;
    }

    private void resetPushState() {
        updatePushState(0);
    }

    /** Drops what belonged to the previous room before another one is entered. */
    private void resetRoomData() {
        clearPending();
        cancelTimer();
        anchorGoldTotal = 0;
        if (liveShowView != null) {
            liveShowView.onNewIntent();
        }
    }

    private void runWhenReady(Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isFinishing()) {
                return;
            }
            if (isRoomReady && !isRoomBusy()) {
                task.run();
            } else {
                runWhenReady(task);
            }
        }, 500);
    }

    private void setLinkEnabled(boolean enabled) {
        if (adapterHolder != null) {
            adapterHolder.getHorizontalPager().setNoScroll(!enabled);
        }
    }

    private int rankIndex;

    private void setRankIndex(int index) {
        rankIndex = index;
    }

    private void showBigAvatar(String url) {
        bigAvatar = url;
        loadBackground(url);
    }

    /** Shown when the enter-room answer says this user is kicked; leaving closes the room. */
    private void showKickDialog(String message) {
        if (isFinishing()) {
            return;
        }
        Utils.showCustomDialog(this, getString(R.string.dialog_title_notice), message, null, 0,
                getString(com.dravanex.R.string.positive),
                getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
                    @Override
                    public void userAction(boolean isOK) {
                        finish();
                    }
                }, false);
    }

    private void stopAudioPlayer() {
        if (adapterHolder != null && adapterHolder.getCurrentPlayerView() != null) {
            adapterHolder.getCurrentPlayerView().setPlayVolume(0);
        }
    }

    private void updateLockedGifts(ArrayList<Integer> giftIds) {
        for (Integer giftId : giftIds) {
            setGiftLock(giftId, true);
        }
    }

    private void updateMicSeats() {
        if (liveShowView != null && liveShowView.cylaRaMicManager != null) {
            liveShowView.cylaRaMicManager.sendCurrentMicSeat();
        }
    }

    private void updateMicButtons() {
        if (liveShowView != null) {
            if (isCylaRa()) {
                liveShowView.showMicButton(true);
            } else {
                liveShowView.hideMicButton();
            }
        }
    }

    private void switchPage(int page) {
        if (page == 0) {
            hideBottomPanel();
        } else {
            showBottomBar();
        }
    }

    /** Plays the queued Cocos animations. */
    private void flushMessages() {
        while (!pendingMessages.isEmpty() && animEnabled && mGLSurfaceView != null && ShowSelfApp.getInstance().liveEnabled) {
            queueAnimation(pendingMessages.remove(0));
        }
    }

    private void showRecharge() {
        RechargeDialog.getInstance().show(this, 0);
    }

    /** The floating mini-room holds a room while its roomId is set. */
    private boolean isFloatWindowShowing() {
        return CylaRaFloatingWindow.isInOtherRoom(0);
    }

    private void refreshFontSize() {
        if (liveShowView != null) {
            liveShowView.initListHeight();
        }
    }

    private void onFontDialogDismiss() {
        showBottomBar();
    }

    private void onGameEntered() {
        isGameRunning = true;
        dismissDialogs();
    }

    private void onDialogDismissed() {
        gameDialog = null;
    }

    private void onTreasureBoxClosed() {
        sideDialog = null;
    }

    /** Resets (flag 0) or sets the top-layer poster mode and the template it lets through. */
    private void setTopLayerPosterData(int flag, String template, int uid, int level, String extra, int times) {
        isTopLayerPoster = flag == 1;
        topLayerTemplate = template;
    }

    private void updateFollowStatus(String type, int uid, boolean follow) {
        requestUserRelation(follow ? 1 : 2, uid);
    }

    /** The dance-PK round's remaining time on the room's time banner. */
    public void updateGameRoundInfo(int hostId, int seconds, int round) {
        if (liveShowView != null) {
            liveShowView.setTime(seconds * 1000);
        }
    }

    /** The stage's defender poster; uid 0 clears it. */
    public void setPosterInfo(int uid, String stageName, int level, String anim) {
        if (liveShowView != null && uid == 0) {
            liveShowView.setTime(0);
        }
    }


    private void onGameLaunched() {
        isGameRunning = true;
        if (liveShowView != null) {
            liveShowView.displayPlaneButton();
        }
    }

    public String levelUrl;
    private CylaRaFloatingWindow mCylaRaFloatingManager;
    public int communityId;
    public boolean blockRoomJump;
    private int affinity;

    /** Runs the action for signed-in users; visitors get the login dialog instead. */
    public void checkAndRun(Runnable action) {
        if (LoginPrefs.isVisitorLogin()) {
            showLoginDialog();
        } else {
            action.run();
        }
    }

    public void dismissPkInvite() {
        dismissDialogs();
    }

    public boolean isInDanceRoom() {
        return isConnected;
    }

    public void enterDanceRoom(int danceRoomId) {
        AudioShowLauncher.enterRoomWithProtocol(this, danceRoomId, null);
    }

    public void exitAfterPushError() {
        cancelTimer();
        if (chatClient != null) {
            chatClient.disconnect();
        }
    }

    /** Leaves this room, then runs the action (e.g. opening another room). */
    public void exitRoomAndRun(Runnable action) {
        exitRoom();
        action.run();
    }

    public int getRoomKey() {
        return roomId;
    }

    /** 0 for an ordinary room; the room's PK mode otherwise (muting is refused then). */
    public int getRoomTypeCode() {
        return getPkMode();
    }

    public void hideMaskLayout() {
        finish();
    }

    public void hideTopNote() {
        setTopNoteState(0);
        refreshTopNote();
    }

    public boolean isActivityDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public boolean isAnchorRoom() {
        return drawerOpen;
    }

    public boolean isCocosReady() {
        return animEnabled;
    }

    public boolean isGiftTargetFixed() {
        return isCylaRa();
    }

    public boolean isListenRoom() {
        return isCylaRa() && !drawerOpen;
    }

    /** Visitors can only report the users they open. */
    public boolean isReportOnly() {
        return LoginPrefs.isVisitorLogin();
    }

    /** 闭麦: a seated user closes his seat's mic as his bar's mic button does (seat action 10); the room hears the seat muted. */
    public void muteStageIfNeeded() {
        if (liveShowView != null && liveShowView.cylaRaMicManager != null && liveShowView.cylaRaMicManager.isMicEnabled()) {
            EventBus.getDefault().post(com.alsania.cylara.control.PkActionRequest.createType10(getRoomId()));
        }
    }

    public void onBeautyDialogDismissed() {
        showBottomBar();
    }

    public void onGiftTargetChanged() {
        if (inputFragment != null) {
            inputFragment.updateGiftPanel();
        }
    }

    public void onPageJumped() {
        dismissSideDialog();
    }

    public void onPropDialogDismiss() {
        showBottomBar();
    }

    public void onSlidePanelDismissed() {
        showBottomBar();
    }

    public void onUserProfileClick() {
        hideKeyboard();
    }

    public void openFollowingPage() {
        startActivity(new Intent(this, com.alsania.ui.activity.MyFollowActivity.class));
    }

    public void prepareGiftPanel() {
        hideKeyboard();
        dismissDialogs();
    }

    public void hideFloatViews() {
        if (liveShowView != null) {
            liveShowView.hidePlaneButton();
            liveShowView.hideNoteBanner();
        }
    }

    public void prepareStopMultiRtc() {
        hideTopNote();
    }

    public void resetInputState() {
        if (liveShowView != null) {
            liveShowView.initListHeight(false);
        }
    }

    public YJLiveShowView getChatPanel() {
        return liveShowView;
    }

    public void restoreLayout(int top, int bottom) {
        if (liveShowView != null) {
            liveShowView.changePublicMsgBottomOnWehubChange(bottom);
        }
    }

    public void setGiftPanelHeight(int height) {
        if (liveShowView != null) {
            liveShowView.updateBubbleHeight(height);
        }
    }

    public void setMicOpen(boolean open) {
        if (liveShowView != null && liveShowView.cylaRaMicManager != null) {
            liveShowView.cylaRaMicManager.setMicEnabled(open);
        }
    }

    public void setOnMic(boolean onMic) {
        if (onMic) {
            updateMicSeats();
        }
        updateMicButtons();
    }

    public void showAnchorManagement() {
        showRoleDialog(1);
    }

    public void showServiceManagement() {
        showRoleDialog(2);
    }

    public void showFansList() {
        getFansClub().onFansClubClicked(true);
    }

    /** The voice room's PK (chest item 1084): the PK the room is in, else the PK dialog. */
    public void showPkPanel() {
        if (liveShowView != null && liveShowView.cylaRaMicManager != null) {
            liveShowView.cylaRaMicManager.checkPkStatus();
        }
    }

    /** The room's viewer panel, opened at the list of the type (2 the wards). */
    public void showUserList(int type) {
        liveShowView.showAudienceDialog(type);
    }

    public void updateJinshanPush(int roomType) {
        if (pushFragment != null) {
            pushFragment.updateState(roomType);
        }
    }

    public void handleInputAction(int action) {
        if (action == 0) {
            showBottomBar();
        } else {
            hideBottomPanel();
        }
    }

    /** A fly-screen broadcast the user sent shows at once as a small global banner. */
    public void showBroadcast(int type, int money, String nickName) {
        if (liveShowView != null) {
            liveShowView.showSmallGlobalMsg(nickName + " " + money, null);
        }
    }

    public void addAffinity(int value) {
        affinity += value;
    }

    /** The signed-in user is this room's anchor. */
    public boolean isAnchor() {
        return anchor != null && loginInfo != null && anchor.getAnchor_uid() == loginInfo.getUserId();
    }

    public void onPkStatusLoaded() {
        updateMicButtons();
    }

    public void updatePkState(boolean pking, boolean outside) {
        if (liveShowView != null) {
            if (pking) {
                liveShowView.showPKMessageDote();
            } else {
                liveShowView.hidePKMessageDote();
            }
        }
    }
}
