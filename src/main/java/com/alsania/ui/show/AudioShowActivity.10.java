package com.alsania.ui.show;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.elbedex.ui.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.stage.StageRoomInfo;
import com.alsania.event.GuildTaskRedPointUpdate;
import com.alsania.event.UserTaskRedPointUpdate;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.JinshanPushFragment;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.show.fragment.YJLiveShowLeftView;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.PosterWebManager;
import com.alsania.show.utils.RoomSwitchManager;
import com.alsania.show.utils.thread.main.MainThreadPoster;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.dialog.JuvenileEvent;
import com.alsania.ui.w.callback.BindCallback;
import com.alsania.ui.social.OneKeyLoginHelper;
import com.alsania.ui.room.TrafficCardFloatingView;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.PayAction;
import com.alsania.view.AudioBoxPanel;
import com.alsania.view.PopupDialog;
import com.taltatec.request.ApiClient;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;

import app.net.HttpRequest;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.pk.dialog.PkDialogManager;
import app.core.resource.event.BoxDownloadEvent;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {
    private IntervalHandler intervalHandler;
    private RelativeLayout bottomPanelLayout;
    public boolean drawerOpen;
    private PosterWebManager h5Page;
    public RoomInfo roomInfo;
    private StageRoomInfo stageRoomInfo;
    public PkDialogManager menuHolder;
    private boolean fromStageRoom;
    private int roomSource;
    private JinshanPushFragment pushFragment;
    public RoomSwitchManager adapterHolder;
    public int gameStatus;
    public YJLiveShowView liveShowView;
    public InputFragment inputFragment;
    private YJLiveShowLeftView leftView;
    public boolean isActive;
    private int roomId;
    public int audienceCount;
    public LoginResultInfo loginInfo;
    private ChatPacketListener packetListener;
    private PopupDialog sideDialog;
    private int lastTaskId;
    public BaseInfoInRoom baseInfo;
    private SeekBar volumeSeekBar;
    private int giftSeatIndex;
    private PopupDialog gameDialog;
    private TrafficCardFloatingView roomManager;
    private boolean isConnected;
    public AnchorBean anchor;
    private TextView titleView;
    private int coinCount;
    private int countdownValue;
    public HashMap<String, ArrayList<SJChatGiftBean>> giftMap;
    private int lastNetState;
    private int linkCount;
    public ArrayList<SJChatGiftTplsBean> giftTemplates;
    private int frameCount;
    private int currentHostId;
    private ImageView backgroundImage;
    private boolean isInitialized;
    private int unreadCount;
    public int lastGiftNum;
    private int progressValue;
    private AudioBoxPanel gameDialog2;
    private ImageView coverImage;
    public boolean isGameRunning = false;
    public boolean isVisible = true;
    public int selectedIndex = -1;
    private boolean hasLoaded;
    private String appShareUrl;
    private boolean isGuide;
    private String pendingMessage;
    public boolean isBusy;
    private boolean hasStartedGuide;
    public boolean isHalfScreen;
    private BroadcastReceiver networkReceiver;
    public int screenHeight;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private View.OnClickListener clickListener;

    public boolean isAnchorOnMic() {
        if (liveShowView != null) {
            return liveShowView.isOnAnchorMic();
        }
        return false;
    }

    public void refreshStage() {
        // PK rooms and audio rooms never refresh the stage controller.
        if (!isPkRoom() && !isCylaRa()) {
            getStageController().refresh();
        }
    }

    public void setListHeight(boolean isKeyboardShowing) {
        if (liveShowView != null) {
            liveShowView.initListHeight(isKeyboardShowing);
        }
    }

    public boolean isUserOnMic(int uid) {
        // Unlike the other helpers, this does not check liveShowView for null, so it must only be
        // called after the view exists.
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
        // For a positive roomSource, the request sends getScreenMode() as the room id instead of
        // the roomId field.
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

    private class PacketTask implements Runnable {
		private Packet packet;

		public PacketTask(Packet packet) {
			this.packet = packet;
		}
    }

    private class ChatPacketListener implements PacketListener {
        @Override
        public void processPacket(Packet packet) {
            // The packet is handed to the UI thread, because the listener is not called on it.
            runOnUiThread(new PacketTask(packet));
        }
    }

    public void sendGameAction(int action) {
        // Only action 1 may start while liveEnabled is off; every other action stops here with a
        // toast.
        if (action != 1 && !ShowSelfApp.getInstance().liveEnabled) {
            Utils.showToast(R.string.init_cocos_tex);
            return;
        }
        // Only one game runs at a time. While one is running, action 42 brings it back to full
        // size and every other action shows a tip instead of starting a second game.
        if (isGameRunning) {
            if (action == 42) {
                maximizeRunningGame();
            } else {
                showGameRunningTip();
            }
            return;
        }
        JSONObject gm = AppPreferences.getGameResource(action);
        final int minLevel = gm.optInt("minLevel");
        String gradeName = ResourceManager.getWealthName(minLevel);
        // Actions 1 and 61 skip the wealth-level check, and a privileged user skips it for every
        // action. minLevel is 0 when the resource has no such key, so the check then always
        // passes.
        if ((action == 1 || action == 61 || audienceCount >= minLevel) || AppPreferences.getLoginInfo().isPrivilegedUser()) {
            if (gameDialog != null && gameDialog.isShowing()) {
                gameDialog.dismiss();
            }
            try {
                gm.put("roomid", getRoomId());
                gm.put("uid", loginInfo.getUserId());
                gm.put("action", action);
                gm.put("app_show", 0);
                gm.put("serviceType", 1);
                // The stored sound preference is flipped before it is sent, so a stored 1 goes out
                // as 0 and a stored 0 goes out as 1. sendGiftSoundSettings flips it the same way.
                gm.put("gmSound", 1 - LoginPrefs.getInstance().getGameSound(loginInfo.getUserId()));
                gm.put("giftSound", 1 - LoginPrefs.getInstance().getGiftSound(loginInfo.getUserId()));
                gm.put("httpType", "POST");
                gm.put("device", "ANDROID");
                gm.put("appVersion", Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName);
                gm.put("appType", 4);

                final String json = gm.toString();
                // Action 1 does not mark the room busy or take touch handling. This lets box
                // downloads still start games while it runs.
                if (action != 1) {
                    isBusy = true; //游戏忙
                    setShouldHandleTouch(true);
                    if (getGamePanel() != null) {
                        getGamePanel().setHiddenByGiftPanel(true);
                    }
                }
                // Without a GL surface the game is not started and hasLoaded stays false. Native
                // game calls are posted to the GL thread, so the JSON is built here first and
                // handed over as a final string.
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
                if (getGamePanel() != null) {
                    getGamePanel().setHiddenByGiftPanel(false);
                }
            }
        } else {
            showWealthLevelTip(gradeName);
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
        // A null giftMap means gift data has not loaded yet. The other gift entry points use the
        // same guard, and inputFragment must be set once it passes.
        if (giftMap == null) {
            Utils.showToast(R.string.gift_data_not_ready);
            return;
        }
        inputFragment.showGiftPanel(0);
    }

    public void sendStageMessage(JSONObject obj) {
        if (getStageController() != null) {
            getStageController().sendMessage(obj);
        }
    }

    public void refreshResources() {
        final DefaultResourceProvider resourceManager = ResourceManager.getProvider();
        // When no resource lists are cached yet, the refresh runs on a new thread and only the
        // resulting version is posted back to the main thread. When lists are present, the cached
        // version is applied at once.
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
        // With no anchor, the user's own uid is sent as the anchor.
        int anchor_uid = anchor == null ? uid : anchor.getAnchor_uid();
        // The server gets seconds, not milliseconds. For example, 1700000000123 ms is sent as
        // "1700000000".
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        RequestParams requestParams = new RequestParams();
        String url = HttpRequest.buildUrl("v2/share/shareResult", 1);
        requestParams.putInt("uid", uid);
        requestParams.putInt("anchorUid", anchor_uid);
        requestParams.putInt("type", lastGiftNum);
        requestParams.putString("shareSource", "");
        requestParams.putString("content", "");
        requestParams.putString("dateline", currentTimeMillis + "");
        ResponseParser parser = new ResponseParser(1);
        new HttpRequest(url, requestParams, parser, this).execute(null);
    }

    public void handleStageUpdate(String roomName, int hostRoomId, int intValue, int intValue2, String stageName,
                                  int time, String stageAnim, int guest) {
        // A hostRoomId of 0 never starts the countdown, even when giftSeatIndex is 0.
        if (hostRoomId != 0 && hostRoomId == giftSeatIndex) {
            startDancePkCountdown(roomName, hostRoomId);
        }
        if (getRoomId() == hostRoomId) {
            updateGameRoundInfo(currentHostId, time, 0);
            setPosterInfo(intValue2, stageName, 0, null);
            inputFragment.setGiftTargetPending(false);
            liveShowView.updateBubbleHeight(0);
            isInitialized = false;
            // Inside this branch roomId already equals hostRoomId, so the choice rests on
            // isConnected alone.
            if (isConnected || roomId != hostRoomId) {
                liveShowView.showDancePKDefenderView(intValue2, stageName, stageAnim);
            } else {
                exitDancePk();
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
                            // The "str" field of the response is stored as the mobile number. The
                            // login info is then saved, so the bound state lasts past this screen.
                            String token = response.getString("str");
                            loginInfo.setMobile(token);
                            loginInfo.setMobilestatus(1);
                            AppPreferences.saveLoginInfo(ShowSelfApp.getContext(), loginInfo);
                        } else {
                            ToastUtils.w(field2);
                        }
                        // The auth page is closed whether the bind succeeded or failed.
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
                    ToastUtils.w(msg);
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
        // The live status is set to 3 on both roomInfo and adapterHolder, which keeps the two in
        // step. The poster is cleared whether or not the room is connected.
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
        // A connected and initialized stage takes precedence over the audio-room mapping. In both
        // cases coinCount and countdownValue name the two special users, and every other user gets
        // roomId.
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
        // Room switching is ignored while the drawer is open or a link is connected. The current
        // roomId is passed along as the previous room.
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
            // The settings reach the native layer only while liveEnabled is on. When it is off
            // they are built and dropped.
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
        // The event args are read by position: [0] the item id as a String, [2] a boolean, [3] the
        // room id as an int. Other types throw ClassCastException.
        String id = (String) event.args[0];
        BoxItemBean itemBean = findBoxItemById(id);
        if (itemBean != null) {
            boolean isCostGift = (boolean) event.args[2];
            // A game starts only when args[2] is true, nothing else is busy, and the event belongs
            // to this room. Ids that do not parse as an int are logged and skipped.
            if (isCostGift && !isBusy) {
                if (roomId == (int) event.args[3]) {
                    try {
                        sendGameAction(Integer.parseInt(id));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The item state is updated even when no game starts. A true flag marks it state 2 at
            // 100%, and a false one resets it to 0 at 0%.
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
        // One dialog is reused across shows. A new AudioBoxPanel is built each time, and the view
        // event is tracked only when the dialog is not already open.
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
            // Setting the listener again on each show replaces the earlier one. liveShowView must
            // be non-null by the time the dialog is dismissed.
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
			// The PK state is reset before the dialog check, so it is cleared even when no dot is
			// hidden.
			menuHolder.resetPkState();
			if (menuHolder.isAnyDialogShowing()) {
				if (liveShowView != null) {
					liveShowView.hidePKMessageDote();
					liveShowView.showPkQipao(false);
				}
			}
		}
	}

	/**
	 * Because the subscription is sticky, the last posted update is delivered again on
	 * registration. The red point then matches the stored flag for this user's showid.
	 */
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
		// adapterHolder must be set before this is called.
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
}
