package com.alsania.ui.show;

import android.animation.PropertyValuesHolder;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.alsania.cylara.CylaRaMicManager;
import com.alsania.domain.GetShowPosterParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RoomGameType;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.domain.fansclub.FansClubDetail;
import com.alsania.domain.stage.StageRoomInfo;
import com.alsania.event.NewsNoticeInfo;
import com.alsania.fansclub.dialog.FansGroupExitDialog;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceGiftCategoryInfo;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.FloatWindowManager;
import com.alsania.show.utils.LiveRoomHelper;
import com.alsania.show.utils.pk.PkMuteDialog;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.activity.ChangeAccountActivity;
import com.alsania.ui.room.TrafficCardFloatingView;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.AvatarOptionCallback;
import com.alsania.view.CustomViewPager;
import com.alsania.view.FullScreenRelativeLayout;
import com.alsania.view.PopupDialog;
import com.alsania.view.UpdateNoticeDialog;
import com.alsania.view.UserProfileView;
import com.alsania.wishlist.WishListManager;

import app.combo.SendTogetherManager;
import app.live.decoration.TextDecorationManager;
import app.live.menu.RoomMenuDialog;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.h5.H5DialogManager;
import app.h5.H5NoticeManager;
import f.y.permission.PermissionRequester;
import app.stage.StageRoomManager;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import app.live.xmpp.client.ChatConnection;
import app.live.xmpp.client.JsonRequest;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {
	private FullScreenRelativeLayout fullScreenLayout;
	private FrameLayout effectContainer;
	private PropertyValuesHolder scaleXHolder;
	private NetworkChangeReceiver networkReceiver;
	private PropertyValuesHolder scaleYHolder;
	public boolean isActive;
	private PopupDialog overlayView;
	private int anchorType;
	public AvatarOptionCallback beautyDialog;
	public String noticeText;
	private String openfireToken;
	private int lastErrorCode;
	private String openfireConfig;
	public int randomIndex;
	private int anchorUid;
	private View divider;
	public RoomInfo roomInfo;
	private PopupDialog bottomDialog;
	private StageRoomInfo stageRoomInfo;
	public RoomMenuDialog menuHolder;
	private int roomSource;
	public LiveRoomHelper liveRoomHelper;
	private CustomViewPager viewPager;
	public YJLiveShowView liveShowView;
	public InputFragment inputFragment;
	public boolean drawerOpen;
	private int roomId;
	private boolean isRequesting;
	public LoginResultInfo loginInfo;
	private ChatPacketListener packetListener;
	private PkMuteDialog pkManager;
	private ProgressDialog loadingDialog;
	private PopupDialog sideDialog;
	private int countViewIndex;
	public BaseInfoInRoom baseInfo;
	private SeekBar volumeSeekBar;
	private PopupDialog gameDialog;
	private TrafficCardFloatingView roomManager;
	public AnchorBean anchorBean;
	private AvatarOptionCallback.ResultCallback dismissTask;
	private File avatarFile;
	private String pendingUrl;
	public UserProfileView audioEngine;
	public ArrayList<SJChatGiftTplsBean> giftTemplates;
	private String pendingAvatar;
	private TextView statusText;
	private ImageView coverImage;
	private PermissionRequester permissionRequester;
	private int bigBoxCode;
	private String pendingGiftName;
	private ImageView backgroundImage;
	private RelativeLayout rootLayout;
	public List<ResourceGiftCategoryInfo> giftTabList = new ArrayList<ResourceGiftCategoryInfo>();
	public int selectedIndex = -1;
	public RoomGameType gameType = RoomGameType.NONE;
	private int[] countDrawables = new int[] { com.elbedex.ui.R.drawable.start_count_3,
			com.elbedex.ui.R.drawable.start_count_2, com.elbedex.ui.R.drawable.start_count_1 };
	public int flushCounter = 0;
	private ChatConnection chatClient = null;
	public int balance;
	public int giftCount;
	public ArrayList<Integer> boxCodes;
	private String pendingNote;
	private boolean hasStartedGuide;
	public boolean isHalfScreen;
	public int enterType;
	private String listKey;
	private boolean gameRequestPending;
	public boolean isRecordingOpen;
	private BroadcastReceiver roomReceiver;
	private boolean isFullscreenPlayer;
	private View.OnClickListener clickListener;

	/** 监听网络状态变化 */
	private class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The error shows only when the network is down, room info is loaded and the app is in
			// the foreground.
			if ((!Utils.isNetworkAvailable(arg0) || !Utils.isNetworkConnected(arg0))
					&& baseInfo != null && !Utils.isAppInBackground()) {
				showErrorMessage(com.elbedex.ui.R.string.dialog_text_net_wrong);
			}
		}
	}

	/** 连接Openfire */
	private void connectOpenfire() {
		// Connecting after the activity has begun finishing would register a listener and send a
		// join request for a room that is closing.
		if (isFinishing()) {
			return;
		}
		// Without room base info there is no room to join, so nothing is sent.
		if (baseInfo == null ) {
			return;
		}
		// Token, error code and config are applied before connect so this attempt uses the latest
		// values.
		if (chatClient != null) {
			chatClient.setToken(openfireToken);
			chatClient.setErrorCode(lastErrorCode);
			chatClient.setConfig(openfireConfig);

			try {
				chatClient.connect(loginInfo.getUserId());

				// The packet listener is added only after connect returns without throwing.
				chatClient.addPacketListener(packetListener);
				DebugLog.logWarning("connectOpenfire", "after connect");
				// When the join request is skipped, room timers start at once without waiting for
				// a server reply.
				if (Utils.shouldSkipJoinRequest()) {
					startRoomTimers();
				} else {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("type", 104);
					// Visitors join under the anchor's uid; signed-in users join under their own
					// id.
					jsonObject.put("uid", LoginPrefs.isVisitorLogin() ? anchorUid : loginInfo
							.getUserId());
					jsonObject.put("roomid", roomId);
					jsonObject.put("avatar", loginInfo.getAvatar());
					jsonObject.put("nickname", loginInfo.getUserName());
					// The audio-window flag is one-shot: it is sent once and then cleared, so a
					// reconnect does not repeat it.
					if (hasStartedGuide) {
						jsonObject.put("isAudioWindow", true);
						hasStartedGuide = false;
					}
					JsonRequest requestTask = new JsonRequest(
							jsonObject.toString()) {

						@Override
						public void onResponse(JSONObject response) {
							// The reply can arrive after the activity has begun finishing; it is
							// ignored then.
							if (isFinishing()) {
								return;
							}
							// Join succeeds only when status.statuscode is 0. A null response, a
							// missing status object or any other code counts as a failure.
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
									startRoomTimers();
								} else {
									handleJoinRoomFailure();
								}
							} else {
								handleJoinRoomFailure();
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
	private void showLoginDialog() {
		Utils.showCustomDialog(this, null, getString(com.elbedex.ui.R.string.immediately_login),
				getString(com.dravanex.R.string.negative),
				getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
				getString(com.dravanex.R.string.positive),
				getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
			@Override
			public void userAction(boolean confirmed) {
				// Both choices close the float window and leave the room. Only confirm also
				// broadcasts the session-expired action.
				if (confirmed) {
					Intent intent = new Intent();
					intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
					// The package is set explicitly, so only this app receives the session-expired
					// broadcast.
					intent.setPackage(Utils.getAppPackageName());
					intent.putExtra("skip_to_page", 1);
					sendBroadcast(intent);
					if (isFloatWindowShowing()) {
						FloatWindowManager.close();
					}
					finish();
				} else {
					if (isFloatWindowShowing()) {
						FloatWindowManager.close();
					}
					finish();
				}
			}
		}, true);
	}

	private void closeRoomOverlays() {
		restorePlaneMaximize();
		liveShowView.hidePlaneButton();
		if (gameDialog != null && gameDialog.isShowing()) {
			gameDialog.dismiss();
		}
	}

	/** 粉丝团剩余观看时长提示，弹出时返回 true */
	private boolean checkFansClubWatchTime() {
		// This returns true only when the exit dialog was shown. With the feature off, no
		// fans-club detail, or no remaining time, it returns false.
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
						// On dialog confirm the float window is closed before finishing, so no
						// floating player outlives the room.
						if (isFloatWindowShowing()) {
							FloatWindowManager.close();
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

	private void trackPrivateChat(String data, int paramInt) {
		// touid is recorded only when a target uid is given; 0 means no target.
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
		// touid and status are recorded only when a target uid is given; 0 means no target.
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
		// The push status is reported only while the room is active, and the server response is
		// ignored.
		if (!isActive) {
			return;
		}
		RequestParams o = new RequestParams();
		ResponseParser parser = new ResponseParser(2);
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
		// This method is synchronized and does nothing while the update notice is showing, so two
		// notices never stack.
		if (UpdateNoticeDialog.getInstance().isShowing())
			return;

		NewsNoticeInfo newsNoticeInfo = null;
		List<NewsNoticeInfo> list = H5NoticeManager.loadNotices();
		if (list != null) {
			DebugLog.logError("H5NoticeManager---AudioShow", "" + list.size());
			// Only the first non-null notice whose location is "room" or "all" is taken. Any later
			// ones stay in the list.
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
						// An "all" notice waits while another H5 dialog is showing, and is shown
						// only when this activity is on top.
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
			// The reference is cleared even when the dialog was not showing, so the next loading
			// call builds a new one.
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

	public void sendRoomStatusMessages() {
		JSONObject roomStatusJSONObject;
		// Type 115 is sent at most once, because this flag is set here and never cleared in this
		// class.
		if (!gameRequestPending) {
			gameRequestPending = true;
			roomStatusJSONObject = new JSONObject();
			try {
				roomStatusJSONObject.put("type", 115);
				roomStatusJSONObject.put("uid", loginInfo.getUserId());
				roomStatusJSONObject.put("roomid", roomId);
				// Subtype is randomIndex plus one, e.g. randomIndex 2 gives subtype 3.
				roomStatusJSONObject.put("subtype", randomIndex + 1);
				roomStatusJSONObject.put("nickname", loginInfo.getUserName());
				JsonRequest requestTask = new JsonRequest(roomStatusJSONObject.toString());

				chatClient.sendRequest(requestTask);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// The reported count is capped at 5, e.g. a counter of 8 is sent as 5.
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
			// The counter resets only after the 105 message was built and handed to the client.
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
		String url = HttpRequest.buildUrl(ApiEndpoints.roomPostersApi, 1);
		// The base URL may already carry a query, so the first added parameter uses '&' or '?'.
		// For example, "…/posters" becomes "…/posters?withBanner=true&roomid=12".
		if (url.contains("?")) {
			url = url + "&withBanner=true";
		} else {
			url = url + "?withBanner=true";
		}
		// A query string always exists by this point, so roomid is always joined with '&'.
		url += "&roomid=" + roomId;
		GetShowPosterParser parser = new GetShowPosterParser();
		new HttpRequest(url, reqParams, parser, this).execute(new OnRequestFinishListener() {
			@Override
			public void onRequestFinish(HttpRequest request, Object data) {
				@SuppressWarnings("unchecked")
				HashMap<Object, Object> posterMap = (HashMap<Object, Object>) data;
				applyPosterData(posterMap);
			}
		});
	}

	/** 将房间内的XMPP消息转发给Cocos层 */
	public void forwardXmppMessageToCocos(JSONObject message) {
		// Messages that arrive before Cocos is ready are dropped, not queued.
		if (ShowSelfApp.getInstance().isCocosReady) {
			// The text is built here, on the calling thread, before the hand-off to the GL thread.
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
		// fitsSystemWindows is set before the input opens.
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

	public void dismissRecommendAndGame() {
		if (gameDialog != null && gameDialog.isShowing()) {
			// The listener is detached before dismiss, unlike the other dismiss helpers, which
			// leave it attached.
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
				cylaRaMicManager.leaveRoom();
			}
		}
		finish();
	}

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
		// Room stop always runs, even when the type-221 message could not be built.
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

		// This is posted to the decor view so the overlay is added after the window is laid out.
		// Pending notices and the speech dialog follow in that order.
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

	public String getGiftCategoryName(SJChatGiftBean giftInfo) {
		for (ResourceGiftCategoryInfo categoryInfo : giftTabList) {
			if (giftInfo.getCategory() == categoryInfo.getCategoryId()) {
				return categoryInfo.getName();
			}
		}
		// An empty string means no tab matches the gift's category.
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
			inputFragment.hidePanel();
		}
	}

	public TextDecorationManager getTextDecorationManager() {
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
		// The anchor cannot switch accounts while broadcasting in their own room.
		if (anchorBean.getAnchor_uid() == loginInfo.getUserId()) {
			Utils.showShortToast("开播中不允许切换账号");
			return;
		}
		runAfterLoginCheck(new Runnable() {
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

	public void showPkDialog(int mode, int targetUid, String content) {
		if (isActive) {
			// The PK dialog is created once with the first mode it receives. Later calls reuse it
			// and pass the new mode only to show().
			if (pkManager == null) {
				pkManager = new PkMuteDialog(this, mode);
			}
			pkManager.show(mode, targetUid, content);
		}
	}

	public void dismissProfile() {
		if (audioEngine != null) {
			audioEngine.dismiss();
		}
	}

	public void deleteTempFile(File file) {
		// This is gated on overlayView but calls dismissTask, so setDismissTask must have run
		// first.
		if (overlayView != null) {
			dismissTask.onFileResult(file);
		}
	}

	public void showPkDialogWithMembers(int mode, int targetUid, String content, ArrayList<Integer> members) {
		if (isActive) {
			// If the dialog already exists, the members given here are not used.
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
		Utils.dismissProgress();
		// The busy flag is cleared before the null check, so a null result still unblocks later
		// requests.
		isRequesting = false;
		if (result == null) {
			return;
		}
		String message = result.optString("message");
		// Codes -4050 and -300 open the recharge dialog. Any other nonzero code shows the message
		// as a toast, and 0 shows nothing.
		if (result.optInt("statuscode") != -4050 && result.optInt("statuscode") != -300) {
			if (result.optInt("statuscode") != 0) {
				Utils.showToast(this, message);
			}
		} else {
			Utils.showRechargeDialog(this, message);
		}
		DebugLog.writeLog(null, result.toString(), "AgameLog");
		// Cocos receives every non-null result, whatever its status code, and the callback runs on
		// the GL thread.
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
		if (menuHolder == null) {
			menuHolder = new RoomMenuDialog(this);
		}
		// A single menu dialog is reused; a call while it is showing does nothing.
		if (menuHolder.isShowing()) {
			return;
		}
		menuHolder.setRoomId(getRoomId());
		menuHolder.show();
	}

	/** 解析房间主题中的spine配置，仅处理当前房间 */
	public void loadRoomThemeSpine() {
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
				// Spine plays only when the map's roomid matches this room. A missing roomid reads
				// as 0, so it is skipped for any nonzero room id.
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
}
