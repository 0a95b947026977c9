package com.alsania.ui.show;

import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elbedex.ui.R;
import com.alsania.cylara.CylaRaMicManager;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RoomGameType;
import com.alsania.domain.SendTogetherData;
import com.alsania.domain.fansclub.FansClubDetail;
import com.alsania.domain.fansclub.FansClubPrivilegeReward;
import com.alsania.game.CocosGameLauncher;
import com.alsania.manager.center.SpaceCenterMsgManager;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.YJLiveShowLeftView;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.ArAnimationManager;
import com.alsania.show.utils.CylaRaUtils;
import com.alsania.show.utils.FlyingScreenManager;
import com.alsania.show.utils.PosterWebManager;
import com.alsania.show.utils.RoomSwitchManager;
import com.alsania.show.utils.RoomTimerManager;
import com.alsania.show.view.ChatViewDialog;
import com.alsania.show.view.PkBanDialog;
import com.alsania.show.view.PkUnlockDialog;
import com.alsania.ui.LiveStopActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.room.ForbiddenListDialog;
import com.alsania.ui.room.RoomManageDialog;
import com.alsania.ui.room.TrafficCardFloatingView;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.SettingPrefs;
import com.alsania.utils.Utils;
import com.alsania.view.AudioBoxPanel;
import com.alsania.view.CustomViewPager;
import com.alsania.view.PopupDialog;
import com.alsania.view.UserProfileView;
import com.alsania.wishlist.WishListManager;

import app.live.chat.network.ChatConnection;
import app.live.chat.network.JsonRequest;
import app.crypto.DesUtil;
import app.lanrarex.LanraRexController;
import gift.bean.SJChatGiftTplsBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {
    private FrameLayout effectContainer;
    private PropertyValuesHolder scaleXHolder;
    private HeartbeatTask heartbeatTask;
    private IntervalHandler intervalHandler;
    private RelativeLayout rootLayout;
    public boolean drawerOpen;
    private HandlerThread handlerThread;
    private ImageView coverImage;
    private int liveSwitchFlag;
    private ImageView avatarImage;
    private String appShareUrl;
    private PosterWebManager posterWebManager;
    private Timer countdownTimer;
    private RoomTimerManager roomTimerManager;
    public RoomInfo roomInfo;
    private FlyingScreenManager flyingScreenManager;
    public RoomSwitchManager roomSwitchManager;
    public int screenHeight;
    private CustomViewPager viewPager;
    public YJLiveShowView liveShowView;
    private LinearLayout bottomLayout;
    public InputFragment inputFragment;
    private YJLiveShowLeftView leftView;
    public boolean isActive;
    private ChatViewDialog chatDialog;
    private int roomId;
    private ArAnimationManager arAnimManager;
    public String currentRoomUid;
    public int wealthLevel;
    private CocosGameLauncher gameManager;
    public LoginResultInfo loginInfo;
    private MessageListener messageListener;
    public BaseInfoInRoom baseInfo;
    private SeekBar volumeSeekBar;
    private PopupDialog gameDialog;
    private TrafficCardFloatingView roomManager;
    private PopupDialog profileDialog;
    public AnchorBean anchor;
    private RoomManageDialog roomHelper;
    private ForbiddenListDialog gameStateView;
    public PopupDialog giftDialog;
    public UserProfileView audioEngine;
    public ArrayList<SJChatGiftTplsBean> giftTemplates;
    private TextView statusText;
    private ImageView bannerImage;
    public int lastGiftNum;
    private AudioBoxPanel gameDialog2;
    private RelativeLayout bottomPanelLayout;
    public boolean isVisible = true;
    public int selectedIndex = -1;
    public RoomGameType gameType = RoomGameType.NONE;
    private List<JSONObject> pendingMessages = Collections.synchronizedList(new ArrayList<>());
    private int messageCount = 0;
    private ChatConnection chatClient = null;
    private String anchorAvatar;
    private String bigAvatar;
    private int anchorGoldTotal;
    private String shareText;
    private BroadcastReceiver networkReceiver;
    private View.OnClickListener clickListener;

    /**
     * Handles timed messages on the looper it is given. Every message is ignored once the activity
     * is set to exit or intervalHandler has been cleared.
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
            if (intervalHandler == null) {
                return;
            }
            switch (msg.what) {


            }
        }
    }

    // Handles one chat packet received in the room.
    private class PacketTask implements Runnable {
        /**
         * The packet must be a smack Message. Any other type fails the cast below and is dropped
         * by the catch.
         */
        private Packet packet;

        @Override
        public void run() {
            String magessage = "";
            // Any exception thrown while handling the packet ends run() at the catch below. That
            // includes bad JSON, a missing key read with getInt or getJSONArray, a failed cast, or
            // a field that is not set yet. The rest of the switch and the phone-number block after
            // it are then skipped for that packet.
            try {
                String msg = ((org.jivesoftware.smack.packet.Message) packet).getBody();
                // Nothing is handled until baseInfo is set. Packets with an empty body are
                // ignored.
                if (!TextUtils.isEmpty(msg) && baseInfo != null) {
                    // The body may wrap its JSON in CDATA markers. Both markers are stripped
                    // before parsing, because new JSONObject rejects them. A body that still fails
                    // to parse is dropped by the catch.
                    String regex = "<!\\[CDATA\\[";
                    msg = msg.replaceAll(regex, "");
                    regex = "\\]\\]>";
                    msg = msg.replaceAll(regex, "");

                    JSONObject json = new JSONObject(msg);
                    int type = json.optInt("type");
                    final int msgRoom = json.optInt("roomid");
                    // Only types 222 and 334 get through when the roomid differs. Every other type
                    // is dropped unless its roomid equals this room's roomId. A message with no
                    // roomid reads as 0, so it passes only if roomId is also 0.
                    if (type != 222 && type != 334
                            && msgRoom != roomId) {
                        return;
                    }
                    String logMsg = "type: " + type + ";msg: " + msg;
                    // Every packet that passes the room filter reaches the template handler first,
                    // including types the switch ignores.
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
                            // The manager is created on the first 104 message. Entrances are shown
                            // only for nobles level 2 and up, and only when the user's noble-enter
                            // switch is 1.
                            if (noblesLevel > 1
                                    && SettingPrefs.getInstance().getNobleEnterSwitch(loginInfo.getUserId()) == 1) {
                                flyingScreenManager.showNobleEnter(nickname, avatar, noblesLevel);
                            }
                            break;
                        }
                        case 105: {
                            int count = json.optInt("count");
                            int subType = json.optInt("subtype");
                            String avatar = json.optString("avatar");
                            boolean showAvatar = json.optBoolean("showAvatar");
                            // For another user's gift, the message count is animated, and the
                            // avatar is passed only when showAvatar is set. For the user's own
                            // message, at most one animation is added, and only when showAvatar is
                            // set.
                            if (loginInfo.getUserId() != json.optInt("uid")) {
                                String loveAvatar = showAvatar ? avatar : magessage;
                                // The view receives subtype minus one, so subtype 1 arrives as 0.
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
                            // Messages with isAppShow 2 are ignored. The member count changes only
                            // when both vnum_plus_guest and guest are non-empty.
                            if (json.optInt("isAppShow") == 2) {
                                break;
                            }
                            String sumGuest = json.optString("vnum_plus_guest");
                            String guest = json.optString("guest");
                            if (!TextUtils.isEmpty(sumGuest) && !TextUtils.isEmpty(guest)) {
                                baseInfo.setMember_num(sumGuest);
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
                                // The data is URL-encoded only when it is non-empty; otherwise it
                                // is passed unchanged. URLEncoder turns spaces into + signs.
                                String alertData = !TextUtils.isEmpty(data) ? URLEncoder.encode(data) : data;
                                int width = json.optInt("width");
                                int height = json.optInt("height");
                                StringBuilder builder;
                                // The parameter joins with & when popUrl already has a query and
                                // with ? otherwise. For example "page?a=1" becomes
                                // "page?a=1&alertData=..." and "page" becomes
                                // "page?alertData=...".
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
                                posterWebManager.showPopup(AudioShowActivity.this, url, alertData, width, height, roomId);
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
                            // Status 2 is written to both roomInfo and the switch manager, so the
                            // two stay the same.
                            roomInfo.setLive_status(2);
                            if (roomSwitchManager != null) {
                                roomSwitchManager.setLiveStatus(2);
                            }
                            json.put("uid", magessage);
                            break;
                        }
                        case 202:
                            DebugLog.logWarning("audienceText", json.toString());
                            updateAudienceInfo(json);
                            parseGiftRank(json);
                            break;
                        case 203: {
                            if (loginInfo.getUserId() == json.optInt("uid")) {
                                if (chatClient != null) {
                                    JSONObject object = new JSONObject();
                                    object.put("type", 215);
                                    object.put("subtype", 203);
                                    object.put("uid", loginInfo.getUserId());
                                    // The ack reuses type 215 with subtype set to the received
                                    // type, and echoes responseid and the room. Here it is sent
                                    // only when the silenced uid is the current user.
                                    object.put("responseid", json.optString("responseid"));
                                    object.put("roomid", roomId);
                                    JsonRequest ackRequest = new JsonRequest(object.toString());
                                    chatClient.send(ackRequest);
                                }
                                // isAnchor picks which silence text is shown. Either way the user
                                // is marked silent.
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
                                // Subtype 1 shows the kick text. Any other value shows the
                                // blacklist text.
                                int wearId = json.optInt("subtype");
                                // The toast, the RTC release and finish() all happen only when a
                                // chat connection exists.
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
                            // Unlike 203, this ack is sent for every 205 message, whoever the uid
                            // is. It goes out before the role is changed.
                            if (chatClient != null) {
                                JSONObject object = new JSONObject();
                                object.put("type", 215);
                                object.put("subtype", 205);
                                object.put("uid", loginInfo.getUserId());
                                object.put("responseid", json.optString("responseid"));
                                object.put("roomid", roomId);
                                JsonRequest ackRequest = new JsonRequest(object.toString());
                                chatClient.send(ackRequest);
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
                            // Here the role is changed before the ack is sent. The ack is still
                            // sent whoever the uid is.
                            if (chatClient != null) {
                                JSONObject object = new JSONObject();
                                object.put("type", 215);
                                object.put("subtype", 206);
                                object.put("uid", loginInfo.getUserId());
                                object.put("responseid", json.optString("responseid"));
                                object.put("roomid", roomId);
                                JsonRequest ackRequest = new JsonRequest(object.toString());
                                chatClient.send(ackRequest);
                            }
                            break;
                        }
                        case 209: {
                            long totalAddHostValue = json.optLong("gift_add_hostvalue");
                            String toUid = json.optString("to_uid");
                            int coinAmount = json.optInt("coinAmount");
                            int giftSendUid = json.optInt("uid");
                            // to_uid arrives as a string, so the anchor uid is turned into a
                            // string before comparing. Only gifts that go to this room's anchor
                            // raise the host value.
                            if (anchor != null && toUid.equals("" + anchor.getAnchor_uid())) {
                                //更新主播爱心值、增加自己对主播的贡献值（打赏礼物）
                                liveShowView.addAnchorHostValue(totalAddHostValue);
                                // Only coins the current user sends to the anchor are added to
                                // anchorGoldTotal.
                                if (giftSendUid == loginInfo.getUserId()) {
                                    anchorGoldTotal += coinAmount;
                                }
                            }
                            JSONObject togJson = json.optJSONObject("togetherData");
                            if (togJson != null) {
                                SendTogetherData sendTogetherInfo = GsonUtils.fromJson(togJson.toString(), SendTogetherData.class);
                                if (sendTogetherInfo != null) {
                                    int free_gift_id = json.optInt("giftId");
                                    int gift_num = json.optInt("giftprice");
                                    // togetherData is forwarded only when giftId is non-zero. The
                                    // forwarded value carries giftprice as its price.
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
                            // The ack is sent for every 213 message. Only the current user's
                            // silence is lifted.
                            if (chatClient != null) {
                                JSONObject object = new JSONObject();
                                object.put("type", 215);
                                object.put("subtype", 213);
                                object.put("uid", loginInfo.getUserId());
                                object.put("responseid", json.optString("responseid"));
                                object.put("roomid", roomId);
                                JsonRequest ackRequest = new JsonRequest(object.toString());
                                chatClient.send(ackRequest);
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
                                baseInfo.setMember_num(sumguest);
                            }
                            break;
                        }
                        case 221: {
                            int liveStatus = json.optInt("liveStatus");
                            if (liveStatus == 3) {
                                // Status 3 always lifts the user's silence first, whatever happens
                                // next in this branch.
                                baseInfo.setSilent(0);
                                // With the drawer open, the user gets the kicked text and leaves
                                // the room. The stop screens below are only for the closed drawer.
                                if (drawerOpen) {
                                    showKickedMessage(getString(R.string.dialog_text_get_kicked));
                                    exitRoom();
                                } else if (liveShowView.getTextDecorationManager() != null) {
                                    liveShowView.getTextDecorationManager().clearDecoration();
                                }
                                if (!drawerOpen && liveSwitchFlag == 0) {
                                    // When the current user is the anchor, the stop screen opens
                                    // with isMaster set, except in audio rooms, and then the
                                    // activity finishes.
                                    if (anchor != null && anchor.getAnchor_uid() == loginInfo.getUserId()) {
                                        if (Utils.isActivityRunning(LiveStopActivity.class.getCanonicalName())) {
                                            // This return leaves run() itself, not just the
                                            // switch. When the stop screen is already running,
                                            // this packet does not update roomInfo's live status,
                                            // the switch manager or the audience header below.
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
                                        // The audience stop fragment is built only when roomlist
                                        // has exactly two entries. Any other length skips it, but
                                        // the panels and dialogs below are still closed.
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
                                            // Orientation 0 is SCREEN_ORIENTATION_LANDSCAPE and 1
                                            // is PORTRAIT. The stop fragment is shown in portrait.
                                            if (getRequestedOrientation() == 0) {
                                                setRequestedOrientation(1);
                                            }
                                            if (!isCylaRa()) {
                                                showStopAudienceFragment(visitCount, roomId1, roomId2, bigAvatar1,
                                                        bigAvatar2, visitor1, visitor2, nickname1, nickname2, money,
                                                        levelUrl1, levelUrl2);
                                            }
                                        }
                                        // Before the stop screen, the keyboard, the gift and emoji
                                        // panels and any open dialogs are closed.
                                        if (inputFragment != null) {
                                            inputFragment.hideKeyboard();
                                            inputFragment.hideGiftPanel();
                                            inputFragment.hideEmojiPanel();
                                        }
                                        if (profileDialog != null && profileDialog.isShowing()) {
                                            profileDialog.dismiss();
                                        }
                                        if (gameStateView != null) {
                                            gameStateView.dismiss();
                                        }
                                        if (roomHelper != null) {
                                            roomHelper.dismiss();
                                        }
                                        if (giftDialog != null && giftDialog.isShowing()) {
                                            giftDialog.dismiss();
                                        }
                                        if (audioEngine != null) {
                                            audioEngine.dismiss();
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
                                        // The mic manager is marked living only for status 1. The
                                        // audio-room gold total is reset to 0 on every 221 message
                                        // in an audio room.
                                        cylaRaMicManager.setLiving(json.optInt("liveStatus") == 1);
                                        liveShowView.setCylaRaGoldTotalValue(0);
                                    }
                                }
                            }
                            roomInfo.setLive_status(liveStatus);
                            liveShowView.refreshAudienceHeader();
                            roomSwitchManager.setLiveStatus(liveStatus);
                            // The live switch comes back only when the status is 1 and
                            // liveSwitchFlag is non-zero.
                            if (liveStatus == 1 && liveSwitchFlag != 0) {
                                liveShowView.showLiveSwtich();
                            }
                            break;
                        }
                        case 222:
                            if (!TextUtils.isEmpty(json.optString("base64RichText"))) {
                                // Flag 0 is Base64.DEFAULT. The decoded bytes must be JSON with
                                // text and redirecturl. When base64RichText is present it takes
                                // priority; otherwise richtext is shown with no redirect.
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
                            // Subtypes 6 and 3 do their work here and then leave at the check
                            // below. Only 4 and 5 reach the small global message, and only 41 and
                            // 42 reach the level update.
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
                                // The new wealth level is saved in both the stored profile and the
                                // stored login info, and only for the current user.
                                if (loginInfo.getUserId() == json.optInt("uid")) {
                                    wealthLevel = newLevel;
                                    AppPreferences.saveUserProfile(AudioShowActivity.this, loginInfo.getUserId(),
                                            loginInfo.getAvatar(), loginInfo.getUserName(),
                                            ResourceManager.getWealthUrl(wealthLevel));
                                    loginInfo.setCredit_level(wealthLevel);
                                    AppPreferences.saveLoginInfo(AudioShowActivity.this, loginInfo);
                                }
                                // Only subtype 41 also refreshes the anchor's level icon. Subtype
                                // 42 changes just the user's wealth level.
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
                            // getInt throws when subtype is missing, which drops the packet.
                            // Subtype 2 unlocks and any other value locks.
                            boolean isunlock = json.getInt("subtype") == 2 ? true : false;
                            DebugLog.logWarning("Lock_Gift", json.toString());
                            int giftid = json.optInt("giftId");
                            // Gift ids of 0 or below are ignored.
                            if (giftid > 0)
                                setGiftLock(giftid, isunlock);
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
                                    // A positive fans level raises relation 0 or 1 to 2. Other
                                    // relation values are left alone.
                                    if (baseInfo != null && level > 0 && (baseInfo.getRelation() == 0 || baseInfo.getRelation() == 1)) {
                                        baseInfo.setRelation(2);
                                    }

                                    if (liveShowView != null) {
                                        liveShowView.updateFansClubLevel();
                                    }

                                    JSONObject fansObject = json.optJSONObject("fansDetails");
                                    if (fansObject != null) {
                                        FansClubDetail fansClubDetails = GsonUtils.fromJson(fansObject.toString(), FansClubDetail.class);
                                        // The details are stamped with the phone's current time
                                        // when they arrive.
                                        fansClubDetails.setLocalTime(new Date().getTime());
                                        if (roomInfo != null) {
                                            roomInfo.setFansDetails(fansClubDetails);
                                        }
                                    }

                                    // Level 0 clears the details, even if fansDetails was stored
                                    // just above in the same message.
                                    if (level == 0) {
                                        if (roomInfo != null) {
                                            roomInfo.setFansDetails(null);
                                        }
                                    }

                                    // The reward dialog needs both a privileges array and a fans
                                    // club.
                                    if (json.optJSONArray("privileges") != null && getFansClub() != null) {
                                        String upgradeIcon = json.optString("upgradeIcon");
                                        List<FansClubPrivilegeReward> list = GsonUtils.fromJson(json.optJSONArray("privileges").toString(), new com.google.gson.reflect.TypeToken<List<FansClubPrivilegeReward>>() {
                                        }.getType());
                                        getFansClub().showRewardDialog(level, upgradeIcon, list);
                                    }
                                }

                                // Subtype 2 only asks the fans club to join, if needed.
                                if (subTypes == 2) {
                                    if (getFansClub() != null) {
                                        getFansClub().joinFansClubIfNeeded();
                                    }
                                }
                            }
                            break;
                        case 232:
                            // With the drawer open the stream is restarted. Otherwise the switch
                            // state is cleared and the bottom layout is hidden.
                            if (drawerOpen) {
                                startStream(null, false);
                                break;
                            }
                            roomSwitchManager.clearSwitchState();
                            bottomLayout.setVisibility(View.GONE);
                            break;
                        case 234:
                            // The ban dialog needs subtype 43, the current user's uid and the
                            // drawer open. Refreshing the web view and passing the message to the
                            // PK handler happen for every 234 message.
                            if (drawerOpen && json.optInt("subtype") == 43
                                    && json.optInt("uid") == loginInfo.getUserId()) {
                                String text = json.optString("text");
                                if (!TextUtils.isEmpty(text)) {
                                    new PkBanDialog(AudioShowActivity.this, text).show();
                                }
                            }
                            refreshWebView();
                            liveShowView.handlePKMessage(json);
                            break;
                        case 235:
                            // Only productId 7612 reaches the red-packet manager, and only once
                            // that manager exists.
                            if (json.optInt("productId") != 7612
                                    || liveShowView.getRoomRedPacketManager() == null) {
                                break;
                            }
                            liveShowView.getRoomRedPacketManager().handleRedPacketMessage(json);
                            break;
                        case 236:
                            if (liveShowView != null) {
                                liveShowView.handleVoiceLinkedMsg(json);
                            }
                            break;
                        case 241:
                            if (json.optInt("subtype") == 1) {
                                // Subtype 1 refreshes the gift panel and adds the host value.
                                // Other subtypes are ignored.
                                inputFragment.refreshGiftPanel();
                                long hostValue = json.optLong("gift_add_hostvalue");
                                liveShowView.addAnchorHostValue(hostValue);
                            }
                            break;
                        case 252:
                            DebugLog.logWarning("audienceText", json.toString());
                            if (liveShowView != null) {
                                // getInt throws when roomid or uid is missing, which drops the
                                // packet. A roomid of 0 never removes a member.
                                int memberRoomId = json.getInt("roomid");
                                if (memberRoomId != 0 && memberRoomId == roomId) {
                                    liveShowView.reMoveRoomMember(json.getInt("uid"));
                                }
                            }
                            break;
                        case 255:
                            if (drawerOpen) {
                                // A missing gameCode is stored as -1. The invited flag is set
                                // either way. The panel refreshes only while the game dialog is
                                // showing.
                                int gameCode = json.optInt("gameCode", -1);
                                SettingPrefs.getInstance().setGameCode(gameCode);
                                SettingPrefs.getInstance().setGameInvited(Boolean.TRUE);
                                if (gameDialog != null && gameDialog.isShowing() && gameDialog2 != null) {
                                    gameDialog2.refresh();
                                }
                            }
                            break;
                        case 260: {
                            int subType = json.optInt("subtype");
                            if (drawerOpen && subType == 11) {
                                String dataJson = json.optString("dataJson");
                                // Single quotes become double quotes only in the copy that is
                                // parsed. For example {'dialogueUrl':'a'} is parsed as
                                // {"dialogueUrl":"a"}. The URL-encoded copy handed to the dialogue
                                // keeps the original text.
                                String dataText = dataJson.replace("'", "\"");
                                String encodedData = !TextUtils.isEmpty(dataJson) ? URLEncoder.encode(dataJson) : dataJson;
                                int width = json.optInt("width");
                                int height = json.optInt("height");
                                String dialogueUrl = new JSONObject(dataText).optString("dialogueUrl");
                                if (!TextUtils.isEmpty(dialogueUrl)) {
                                    posterWebManager.showDialogue(AudioShowActivity.this, dialogueUrl, encodedData,
                                            width, height, roomId);
                                }
                            }
                            if (drawerOpen && subType == 13 && roomId == json.optInt("roomid")) {
                                JSONObject dataObject = json.optJSONObject("dataJson");
                                if (dataObject != null) {
                                    new PkUnlockDialog(AudioShowActivity.this, dataObject).show();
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
                                inputFragment.refreshGiftPanel();
                            }
                            break;
                        case 278:
                            if (liveShowView != null) {
                                liveShowView.handleXingJiMessage(json);
                            }
                            break;
                        case 299:
                            if (ShowSelfApp.getInstance().cocosGameEnabled) {
                                // The Cocos call has to run on the GL thread, so the JSON text is
                                // posted there.
                                runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        appToCocoXmppMessage(json.toString());
                                    }
                                });
                            }
                            // This subtype starts a game request even when Cocos games are turned
                            // off.
                            if (json.optInt("subtype") == 100000) {
                                JSONObject gameObject = json.optJSONObject("data");
                                if (gameObject != null) {
                                    int gmCode = gameObject.optInt("gmcode");
                                    int role = gameObject.optInt("role");
                                    JSONObject gmData = gameObject.optJSONObject("gmData");
                                    // gmData is DES-encoded with the app key before the request.
                                    // When gmData is absent, the fallback string is passed
                                    // instead.
                                    String gmDataText = gmData != null ? DesUtil.encode(gmData.toString(), Utils.getDesKey()) : magessage;
                                    startGameRequest(gmCode, role, gmDataText);
                                }
                            }
                            break;
                        case 331:
                            // && binds tighter than ||. The message is skipped when the user is
                            // both not a white user and below the limit credit level, or when
                            // limited mode is on, whatever the user's level.
                            if (!AppPreferences.getLoginInfo().isWhiteUser()
                                    && AppPreferences.getLoginInfo().getCredit_level() < ResourceManager.getLimitCreditLevel()
                                    || SettingPrefs.isLimitedMode()) {
                                break;
                            }
                            if (ResourceManager.getSpaceCourseState()) {
                                SpaceCenterMsgManager spaceCenterMsgManager = SpaceCenterMsgManager.getInstance();
                                spaceCenterMsgManager.handleSpaceCenterMessage(AudioShowActivity.this, json,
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
                                // The uid is compared with the stored login info, not with the
                                // loginInfo field.
                                long coin = json.optLong("coin");
                                if (inputFragment != null) {
                                    inputFragment.updateCoin(coin);
                                }
                            }
                            break;
                        case 349: {
                            int decorationRoomId = json.optInt("roomId");
                            int subType = json.optInt("subtype");
                            LanraRexController textDecorationManager = liveShowView.getTextDecorationManager();
                            // This compares the "roomId" key, not the "roomid" key used by the
                            // filter above, so the two can disagree. The decoration is shown or
                            // cleared only when the drawer is closed and "roomId" matches this
                            // room.
                            if (!drawerOpen && getRoomId() == decorationRoomId && textDecorationManager != null) {
                                if (subType == 1) {
                                    textDecorationManager.showDecoration(json);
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
                                // The chat connection is closed and the audio room is left before
                                // finish().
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
                            fetchBoxList();
                            break;
                        case 361: {
                            int frameUid = json.optInt("uid");
                            String frameIcon = json.optString("avatarFrameIcon");
                            refreshAudienceFrame(frameUid, frameIcon);
                            break;
                        }
                        case 363:
                            liveShowView.handleDancePKMessage(json);
                            break;
                        case 373:
                            if (msgRoom == getRoomId() && liveShowView != null) {
                                int lightGiftCount = json.optInt("lightGiftCount");
                                int allGiftCount = json.optInt("allGiftCount");
                                // Audio rooms send the counts to the gift pavilion. Other rooms
                                // send them to the wish list, if there is one.
                                if (isCylaRa()) {
                                    liveShowView.setGarvoVioData(lightGiftCount, allGiftCount);
                                    break;
                                }
                                WishListManager wishListManager = liveShowView.getWishListManager();
                                if (wishListManager != null) {
                                    wishListManager.updateGiftCount(lightGiftCount, allGiftCount);
                                }
                            }
                            break;
                        // Type 400 does nothing in the switch. Its only effect is the phone-number
                        // block after it.
                        case 400:
                            break;
                        case 403:
                            DebugLog.logWarning("403消息", json.toString());
                            // Relation is refreshed only when both the user and the anchor in the
                            // message match this session.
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
                                        cylaRaMicManager.handleMicSeatMessage(json);
                                    }
                                }
                            }
                            break;
                        case 411:
                            if (msgRoom == getRoomId()) {
                                if (liveShowView != null) {
                                    CylaRaMicManager cylaRaMicManager = liveShowView.cylaRaMicManager;
                                    if (cylaRaMicManager != null) {
                                        cylaRaMicManager.handleMicApplyMessage(json);
                                    }
                                }
                            }
                            break;
                        case 412: {
                            if (msgRoom == getRoomId()) {
                                if (liveShowView != null) {
                                    CylaRaMicManager cylaRaMicManager = liveShowView.cylaRaMicManager;
                                    if (cylaRaMicManager != null) {
                                        cylaRaMicManager.handleMicUserMessage(json);
                                    }
                                }
                            }
                            int frameUid = json.optInt("uid");
                            String frameIcon = json.optString("avatarFrameIcon");
                            refreshAudienceFrame(frameUid, frameIcon);
                            break;
                        }
                        case 501:
                            String bannerUrl = json.optString("imageUrl");
                            String bannerJumpUrl = json.optString("protocolUrl");
                            String  anchorStarUrl = json.optString("starLevelIcon");
                            // Audio rooms get a blank star icon URL, whatever the message holds.
                            if (isCylaRa()) {
                                anchorStarUrl = "";
                            }
                            liveShowView.setAnchorStarIcon(anchorStarUrl);
                            if (!TextUtils.isEmpty(bannerUrl))
                                liveShowView.setNoteBanner(bannerUrl, bannerJumpUrl);
                            break;
                        case 502: {
                            int timeCount = json.optInt("timeCount");
                            // The toast checks uid, but the forbidden countdown checks fromUid.
                            // The countdown runs only with the drawer closed, and not for the user
                            // who started it.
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
                            // The text is shown only when it is non-empty.
                            if (!json.optString("text").equals("")) {
                                ToastUtils.showShort(json.optString("text"));
                            }
                            break;
                        case 3009: {
                            DebugLog.logWarning("ArAnimation-佩戴脸萌消息", msg);
                            int arId = json.optInt("ar_id");
                            if (arId > 0 && arAnimManager != null) {
                                // duration defaults to 1 when it is missing. Only ar_id values
                                // above 0 start an animation.
                                arAnimManager.startArAnimation(json.optInt("duration", 1), arId, 1);
                            }
                            break;
                        }
                        case 3010: {
                            DebugLog.logWarning("ArAnimation-取消脸萌消息", msg);
                            // getJSONArray throws when ar_ids is missing, which drops the packet.
                            // An empty array cancels nothing.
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
}
