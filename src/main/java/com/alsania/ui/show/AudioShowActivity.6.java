package com.alsania.ui.show;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.view.SJChatMenuView;
import com.elbedex.ui.R;
import com.alsania.cylara.bean.CylaRaMicGiftBean;
import com.alsania.cylara.CylaRaMicManager;
import com.alsania.domain.CatchData;
import com.alsania.domain.ContributionData;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RoomGameType;
import com.alsania.event.NewsClickEvent;
import com.alsania.event.NewsHandleEvent;
import com.alsania.fansclub.FansClubController;
import com.alsania.manager.center.SpaceCenterMsgManager;
import com.alsania.provider.CustomerServiceHelper;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.UserBean;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.JinshanPushFragment;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.FlyingMessageHelper;
import com.alsania.show.utils.RoomSwitchManager;
import com.alsania.show.utils.ShowLayoutHelper;
import com.alsania.show.utils.pk.PkMuteDialog;
import com.alsania.show.utils.ShowLifecycleHelper;
import com.alsania.show.view.ChatMenuViewDialog;
import com.alsania.show.view.ChatViewDialog;
import com.alsania.ui.room.RoomManageDialog;
import com.alsania.ui.room.TrafficCardFloatingView;
import com.alsania.utils.ActivityChecker;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.ChatToastUtils;
import com.alsania.utils.DebugLog;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.Utils;
import com.alsania.view.CustomViewPager;
import com.alsania.view.ItemBeautyDialog;
import com.alsania.view.PopupDialog;
import com.alsania.view.webview.SJWebView;
import com.alsania.view.UserProfileView;

import easyphotos.models.album.entity.Photo;

import f.y.permission.PermissionRequester;
import f.y.permission.PermissionCallback;
import f.y.permission.PermissionHelper;
import framework.common.live.chat.ChatConnection;
import app.core.live.event.AccountChangeEvent;
import framework.common.live.event.ResourceDownloadEvent;
import app.chat.ChatManager;
import app.event.EventType;
import app.event.SjEventBuilder;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioShowActivity extends Cocos2dxActivity {
	private FrameLayout effectContainer;
	private IntervalHandler intervalHandler;
	public boolean drawerOpen;
	private SJWebView webView;
	public ItemBeautyDialog beautyDialog;
	private ImageView avatarImage;
	private String bigAvatar;
	private ShowLifecycleHelper miscManager;
	private RelativeLayout bottomBar;
	public RoomInfo roomInfo;
	private FlyingMessageHelper bannerView;
	private boolean isRoomReady;
	private JinshanPushFragment pushFragment;
	public RoomSwitchManager adapterHolder;
	public int screenHeight;
	private CustomViewPager viewPager;
	private FragmentManager fragmentManager;
	public YJLiveShowView liveShowView;
	private LinearLayout bottomLayout;
	public InputFragment inputFragment;
	private ChatMenuViewDialog chatMenuDialog;
	public boolean isForeground;
	private ChatViewDialog chatDialog;
	private int roomId;
	private ShowLayoutHelper layoutHelper;
	public String extraInfo;
	public LoginResultInfo loginInfo;
	private RoomPacketListener packetListener;
	private Timer countdownTimer2;
	private PkMuteDialog pkMuteDialog;
	private ProgressDialog progressDialog;
	private ImageView playButton;
	private int savedIndex;
	public BaseInfoInRoom baseInfo;
	private SeekBar volumeSeekBar;
	private int savedCount;
	private PopupDialog leavePopup;
	private TrafficCardFloatingView roomManager;
	private PopupDialog confirmPopup;
	public AnchorBean anchor;
	private RoomManageDialog roomManageDialog;
	private TextView titleView;
	private FrameLayout giftContainer;
	public UserProfileView audioEngine;
	private FrameLayout animContainer;
	private PermissionRequester audioPlayer;
	private RelativeLayout contentLayout;
	public boolean isGameRunning = false;
	public int selectedPosition = -1;
	public RoomGameType gameType = RoomGameType.NONE;
	private int[] countdownDrawables = {R.drawable.start_count_3, R.drawable.start_count_2,
			R.drawable.start_count_1};
	private ChatConnection chatClient = null;
	private boolean isActive;
	public int drawPosition;
	public int balance;
	public int pageIndex;
	public List<BoxItemBean> boxItems;
	public int liveType;
	private String enterSource;
	private boolean shouldExitActivity;
	public boolean isMinimized;
	private BroadcastReceiver networkReceiver;
	private SeekBar.OnSeekBarChangeListener seekBarListener;
	private View.OnClickListener clickListener;

	private class IntervalHandler extends Handler {
		public IntervalHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after finish() has set shouldExitActivity are dropped, so no
			// work runs against a closing room.
			if (null == AudioShowActivity.this || AudioShowActivity.this.shouldExitActivity) {
				DebugLog.logWarning("AudioShowActivity", "IntervalHandler->mShouldExitActivity=true");
				return;
			}
			if (intervalHandler == null) {
				return;
			}
			switch (msg.what) {
				default:
					break;
			}
		}
	}

	private class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The tip is shown only when the connection is down or unusable, once room base info
			// has loaded, and only when the tip is not suppressed.
			if (!Utils.isNetworkConnected(context) || !Utils.isNetworkAvailable(context)) {
				if (baseInfo != null && !Utils.isNetworkDialogSuppressed()) {
					showNetworkTip(R.string.dialog_text_net_wrong);
				}
			}
		}
	}

	/**
	 * Holds the activity through a WeakReference so queued messages do not keep a finished
	 * activity alive; a message that arrives after collection is ignored.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<AudioShowActivity> activityRef;

		ActivityHandler(AudioShowActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AudioShowActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1001: {
				activity.runCountdown();
				break;
			}
			case 1007: {
				activity.clearPending();
				break;
			}
			}
		}
	}

	public void updateRelation(int relation, boolean needToast) {
		// Relation is stored on baseInfo only after room info has loaded; the view is always
		// updated.
		if (baseInfo != null) {
			baseInfo.setRelation(relation);
		}
		liveShowView.setRelation(relation, needToast);
	}

	public FansClubController getFansClub() {
		return liveShowView != null ? liveShowView.getFansClubManager() : null;
	}

	public void hideChatMenu() {
		if (chatMenuDialog != null && chatMenuDialog.isShowing()) {
			chatMenuDialog.dismissDialog();
		}
	}

	public void showLiveNotice(String jumpType, String jumpParam, int level, int collectNum, String nick) {
		// The first call creates the floating view; later calls update it in place, so only one
		// exists.
		if (roomManager == null) {
			roomManager = new TrafficCardFloatingView(this, effectContainer, jumpType, jumpParam, level,
					collectNum, nick);
		} else {
			roomManager.update(jumpType, jumpParam, level, collectNum, nick);
		}
	}

	public boolean isFullForbidden() {
		return liveShowView.getFullForbidden();
	}

	public void setChatDialogIndex(int index) {
		if (chatDialog != null) {
			if (chatDialog.isShowing()) {
				chatDialog.setIndex(index);
			}
		}
	}

	public void showCatchAnimation(CatchData catchData) {
		if (liveShowView != null) {
			liveShowView.showAnimationMsg(catchData);
		}
	}

	@Override
	public void finish() {
		DebugLog.logError(getClass().getName(), "finish");
		isCylaRa();
		SpaceCenterMsgManager.getInstance().destroy();
		// The exit flag is set before the countdown stops, so handler messages still queued see it
		// and return early.
		shouldExitActivity = true;
		stopCountdown();
		if (adapterHolder != null) {
			adapterHolder.getCurrentPlayerView().pauseLastVideo();
		}
		// The resource download restarts only when getPreLoadEnterRoom() is false.
		if (!ResourceManager.getPreLoadEnterRoom()) {
			EventBus.getDefault().post(new ResourceDownloadEvent(ResourceDownloadEvent.Action.START_DOWNLOAD));
		}
		if (null != liveShowView) {
			liveShowView.stopPkEvent();
		}
		super.finish();
	}

	public void sendPhotos(ArrayList<Photo> photos) {
		if (chatDialog != null && chatDialog.isShowing()) {
			chatDialog.sendPhotos(photos);
		}
	}

	public void releaseCylaRaMic() {
		// Returns without refreshing seats or buttons when there is no view or no mic manager.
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
		// Acts only while the drawer is open; the note banner is hidden before the anchor link
		// starts.
		if (drawerOpen) {
			liveShowView.hideNoteBanner();
			pushFragment.startAnchorLink(secondType, pushedLinks, type, condition);
		}
	}

	public void togglePosterState() {
		// Assumes drawPosition holds 0 or 1: 1 - 0 = 1 and 1 - 1 = 0. The new value is saved per
		// user id.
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
		if (boxItems != null && boxItems.size() > 0) {
			for (int i = 0; i < boxItems.size(); i++) {
				BoxItemBean boxItem = boxItems.get(i);
				// Appending "" turns gameCode into a string, so the match is by text. The first
				// match wins; the result is null for a null or empty list or when nothing matches.
				if ((boxItem.gameCode + "").equals(gameCode)) {
					return boxItem;
				}
			}
		}
		return null;
	}

	public void resetChatDialog() {
		if (chatDialog != null) {
			if (chatDialog.isShowing()) {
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
		if (event == null) {
			return;
		}
		// Every open instance receives these events; only the topmost activity acts on them.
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
				int categoryId = 0;
				String categoryStr = event.getUrl();
				try {
					// A null or non-numeric url leaves categoryId at 0.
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
				// Parsing stops at the first failure: ("5", "x") gives tab 5 and gift 0, while
				// ("x", "7") gives 0 and 0.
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
				int inputTabId = 0;
				int inputGiftId = 0;
				// args holds the tab id string, the gift id string and the receiving UserBean, in
				// that order.
				String inputTabIdString = (String) event.getArgs()[0];
				String inputGiftIdString = (String) event.getArgs()[1];
				try {
					inputTabId = Integer.valueOf(inputTabIdString);
					inputGiftId = Integer.valueOf(inputGiftIdString);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				UserBean selectedReceiverUser = (UserBean) event.getArgs()[2];
				if (liveShowView != null) {
					int roomManUid = 0;
					// In an audio room the gift goes only to a user on a mic seat; a uid of 0
					// means no seat matched.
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
						// The receiver is set on the input fragment before the dialog opens, so
						// that user is preselected.
						inputFragment.setGiftTab(roomManUid);
						liveShowView.showGiftDialogByGiftId("超链接送礼", inputTabId, inputGiftId);
					} else {
						// Only the anchor gets the off-mic toast; other users who are not on a
						// seat are ignored without notice.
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
			case SHOW_TOP_CHAT:
				// The top chat toast is skipped while the input box or the chat menu is on screen.
				if (inputFragment != null && inputFragment.isInputShowing()) {
					return;
				}
				if (chatMenuDialog != null && chatMenuDialog.isShowing()) {
					return;
				}
				String chatContent = (String) event.getArgs()[0];
				MessageInfo showMsg = (MessageInfo) event.getArgs()[1];
				boolean isHideGift = (Boolean) event.getArgs()[2];
				// args holds the text, the MessageInfo and a Boolean; the Boolean picks which
				// click handler the toast gets.
				if (isHideGift) {
					ChatToastUtils.show(showMsg, chatContent, loginInfo.getUserId(), view -> onTopChatClick(view));
				} else {
					ChatToastUtils.show(showMsg, chatContent, loginInfo.getUserId(), view -> onTopChatMessageClick(showMsg, view));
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

			case CHANGE_ACCOUNT: // 切换帐号
				// Login info and balance reload first, so the refreshes below use the new account.
				loginInfo = AppPreferences.loadLoginInfo(this);
				balance = LoginPrefs.getInstance().getShowFly();
				if (adapterHolder != null) {
					adapterHolder.markPendingSwitch();
					adapterHolder.refresh();
				}
				if (chatDialog != null && chatDialog.isShowing()) {
					chatDialog.updateUserId(loginInfo.getUserId());
				}
				if (audioEngine != null) {
					audioEngine.refresh();
				}
				// Enters the same room again with the new account.
				AudioShowLauncher.enterRoomWithProtocol(this, roomId, bigAvatar);
				break;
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
		refreshNews();
	}

	public void requestAudioPermission(Runnable successTask) {
		// The requester is created on first use and reused after that.
		if (null == audioPlayer) {
			audioPlayer = new PermissionRequester(this);
		}
		String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
		PermissionCallback callback = new PermissionCallback() {
			@Override
			public void requestPermissionsSuccess() {
				// Runs only when RECORD_AUDIO is granted; a denial shows an explanation dialog.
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
			bannerView.updateBalance();
		}
	}

	/**
	 * 更新公告栏并且刷新Pk状态
	 */
	public void showNoteAndRefresh() {
		// Does the opposite of pushNote, and only while the drawer is open.
		if (drawerOpen) {
			liveShowView.showNoteBanner();
			releasePkController();
			pushFragment.stopAnchorLink();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void init() {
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
		// getRealMetrics exists from API 17 and covers the whole display, system bars included.
		// Older versions fall back to getMetrics, which leaves out the decorations, so
		// screenHeight differs by version.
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
		// commitAllowingStateLoss does not throw if the state is already saved, but the
		// transaction can be lost if the state is restored.
		fragmentManager.beginTransaction().replace(R.id.show_input_container, inputFragment, "input").commitAllowingStateLoss();
		titleView = findViewById(R.id.tv_anchor_id);
		bottomBar = (RelativeLayout) findViewById(R.id.fl_flying_screen_view_container);
		bannerView = new FlyingMessageHelper(this, bottomBar);
		animContainer = findViewById(R.id.fl_anim_container);
		// Only one chat connection is created per activity instance.
		if (null == chatClient) {
			chatClient = new ChatConnection();
		}
		startPollTimer();
		initPkWebView();
		miscManager = new ShowLifecycleHelper();
	}

	/**
	 * With no live view the task runs at once; otherwise the view runs the mic check before the
	 * task.
	 */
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
		// A running game layer is removed before the rotation.
		if (isGameRunning) {
			liveShowView.hidePlaneButton();
			isGameRunning = false;
			removeGmLayer();
		}
		liveShowView.initUnreadMsg();
		// Any orientation other than landscape, including unspecified, switches to landscape;
		// landscape switches to portrait.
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

	public void openPrivateChat() {
		// Returns early so a second menu is not stacked on one already showing.
		if (chatMenuDialog != null && chatMenuDialog.isShowing()) {
			return;
		}
		switchChatPage("PrivateChat", 0);
		// The chat menu opens only in portrait.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		chatMenuDialog = new ChatMenuViewDialog(anchor.getAnchor_uid(), anchor.getAnchor_nickname(), anchor.getAnchor_avatar());
		chatMenuDialog.setListener(new SJChatMenuView.ChatItemSelectedListener() {
			@Override
			public void onChatItemSelected(MessageUserInfo info) {
				if (CustomerServiceHelper.isServiceAccount(info.getFuid())) {
					CustomerServiceHelper.getInstance().open(AudioShowActivity.this);
				} else {
					openUserProfile(info.getFuid(), info.getNickname(), info.getAvatar(), info.getIsOfficial());
				}
				ChatManager manager = ChatManager.getINSTANCE();
				SjEventBuilder builder = SjEventBuilder.create();
				builder.withCategory("Chat");
				builder.withPage("PrivateChat");
				builder.withAction("User");
				builder.withType(EventType.Click);
				manager.sendEvent(builder.getEvent());
				// Sends the click event, then switches the chat page back to the room with the
				// chosen user's uid.
				switchChatPage("Room", info.getFuid());
			}
		});
		chatMenuDialog.show(getSupportFragmentManager(), "");
	}

	public void startLiveWithUrl(String url) {
		// live_status 1 marks the room as live; leaveRoom relies on this value to decide whether
		// to ask before leaving.
		roomInfo.setLive_status(1);
		adapterHolder.refreshLiveUrl(url);
	}

	public void showUserProfile(int uid, String nickname, String avatar) {
		openUserProfile(uid, nickname, avatar, "0");
		switchChatPage("Room", uid);
	}

	public void hidePlayerPanel() {
		bottomLayout.setVisibility(View.GONE);
		AudioShowLauncher.enterRoomWithProtocol(this, getRoomId(), getRoomTitle());
	}

	public void leaveRoom(View view) {
		//先判断是否在直播，是的话弹出离开弹窗
		if (isCylaRa() && roomInfo.getLive_status() == 1) {
			showLeavePopup(view);
		} else {
			exitLiveRoom();
		}

	}
}
