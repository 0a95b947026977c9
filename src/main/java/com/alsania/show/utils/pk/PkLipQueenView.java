/*
 * Builds and drives the lip-queen PK overlay inside an AudioShowActivity: the constructor inflates
 * one layout into the given container and wires its views, and the activity then calls the public
 * show, hide, refresh and update methods as PK state changes. A treasure icon blinks through
 * timerHandler while a gift is offered; tapping it queries the user's backpack through
 * responseHandler, then sends the gift from the backpack or, after a cost confirmation, with
 * diamonds. A java.util.Timer counts the host link time upward on the UI thread, and the
 * arrange-mic layer is rebuilt from a list of items whose clicks switch rooms. The active flag,
 * set by showEnterTip and cleared by resetState, gates updateTreasure.
 */
package com.alsania.show.utils.pk;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PKArrangeMicItem;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.show.bean.GiftBean;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.AvatarImageListener;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 唇王PK布局
 */

public class PkLipQueenView {

    //唇王战排麦层
    private RelativeLayout arrangeMicContainer;
    //进入对方房间提示是否隐藏
    private boolean enterTipHidden = true;
    //对方房间号
    private int otherRoomId;
    //进入对方直播间布局
    private View enterOtherRoomLayout;

    //进入对方直播间
    private TextView enterOtherRoomTip;

    //进入对方直播间（替换）
    private ImageView enterRoomAvatar;
    private TextView enterRoomName;
    private View enterRoomJumpTag;

    //礼物图标
    private ImageView treasureIcon;

    //主持人连线
    private RelativeLayout hostRoomTimeLayout;
    private TextView linkHostRoomText;
    private TextView linkHostRoomTimeText;

    //背包中是否已有该礼物
    private boolean hasGift;
    private AudioShowActivity activity;

    private ImageLoader imageLoader;
    private View rootView;

    /**
     * Id of the gift currently offered by the treasure icon; 0 means none, so the icon's click
     * does nothing, and resetState returns it to 0. It is matched as a string against backpack
     * GiftBean ids and against the giftid in a send-gift reply.
     */
    private int giftId;
    /**
     * Gift template id, taken from the activity's first gift template in updateTreasure while
     * still 0; resetState leaves it as is, so the first value found is reused for later PKs.
     */
    private int giftTplId;
    private int giftPrice;
    private String giftName;

    //是否正在请求礼物数据
    private boolean treasureRequesting;

    /**
     * Background timer for the link-time counter; null while stopped, and set back to null by
     * stopCountdown because a cancelled Timer cannot schedule new tasks.
     */
    private Timer countdownTimer;

    public PkLipQueenView(AudioShowActivity activity, RelativeLayout container) {
        this.activity = activity;

        imageLoader = ImageLoader.getInstance(activity);
        // Inflated with no parent, so container.addView gives the root the container's default
        // params, which is why getLayoutParams below is non-null and can be cast to
        // MarginLayoutParams.
        rootView = View.inflate(activity, R.layout.rl_pk_lip_queen_layout, null);
        container.addView(rootView);

        arrangeMicContainer = (RelativeLayout) rootView.findViewById(R.id.arrange_mic_container);

        // The params are edited in place after addView: width becomes MATCH_PARENT and the top
        // margin comes from Utils.getPkTopMargin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = Utils.getPkTopMargin();

        ViewGroup.LayoutParams layoutParams1 = arrangeMicContainer.getLayoutParams();
        layoutParams1.height = Utils.getArrangeMicHeight();

        // Both init calls assign view fields that the show, hide and reset methods use, so they
        // must finish before any public method is called.
        initEnterOtherRoomViews();

        //添加点击事件
        bindClickListeners();

        hostRoomTimeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_link_hostroom_time);
        linkHostRoomText = (TextView) rootView.findViewById(R.id.tv_link_hostroom);
        linkHostRoomTimeText = (TextView) rootView.findViewById(R.id.tv_link_hostroom_time);
    }

    //处理请求返回结果
    @SuppressWarnings("unchecked")
    private void handleServiceResult(Object... params) {
        // Params arrive from responseHandler as action, result map and arg1; the activity's
        // response bookkeeping and the service unregister run first, whatever the outcome.
        Utils.handleTaskResponse(activity);
        ServiceHelper.unregister(activity);
        int action = (Integer) params[0];
        HashMap<Object, Object> map = (HashMap<Object, Object>) params[1];

        // A null result map is ignored entirely, leaving treasureRequesting as it was.
        if (map != null) {
            int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String confirmStr = (String) map.get(ApiEndpoints.messageKey);
            switch (action) {
                // Reply to queryGiftList; only the inner action 33 that queryGiftList sent is
                // handled here.
                case 20004: //查询礼物信息
                    if ((Integer) map.get("action") == 33) {
                        if (status == 0) {
                            if (activity == null) {
                                return;
                            }
                            // The reply may carry the latest balance, which is stored so the later
                            // price check compares against it.
                            if (map.containsKey("money")) {
                                int money = (Integer) map.get("money");
                                if (activity.baseInfo != null) {
                                    activity.baseInfo.setMoney(money);
                                }
                            }

                            LinkedHashMap<String, ArrayList<GiftBean>> dataMap = (LinkedHashMap<String, ArrayList<GiftBean>>) map.get("gift_list");
                            if (dataMap == null) {
                                return;
                            }
                            // The backpack category is scanned for an entry whose id string equals
                            // giftId, e.g. giftId 1203 matches id "1203"; queryGiftList reset
                            // hasGift to false, so it stays false when the list is missing or
                            // empty.
                            ArrayList<GiftBean> packages = dataMap.get("背包");
                            if (packages != null && packages.size() > 0) {
                                int count = packages.size();
                                for (int i = 0; i < count; i++) {
                                    GiftBean sbean = packages.get(i);
                                    if (!sbean.getId().equals("" + giftId)) {
                                        continue;
                                    }
                                    hasGift = true;
                                    break;
                                }
                            }
                            // Clearing the flag here lets a later tap on the icon start a new
                            // query even while the dialogs below are open.
                            treasureRequesting = false;
                            if (hasGift) {
                                sendGift();
                            } else {
                                // Not in the backpack, so the user must confirm spending giftPrice
                                // diamonds; with a price of 100 and a stored balance of 80,
                                // confirming opens the shortage dialog, whose positive button
                                // starts recharge instead of sending.
                                showGiftCostDialog(giftPrice, giftName, new UserActionListener() {
                                    @Override
                                    public void userAction(boolean isPositive) {
                                        if (isPositive) {
                                            if (activity.baseInfo.getMoney() >= giftPrice) {
                                                sendGift();
                                            } else {
                                                showHoneyShortDialog(new UserActionListener() {
                                                    @Override
                                                    public void userAction(boolean isPositive) {
                                                        if (isPositive) {
                                                            //蜜钻不足，点击按钮，获取蜜钻
                                                            GoldHelper.startRecharge(activity);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            treasureRequesting = false;
                            Utils.showToast(confirmStr);
                        }
                    }
                    break;
                // Reply to sendGift for either payment path.
                case 20006:
                    if (status == 0) {
                        treasureRequesting = false;
                        int giftId = (Integer) map.get("giftid");
                        // Only a reply for the gift currently offered hides the icon, so a reply
                        // for an older gift id leaves a newer offer blinking; removing all
                        // timerHandler messages stops the blink loop from changing a hidden view.
                        if (giftId == this.giftId) {
                            if (null != this.timerHandler) {
                                this.timerHandler.removeCallbacksAndMessages(null);
                            }
                            treasureIcon.setVisibility(View.GONE);
                        }
                    } else {
                        Utils.showToast(confirmStr);
                    }
                    break;
            }
        }
    }

    /**
     * Refuses when the logged-in user is the room's anchor, showing the send_gift_myself message.
     */
    private void sendGift() {
        if (activity.anchor.getAnchor_uid() == activity.loginInfo.getUserId()) {
            Utils.showToast(activity.getString(R.string.send_gift_myself));
            return;
        }
        // Both branches post action 20006 to the anchor with count 1 and type 2; the backpack
        // branch adds category 999, while the other pays with diamonds after the confirmation in
        // handleServiceResult. Replies return through responseHandler.
        if (hasGift) {
            HashMap<Object, Object> params = new HashMap<>();
            params.put("giftcount", 1);
            params.put("category", "999");
            params.put("roomid", activity.getRoomId());
            params.put("fuid", activity.anchor.getAnchor_uid());
            params.put("giftid", giftId);
            params.put("type", 2);
            params.put("roomid", activity.getRoomId());
            params.put("gifttpl_id", giftTplId);
            RequestTask sendGiftTask = new RequestTask(20006,
                    params);
            activity.addTask(sendGiftTask, activity, responseHandler);
        } else {
            //花蜜钻赠送礼物
            HashMap<Object, Object> params = new HashMap<>();
            params.put("giftcount", 1);
            params.put("roomid", activity.getRoomId());
            params.put("fuid", activity.anchor.getAnchor_uid());
            params.put("giftid", giftId);
            params.put("type", 2);
            params.put("gifttpl_id", giftTplId);
            RequestTask goldGiftTask = new RequestTask(20006,
                    params);
            activity.addTask(goldGiftTask, activity, responseHandler);
        }
    }

    /**
     * Two-button dialog with an empty title; the listener's isPositive tells which button was
     * chosen.
     */
    private void showConfirmDialog(String message, UserActionListener listener) {
        Utils.showCustomDialog(activity, "", message, Utils.getResString(com.dravanex.R.string.negative), Utils.getResColor(com.dravanex.R.color.custom_dialog_negative), Utils.getResString(com.dravanex.R.string.positive), Utils.getResColor(com.dravanex.R.color.custom_dialog_positive), listener, true);
    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this object; msg.what carries the request action and msg.obj the result map.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (responseHandler == null) {
                return;
            }
            int action = msg.what;

            handleServiceResult(action, msg.obj, msg.arg1);
        }
    };

    //根据秒数格式化为小时:分:秒
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;

    /**
     * Splits seconds into h:mm:ss when at least an hour, else mm:ss: 3725 gives 1:02:05 and 125
     * gives 02:05. The Formatter appends to timeBuilder, so the builder is cleared first; both
     * must already exist, which startCountdown ensures.
     */
    private String formatTime(int value) {
        int second = value % 60;
        int minute = (value / 60) % 60;
        int hour = value / 3600;
        timeBuilder.setLength(0);
        if (hour > 0) {
            return timeFormatter.format("%d:%02d:%02d", hour, minute, second).toString();
        } else {
            return timeFormatter.format("%02d:%02d", minute, second).toString();
        }
    }

    //--------------操作方式---------------------

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Marks the PK active, which lets updateTreasure show the icon, and stores the room id the
     * tip's click will enter.
     */
    public void showEnterTip(int roomId, String nickname) {
        active = true;
        enterTipHidden = false;
        otherRoomId = roomId;
        enterOtherRoomTip.setText(nickname);
        enterOtherRoomTip.setVisibility(View.VISIBLE);
    }

    public void hideEnterTip() {
        enterOtherRoomTip.setVisibility(View.GONE);
    }

    /**
     * Reports the flag, not the TextView's visibility; hideEnterTip alone does not change it.
     */
    public boolean isEnterTipVisible() {
        return !enterTipHidden;
    }

    //隐藏进入对方直播间的提示并重置状态
    public void dismissEnterTip() {
        // Flag first, then hide, then resetState, which also clears active and stops the treasure
        // blink.
        enterTipHidden = true;
        hideEnterTip();
        resetState();
    }

    /**
     * Elapsed link time in seconds, shared by the Timer task and timerHandler message 2, both of
     * which increment it on the UI thread.
     */
    private int seconds = 0;

    /**
     * The shown time rises from secs: 59 shows 00:59 at once and 01:00 a second later. If a timer
     * is already running, only seconds and the text reset, and the same timer continues from the
     * new value.
     */
    public void startCountdown(int secs) {
        seconds = secs;
        hostRoomTimeLayout.setVisibility(View.VISIBLE);
        linkHostRoomText.setBackgroundResource(R.drawable.pk_status_connect);
        if (null == timeFormatter) {
            timeBuilder = new StringBuilder();
            timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        }
        String time = formatTime(seconds);
        linkHostRoomTimeText.setText(time);
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            // The TimerTask runs on the Timer's own thread, so each tick is posted to the UI
            // thread before touching seconds and the TextView; the first tick comes after 1000 ms,
            // then every 1000 ms.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            seconds++;
                            String time = formatTime(seconds);
                            linkHostRoomTimeText.setText(time);
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    /**
     * The text keeps its last value; nulling the field lets the next startCountdown create a fresh
     * Timer.
     */
    public synchronized void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public void initEnterOtherRoomViews() {
        enterOtherRoomLayout = findView(R.id.ll_pk_enter_other_room);
        enterRoomAvatar = (ImageView) findView(R.id.pk_enter_other_room_avatar);
        enterRoomName = (TextView) findView(R.id.pk_enter_other_room_name);
        enterRoomJumpTag = findView(R.id.pk_enter_other_room_jump_tag);
        // The jump tag enters the opponent's room after the activity's voice-link check; nothing
        // happens while switching is blocked or before a room id is known, which is 0.
        enterRoomJumpTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.isRoomSwitchBlocked()) {
                    return;
                }
                if (otherRoomId == 0) {
                    return;
                }
                activity.runAfterVoiceLinkCheck(new Runnable() {
                    @Override
                    public void run() {
                        // Inside the callback the switch is refused when roomInfo is null or the
                        // user is the anchor, who gets a toast that switching is not possible
                        // while broadcasting; blocking is checked again just before entering.
                        LoginResultInfo info = AppPreferences.loadLoginInfo(activity);
                        if (activity.roomInfo != null && activity.anchor.getAnchor_uid() != info.getUserId()) {
                            if (activity.isRoomSwitchBlocked()) {
                                return;
                            }
                            AudioShowLauncher.enterRoomWithTypeProtocol(
                                    activity, otherRoomId, "",
                                    EnterType.PK_MIC);
                        } else {
                            Utils.showToast("开播中，无法跳转到其他直播间");
                        }
                    }
                });
            }
        });
        // Stays hidden until showEnterOtherRoom.
        enterOtherRoomLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the room id used by both the jump tag and the tip, then shows the opponent's avatar
     * and a name shortened by Utils.cutString.
     */
    public void showEnterOtherRoom(int roomId, int userId, String roomName, String userAvatar, boolean skipIM) {
        otherRoomId = roomId;
        AvatarLoader.loadAvatar(userAvatar, enterRoomAvatar);
        enterRoomName.setText(Utils.cutString(roomName, 3));
        enterOtherRoomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also stops the link timer, so the next startCountdown starts a fresh one.
     */
    public void hidePkViews() {
        enterOtherRoomLayout.setVisibility(View.GONE);
        hostRoomTimeLayout.setVisibility(View.GONE);
        stopCountdown();
    }

    public void clearArrangeMic() {
        arrangeMicContainer.removeAllViews();
    }

    /**
     * Rebuilds the layer from scratch; null items and those not flagged to show are skipped.
     * Avatar items inflate a card placed by layout type, others draw a small arrow at the item's
     * rectangle, and either kind enters its room with type PK_MIC when tapped.
     */
    public void refreshArrangeMic(ArrayList<PKArrangeMicItem> itemList) {
        clearArrangeMic();
        View arrangeMicItem = null;
        for (int index = 0; index < itemList.size(); index++) {
            PKArrangeMicItem item = itemList.get(index);
            if (null == item || !item.isShowItem()) {
                continue;
            }
            if (item.isShowAvatar()) {
                arrangeMicItem = LayoutInflater.from(activity).inflate(R.layout.arrange_mic_switch_room_item, null);
                arrangeMicContainer.addView(arrangeMicItem);

                // The card was added without params, so these are the container's default
                // RelativeLayout params, edited and set back below.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrangeMicItem.getLayoutParams();
                ImageView avatarView = (ImageView) arrangeMicItem.findViewById(R.id.iv_avatar);
                imageLoader.displayImage(item.getAvatar(), avatarView, new AvatarImageListener(avatarView));
                TextView nicknameText = (TextView) arrangeMicItem.findViewById(R.id.tv_nickname);
                nicknameText.setText(item.getNickname());
                switch (item.getLayoutType()) {
                    case 1:
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.bottomMargin = DensityUtils.dpToPx(4.0f);
                        //最靠近右边
                        if (item.getRectF().right == 1.0) {
                            params.rightMargin = DensityUtils.dpToPx(8.0f);
                        } else {
                            params.rightMargin = DensityUtils.dpToPx(8.0f) + Utils.getScreenWidth() / 2;
                        }
                        break;
                    // Offsets the card from the top-left; other layout types keep the default
                    // params.
                    case 2:
                        params.topMargin = DensityUtils.dpToPx(15.0f);
                        params.leftMargin = DensityUtils.dpToPx(5.0f);
                        break;
                }
                arrangeMicItem.setLayoutParams(params);
            } else {
                // After Utils.convertRect is applied to the rectangle, items whose right or bottom
                // is zero or negative get no arrow.
                Utils.convertRect(item.getRectF());
                if (item.getRectF().right <= 0 || item.getRectF().bottom <= 0) {
                    continue;
                }
                arrangeMicItem = new View(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        DensityUtils.dpToPx(15.0f),
                        DensityUtils.dpToPx(15.0f));
                params.leftMargin = Math.round(item.getRectF().left);
                // The 15 dp arrow ends 5 dp above the rectangle's bottom: with 15 dp as 45 px and
                // 5 dp as 15 px, mit is 60, and a bottom of 900 gives topMargin 840, so the arrow
                // spans 840 to 885.
                int mit = Math.round(params.height + DensityUtils.dpToPx(5.0f));
                params.topMargin = Math.round(item.getRectF().bottom - mit);
                arrangeMicContainer.addView(arrangeMicItem, params);
                arrangeMicItem.setBackgroundResource(R.drawable.arrange_mic_switch_room_arrow_bg);
            }
            // Copied to a final local so each listener keeps its own item's room id.
            final int roomId = item.getRoomId();
            arrangeMicItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.runAfterVoiceLinkCheck(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.isRoomSwitchBlocked()) {
                                return;
                            }
                            AudioShowLauncher.enterRoomWithTypeProtocol(
                                    activity, roomId, "",
                                    EnterType.PK_MIC);
                        }
                    });
                }
            });
        }
    }

    public void stopPk() {
        resetState();
    }

    /**
     * Resets hasGift before the reply is parsed and asks, with action 33, for the logged-in user's
     * gift list in this room; the reply reaches handleServiceResult as action 20004.
     */
    private void queryGiftList() {
        hasGift = false;
        HashMap<Object, Object> params = new HashMap<>();
        params.put("roomid", activity.getRoomId());
        params.put("fuid", AppPreferences.loadLoginInfo(activity).getUserId());
        params.put("action", 33);
        RequestTask task = new RequestTask(20004, params);
        activity.addTask(task, activity, responseHandler);
    }

    /**
     * True from showEnterTip until resetState; while false, updateTreasure only hides the icon.
     */
    private boolean active;

    /**
     * Messages 0 and 1 swap the treasure icon's two drawables every 250 ms and keep re-posting
     * each other. Message 2 advances the timer text every second. removeCallbacksAndMessages(null)
     * stops all of them; updateTreasure removes 0 and 1 before it starts the blink again.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    treasureIcon.setBackgroundResource(R.drawable.chun_huang_bao_ji);
                    Message mssg = new Message();
                    mssg.what = 1;
                    timerHandler.sendMessageDelayed(mssg, 250);
                    break;
                case 1:
                    treasureIcon.setBackgroundResource(R.drawable.chun_huang_bao_ji_littile);
                    Message mss = new Message();
                    mss.what = 0;
                    timerHandler.sendMessageDelayed(mss, 250);
                    break;
                case 2:
                    // Shares seconds and the formatter with startCountdown, so formatTime here
                    // relies on startCountdown having run first.
                    seconds++;
                    String time1 = formatTime(seconds);
                    linkHostRoomTimeText.setText(time1);
                    Message msg11 = new Message();
                    msg11.what = 2;
                    timerHandler.sendMessageDelayed(msg11, 1000);
                    break;
            }
        }
    };

    public void updateTreasure(int giftId, boolean show, int price, String giftName) {
        // The gift details below are stored only when active.
        if (!active) {
            treasureIcon.setVisibility(View.GONE);
            return;
        }
        if (giftTplId == 0 && null != activity.giftTemplates && activity.giftTemplates.size() > 0) {
            giftTplId = activity.giftTemplates.get(0).gifttpl_id;
        }
        this.giftId = giftId;
        this.giftPrice = price;
        this.giftName = giftName;
        // Removing messages 0 and 1 before posting 0 keeps a single blink loop; without it each
        // call would start another chain and the drawables would swap faster.
        if (show) {
            if (null != timerHandler) {
                timerHandler.removeMessages(0);
                timerHandler.removeMessages(1);
                Message mssg = new Message();
                mssg.what = 0;
                timerHandler.sendMessage(mssg);
            }
            treasureIcon.setVisibility(View.VISIBLE);
        } else {
            if (null != timerHandler) {
                // Clears the blink messages and message 2 as well.
                timerHandler.removeCallbacksAndMessages(null);
            }
            treasureIcon.setVisibility(View.GONE);
        }
    }

    public void showHoneyShortDialog(UserActionListener listener) {
        showConfirmDialog("对不起，您的蜜钻余额不足。立即获取蜜钻？", listener);
    }

    /**
     * For price 100 the text asks whether to spend 100 diamonds to send the named gift.
     */
    public void showGiftCostDialog(int price, String giftName, UserActionListener listener) {
        showConfirmDialog("是否花费" + price + "蜜钻送出" + giftName + "礼物？", listener);
    }

    /**
     * Also assigns enterOtherRoomTip and treasureIcon, which several methods use, so it must run
     * before them; both views start hidden.
     */
    public void bindClickListeners() {
        enterOtherRoomTip = (TextView) findView(R.id.tv_enter_other_room);
        // The tip enters the opponent's room directly with type PK_KISS_QUEEN, without the
        // voice-link check the other room buttons use.
        enterOtherRoomTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.isRoomSwitchBlocked()) {
                    return;
                }
                if (otherRoomId == 0) {
                    return;
                }
                AudioShowLauncher.enterRoomWithTypeProtocol(activity, otherRoomId, "", EnterType.PK_KISS_QUEEN);
            }
        });
        enterOtherRoomTip.setVisibility(View.GONE);

        treasureIcon = (ImageView) findView(R.id.iv_chun_huang_bao_ji);
        treasureIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftId == 0) {
                    return;
                }
                // treasureRequesting drops repeat taps while a query is in flight;
                // handleServiceResult clears it.
                if (!treasureRequesting) {
                    treasureRequesting = true;
                    queryGiftList();
                }
            }
        });

        treasureIcon.setVisibility(View.GONE);
    }

    /**
     * Clears active, drops pending service replies and all timerHandler messages, hides the icon
     * and forgets the gift id; giftTplId, hasGift and the link timer are left unchanged.
     */
    public void resetState() {
        active = false;
        if (null != responseHandler) {
            responseHandler.removeCallbacksAndMessages(null);
        }
        if (null != timerHandler) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        treasureIcon.setVisibility(View.GONE);
        giftId = 0;
        treasureRequesting = false;
    }

    public void refreshView() {
        // enterTipHidden is taken from active before resetState clears it, so isEnterTipVisible
        // afterwards reports whether the PK was active at refresh time; then the layer, PK views,
        // tip and treasure state are all cleared.
        if (active) {
            enterTipHidden = false;
        } else {
            enterTipHidden = true;
        }
        clearArrangeMic();
        hidePkViews();
        hideEnterTip();
        resetState();
    }
}
