/*
 * Runs the app's main screen: a bottom bar whose tab keys ("liveshow", "follow", "news", "board",
 * "me") swap fragments in one container, with an optional splash-ad overlay and countdown that
 * runs before the startup dialogs. onCreate loads the login info, builds the views through init,
 * opens any deep link or room passed in, and starts a two-minute chat-connection check and a
 * repeating hot-room recommendation countdown that follows the live tab and is cancelled on pause.
 * A dynamic broadcast receiver and EventBus subscribers feed unread counts, red dots, chat toasts,
 * notices and update prompts into the views. Going live passes login and privacy gates, a camera
 * and microphone request, a resource-ready flag and a server room check before the room opens.
 */
package com.alsania.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import chat.entity.MessageInfo;
import chat.entity.NotificationNumber;
import chat.ui.activity.SJChatActivity;
import chat.ui.fragment.SJChatMenuFragment;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ThreadUtils;
import com.elbedex.ui.R;
import com.elbedex.ui.wxapi.WXEntryActivity;
import com.alsania.domain.EnterType;
import com.alsania.domain.GetSearchRoomParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SearchUserInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.event.AvatarFrameRedPoint;
import com.alsania.event.GuildTaskRedPointUpdate;
import com.alsania.event.NewsHandleEvent;
import com.alsania.event.NewsNoticeInfo;
import com.alsania.event.NewsRefreshEvent;
import com.alsania.event.UserTaskRedPointUpdate;
import com.alsania.fragment.BaseFragment;
import com.alsania.fragment.CardOwnFragment;
import com.alsania.fragment.HomeFollowFragment;
import com.alsania.fragment.LiveShowsFragment;
import com.alsania.fragment.RankingListFragment;
import com.alsania.game.CocosGameLauncher;
import com.alsania.net.AccountStore;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ChatProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.show.utils.CylaRaUtils;
import com.alsania.show.utils.SessionTracker;
import com.alsania.ui.juvenile.dialog.JuvenileDialogs;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AppConfig;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.ChatToastUtils;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.DensityUtils;
import com.taltatec.sign.HashUtils;
import com.alsania.utils.ImageDownloader;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.NotificationPermissionUtils;
import com.alsania.utils.PrivacyHelper;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.UpdateNoticeDialog;
import com.alsania.view.hall.HallEvent;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.sobot.chat.conversation.SobotChatActivity;
import com.tencent.bugly.library.Bugly;

import sdk.SdkManager;
import app.core.live.event.AccountChangeEvent;
import sdk.base.model.event.UpdateAppEvent;
import app.base.event.bus.GameDownloadEvent;
import app.h5.H5DialogManager;
import app.h5.H5NoticeManager;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import f.y.permission.PermissionCallback;
import f.y.permission.PermissionHelper;
import f.y.permission.PermissionRequester;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import app.log.LogManager;
import app.chat.ChatManager;
import app.common.data.cache.GiftCache;
import chat.database.ChatDataStore;
import app.chat2.OpenfireChatManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Fields and methods used here but not declared here, such as permissionHelper,
 * mCylaRaFloatingManager, exit and getTopActivity, are inherited from BaseActivity.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Key of the tab whose fragment is shown, also used as that fragment's tag; it starts empty,
     * so the first switchTab call to any tab passes the same-tab check.
     */
    private String currentTab = "";
    private View tabLive;
    private View tabFollow;
    private View tabGame;
    private View tabNews;
    private View tabMe;
    private ImageView iconLive;
    private ImageView iconFollow;
    private ImageView iconNews;
    private ImageView iconMe;
    /**
     * Red dot on the "me" tab, shown or hidden only by updateRedDot.
     */
    private ImageView msgTipView;
    /**
     * Unread badge on the news tab; refreshMessageBadge shows counts up to 99 as digits and
     * anything larger as "99+".
     */
    private TextView unreadText;
    private FragmentManager fragmentManager;
    /**
     * Visible fragment; switchTab hides it before showing the next one, and activity results and
     * permission results are forwarded to it.
     */
    public Fragment currentFragment;
    /**
     * Time of the last back press that showed the exit toast; at 0 the first press always lands
     * outside the two-second window.
     */
    private long lastBackPressTime;
    /**
     * Login info reloaded in onCreate, onResume and on account change events; badge, red-dot and
     * tracking code read the user id and show id from it.
     */
    LoginResultInfo userInfo;
    private CheckChatTask checkChatTask;
    /**
     * Source of the private-chat and customer-service unread counts; created in onCreate before
     * init so the delayed badge refresh can use it.
     */
    private ChatDataStore chatNumCache;
    /**
     * Created in onCreate after init; it receives onStart, onStop and activity results with
     * request code 10001.
     */
    private JPluginPlatformInterface pluginInterface;
    private ImageView adImage;
    private TextView skipText;
    private RelativeLayout adLayout;
    /**
     * Last hot-room dialog; while it is showing, requestHotRoom sends no request.
     */
    private HallRecommendDialog recommendDialog;
    /**
     * Live hall fragment instance, kept after switching away so onNewIntent can still refresh it.
     */
    private LiveShowsFragment liveShowsFragment;
    /**
     * Set to true only inside loadLicense's download callback; until then the success path of
     * requestPermissions shows a toast instead of going live.
     */
    private boolean resourceReady = false; // 资源是否准备就绪
    public static int currentTabIndex = 0;
    /**
     * Seconds shown on the skip label; initAdView replaces the default with the time_count extra
     * and each handler tick lowers it by one.
     */
    private int adCountdown = 3;
    /**
     * True while a searchRoom request is pending; further calls return at once until the finish
     * callback clears it.
     */
    private boolean searching = false;
    /**
     * Current recommendation countdown; each scheduleRecommend replaces it, and cancelRecommend
     * and onDestroy dispose it.
     */
    private Disposable recommendSubscription;
    /**
     * Time the last hot-room dialog was shown; 0 means none yet, which lets the first request
     * through whatever the frequency.
     */
    private long lastRecommendTime;
    /**
     * Length in seconds of one recommendation countdown round, read in onCreate; with 0 or less
     * scheduleRecommend does nothing.
     */
    private int recommendStartSeconds;
    /**
     * Minimum minutes between two hot-room dialogs; it must also be above 0 for any countdown to
     * start.
     */
    private int recommendFrequencyMinutes;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The count is lowered before it is shown: with time_count 3 the label reads 3,
                // then 2 after 1.5 s, 1 after 2.5 s, and 0 after 3.5 s, when the overlay closes.
                skipText.setText("跳过 "+decrementCountdown());
                // At zero the overlay hides, pending ticks are dropped, and the startup steps run
                // in order: juvenile dialog, notice dialog, then the pending search; the skip
                // label runs the same steps.
                if (adCountdown <= 0) {
                    adLayout.setVisibility(View.GONE);
                    handler.removeCallbacksAndMessages(null);
                    JuvenileDialogs.showEnterDialog(HomeActivity.this);
                    showNoticeDialog();
                    handleWeChatSearch();
                } else {
                    // Later ticks come one second apart; initAdView schedules the first one 1.5 s
                    // after the ad appears.
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * True when the news tab is opened by tapping a chat toast, false when opened from the bottom
     * bar; switchTab hands it to the chat fragment's setTrackEnabled.
     */
    private boolean pendingNewsTab = false;


    /**
     * Launches this screen with the custom_url and roomid extras that onCreate and onNewIntent
     * read; the optional bundle is merged afterwards, so a bundle key of the same name replaces
     * those values.
     */
    public static void start(Context context, String customUrl, int roomId, Bundle bundle) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("custom_url", customUrl);
        intent.putExtra("roomid", roomId);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    /**
     * Stores the current private-chat unread count, then reads the combined total as a string and
     * returns it uncapped, so callers can apply their own cap; for example 1500 gives a launcher
     * badge of 999, tab text "99+" and a return value of "1500". A null total hides the tab badge
     * and zeroes the launcher badge.
     */
    private String refreshMessageBadge() {
        NotificationNumber.getShareNotificationNum().setChatNum(chatNumCache.getUnreadCount(userInfo.getUserId()));//新版聊天私信数量
        String pmNum = NotificationNumber.getShareNotificationNum().getShowSlefMsgTotalNum();
        int number = 0;
        if (pmNum != null) {
            // A total that is not a number throws NumberFormatException out of this method before
            // any badge is updated.
            number = Integer.parseInt(pmNum);
            if (number > 999) {
                number = 999;
            }
            // On the manufacturer named here the count is delivered through a notification by
            // showBadgeNotification; on all other devices ShortcutBadger sets the launcher badge
            // directly.
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                showBadgeNotification(number);
            } else {
                ShortcutBadger.applyCount(HomeActivity.this, number);
            }
            // The saved count is the capped value, at most 999.
            AppPreferences.saveImUnReadNum(number);
            unreadText.setVisibility(View.VISIBLE);
            if (number > 99) {
                unreadText.setText("99+");
            } else {
                unreadText.setText("" + number);
            }
        } else {
            unreadText.setVisibility(View.GONE);
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                showBadgeNotification(0);
            } else {
                ShortcutBadger.applyCount(HomeActivity.this, 0);
            }
            AppPreferences.saveImUnReadNum(0);
        }
        // The "me" red dot is re-evaluated on every badge refresh, whichever branch ran.
        updateRedDot();
        // Every badge refresh ends by calling onLazyLoad on the visible fragment when it is a
        // BaseFragment, so broadcasts and onResume also trigger that fragment's reload path.
        if (currentFragment != null) {
            if (currentFragment instanceof BaseFragment) {
                ((BaseFragment) currentFragment).onLazyLoad();
            }
        }
        return pmNum;
    }

    /**
     * First stores the customer-service unread count into the shared NotificationNumber, then
     * shows the "me" dot when any one of five signals is set: a non-zero mall update count, a
     * positive customer-service count, the icon flag, the avatar-frame flag or the user-task flag;
     * otherwise the dot is hidden.
     */
    private void updateRedDot() {
        NotificationNumber.getShareNotificationNum().setKefuChatNum(chatNumCache.getKefuUnreadCount(userInfo.getUserId()));//新版聊天客服数量
        int userId = AppPreferences.getSobotShowId(userInfo.getShowid());
        int mallNum = AppPreferences.getMallUpdate(userInfo.getUserId());
        boolean isExistIcon = AppPreferences.hasRedPoint(userInfo.getShowid());
        boolean isShowAvatarFrameRedPoint=AppPreferences.isAvatarFrameRedPoint(userInfo.getShowid());
        boolean isShowUserTaskRedPoint=AppPreferences.isUserTaskRedPoint(userInfo.getShowid());

        if (mallNum != 0 || userId > 0 || isExistIcon||isShowAvatarFrameRedPoint || isShowUserTaskRedPoint) {
            msgTipView.setVisibility(View.VISIBLE);

            DebugLog.logError("TaskPoints---updateMyNum",""+isExistIcon);

        } else {
            msgTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Only changes which bottom icon looks selected; "board" clears all four because no board icon
     * is bound, and an unknown key changes nothing. switchTab calls it before any login or privacy
     * gate runs.
     */
    private void selectTab(String tab) {
        switch (tab) {
            case "liveshow": {
                iconLive.setSelected(true);
                iconFollow.setSelected(false);
                iconNews.setSelected(false);
                iconMe.setSelected(false);
            }
            break;
            case "board": {
                iconLive.setSelected(false);
                iconFollow.setSelected(false);
                iconNews.setSelected(false);
                iconMe.setSelected(false);
            }
            break;
            case "follow": {
                iconLive.setSelected(false);
                iconFollow.setSelected(true);
                iconNews.setSelected(false);
                iconMe.setSelected(false);
            }
            break;
            case "news": {
                iconLive.setSelected(false);
                iconFollow.setSelected(false);
                iconNews.setSelected(true);
                iconMe.setSelected(false);
            }
            break;
            case "me": {
                iconLive.setSelected(false);
                iconFollow.setSelected(false);
                iconNews.setSelected(false);
                iconMe.setSelected(true);
            }
            break;
        }
    }

    /**
     * True when more than a week has passed since the stored guide time and notifications are not
     * permitted; the long literal keeps the product at 604,800,000 ms. For example, a stored time
     * eight days back gives 691,200,000 ms, which passes the test.
     */
    private boolean shouldShowChatGuide() {
        long lastShowTime = AppPreferences.getChatNotificationDate();
        long currentTime = System.currentTimeMillis();
        // 计算一周的毫秒数（7天 * 24小时 * 60分钟 * 60秒 * 1000毫秒）
        long oneWeekInMillis = 7L * 24 * 60 * 60 * 1000;

        boolean isMoreThanOneWeek = (currentTime - lastShowTime) > oneWeekInMillis;

        return isMoreThanOneWeek && !NotificationPermissionUtils.INSTANCE.hasNotificationPermission(this);
    }

    /**
     * 按两次退出应用
     */
    private void handleBackPress() {
        // Two presses within 2000 ms leave the app: a first press at 0 s shows the toast, a second
        // at 1.5 s exits, while a second at 2.5 s shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Utils.toast(getString(R.string.exit_app));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Exit path: release resources, flush pending analytics events, bring the launcher to
            // the front, dismiss the floating window, and finally call exit.
            Utils.releaseOnExit();

            //退出app应用
            EventTracker.getInstance().flush();

            //将应用放入后台
            try {
            // An intent with action MAIN and category HOME starts the launcher, sending the app to
            // the background; any failure here is caught so the delayed exit still runs.
            Intent i = new Intent();
            i.addCategory(Intent.CATEGORY_HOME);
            i.setAction(Intent.ACTION_MAIN);
            startActivity(i);
            mCylaRaFloatingManager.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // exit is posted on a view with a 500 ms delay, so it runs after the launcher start
            // has already been issued.
            tabLive.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit();
                }
            }, 500);

        }
    }

    /**
     * Pre-decrement returns the new value, so a count of 3 returns 2.
     */
    private int decrementCountdown() {
        return --adCountdown;
    }

    //请求热门房间
    private void requestHotRoom() {
        // Requests only when no dialog has been shown yet or the gap since the last one exceeds
        // the frequency converted to milliseconds, for example 10 minutes giving 600,000 ms, and
        // only when no recommendation dialog is on screen.
        if (lastRecommendTime == 0 || System.currentTimeMillis() - lastRecommendTime > recommendFrequencyMinutes * 60000) {
            if (recommendDialog == null || !recommendDialog.isShowing()) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", AppPreferences.getLoginInfo().getUserId());
                // On code 0 with a positive roomId a dialog opens and lastRecommendTime is set; a
                // response without a room leaves the time untouched, so the next countdown round
                // may request again.
                ApiClient.get("/v2/homepage/hotRoomRecommend", params).subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse b) {
                        if (code == 0) {
                            String bigAvatar = b.getString("bigAvatar");
                            String nickname = b.getString("nickName");
                            int roomId = b.getInt("roomId");
                            if (roomId > 0) {
                                recommendDialog = new HallRecommendDialog(HomeActivity.this, roomId, bigAvatar, nickname);
                                recommendDialog.show();
                                lastRecommendTime = System.currentTimeMillis();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 开房前检查
     *
     * @param roomId 房间id
     */
    private void checkRoomBeforeShow(final int roomId) {
        //检测房间状态
        HashMap<String, Object> params = new HashMap<>();
        // Sends no parameters; on code 0 the room id given to this method goes to openRoom
        // together with the returned checkStatus, noPassReason and showType, and any other code
        // does nothing.
        ApiClient.get("/v2/yrooms/getRoomidBeforeShow", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse b) {
                if (code == 0) {
                    int checkStatus = b.getInt("checkStatus");
                    String reason = b.getString("noPassReason");
                    int showType = b.getInt("showType");
                    openRoom(roomId, checkStatus, reason, showType);
                }
            }
        });
    }


    /**
     * Three gates each show a toast and stop: API level below 21, no camera permission, no audio
     * permission; only then the server check runs. It reads permissionHelper, so it must be called
     * while that helper is still set.
     */
    private void checkBroadcastPermission(final int roomId) {
        if (Build.VERSION.SDK_INT < 21) {
            Utils.toastRes(R.string.no_broadcast);
            return;
        }

        if (!permissionHelper.canUseCamera()) {
            Utils.toastRes(R.string.camera_permission_lack_prompt);
            return;
        }

        if (!permissionHelper.canRecordAudio()) {
            Utils.toastRes(R.string.record_permission_lack_prompt);
            return;
        }
        checkRoomBeforeShow(roomId);
    }

    /**
     * Search keyed by the given id: the keyword is encoded with Uri.encode (a space becomes %20)
     * and the query asks for 20 records from index 0; only the first member's room is entered, and
     * an empty list or non-zero status does nothing.
     */
    private void searchRoom(String id) {
        if (searching) {
            return;
        }
        searching = true;
        RequestParams requestParams = new RequestParams();
        String url = HttpRequest.buildUrl("v2/homepage/searchroom", 1);
        url += "&keyword=" + Uri.encode(id) + "&startindex=0&recordnum=20";
        GetSearchRoomParser parser = new GetSearchRoomParser();
        HttpRequest httpRequest = new HttpRequest(url, requestParams, parser, this);
        httpRequest.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object object) {
                // Cleared before the result is checked, so a failed search does not block later
                // ones.
                searching = false;
                // GetSearchRoomParser delivers a map holding the status under
                // ApiEndpoints.statusCodeKey and the result list under "members".
                HashMap<String, Object> map = (HashMap<String, Object>) object;
                int statusCode = (int) map.get(ApiEndpoints.statusCodeKey);
                if (statusCode == 0) {
                    List<SearchUserInfo> searchUserInfoList = (List<SearchUserInfo>) map.get("members");
                    if (searchUserInfoList != null && searchUserInfoList.size() > 0) {
                        SearchUserInfo searchUserInfo = searchUserInfoList.get(0);
                        int roomId = searchUserInfo.getRoomid();
                        AudioShowLauncher.enterRoomWithTypeProtocol(HomeActivity.this, roomId, "", EnterType.HOME_TAB_NEW);
                    }
                }
            }
        });
    }

    /**
     * Sends the session id as accessToken; on statuscode 0 the arrays "1" to "4" inside data are
     * saved to four separate preferences, and a null or failed response leaves the saved values as
     * they were.
     */
    private void loadShareSettings() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("accessToken", AppPreferences.loadLoginInfo(this).getSessionId());
        String url = AccountStore.getInstance().buildUrl("v2/share/multisetting", params);
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        HttpRequest mHttpRequest = new HttpRequest(url, null, parser, this);
        mHttpRequest.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object object) {
                JSONObject json = (JSONObject) object;
                if (json != null && json.optInt("statuscode") == 0) {
                    json = json.optJSONObject("data");
                    AppPreferences.saveMyLive(json.optJSONArray("1"));
                    AppPreferences.saveMyWatch(json.optJSONArray("2"));
                    AppPreferences.savePicShare(json.optJSONArray("3"));
                    AppPreferences.saveLiveEnd(json.optJSONArray("4"));
                }
            }
        });
    }

    /**
     * Called from the receiver for the custom_url action and reads the "customUrl" extra. A
     * customer-service link needs a serialized messageInfo; isInRoom defaults to 1, and 0 posts a
     * SHOW_SERVICECENTER event instead of opening the chat directly. Any other link is tracked
     * with uid and url and then started. Every exception is caught and printed.
     */
    private void handleCustomUrl(Bundle extras) {
        try {
            String url = extras.getString("customUrl");
            if (url != null) {
                Intent intent = DeepLinkHelper.parseUrlToIntent(url, getApplicationContext());
                if (intent != null && intent.getStringExtra("action_type") != null && intent.getStringExtra("action_type").equals("customerservice")) {
                    int roomId = extras.getInt("isInRoom", 1);
                    MessageInfo info = (MessageInfo) extras.getSerializable("messageInfo");
                    if (info == null) return;
                    if (roomId == 0) {
                        EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.SHOW_SERVICECENTER, info));
                    } else {
                        ChatProvider.CustomerServiceHelper.getInstance().openChat(HomeActivity.this);
                    }
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setCategory("Chat");
                    builder.setPage("PrivateChat");
                    builder.setElement("CustomerService");
                    builder.setAction(EventAction.Click);
                    tracker.track(builder.build());
                } else {
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setCategory("Chat");
                    builder.setPage("PrivateChat");
                    builder.setElement("Room");
                    builder.put("uid", userInfo.getUserId());
                    builder.put("url", url);
                    builder.setAction(EventAction.Click);
                    tracker.track(builder.build());
                    DeepLinkHelper.startActivity(HomeActivity.this, intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化广告页
    private void initAdView() {
        // Binds the overlay views and gives both the image and the skip label the same click
        // listener.
        adImage = findViewById(R.id.iv_ad_pic);
        skipText = findViewById(R.id.tv_ad_pic);
        adLayout = findViewById(R.id.rl_ad_pic);
        skipText.setOnClickListener(adClickListener);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) skipText.getLayoutParams();
        // The skip label sits below the status bar: 10 dp converted to pixels plus the bar height,
        // for example 30 px at density 3 plus a 72 px bar gives a 102 px top margin.
        layoutParams.topMargin = DensityUtils.dipToPx(10.0F) + StatusBarUtils.getStatusBarHeight();
        // The ad URL, its link and the countdown length come from the launching intent; time_count
        // defaults to 3.
        String adUrl = getIntent().getStringExtra("ad_display_url");
        String adHref = getIntent().getStringExtra("ad_hyper_link");
        adCountdown = getIntent().getIntExtra("time_count", 3);
        adImage.setOnClickListener(adClickListener);
        // The link is stored as the image's tag, which the click listener reads back.
        adImage.setTag(adHref);
        if (!TextUtils.isEmpty(adUrl)) {
            // The ad is read only from a local cache file whose name is a hash of the URL; nothing
            // is downloaded here, and a missing or empty file skips the ad.
            File file = new File(getCacheDir(), HashUtils.hash(adUrl));
            if (file.exists() && file.length() > 0) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    // Only a decoded bitmap leads to the exposure event, the visible overlay and
                    // the first countdown tick 1.5 s later.
                    if (bitmap != null) {
                        //上报广告曝光
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setCategory("Splash");
                        builder.setPage("Splash");
                        builder.setElement("Page");
                        builder.setAction(EventAction.View);
                        tracker.track(builder.build());
                        adImage.setImageBitmap(bitmap);
                        adLayout.setVisibility(View.VISIBLE);
                        skipText.setText("跳过 " + adCountdown);
                        handler.sendEmptyMessageDelayed(0, 1500);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed in finally whether or not decoding succeeded.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Without a cached image the startup steps run at once; this path does not call
                // showNoticeDialog, which onResume runs anyway.
                JuvenileDialogs.showEnterDialog(this);
                adLayout.setVisibility(View.GONE);
                handleWeChatSearch();
            }
        } else {
            JuvenileDialogs.showEnterDialog(this);
            adLayout.setVisibility(View.GONE);
            handleWeChatSearch();
        }
    }

    //注册推送
    private void registerPush() {
        // Reads the JPush registration id for this device and sets the alias from it only while
        // the LoginPrefs flag says no alias has been set; the id is stored in LoginPrefs and
        // SystemInfo on every call.
        String registrationId = JPushInterface.getRegistrationID(getApplicationContext());
        if (!LoginPrefs.getInstance().getAlias()) {
            //如果别名没有配置成功，则直接配置
            setPushAlias(registrationId);
        }
        LoginPrefs.getInstance().setBpi(registrationId);
        SystemInfo.getShareSystem().setBaidu_channelid(registrationId);
    }

    private void loadLicense() {
        // Downloads the certificate whose URL comes from ResourceManager into a file with the
        // .licbag extension; when the path arrives, resourceReady turns true and the file is
        // handed to SdkManager under the fixed name. Progress callbacks are ignored.
        String url = ResourceManager.getConstantsString("dy.sdk.cert");
        new ImageDownloader(url, ".licbag", new ImageDownloader.DownloadListener2() {
            @Override
            public void filePath(String filePath) {
                resourceReady = true;
                SdkManager.getInstance().loadLicense(filePath, "sampleco_20241027_20251031_com.elbedex.ui_4.5.0_2103.licbag");
            }

            @Override
            public void updataProgress(int count, int current) {

            }
        }).start();
    }

    // 点击事件处理
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        // Handles the ad image and the skip label; taps that Utils.isFastClick reports as too
        // quick are ignored.
        @Override
        public void onClick(View v) {
            if (Utils.isFastClick())
                return;
            switch (v.getId()) {
                case R.id.iv_ad_pic: {
                    String url = (String) v.getTag();
                    // With no link the tap does nothing and the countdown keeps running.
                    if (url == null || TextUtils.isEmpty(url)) {
                        return;
                    }

                    //上报开屏广告点击
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setCategory("Splash");
                    builder.setPage("Splash");
                    builder.setElement("Page");
                    builder.setAction(EventAction.Click);
                    tracker.track(builder.build());

                    //解析并跳转链接
                    Intent intentdeep = null;
                    try {
                        // Parsing failures leave the intent null, in which case nothing is opened
                        // and the countdown continues.
                        intentdeep = DeepLinkHelper.parseUrlToIntentWithShare(url, getApplicationContext(), true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (intentdeep != null) {
                        // An audio-show link that carries no enterType (the default 0) is marked
                        // OPEN_PAGE; an explicit value is kept.
                        if (DeepLinkHelper.isAudioShowIntent(intentdeep) && intentdeep.getIntExtra("enterType", 0)==0) {
                            intentdeep.putExtra("enterType", EnterType.OPEN_PAGE.getEnterType());
                        }
                        DeepLinkHelper.startActivity(getApplicationContext(), intentdeep);
                        // After opening the link the countdown stops, and the overlay is hidden
                        // with the juvenile dialog shown one second later; the notice dialog and
                        // pending search are not run on this path.
                        handler.removeCallbacksAndMessages(null);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adLayout.setVisibility(View.GONE);
                                JuvenileDialogs.showEnterDialog(HomeActivity.this);
                            }
                        },1000);
                    }
                }
                break;
                case R.id.tv_ad_pic: {
                    // The skip label ends the ad at once with the same steps as the countdown
                    // reaching zero.
                    JuvenileDialogs.showEnterDialog(HomeActivity.this);
                    adLayout.setVisibility(View.GONE);
                    handler.removeCallbacksAndMessages(null);
                    showNoticeDialog();
                    handleWeChatSearch();
                }
                break;
            }
        }
    };

    /**
     * Runs when a chat toast is tapped; quick repeats are ignored and the toast is dismissed. If
     * the user's message setting is off and the sender is not official ("1"), the user is sent to
     * the chat list: the news tab when this screen is on top, a SHOW_CHAT event inside the audio
     * show, otherwise MessageActivity. Otherwise the conversation opens, by a SHOW_CHAT_MSG event
     * inside the audio show or by ChatManager elsewhere, and the sender id is tracked.
     */
    private void onMessageClick(MessageInfo messageInfo, View view) {
        if (Utils.isFastClick()) {
            return;
        }
        ChatToastUtils.dismiss();
        if (!AppPreferences.isMsgStateOn(userInfo.getUserId()) && !messageInfo.getIsOfficial().equals("1")) {
            // A fromUid of 0 makes trackNavigation record only the user id.
            trackNavigation("UserProfile", 0, true);

            if (Utils.isActivityOnTop(HomeActivity.class.getCanonicalName())) {
                // Set before switchTab so the chat fragment receives true through setTrackEnabled.
                pendingNewsTab = true;
                switchTab("news");
            } else if (Utils.isActivityOnTop(AudioShowActivity.class.getCanonicalName())) {
                EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.SHOW_CHAT, 0));
            } else {
                Intent intent = new Intent(this, MessageActivity.class);
                startActivity(intent);
            }
        } else {
            if (Utils.isActivityOnTop(AudioShowActivity.class.getCanonicalName())) {
                EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.SHOW_CHAT_MSG, messageInfo));
            } else {
                //上报跳转私聊
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setCategory("Chat");
                builder.setPage("PrivateChat");
                builder.setElement("Room");
                builder.put("uid", userInfo.getUserId());
                builder.put("url", messageInfo.getRedirectUrl());
                builder.setAction(EventAction.Click);
                tracker.track(builder.build());

                ChatManager.startChatWithAll(this, messageInfo.getFrom(), messageInfo.getAvatar(),
                        messageInfo.getNickname(), messageInfo.getIsOfficial(), messageInfo.getGender(), 1);
            }
            trackNavigation("NavigationUser", messageInfo.getFrom(), true);
        }
    }

    /**
     * Repeats the one-week and permission test of shouldShowChatGuide inline and passes it, with
     * the first-notice flag, to the chat fragment tagged "news" if that fragment exists; onResume
     * calls it.
     */
    private void refreshNewsFragment() {
        boolean isValidTime = !NotificationPermissionUtils.INSTANCE.hasNotificationPermission(this) && System.currentTimeMillis() - AppPreferences.getChatNotificationDate() > 7 * 24 * 60 * 60 * 1000L;
        boolean isTextFromReKindle = userInfo.isFirstNotice();
        SJChatMenuFragment sjChatMenuFragment = (SJChatMenuFragment) fragmentManager.findFragmentByTag("news");
        if (sjChatMenuFragment != null) {
            sjChatMenuFragment.updateNotifyState(isValidTime, isTextFromReKindle);
        }
    }

    private void registerReceivers() {
        // Six actions share one receiver; priority 999 only matters for ordered broadcasts. init
        // registers it and onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConfig.notificationActionName);
        intentFilter.addAction("com.alsania.receive_openfiremsg");
        intentFilter.addAction("com.alsania.receive_mall_update");
        intentFilter.addAction("com.alsania.custom_url");
        intentFilter.addAction("sjchat_recall");
        intentFilter.addAction("com.elbedex.receive_sobot_msg");
        intentFilter.setPriority(999);
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // androidx core 1.6 has no ContextCompat.registerReceiver(flags): a signature permission
            // only this app holds keeps other apps' broadcasts out.
            registerReceiver(broadcastReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Consumes the search id stored statically on WXEntryActivity: visitors and restricted mode
     * discard it without searching, otherwise a non-empty id is searched and then cleared, so each
     * id is used at most once. The splash-ad flow calls it when the ad ends or is skipped.
     */
    private void handleWeChatSearch() {
        if (LoginPrefs.isVisitorLogin()) {
            WXEntryActivity.pendingSearchId = "";
            return;
        }
        if (Utils.isRestrictedMode()) {
            WXEntryActivity.pendingSearchId = "";
            return;
        }
        if (!TextUtils.isEmpty(WXEntryActivity.pendingSearchId)) {
            DebugLog.logError("WeChat---Home----searchId", WXEntryActivity.pendingSearchId);
            searchRoom(WXEntryActivity.pendingSearchId);
            WXEntryActivity.pendingSearchId = "";
        }
    }

    private void trackNavigation(String event, int fromUid, boolean useTouid) {
        // touid and status are recorded only with a non-zero fromUid; with 0 only uid is sent and
        // useTouid has no effect.
        if (fromUid != 0) {
            //上报跳转客服/用户
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setCategory("Navigation");
            builder.setPage("PrivateChat");
            builder.setElement(event);
            builder.setAction(EventAction.Click);
            builder.put("uid", userInfo.getUserId());
            builder.put("touid", fromUid);
            builder.put("status", useTouid);
            tracker.track(builder.build());
        } else {
            //上报跳转客服/用户
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setCategory("Navigation");
            builder.setPage("PrivateChat");
            builder.setElement(event);
            builder.setAction(EventAction.Click);
            builder.put("uid", userInfo.getUserId());
            tracker.track(builder.build());
        }
    }

    /**
     * The three message actions share the badge refresh and toast logic below; a mall update only
     * refreshes the red dot, a custom_url broadcast goes to handleCustomUrl, and a recall only
     * refreshes the badge.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AppConfig.notificationActionName.equals(intent.getAction())
                    || "com.alsania.receive_openfiremsg".equals(intent.getAction()) || "com.elbedex.receive_sobot_msg".equals(intent.getAction())) {
                // The returned total is parsed again with failures, including null, leaving 0.
                // mainNum is "99+" above 99 and otherwise the raw string: "150" gives "99+", "7"
                // gives "7", and null stays null, which makes the chat block below skip.
                String newNum = refreshMessageBadge();
                int number = 0;
                try {
                    number = Integer.parseInt(newNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String mainNum = number > 99 ? "99+" : newNum;
                int notReadNumsob = 0;
                notReadNumsob = AppPreferences.getSobotShowId(HomeActivity.this.userInfo.getShowid());
                // A customer-service toast needs a positive count, the customer-service action,
                // and neither a chat screen nor the message list on top.
                if (notReadNumsob > 0 && "com.elbedex.receive_sobot_msg".equals(action)
                        && !Utils.isActivityOnTop(SJChatActivity.class.getCanonicalName())
                        && !Utils.isActivityOnTop(MessageActivity.class.getCanonicalName())) {
                    // When the chat list is already visible on this screen no toast is shown and
                    // the receiver returns.
                    if (currentFragment instanceof SJChatMenuFragment
                            && Utils.isActivityOnTop(HomeActivity.class.getCanonicalName())) {
                        return;
                    }
                    String content = intent.getStringExtra("content");
                    // The rich-text placeholder text is replaced with the file label before it
                    // reaches the toast.
                    if (content.equals("富文本")) {
                        content = "文件";
                    }
                    // The message is marked official with the minimum service-center uid as
                    // sender, so taps on it are handled as customer-service messages.
                    MessageInfo messageInfo = new MessageInfo(content, 1, 0, 0);
                    messageInfo.setIsOfficial("1");
                    messageInfo.setFrom(ResourceManager.getServiceCenterMinUid());
                    // Inside the audio show an event with the count and message is posted, flagged
                    // true; elsewhere this activity shows its own toast.
                    if (Utils.isActivityOnTop(AudioShowActivity.class.getCanonicalName())) {
                        EventBus.getDefault().post(new AccountChangeEvent(
                                AccountChangeEvent.AccountChangeType.SHOW_TOP_CHAT, notReadNumsob + "", messageInfo, true));
                    } else {
                        handleSobotMsg(messageInfo);
                    }
                }
                if ("com.alsania.receive_openfiremsg".equals(action)) {
                    // Chat messages need a non-empty count and extras; messages of type 4 end the
                    // receiver without a toast.
                    if (!TextUtils.isEmpty(mainNum)) {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            int messageType = extras.getInt("type", -1);
                            if (messageType == 4) {
                                return;
                            }
                            MessageInfo messageInfo = null;
                            if (extras.getSerializable("messageInfo") != null) {
                                messageInfo = (MessageInfo) extras.getSerializable("messageInfo");
                            }
                            // With any chat screen on top the empty branch shows nothing; with the
                            // chat list visible here the receiver returns; inside the audio show
                            // an event with the capped count is posted, flagged false; elsewhere a
                            // toast is shown, with its exceptions caught.
                            if (Utils.isActivityOnTop(SJChatActivity.class.getCanonicalName())
                                    || Utils.isActivityOnTop(MessageActivity.class.getCanonicalName())
                                    || Utils.isActivityOnTop(SobotChatActivity.class.getCanonicalName())) {
                            } else {
                                if (currentFragment instanceof SJChatMenuFragment
                                        && Utils.isActivityOnTop(HomeActivity.class.getCanonicalName())) {
                                    return;
                                }
                                if (Utils.isActivityOnTop(AudioShowActivity.class.getCanonicalName())) {
                                    EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.SHOW_TOP_CHAT,
                                            mainNum, messageInfo, false));
                                } else {
                                    try {
                                        handleOpenFireMsg(messageInfo, mainNum);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }

            } else if ("com.alsania.receive_mall_update".equals(intent.getAction())) {
                updateRedDot();
            } else if ("com.alsania.custom_url".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                handleCustomUrl(extras);
            } else if ("sjchat_recall".equals(intent.getAction())) {
                refreshMessageBadge();
            }
        }
    };

    // 显示角标通知
    private void showBadgeNotification(int count) {
        // Posts a notification that carries the count for the launcher badge; its delete intent
        // goes to NotificationClickReceiver. The request code is the current time in whole
        // seconds, for example 12,345,678 ms gives 12,345.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent sIntent = new Intent(this, NotificationClickReceiver.class);
        int requestCode = (int) (System.currentTimeMillis() / 1000);
        PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, sIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        Notification.Builder mNotification = new Notification.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.elbedex)
                .setContentTitle(getString(com.qq.e.R.string.app_name))
                .setContentText("您有未读私信消息")
                .setDeleteIntent(pIntent);
        mNotification.setAutoCancel(true);
        // API levels below 16 use getNotification, newer ones build().
        if (Build.VERSION.SDK_INT < 16) {
            notification = mNotification.getNotification();
        } else {
            notification = mNotification.build();
        }
        // The flags are overwritten so that only auto-cancel is set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        ShortcutBadger.applyNotification(getApplicationContext(), notification, count); // 设置角标数量
        // Id 0 is reused, so each call replaces the previous notification; a count of 0 posts it
        // and cancels it at once, clearing the badge.
        manager.notify(0, notification);
        if (count == 0) {
            manager.cancel(0);
        }
    }

    private void setPushAlias(String registrationId) {
        // An empty id or one rejected by isValidAlias leaves the flag false, so the next
        // registerPush tries again.
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }
        if (!isValidAlias(registrationId)) {
            return;
        }
        // The flag is set right after the call with sequence 0, not in a result callback.
        JPushInterface.setAlias(getApplicationContext(), 0, registrationId);
        LoginPrefs.getInstance().setAlias(true);
    }

    private void refreshUser() {
        // The returned login info is discarded; callers that need it load it into userInfo
        // themselves.
        AppPreferences.loadLoginInfo(this);
    }

    private void requestPermissions(int roomId) {
        // The requester is created only when absent; both callbacks clear it, so each go-live
        // attempt starts with a new one.
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        String[] requestPermissions = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        permissionHelper.requestPermissions(requestPermissions, new PermissionCallback() {
            @Override
            public void onPermissionDenied(String permission) {
                new PermissionHelper(HomeActivity.this).showPermissionDeniedDialog(permission);
                permissionHelper = null;
            }

            @Override
            public void requestPermissionsSuccess() {
                if (!resourceReady) {
                    Utils.showToast("资源下载上请稍后再试");
                } else {
                    // checkBroadcastPermission reads permissionHelper for its camera and audio
                    // checks, so it runs before the helper is cleared on the next line.
                    checkBroadcastPermission(roomId);
                }
                permissionHelper = null;
            }
        });
    }


    private synchronized void showNoticeDialog() {
        // Synchronized; nothing is shown while the update dialog is on screen.
        if (UpdateNoticeDialog.getInstance().isShowing()) {
            return;
        }
        NewsNoticeInfo toShowNotice = null;
        List<NewsNoticeInfo> cacheNotices = H5NoticeManager.loadNotices();
        if (cacheNotices != null) {
            DebugLog.logError("H5NoticeManager---Home", cacheNotices.size() + "");
            // The first non-null cached notice whose location is "hall", "all" or "allpage" is
            // picked; the others stay in the cache.
            for (NewsNoticeInfo newsNoticeInfo : cacheNotices) {
                if (newsNoticeInfo == null) {
                    continue;
                }
                String location = newsNoticeInfo.getLocation();
                if (!TextUtils.isEmpty(location)) {
                    if (location.equals("hall") || location.equals("all") || location.equals("allpage")) {
                        DebugLog.logError("H5NoticeManager", newsNoticeInfo.toString());
                        toShowNotice = newsNoticeInfo;
                        break;
                    }
                }
            }
            boolean isShowing = H5DialogManager.getInstance().isShowing();
            if (toShowNotice == null) {
                return;
            }
            String location = toShowNotice.getLocation();
            if (TextUtils.isEmpty(location)) {
                H5NoticeManager.removeNotice(cacheNotices, toShowNotice);
                return;
            }
            // Hall notices appear only while the live hall fragment is current, no H5 dialog is
            // showing and this activity is on top; the notice is removed from the cache before it
            // is shown, so it appears once.
            if (location.equals("hall") || location.equals("all")) {
                boolean isHall = currentFragment instanceof LiveShowsFragment;
                if (!isHall || isShowing) {
                    return;
                }
                boolean result = Utils.isActivityOnTop("com.alsania.ui.HomeActivity");
                if (result) {
                    H5NoticeManager.removeNotice(cacheNotices, toShowNotice);
                    H5NoticeManager.showNotice(HomeActivity.this, toShowNotice);
                    H5NoticeManager.reportView();
                }
            } else if (location.equals("allpage")) {
                if (isShowing) {
                    return;
                }
                if (BaseActivity.isHomeActivityRunning()) {
                    H5NoticeManager.removeNotice(cacheNotices, toShowNotice);
                    H5NoticeManager.showNotice(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), toShowNotice);
                    H5NoticeManager.reportView();
                }
            }
        }
    }

    private void handleOpenFireMsg(MessageInfo messageInfo, String newNum) {
        // Shows the chat toast with the capped count; tapping it runs onMessageClick with the same
        // message.
        ChatToastUtils.show(messageInfo, newNum, userInfo.getUserId(), view -> {
            onMessageClick(messageInfo, view);
        });
    }

    private void handleSobotMsg(MessageInfo messageInfo) {
        // The customer-service count is read again from preferences as text; tapping the toast
        // opens the customer-service chat from the current top activity after the fast-click guard
        // and dismissal.
        String notReadNumsob = "" + AppPreferences.getSobotShowId(userInfo.getShowid());
        ChatToastUtils.show(messageInfo, notReadNumsob, userInfo.getUserId(), view -> {
            if (Utils.isFastClick())
                return;
            ChatToastUtils.dismiss();
            Activity topActivity = getTopActivity();
            ChatProvider.CustomerServiceHelper.getInstance().openChat(topActivity);
        });
    }

    private void startTimers() {
        // Any earlier task is cancelled first, so one check is scheduled at a time; the first run
        // comes two minutes after start on the cached thread pool.
        cancelTimer();
        checkChatTask = new CheckChatTask();
    // 每2分钟执行一次
        ThreadUtils.executeByCachedAtFixRate(checkChatTask,2,2, TimeUnit.MINUTES);
    }
    /**
     * Static, so it holds no reference to the activity. It reconnects the chat service with
     * ensureLogin(1) only when the app is in the foreground, login info exists, the user is no
     * visitor and the connection is not already authenticated; exceptions are printed and the
     * result is always null.
     */
    private static class CheckChatTask extends ThreadUtils.SimpleTask<Object> {
        @Override
        public Object doInBackground() throws Throwable {
            if (com.blankj.utilcode.util.AppUtils.isAppForeground() && AppPreferences.getLoginInfo() != null && !LoginPrefs.isVisitorLogin()) {
                DebugLog.logWarning("checkChatServiceStatus", "App处于前台，并且非游客账号,开始检测");
                try {
                    if (!OpenfireChatManager.getInstance().isConnectedAndAuthed()) {
                        OpenfireChatManager.getInstance().ensureLogin(1);
                    } else {
                        DebugLog.logWarning("checkChatServiceStatus", "私信服务已连接");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!com.blankj.utilcode.util.AppUtils.isAppForeground()) {
                DebugLog.logWarning("checkChatServiceStatus", "App处于非前台,不检测");
            } else {
                DebugLog.logWarning("checkChatServiceStatus", "游客账号,不检测");
            }
            return null;
        }

        @Override
        public void onSuccess(Object result) {
            DebugLog.logWarning("checkChatServiceStatus", "onSuccess");
        }

        @Override
        public void onFail(Throwable t) {
            DebugLog.logWarning("checkChatServiceStatus", "onFail" + t.toString());
        }

        @Override
        public void onCancel() {
            DebugLog.logWarning("checkChatServiceStatus", "onCancel");
        }
    }

    private void scheduleRecommend() {
        // Does nothing unless both the round length and the frequency are positive.
        if (recommendStartSeconds > 0 && recommendFrequencyMinutes > 0) {
            // 先取消现有的recommendSubscription
            if (recommendSubscription != null && !recommendSubscription.isDisposed()) {
                recommendSubscription.dispose();
            }
            recommendSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .take(recommendStartSeconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        if (recommendSubscription == null) {
                            return;
                        }
                        // interval emits 0, 1, 2 ... once per second and take stops after
                        // recommendStartSeconds items; with 30 the last item, 29, arrives at 30 s,
                        // where remaining is 30 - 29 - 1 = 0.
                        long remaining = recommendStartSeconds - count - 1;
                        if (remaining == 0) {
                            requestHotRoom();
                            // The next round starts from inside the last tick, disposing the round
                            // that just ended; dialogs still appear at most once per frequency
                            // because requestHotRoom checks the time gap.
                            scheduleRecommend();
                        }
                    }
                });
        }
    }

    private void cancelTimer() {
        // The reference is cleared only when the task was still active.
        if (checkChatTask != null && !checkChatTask.isCanceled()) {
            checkChatTask.cancel();
            checkChatTask = null;
        }
    }

    private void cancelRecommend() {
        // The disposed subscription stays in the field until scheduleRecommend replaces it.
        if (recommendSubscription != null && !recommendSubscription.isDisposed()) {
            recommendSubscription.dispose();
        }
    }

    private void switchTab(String tab) {
        // onNewIntent passes the "to" extra, which may be absent.
        if (tab == null) return;
        selectTab(tab);
        Fragment target = null;
        if ("liveshow".equals(tab)) {
            // Tapping the live tab again changes no fragment; it only posts a list refresh when
            // the hall sub-tab is selected.
            if (currentTab.equals(tab)) {
                if (currentFragment != null && currentFragment instanceof LiveShowsFragment) {
                    if (((LiveShowsFragment) currentFragment).isHallTabSelected()) {
                        //刷新列表
                        EventBus.getDefault().post(new HallEvent("CATEGORY_UPDATE_TAB_REFRESH"));
                    }
                }
                return;
            }
            // Choosing the live tab restarts the recommendation countdown; every other fragment
            // tab cancels it.
            scheduleRecommend();
            currentTab = tab;
            // Fragments are reused by tag, the tab key given when they are added below.
            target = fragmentManager.findFragmentByTag(currentTab);
            if (target == null) {
                target = LiveShowsFragment.newInstance();
            }
            liveShowsFragment = (LiveShowsFragment) target;
            EventBus.getDefault().post(new HallEvent("LIVE_SHOW_FRAGMENT_CHANGE_STATUS_BAR_MODE"));
        } else if ("me".equals(tab)) {
             // The login step's startActivity returning true ends the switch; without privacy
             // consent the dialog opens with an empty listener and the switch also ends, so the
             // tab has to be tapped again afterwards.
             if (LoginListDialogActivity.startActivity(HomeActivity.this,true)){
                return;
            }
            if (!PrivacyHelper.isPrivacyAgreed()) {
                PrivacyHelper.showPrivacyDialog(this, new PrivacyHelper.PrivacyAgreeListener() {
                    @Override
                    public void userAction(boolean isAgree) {

                    }
                });
                return;
            }
            if (currentTab.equals(tab)) {
                return;
            }
            cancelRecommend();
            currentTab = tab;
            target = fragmentManager.findFragmentByTag(currentTab);
            if (target == null) {
                // The profile fragment is created with the user id from freshly loaded login info.
                target = CardOwnFragment.newInstance(AppPreferences.loadLoginInfo(getApplicationContext()).getUserId());
            }
            ((CardOwnFragment) target).updateStatusBar();
            EventBus.getDefault().post(new HallEvent("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", true));
        } else if ("news".equals(tab)) {
            if (LoginListDialogActivity.startActivity(HomeActivity.this,true)) {
                return;
            }
            if (!PrivacyHelper.isPrivacyAgreed()) {
                PrivacyHelper.showPrivacyDialog(this, new PrivacyHelper.PrivacyAgreeListener() {
                    @Override
                    public void userAction(boolean isAgree) {

                    }
                });
                return;
            }
            if (currentTab.equals(tab)) {
                return;
            }
            cancelRecommend();
            currentTab = tab;
            target = fragmentManager.findFragmentByTag(currentTab);
            // The guide exposure is tracked on every switch to the news tab while the guide
            // condition holds.
            boolean isValidTime = shouldShowChatGuide();
            if (isValidTime) {
                //上报聊天通知引导栏曝光
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setCategory("Message");
                builder.setPage("ChatList");
                builder.setElement("FloatingLayer");
                builder.setAction(EventAction.View);
                builder.put("uid", AppPreferences.getLoginInfo().getUserId());
                tracker.track(builder.build());
            }
            if (target == null) {
                // A new chat fragment receives the guide state and first-notice flag; an existing
                // one is updated through refreshNewsFragment in onResume.
                target = SJChatMenuFragment.newInstanceWithNotify(false, isValidTime, userInfo.isFirstNotice());
            }
            SJChatMenuFragment sjChatMenuFragment = (SJChatMenuFragment) target;
            sjChatMenuFragment.applyStatusBar();
            sjChatMenuFragment.refreshUsers();
            sjChatMenuFragment.setTrackEnabled(pendingNewsTab);
            EventBus.getDefault().post(new HallEvent("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", true));
        } else if ("board".equals(tab)) {
            if (currentTab.equals(tab)) {
                return;
            }
            cancelRecommend();
            currentTab = tab;
            target = fragmentManager.findFragmentByTag(currentTab);
            if (target == null) {
                target = new RankingListFragment();
            }
            ((RankingListFragment) target).updateStatusBar();
            EventBus.getDefault().post(new HallEvent("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", true));
        } else if ("follow".equals(tab)) {
            if (LoginListDialogActivity.startActivity(HomeActivity.this,true)){
                return;
            }
            if (!PrivacyHelper.isPrivacyAgreed()) {
                PrivacyHelper.showPrivacyDialog(this, new PrivacyHelper.PrivacyAgreeListener() {
                    @Override
                    public void userAction(boolean isAgree) {

                    }
                });
                return;
            }
            if (currentTab.equals(tab)) {
                return;
            }
            cancelRecommend();
            currentTab = tab;
            target = fragmentManager.findFragmentByTag(currentTab);
            if (target == null) {
                // An existing follow fragment is given the current user id again, so it follows
                // account changes.
                target = HomeFollowFragment.newInstance(false, userInfo.getUserId());
            } else {
                ((HomeFollowFragment) target).setUserId(userInfo.getUserId());
            }
            ((HomeFollowFragment) target).updateStatusBar();
            EventBus.getDefault().post(new HallEvent("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", true));
        }

        // The transaction hides the current fragment and adds the target with the tab key as tag,
        // or shows it if already added; commitAllowingStateLoss lets it run after the state was
        // saved. Gated or repeated taps leave target null, so currentFragment stays.
        if (fragmentManager != null && target != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (!target.isAdded()) {
                ft.hide(currentFragment).add(R.id.home_container, target, tab).commitAllowingStateLoss();
            } else {
                ft.hide(currentFragment).show(target).commitAllowingStateLoss();
            }
            currentFragment = target;
        }
    }

    public boolean isValidAlias(String alias) {
        // Whole-string match of one or more characters from the class: ideographs U+4E00 to
        // U+9FA5, digits, ASCII letters and _ ! @ # $ & * + = . |; "abc_123" passes, while "a-b"
        // and the empty string fail. The pattern is compiled on every call.
        final Pattern ALIAS_PATTERN = Pattern.compile("^[\u4e00-\u9fa50-9a-zA-Z_!@#$&*+=.|]+$");
        return ALIAS_PATTERN.matcher(alias).matches();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(AccountChangeEvent event) {
        if (event == null) return;
        // A go-live event passes its int value as the room id into the permission flow; adding or
        // switching an account reloads userInfo, the share settings and the badge; other types are
        // ignored.
        if (event.getType() == AccountChangeEvent.AccountChangeType.KAIBO) {
            requestPermissions(event.getIntValue());
        } else if(event.getType()==AccountChangeEvent.AccountChangeType.ADD_ACCOUNT
                ||event.getType()==AccountChangeEvent.AccountChangeType.CHANGE_ACCOUNT){
            userInfo = AppPreferences.loadLoginInfo(this);
            loadShareSettings();
            refreshMessageBadge();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNews(NewsHandleEvent newsHandleEvent) {
        if (newsHandleEvent == null) {
            return;
        }
       // Any non-null news event re-runs the notice check.
       showNoticeDialog();
    }

    @Override
    public void init() {
        // The ad overlay is set up first; init needs userInfo loaded and fragmentManager set,
        // which onCreate does before calling it.
        initAdView();
        tabLive = findViewById(R.id.home_bottom_tab1);
        tabFollow = findViewById(R.id.home_bottom_tab2);
        tabGame = findViewById(R.id.home_bottom_tab3);
        tabNews = findViewById(R.id.home_bottom_tab4);
        tabMe = findViewById(R.id.home_bottom_tab5);
        // The game tab is hidden when the user's game switch is off; onResume evaluates this
        // again.
        if (!userInfo.isGameSwitch()) {
            tabGame.setVisibility(View.GONE);
        }
        unreadText = tabNews.findViewById(R.id.tv_msg_unread);
        iconLive = tabLive.findViewById(R.id.iv_icon_1);
        iconFollow = tabFollow.findViewById(R.id.iv_icon_2);
        iconNews = tabNews.findViewById(R.id.iv_icon_4);
        iconMe = tabMe.findViewById(R.id.iv_icon_5);
        msgTipView = tabMe.findViewById(R.id.tv_msg);
        tabLive.setOnClickListener(tabClickListener);
        tabFollow.setOnClickListener(tabClickListener);
        tabGame.setOnClickListener(tabClickListener);
        tabNews.setOnClickListener(tabClickListener);
        tabMe.setOnClickListener(tabClickListener);
        // The centre go-live button shares the tab listener.
        findViewById(R.id.home_live_show).setOnClickListener(tabClickListener);

        // The live hall fragment is added as the first fragment, reusing one with the same tag if
        // present; nothing is hidden because no fragment was shown before.
        if (fragmentManager != null) {
            currentTab = "liveshow";
            currentTabIndex = 0;
            selectTab(currentTab);
            BaseFragment showsFragment = (BaseFragment) fragmentManager.findFragmentByTag(currentTab);
            if (showsFragment == null) {
                showsFragment = LiveShowsFragment.newInstance();
            }
            fragmentManager.beginTransaction().add(R.id.home_container, showsFragment, currentTab).commitAllowingStateLoss();
            EventBus.getDefault().post(new HallEvent("LIVE_SHOW_FRAGMENT_CHANGE_STATUS_BAR_MODE"));
            currentFragment = showsFragment;
            liveShowsFragment = (LiveShowsFragment) currentFragment;
        }

        registerReceivers();
        registerPush();
        // The first badge refresh is posted one second later on the main thread.
        tabLive.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMessageBadge();
            }
        }, 1000);
        GiftCache.preload();
        ShowSelfApp.getInstance().initMicLink();
        CylaRaUtils.init();
        // The license download starts last; going live shows a toast until it completes.
        loadLicense();
    }

    // 点击事件处理
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isFastClick())
                return;
            switch (v.getId()) {
                case R.id.home_live_show:
                    // Going live: login gate, privacy gate, then requestPermissions, which leads
                    // through the resource flag and permission checks to the server room check and
                    // openRoom.
                    if (LoginListDialogActivity.startActivity(HomeActivity.this,true)){
                        return;
                    }
                    if (!PrivacyHelper.isPrivacyAgreed()) {
                        PrivacyHelper.showPrivacyDialog(HomeActivity.this, new PrivacyHelper.PrivacyAgreeListener() {
                            @Override
                            public void userAction(boolean isAgree) {
                            }
                        });
                        return;
                    }
                    requestPermissions(userInfo.getRoomId()); // go live in the anchor's own room
                    break;
                case R.id.home_bottom_tab1: {
                    // Resets the hall sub-tab index before switching, then checks for hall
                    // notices, which need the live tab current.
                    Utils.setHallTabIndex(0);
                    switchTab("liveshow");
                    showNoticeDialog();
                }
                break;
                case R.id.home_bottom_tab2: {
                    switchTab("follow");
                }
                break;
                case R.id.home_bottom_tab3: {
                    // Starts the game with fixed arguments and an empty callback; the selected
                    // icon and fragment stay as they were.
                    CocosGameLauncher cocosGameLauncher=new CocosGameLauncher();
                    cocosGameLauncher.start(0,HomeActivity.this);
                    cocosGameLauncher.enterGame(9000,0,"",0,3, new CocosGameLauncher.GameEnterCallback() {
                        @Override
                        public void onAllowed() {
                        }
                    });
                }
                break;
                case R.id.home_bottom_tab4: {
                    // Opening news from the bottom bar turns the tracking flag off.
                    pendingNewsTab = false;
                    switchTab("news");
                }
                break;
                case R.id.home_bottom_tab5: {
                    //上报个人中心
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setCategory("Me");
                    builder.setPage("Profile");
                    builder.setElement("Me");
                    builder.setAction(EventAction.Click);
                    tracker.track(builder.build());
                    switchTab("me");
                }
                break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the visible fragment first; request code 10001 is also passed to the JPush
        // plugin.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 10001) {
            pluginInterface.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fade animation replaces the default entry transition.
        overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
        StatusBarUtils.setupDecorView(getWindow().getDecorView());
        setContentView(R.layout.home);
        // The unread store and fragment manager exist before init, which uses both.
        chatNumCache = new ChatDataStore();
        fragmentManager = getSupportFragmentManager();
        EventBus.getDefault().register(this);
        StatusBarUtils.setStatusBar(this, null);
        LogManager.getInstance().init(getApplicationContext());
        refreshUser();
        // userInfo is loaded before init because init reads the game switch from it.
        userInfo = AppPreferences.loadLoginInfo(this);

        init();

        // Links open in order: the intent's custom_url, then the application's lastText, then a
        // positive roomid enters that room directly.
        openLink(getIntent().getStringExtra("custom_url"));
        openLink(ShowSelfApp.getInstance().lastText);
        int roomid = getIntent().getIntExtra("roomid", 0);
        if (roomid > 0) {
            AudioShowLauncher.enterRoomWithProtocol(this, roomid, "");
        }

        // Created after init but before onStart, which uses it.
        pluginInterface = new JPluginPlatformInterface(getApplicationContext());

        loadShareSettings();
        // The session tracker runs with the user's show id until onDestroy stops it.
        SessionTracker.getInstance().start(this, AppPreferences.getLoginInfo().getShowid());
        startTimers();
        // The recommendation settings are read just before the first scheduleRecommend; while they
        // are zero no countdown runs.
        recommendStartSeconds = ResourceManager.getHallRecommendStartTimeSeconds();
        recommendFrequencyMinutes = ResourceManager.getHallRecommendFrequencyMinutes();
        scheduleRecommend();
    }

    //****************************************回调
    @Override
    protected void onDestroy() {
        // Undoes what onCreate and init set up: the receiver, session tracker, recommendation
        // countdown, EventBus registration and chat check.
        DebugLog.logError("HomeActivity", "onDestroy()");
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        SessionTracker.getInstance().stop();

        if (recommendSubscription != null && !recommendSubscription.isDisposed()) {
            recommendSubscription.dispose();
        }
        EventBus.getDefault().unregister(this);
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts only on ACTION_DOWN; the volume keys change the music stream with the system
        // volume UI shown. Returning true consumes back and volume keys, all other keys go to the
        // superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleBackPress();
                }
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_UP: {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI
                );
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI
                );
                break;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The "to" extra chooses the tab, and an absent one is ignored by switchTab.
        refreshUser();
        String loadUrl = intent.getStringExtra("to");
        switchTab(loadUrl);
        String tagID = intent.getStringExtra("tag_id");
        if (!TextUtils.isEmpty(tagID)) {
            // The cast needs the live hall fragment to be current, as after "to" set to
            // "liveshow".
            LiveShowsFragment fragment = (LiveShowsFragment) currentFragment;
            fragment.selectTag(tagID);
        }
        // Visitors are forced back to the live tab; in both branches the hall fragment is
        // refreshed if it exists.
        if (LoginPrefs.isVisitorLogin()) {
            switchTab("liveshow");
            if (liveShowsFragment != null) {
                liveShowsFragment.refresh();
            }
        } else {
            if (liveShowsFragment != null) {
                liveShowsFragment.refresh();
            }
        }
        JuvenileDialogs.showEnterDialog(this);
        super.onNewIntent(intent);
        // Deep link and room entry work as in onCreate, but lastText is not reopened here.
        openLink(intent.getStringExtra("custom_url"));
        int roomid = intent.getIntExtra("roomid", 0);
        if (roomid > 0) {
            AudioShowLauncher.enterRoomWithProtocol(this, roomid, "");
        }
    }

    /** Opens the screen a showself:// link names (a push's or an outside link's, handed on by the start). */
    private void openLink(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intentdeep = null;
            try {
                intentdeep = DeepLinkHelper.parseUrlToIntent(url, this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (intentdeep != null) {
                DebugLog.logWarning("HomeActivity", url);
                DeepLinkHelper.startActivity(this, intentdeep);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the recommendation countdown; onResume restarts it when the live tab is current.
        cancelRecommend();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAvatarFrameRedPointEventBusMsg(AvatarFrameRedPoint redPoint) {
        // Any non-null avatar-frame event re-evaluates the "me" red dot.
        if (redPoint == null) return;

        updateRedDot();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(GameDownloadEvent messageWrap) {
        // data[1] holds the game name and data[2] the success flag; only a failure shows a toast
        // with the name.
        Object[] params = messageWrap.data;
        String gameName = (String) params[1];
        boolean result = (boolean) params[2];
        if (!result) {
            Utils.showToast(gameName + "游戏下载失败，请重试");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the visible fragment.
        if (currentFragment != null)
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // userInfo is reloaded on every resume, so later code sees account changes.
        userInfo = AppPreferences.loadLoginInfo(this);
        Bugly.updateUserId(this, String.valueOf(userInfo.getUserId()));
        if (userInfo != null) {
            // A task value of 0 disables chat, 1 enables it, and other values leave it unchanged.
            if (userInfo.getTaskDef() == 0) {
                ShowSelfApp.setChatEnabled(false);
            } else if (userInfo.getTaskDef() == 1) {
                ShowSelfApp.setChatEnabled(true);
            }
        }
        refreshNewsFragment();
        refreshMessageBadge();
        CylaRaUtils.refresh();
        ShowSelfApp.setSessionExpired(false);
        // Returns to the live tab when Utils reports that the hall should be shown again.
        if (Utils.needBackToHall()) {
            switchTab("liveshow");
        }
        if (!userInfo.isGameSwitch()) {
            tabGame.setVisibility(View.GONE);
        } else {
            tabGame.setVisibility(View.VISIBLE);
        }
        // The follow fragment gets the current user id when it is the visible tab.
        if (Objects.equals(currentTab, "follow")) {
            Fragment fragment = fragmentManager.findFragmentByTag("follow");
            if (fragment != null && fragment instanceof HomeFollowFragment) {
                ((HomeFollowFragment) fragment).setUserId(userInfo.getUserId());
            }
        }
        if (Objects.equals(currentTab, "liveshow")) {
            scheduleRecommend();
        }
        // super.onResume runs after this work, and the notice check after it sees the updated tab
        // state.
        super.onResume();
        showNoticeDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The JPush plugin follows the activity's start and stop.
        pluginInterface.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        pluginInterface.onStop(this);
    }

     @Override
    public void refresh(Object... params) {
        int key = (int) params[0];
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        int statusCode;
        if (map != null) {
            statusCode = (int) map.get(ApiEndpoints.statusCodeKey);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNews(NewsRefreshEvent newsRefreshEvent) {
        // optString gives an empty string for a missing h5url or extraInfo, and both are forwarded
        // to the H5 dialog.
        JSONObject jobjEvent = newsRefreshEvent.getJobj();
        if (newsRefreshEvent == null || jobjEvent == null) {
            return;
        }
        try {
            String h5Url = jobjEvent.optString("h5url");
            String extraInfo = jobjEvent.optString("extraInfo");
            H5DialogManager.getInstance().refreshPage(h5Url, extraInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openRoom(int categoryId, int status,String source,int showType) {
        // The first argument is the room id from checkRoomBeforeShow; status, reason and show type
        // are forwarded with fixed null and false.
        AudioShowLauncher.pullAndEnterRoom(this, categoryId, null, status, source, showType, false);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateRedPoint(GuildTaskRedPointUpdate taskRedPointUpdate) {
        if (taskRedPointUpdate != null){
            updateRedDot();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateRedPoint(UserTaskRedPointUpdate taskRedPointUpdate) {
        if (taskRedPointUpdate != null) {
            updateRedDot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(UpdateAppEvent messageWrap) {
        if (messageWrap == null) return;
        // Only UPDATE_APP events show the dialog, with the JSON from data[0], over the top
        // activity and with a requester created here if none exists.
        if (messageWrap.type == UpdateAppEvent.Type.UPDATE_APP) {
            Object[] params = messageWrap.data;
            Activity activity = getTopActivity();
            if (activity != null) {
                if (permissionHelper == null) {
                    permissionHelper = new PermissionRequester(this);
                }
                UpdateNoticeDialog.getInstance().show(activity, (JSONObject) params[0], permissionHelper);
            }
        }
    }
}
