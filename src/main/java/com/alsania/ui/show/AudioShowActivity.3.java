package com.alsania.ui.show;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.elbedex.ui.R;
import com.alsania.cylara.CylaRaMicManager;
import com.alsania.domain.GiftSeatBean;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RoomGameType;
import com.alsania.domain.StrBean;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceGiftCategoryInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.fragment.LiveStopAudienceFragment;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.CylaRaUtils;
import com.alsania.show.utils.RoomSwitchManager;
import com.alsania.show.utils.download.GameDownloader;
import com.alsania.show.view.ChatViewDialog;
import com.alsania.ui.StorActivity;
import com.alsania.ui.room.RoomManageDialog;
import com.alsania.utils.AppConfig;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DateUtils;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.DialogCallback;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.Utils;
import com.alsania.view.CustomViewPager;
import com.alsania.view.FullScreenRelativeLayout;
import com.alsania.view.PopupDialog;
import com.alsania.view.UserProfileView;
import com.alsania.view.webview.SJWebView;
import com.taltatec.callback.ResponseCallback;
import com.taltatec.callback.ResponseData;
import com.taltatec.http.HttpClient;

import chat.listener.OnRelationChangedListener;

import f.y.permission.PermissionRequester;
import feature.live.room.connection.ChatConnection;
import app.core.live.event.AccountChangeEvent;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

public class AudioShowActivity extends Cocos2dxActivity {
    public HashMap<String, ArrayList<SJChatGiftBean>> giftMap;
    public List<ResourceGiftCategoryInfo> giftTabList = new ArrayList<>();
    public int selectedIndex = -1;
    public ArrayList<SJChatGiftTplsBean> giftTemplates;
    public RoomGameType gameType = RoomGameType.NONE;
    public String mediaUrl;
    public boolean drawerOpen;
    public LoginResultInfo loginInfo;
    public AnchorBean anchor;
    public RoomInfo roomInfo;
    public BaseInfoInRoom baseInfo;
    public String currentRoomUid;
    public RoomSwitchManager adapterHolder;
    public YJLiveShowView liveShowView;
    public ArrayList<Integer> boxCodes;
    public List<BoxItemBean> boxItems;
    public Handler uiHandler2;
    public boolean isBusy;
    public boolean isActive;
    public UserProfileView audioEngine;
    private PermissionRequester permissionRequester;
    private int lastNetState;
    private int coinCount;
    private PopupDialog gameDialog;
    private ChatViewDialog chatDialog;
    private int chatDialogType;
    private String noticeText;
    private int lastRoomId;
    private boolean hasNetwork;
    private String anchorNickname;
    private String openfireToken;
    private int anchorGoldTotal;
    private int enterRetryCount = 0;
    private ChatConnection chatClient = null;
    private boolean shouldFollowUser;
    private RelativeLayout rootLayout;
    private FrameLayout stopContainer;
    private FullScreenRelativeLayout fullScreenLayout;
    private CustomViewPager viewPager;
    private FragmentManager fragmentManager;
    private int roomId;
    private ProgressDialog loadingDialog;
    private BroadcastReceiver messageReceiver;
    private boolean shouldExitActivity;
    private int giftSeatIndex;
    private int giftIndex;
    private String pendingMessage;
    private String stopFragmentTag;
    private Timer timer;
    private HandlerThread handlerThread;
    private IntervalHandler intervalHandler;
    private String appShareUrl;
    private int linkCount;
    private File avatarFile;
    private RoomManageDialog roomHelper;
    private SJWebView webView;
    private RelativeLayout bottomMaskLayout;
    private RelativeLayout bottomPanelLayout;
    private ImageView bannerImage, coverImage;
    private int bottomBarStatus;
    private SeekBar volumeSeekBar;
    private View.OnClickListener clickListener;

    private void showLeavePopup(View v) {
        final View dialog_leave = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.audio_room_leave_popup_dialog, null);
        final PopupWindow pop = new PopupWindow(dialog_leave, DensityUtils.dipToPx(86.0F), DensityUtils.dipToPx(75.0F), true);
        // A background is set so the window can be dismissed by outside touches.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup is placed just below the anchor view and shifted 58 dp left of its left edge.
        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - DensityUtils.dipToPx(58.0F), location[1] + v.getHeight());
        View dialog_leave_minimize = dialog_leave.findViewById(R.id.audio_room_leave_popup_dialog_minimize);
        final View dialog_leave_leave = dialog_leave.findViewById(R.id.audio_room_leave_popup_dialog_leave);
        TextView quitText = dialog_leave.findViewById(R.id.audio_room_leave_popup_dialog_leave_text);
        // When drawerOpen is true, the leave entry is relabelled as closing the room.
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

    private void loadGiftResources() {
        new Thread() {
            public void run() {
                giftTabList = ResourceManager.getSJGiftTabListData();
                giftMap = ResourceManager.getSJGiftListData();
                giftTemplates = ResourceManager.getSJGiftTplsListData();
                // loadDelightData is posted only after all three fields are assigned on the worker
                // thread, so it sees a complete set.
                runOnUiThread(() -> loadDelightData());
            }
        }.start();
    }

    private void initPkWebView() {
        bottomPanelLayout = (RelativeLayout) findViewById(R.id.rl_show_pk_web_view);
        bottomMaskLayout = (RelativeLayout) findViewById(R.id.rl_show_pk_web_view_cover);
        webView = (SJWebView) findViewById(R.id.wv_show_pk);
        bannerImage = findViewById(R.id.iv_show_pk_web_view_close);
        // Both the mask and the close image hide the panel.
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
        // The panel height comes from giftIndex, so that value must be set before this runs.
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

    private void refreshLiveView() {
        if (adapterHolder != null) adapterHolder.requestScrollUpRooms();
        liveShowView.setAnchorInfo(anchor);
        // The live switch appears only when bottomBarStatus is non-zero and the room is live
        // (status 1).
        if (bottomBarStatus != 0 && roomInfo.getLive_status() == 1) liveShowView.showLiveSwtich();
        else liveShowView.hideLiveSwtich();
        // The list height is set 500 ms later and rechecked for null, since the view may be gone
        // by then. new Handler() binds to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (liveShowView != null) liveShowView.initListHeight();
            }
        }, 500);
        // Opening one's own video shows the start-live switch and turns linking off.
        if (getIntent().getBooleanExtra("myVideo", false)) {
            if (liveShowView != null) {
                liveShowView.iv_switch_start_live.setVisibility(View.VISIBLE);
            }
            setLinkEnabled(false);
        }
    }

    private void updatePcrsResource(final long pcrs_v) {
        ResourceManager.getProvider().getPCRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int pcrs2_v) {
                if (pcrs2_v == -1) return;
                if (pcrs2_v != pcrs_v) {
                    // A reported version of -1 is dropped above, and equal versions fetch nothing.
                    // Otherwise the local version is the fetch offset, unless it is ahead of the
                    // remote one, which forces a fetch from 0. For example, local 5 and remote 8
                    // fetch version 8 from offset 5, while local 9 and remote 8 fetch version 8
                    // from offset 0.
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

    private void showPendingNotice() {
        if (lastRoomId == 1) showAvatarNoteDialog(noticeText);
    }

    private void initIntervalThread() {
        // Without baseInfo no thread is created, and any existing handler and thread are left as
        // they are.
        if (baseInfo != null) {
            if (intervalHandler != null) intervalHandler = null;
            // The previous looper is quit so only one interval thread lives. Messages still queued
            // on it are discarded.
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            handlerThread = new HandlerThread("ShowIntervalThread");
            handlerThread.start();
            intervalHandler = new IntervalHandler(handlerThread.getLooper());
        }
    }

    private void handleBoxItemClick(BoxItemBean bt) {
        // Games that are not cocos need no download and are requested at once with 0 and an empty
        // string.
        boolean isCocos = checkGameIsCocos(bt.gameCode);
        if (!isCocos) startGameRequest(bt.gameCode, 0, "");
        else {
            switch (bt.downloadState) {
                case 0:
                    // The state is set to 1 before the download starts. State 1 matches no case,
                    // so further taps are ignored until the state becomes 2.
                    bt.downloadState = 1;
                    GameDownloader.getInstance().start(bt, getRoomId());
                    break;
                case 2:
                    // When a game is already running, tapping that same game resumes it through
                    // the event bus. Tapping a different game only shows a prompt and starts
                    // nothing.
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

    private void fetchOpenfireToken(int userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rebuild", Boolean.TRUE);
        HttpClient.post(String.format("/v2/openfire/admin/token/%d", Integer.valueOf(userId)), params)
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onResponseFinish(int code, String message, ResponseData data) {
                        // Any non-zero code ends here, with no token and no login attempt.
                        if (code == 0) {
                            StrBean bean = (StrBean) data.parse(StrBean.class);
                            openfireToken = bean.getStr();
                            loginOpenfire();
                        }
                    }
                });
    }

    private boolean isResourceEmpty(String type) {
        // Only "Gift" and "Vehicle" are checked, and any other type returns false. loginInfo must
        // be non-null.
        if ("Gift".equals(type) && LoginPrefs.getInstance().getGiftResourceState(loginInfo.getUserId()) == 0) {
            return true;
        }
        return "Vehicle".equals(type) && LoginPrefs.getInstance().getVehicleResourceState(loginInfo.getUserId()) == 0;
    }

    private void fetchRvgMoney() {
        // The money is fetched only when drawerOpen is false and an anchor is set. The returned
        // "str" is parsed as an integer into anchorGoldTotal.
        if (!drawerOpen) {
            AnchorBean anchorBean = anchor;
            if (anchorBean != null) {
                int anchorUid = anchorBean.getAnchor_uid();
                new HashMap<>().put("type", 0);
                HttpClient.get(String.format("/v2/yrooms/%d/rvg/money", Integer.valueOf(anchorUid)), new HashMap<>(), this)
                        .subscribe(new ResponseCallback() {
                            @Override
                            public void onResponseFinish(int code, String message, ResponseData data) {
                                if (code == 0) {
                                    String money = data.getString("str");
                                    anchorGoldTotal = Integer.valueOf(money);
                                }
                            }
                        });
            }
        }
    }

    private void updateRsResource(final long rs_v) {
        // Every path ends in loadGiftResources: on -1, on equal versions, and after new data
        // arrives. So the gift lists are always reloaded, and after a fetch only once the data
        // callback has fired.
        ResourceManager.getProvider().getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int rs2_v) {
                if (rs2_v == -1) {
                    loadGiftResources();
                    return;
                }
                if (rs2_v != rs_v) {
                    // Same offset rule as the PCRs update. Local 3 and remote 4 fetch from offset
                    // 3. A local version ahead of the remote one fetches from 0.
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

    private void processIntent(Intent intent) {
        try {
            // A room that is ready and not busy is entered directly. Otherwise the switch is
            // deferred until the room becomes ready.
            if (isRoomReady() && !isRoomBusy()) {
                enterRoomFromIntent(intent);
            } else {
                runWhenReady(() -> switchRoomFromIntent(intent));
            }
        } catch (Exception e) {
        }
    }

    private void refreshAudioEngine() {
        UserProfileView profileView = audioEngine;
        if (profileView != null) {
            profileView.refresh();
        }
    }

    private void showChatDialog(Bundle bundle) {
        ChatViewDialog dialog = chatDialog;
        // Only one chat dialog is shown at a time. A second request while it is open is ignored.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The bundle must carry "fuid" when a follow is pending.
        if (shouldFollowUser) {
            updateFollowStatus("User", bundle.getInt("fuid"), true);
        }
        chatDialog = new ChatViewDialog(this, bundle, chatDialogType);
        // A relation change is pushed to both baseInfo and the live view so they stay in step.
        chatDialog.setOnRelationChangedListener(new OnRelationChangedListener() {
            @Override
            public void onRelationChanged(int relation) {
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

    private boolean isNewDay() {
        // A missing stored date never equals today's string, so it counts as a new day.
        return !DateUtils.formatNow("yyyy.MM.dd").equals(AppPreferences.getLastEnterDate());
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConfig.BROADCAST_ACTION);
        filter.addAction("com.alsania.receive_openfiremsg");
        filter.addAction("sjchat_recall");
        filter.addAction("sjchat_follow");
        filter.addAction("sjchat_change_nickname");
        // messageReceiver must be assigned before this call, and the same instance must be the one
        // unregistered.
        registerReceiver(messageReceiver, filter);
    }

    private void uploadAvatar(File file) {
        HashMap<Object, Object> map = new HashMap<>();
        // The file is kept in a field so it is still available when the upload result comes back.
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

    private void resetGameSelection() {
        if (drawerOpen) {
            // The stored game selection is kept only if it matches an enabled box item. An empty
            // list, or a selection that is disabled or gone, resets it to -1 and not selected.
            // boxItems must be non-null whenever drawerOpen is true.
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

    private boolean isSameGiftSeats(List<GiftSeatBean> oldSeats, List<GiftSeatBean> newSeats) {
        // An empty new list counts as unchanged. Otherwise the lists match only when both are
        // non-empty, have equal length and match element by element, so the same seats in a
        // different order count as changed.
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

    private void showLiveStopFragment(int intArg1, int intArg2, int intArg3, String textArg1, String textArg2, int intArg4,
            int intArg5, String textArg3, String textArg4, int intArg6, String textArg5, String textArg6) {
        LiveStopAudienceFragment fragment = (LiveStopAudienceFragment) fragmentManager.findFragmentByTag(stopFragmentTag);
        // The fragment is reused by tag, so repeated stop events update the shown data instead of
        // stacking fragments.
        if (fragment == null) {
            fragment = LiveStopAudienceFragment.newInstance(intArg1, intArg2, intArg3, textArg1, textArg2, intArg4, intArg5,
                    textArg3, textArg4, intArg6, textArg5, textArg6);
        } else {
            fragment.updateData(intArg1, intArg2, intArg3, textArg1, textArg2, intArg4, intArg5, textArg3, textArg4, intArg6,
                    textArg5, textArg6);
        }
        // An added fragment only needs its container shown again. The replace and the game-dialog
        // dismissal run only the first time.
        if (fragment.isAdded()) {
            stopContainer.setVisibility(View.VISIBLE);
            return;
        }
        // commitAllowingStateLoss lets this run after the activity state is saved, at the cost of
        // losing the transaction if the state is later restored.
        fragmentManager.beginTransaction().replace(R.id.fl_stop_content2, fragment, stopFragmentTag).commitAllowingStateLoss();
        PopupDialog dialog = gameDialog;
        if (dialog != null && dialog.isShowing()) {
            gameDialog.dismiss();
        }
        stopContainer.setVisibility(View.VISIBLE);
    }

    private void openVipStore() {
        Intent intent = new Intent(this, StorActivity.class);
        intent.putExtra("enter_vip", true);
        startActivity(intent);
    }

    private void retryEnterRoom() {
        // The counter is pre-incremented from 0, so only the first two failures schedule a retry
        // (count 1 and 2). The third falls through to the error path. With no interval handler,
        // the first failure goes straight to the error.
        if (++enterRetryCount < 3) {
            Handler handler = intervalHandler;
            if (handler != null) {
                // Each retry waits 500 ms on the interval thread and then requests a fresh token,
                // which leads to loginOpenfire on success.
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
        // The error dialog is posted to the UI thread because this path can be reached from the
        // interval thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFatalError(R.string.dialog_text_can_not_connect_serv);
            }
        });
    }

    private BoxItemBean getBoxItem(String key) {
        return findBoxItem(key);
    }

    private void onEnterRoomSuccess() {
        // The retry budget is reset so a later disconnect gets its full two retries again.
        enterRetryCount = 0;
        Timer oldTimer = timer;
        // The old timer is cancelled first so only one PollTimerTask runs. The new one fires after
        // 1 s and then every 1 s.
        if (oldTimer != null) {
            oldTimer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new PollTimerTask(), 1000L, 1000L);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshRoomInfo();
                initRoomViews();
                if (drawerOpen) {
                    setLinkEnabled(true);
                    if (!getIntent().getBooleanExtra("floatingEnter", false)) {
                        showOwnerPanel();
                    }
                    startLive(currentRoomUid, true);
                }
                if (isCylaRa()) {
                    YJLiveShowView showView = liveShowView;
                    if (showView != null) {
                        CylaRaMicManager cylaRaMicManager = showView.cylaRaMicManager;
                        if (cylaRaMicManager != null) {
                            // On an audio room the mic is enabled for the owner, or for anyone
                            // while live_status is 1.
                            cylaRaMicManager.setMicEnabled(showView.isCylaRaOwner() || roomInfo.getLive_status() == 1);
                        }
                    }
                }
            }
        });
    }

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
                        // Every choice except an in-room recharge leaves the activity. Both
                        // leaving paths release the audio room first.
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
        // The chat connection is stopped as soon as the dialog is shown, whatever the user then
        // picks.
        ChatConnection connection = chatClient;
        if (connection != null) {
            connection.stop();
        }
    }

    static class ActivityHandler extends Handler {
        /**
         * The weak reference lets queued messages outlive the activity without keeping it in
         * memory.
         */
        WeakReference<AudioShowActivity> activityRef;

        ActivityHandler(AudioShowActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioShowActivity activity = this.activityRef.get();
            // the activity may already have been collected
            if (activity == null) {
                return;
            }
            int what = msg.what;
            // Only 1001 and 1007 are handled. Every other what value is ignored.
            if (what != 1001) {
                if (what == 1007) {
                    activity.refreshRoomStatus();
                }
            } else {
                activity.runCountdown();
            }
        }
    }

    private class IntervalHandler extends Handler {
        public IntervalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped once the activity is exiting or the handler reference has been
            // cleared.
            if (AudioShowActivity.this == null || shouldExitActivity) {
                DebugLog.logWarning("AudioShowActivity", "IntervalHandler->mShouldExitActivity=true");
                return;
            }
            if (intervalHandler == null) return;
            int taskId = msg.what;
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The warning also appears on a mobile-data connection, because not being on wifi is
            // enough. It shows only inside a room (baseInfo set) and when the check is not
            // skipped.
            if ((!Utils.isNetworkConnected(context) || !Utils.isWifiConnected(context)) && (AudioShowActivity.this.baseInfo != null) && !Utils.isNetworkCheckSkipped()) {
                showMessage(R.string.dialog_text_net_wrong);
            }
        }
    }

    private class ChatPacketListener implements PacketListener {
        @Override
        public void processPacket(Packet packet) {
            // Packets are handled on the UI thread, each as its own PacketTask, in the order they
            // are posted.
            AudioShowActivity.this.runOnUiThread(new PacketTask(packet));
        }
    }
}
