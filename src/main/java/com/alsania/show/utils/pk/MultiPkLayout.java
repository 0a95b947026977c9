/*
 * Drives the multi-anchor PK panel of an audio room. It inflates the panel into the given
 * FrameLayout, binds up to four anchors to view slots, and shows scores, rank badges, result
 * animations, a countdown, a hint board and an MVP banner, while passing RTC start/stop and room
 * jumps to AudioShowActivity. Every binding pass goes through sortAndAssignRanks, which ranks
 * anchors by money and then reorders them with the own room's anchor first and the rest by room
 * id. bindRankItem and playResultAnimation then map those list positions to slots with the same
 * rule. startPk, startPkCountdown and showPkStatus open a session, updatePkInfo pushes results and
 * stopPk tears it all down; at most one PK timer and one MVP timer are held, and each is cancelled
 * before it is replaced. The room ids and nicknames written while binding are read later by the
 * mute and room-entry handlers.
 */
package com.alsania.show.utils.pk;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.renmezo.ImageLoader;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.alsania.domain.EnterType;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PKAnchorInfo;
import com.alsania.domain.PKInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.ChatSpanBuilder;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ImageDisplayListener;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoader2;

import app.core.live.event.AccountChangeEvent;
import app.base.room.event.RoomEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MultiPkLayout {

    private Context context;
    private View rootView;
    /**
     * Package-private so the anchor click listeners in this package can call checkAndRun through
     * layout.activity.
     */
    AudioShowActivity activity;
    private ImageLoader imageLoader;
    private LoginResultInfo loginInfo;

    private RelativeLayout pkBgLayout;
    private RelativeLayout mvpLayout;
    private RelativeLayout secondAnchorLayout;
    private RelativeLayout thirdAnchorLayout;
    private LinearLayout otherAnchorLayout;
    private RelativeLayout fourthAnchorLayout;
    private TextView pkStatusText;
    private TextView pkTimeView;
    private RelativeLayout firstRankLayout;
    private ImageView firstRankIcon;
    private TextView firstAnchorMoney;
    private ImageView firstGradeIcon;
    private RelativeLayout secondRankLayout;
    private ImageView secondRankIcon;
    private TextView secondAnchorMoney;
    private RelativeLayout thirdRankLayout;
    private ImageView thirdRankIcon;
    private TextView thirdAnchorMoney;
    private RelativeLayout fourthRankLayout;
    private ImageView fourthRankIcon;
    private TextView fourthAnchorMoney;
    private RelativeLayout secondAnchorInfoLayout;
    private TextView secondAnchorName;
    private ImageView secondGradeIcon;
    private RelativeLayout thirdAnchorInfoLayout;
    private TextView thirdAnchorName;
    private ImageView thirdGradeIcon;
    private RelativeLayout fourthAnchorInfoLayout;
    private TextView fourthAnchorName;
    private ImageView fourthGradeIcon;
    private LottieAnimationView firstPkResult;
    private LottieAnimationView secondPkResult;
    private LottieAnimationView thirdPkResult;
    private ImageView mvpAvatar;
    private SVGAImageView mvpLottie;
    private TextView mvpNickname;
    private TextView pkHintBoard;
    private ImageView secondMuteIcon;
    private ImageView thirdMuteIcon;
    private ImageView fourthMuteIcon;
    private LottieAnimationView fourthPkResult;
    private LottieAnimationView startPkAnimation;

    /**
     * Only setPkLayoutStatus writes this flag, and it announces each change with an event;
     * isPkShowing reads it.
     */
    private boolean pkLayoutShowing = false;

    /**
     * Created on the constructing thread, so that thread needs a Looper. It carries the 500 ms
     * delayed RTC start from startPk, and stopPk drops every pending message on it.
     */
    private Handler handler = new Handler();
    /**
     * Created on first use by imageGetter under the app cache directory.
     */
    private File msgPicDir;
    private PkCountDownTimer pkCountDownTimer;
    private MvpCountDownTimer mvpCountDownTimer;
    /**
     * Cleared and refilled by each sortAndAssignRanks call with the room ids of all anchors except
     * the one in this activity's room.
     */
    private ArrayList<Integer> roomIds;
    /**
     * Room ids of the anchors in slots two to four, written by bindRankItem. 0 means the slot was
     * never bound, and updateMuteVisibility skips such slots; a later bind that no longer fills a
     * slot leaves its old value in place.
     */
    private int secondRoomId;
    private int thirdRoomId;
    private int fourthRoomId;
    /**
     * Nicknames that go with the slot room ids; they are handed to notifyPkManager together with
     * them.
     */
    private String secondNickname;
    private String thirdNickname;
    private String fourthNickname;
    /**
     * Set by showPkStatus after it binds. bindRankItem checks its own pkType parameter before
     * showing grade icons.
     */
    private int pkType;
    /**
     * Set by sortAndAssignRanks: true when no anchor has less money than the one before it, that
     * is, when all are tied or there is only one. playResultAnimation then shows the draw
     * animation for every slot.
     */
    private boolean rankOrdered;
    /**
     * The last non-empty list that was bound. updateOtherAnchors rebinds from it, and while it is
     * still null that rebind does nothing.
     */
    private List<PKAnchorInfo> pkAnchorInfoList;
    private List<Integer> anchorRoomIds;

    /**
     * Resolves img sources in hint-board HTML to bitmaps cached in globalMsgPic and sizes each one
     * 14 dp tall, with the width scaled to keep the aspect ratio. For example, a 40x20 bitmap gets
     * 28x14 dp. It is called from the background task in showHintBoard.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        int iconSize = 14;

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try {
                if (msgPicDir == null) {
                    msgPicDir = new File(context.getCacheDir(), "globalMsgPic");
                    if (!msgPicDir.exists()) {
                        msgPicDir.mkdir();
                    }
                }
                Bitmap bitmap = Utils.getCachedBitmap(msgPicDir, source);
                drawable = new BitmapDrawable(bitmap);
                int height = drawable.getIntrinsicHeight();
                int width = drawable.getIntrinsicWidth();
                // 14 * width / height is integer division, so the dp width rounds down: a 25x20
                // bitmap gives 350 / 20 = 17 dp.
                drawable.setBounds(0, 0, DensityUtils.dipToPxWithContext(context, iconSize * width / height), DensityUtils.dipToPxWithContext(context, iconSize));
            } catch (Exception e) {
                // Any exception is logged and swallowed, and the drawable is returned as far as it
                // was built, possibly null.
                e.printStackTrace();
            }
            return drawable;
        }
    };

    /**
     * 主播个数
     */
    private int anchorCount = 3;

    /**
     * Replaces whatever frameLayout held with this panel. initViews has to follow addView, because
     * updateLayoutMargins casts rootView's layout params, and a view inflated with a null parent
     * gets those only when it is added.
     */
    public MultiPkLayout(AudioShowActivity activity, FrameLayout frameLayout) {
        this.activity = activity;
        this.context = activity.getApplicationContext();

        imageLoader = ImageLoader.getInstance(context);
        loginInfo = AppPreferences.loadLoginInfo(context);
        rootView = View.inflate(activity, R.layout.rl_multi_pk_layout, null);
        frameLayout.removeAllViews();
        frameLayout.addView(rootView);
        initViews();
    }

    /**
     * Reloads the login info that enterRoom compares with the current anchor's uid; call it after
     * the account changes.
     */
    public void refreshLoginInfo() {
        loginInfo = AppPreferences.loadLoginInfo(context);
    }

    public void setPkLayoutStatus(boolean pkLayoutStatus) {
        // The flag is set before the post, so anything handling the AccountChangeEvent that calls
        // isPkShowing already sees the new value.
        pkLayoutShowing = pkLayoutStatus;
        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.CHANGE_MULTI_PK_LAYOUT_STATUS));
    }

    /**
     * The slot's room id and nickname go to notifyPkManager only while activity.drawerOpen is set;
     * otherwise a toast is shown. All six mute and anchor handlers follow this pattern and differ
     * only in which slot fields they read.
     */
    private void onSecondMuteClick(View v) {
        if (activity.drawerOpen) {
            activity.notifyPkManager(secondRoomId, secondNickname);
        } else {
            Utils.showToast("主播已关闭对方主播声音");
        }
    }

    private void onThirdMuteClick(View v) {
        if (activity.drawerOpen) {
            activity.notifyPkManager(thirdRoomId, thirdNickname);
        } else {
            Utils.showToast("主播已关闭对方主播声音");
        }
    }

    private void onFourthMuteClick(View v) {
        if (activity.drawerOpen) {
            activity.notifyPkManager(fourthRoomId, fourthNickname);
        } else {
            Utils.showToast("主播已关闭对方主播声音");
        }
    }

    private void onSecondAnchorClick(View view) {
        if (activity.drawerOpen) {
            activity.notifyPkManager(secondRoomId, secondNickname);
        } else {
            Utils.showToast("主播已关闭对方主播声音");
        }
    }

    private void onThirdAnchorClick(View view) {
        if (activity.drawerOpen) {
            activity.notifyPkManager(thirdRoomId, thirdNickname);
        } else {
            Utils.showToast("主播已关闭对方主播声音");
        }
    }

    private void onFourthAnchorClick(View view) {
        if (activity.drawerOpen) {
            activity.notifyPkManager(fourthRoomId, fourthNickname);
        } else {
            Utils.showToast("主播已关闭对方主播声音");
        }
    }

    /**
     * 开始PK
     */
    public void startPk(String rtcChannel, ArrayList<String> rtcUsers, int duration, int roomType, int pkType, boolean isInviteDialog, int anchorCount) {
        // Room type 4 starts RTC immediately. Any other type first calls updateJinshanPush and
        // starts RTC 500 ms later on the handler; if stopPk runs before then, that start is
        // cancelled.
        this.anchorCount = anchorCount;
        if (roomType == 4) {
            startMultiRtc(rtcChannel, rtcUsers, roomType, isInviteDialog);
        } else {
            activity.updateJinshanPush(roomType);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMultiRtc(rtcChannel, rtcUsers, roomType, isInviteDialog);
                }
            }, 500);
        }
        setPkLayoutStatus(true);
        pkBgLayout.setVisibility(View.VISIBLE);
        if (roomType == 4 || (roomType == 8 && pkType == 1)) {
            playStartAnimation();
        }

        // Uses the anchorCount just stored to show or hide the fourth slot and to reset the
        // panel's margins.
        updateLayoutMargins();
    }

    public void updatePkInfo(PKInfo pkInfo) {
        ArrayList<PKAnchorInfo> pkAnchorInfoList = pkInfo.getPkAnchorInfoList();
        // A null or empty anchor list leaves the panel untouched. Otherwise the result animations
        // are turned on and played per slot before any rebinding happens.
        if (pkAnchorInfoList != null && pkAnchorInfoList.size() > 0) {
            this.pkAnchorInfoList = pkAnchorInfoList;

            setResultAnimationsVisible(true);

            // playResultAnimation reads the rankOrdered value set by this call, so the sort has to
            // run before the loop.
            List<PkAnchorRank> pkRankList = sortAndAssignRanks(pkAnchorInfoList);
            int size = pkRankList.size();
            for (int i = 0; i < pkRankList.size() && i < 4; i++) {
                PkAnchorRank pkRank = pkRankList.get(i);
                playResultAnimation(pkRank, i, size);
            }

            if (pkBgLayout.getVisibility() != View.VISIBLE) {
                pkBgLayout.setVisibility(View.VISIBLE);
                // A punish countdown of 0 makes the timer finish at once and show 00:00.
                // bindAnchors then binds the same list again, with pkInfo's pkType.
                showPkInfo(pkInfo, 0);
                bindAnchors(pkAnchorInfoList, pkInfo.getPkType());
            }
            // false selects the display time from ResourceManager.getFirstUserDisplay instead of
            // PKInfo's own seconds.
            showFirstUserMvp(pkInfo, false);
        }
    }

    /**
     * 开始推流
     */
    public void startMultiRtc(String rtcChannel, ArrayList<String> rtcUserIds, int type, boolean isNeedChangeStream){
        // Does nothing unless activity.drawerOpen is set. Otherwise it hides the top note and
        // posts START_MULTI_RTC carrying the channel, user ids, room type and stream flag.
        if(activity.drawerOpen) {
            activity.hideTopNote();
            org.greenrobot.eventbus.EventBus.getDefault().post(new RoomEvent(RoomEvent.RtcEventType.START_MULTI_RTC, rtcChannel, rtcUserIds, type, isNeedChangeStream));
        }
    }

    public void stopMultiRtc(){
        if(activity.drawerOpen) {
            // prepareStopMultiRtc runs before the STOP_MULTI_RTC event is posted, and both are
            // skipped when drawerOpen is unset.
            activity.prepareStopMultiRtc();
            org.greenrobot.eventbus.EventBus.getDefault().post(new RoomEvent(RoomEvent.RtcEventType.STOP_MULTI_RTC));
        }
    }

    /**
     * 更新其他主播信息
     */
    public void updateOtherAnchors(List<Integer> otherRoomIds){
        this.anchorRoomIds = otherRoomIds;
        // This local count shadows the field, so the anchorCount field and the fourth slot are
        // left alone. Counts other than 1 to 3 change no visibility. Afterwards the stored list is
        // rebound with pkType 1, which lets grade icons show.
        int anchorCount = otherRoomIds.size();
        if (anchorCount == 1) {
            otherAnchorLayout.setVisibility(View.GONE);
        } else if (anchorCount == 2) {
            otherAnchorLayout.setVisibility(View.VISIBLE);
            secondAnchorLayout.setVisibility(View.VISIBLE);
            thirdAnchorLayout.setVisibility(View.GONE);
        }

        if(anchorCount == 3){
            otherAnchorLayout.setVisibility(View.VISIBLE);
            secondAnchorLayout.setVisibility(View.VISIBLE);
            thirdAnchorLayout.setVisibility(View.VISIBLE);
        }

        //更新房间信息
        bindAnchors(pkAnchorInfoList, 1);
    }

    /**
     * PK倒计时
     */
    public void showPkCountdown(ArrayList<PKAnchorInfo> anchorList, int countDownTime) {
        // Always uses the connect background.
        startPkCountdown(anchorList, countDownTime, true);
    }

    /**
     * 开播
     */
    public void startPkCountdown(ArrayList<PKAnchorInfo> anchorList, int countdownTime, boolean connectOrCommunicate) {
        setPkLayoutStatus(true);
        if (anchorList != null) {
            // A non-null list resets anchorCount to its size before the fourth slot is shown or
            // hidden. A null list keeps the previous count and the previous binding.
            anchorCount = anchorList.size();
            updateLayoutMargins();
        }
        hideGradeIcons();
        showRankLayouts(connectOrCommunicate);
        if (anchorList != null) {
            // pkType 2 means bindRankItem hides every grade icon, matching hideGradeIcons above.
            bindAnchors(anchorList, 2);
        }
        cancelPkTimer();
        setResultAnimationsVisible(false);
        if (connectOrCommunicate) {
            pkStatusText.setBackgroundResource(R.drawable.pk_status_connect);
        } else {
            pkStatusText.setBackgroundResource(R.drawable.pk_status_communicate);
        }
        pkBgLayout.setVisibility(View.VISIBLE);
        // countdownTime is in milliseconds. false means the finish only shows 00:00 and does not
        // end the PK.
        pkCountDownTimer = new PkCountDownTimer(countdownTime, 1000, false);
        pkCountDownTimer.start();
    }

    public void bindAnchors(List<PKAnchorInfo> anchorList, int pkType) {
        // Null or empty lists are ignored and the previous binding stays. Only the first four
        // entries of the reordered list are bound, but the full size is passed on, so with exactly
        // three anchors index 2 fills the third slot and with any other count it fills the fourth.
        if (anchorList != null && anchorList.size() > 0) {
            pkAnchorInfoList = anchorList;

            List<PkAnchorRank> pkRankList = sortAndAssignRanks(anchorList);
            int size = pkRankList.size();
            for (int i = 0; i < pkRankList.size() && i < 4; i++) {
                PkAnchorRank pkRank = pkRankList.get(i);
                bindRankItem(pkRank, i, size, pkType);
            }
        }
    }

    public void showPkInfo(PKInfo pkInfo, int punishCountdownTime) {
        // Normal PK status with no MVP banner.
        showPkStatus(pkInfo, punishCountdownTime, false, false);
    }

    /**
     * 显示PK信息和倒计时
     */
    public void showPkStatus(PKInfo pkInfo, int countdownTime, boolean isOnlyShowTime, boolean showMvp) {
        // Binds before pkType is stored; bindRankItem uses the type passed in when deciding on
        // grade icons.
        showRankLayouts(true);
        bindAnchors(pkInfo.getPkAnchorInfoList(), pkInfo.getPkType());
        pkType = pkInfo.getPkType();
        cancelPkTimer();
        // isOnlyShowTime marks the punishment phase: results are hidden, the punishing background
        // is set, and the MVP banner appears only when showMvp is set, timed by PKInfo's own
        // display seconds.
        if (isOnlyShowTime) {
            setResultAnimationsVisible(false);
            pkStatusText.setBackgroundResource(R.drawable.pk_status_punishing);
            if(showMvp) {
                showFirstUserMvp(pkInfo, true);
            }
        } else {
            // Outside punishment, pkType 1 selects the rank-PK background and any other value the
            // invite-PK background.
            if (pkInfo.getPkType() == 1) {
                pkStatusText.setBackgroundResource(R.drawable.pk_status_rank_pk);
            } else {
                pkStatusText.setBackgroundResource(R.drawable.pk_status_invite_pk);
            }
        }
        // Milliseconds again. A value of 0 or less finishes at once and shows 00:00.
        pkCountDownTimer = new PkCountDownTimer(countdownTime, 1000, false);
        pkCountDownTimer.start();
    }

    /**
     * 设置静音按钮状态
     */
    public void setMuteButtonsEnabled(boolean visible) {
        secondMuteIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        thirdMuteIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        fourthMuteIcon.setVisibility(visible ? View.VISIBLE : View.GONE);

        // Turning the icons off also clears their listeners, so a hidden icon keeps no handler.
        if (visible) {
            secondMuteIcon.setOnClickListener(MultiPkLayout.this::onSecondAnchorClick);
            thirdMuteIcon.setOnClickListener(MultiPkLayout.this::onThirdAnchorClick);
            fourthMuteIcon.setOnClickListener(MultiPkLayout.this::onFourthAnchorClick);
        } else {
            secondMuteIcon.setOnClickListener(null);
            thirdMuteIcon.setOnClickListener(null);
            fourthMuteIcon.setOnClickListener(null);
        }
    }

    public void updateMuteVisibility(boolean isVisibility, String rtcUids) {
        // An empty value or "0" applies the state to all three mute icons. Otherwise a bound slot
        // is updated only if its room id appears as a whole number in rtcUids; the rest keep their
        // state.
        if (TextUtils.isEmpty(rtcUids) || rtcUids.equals("0")) {
            setMuteButtonsEnabled(isVisibility);
        } else {
            if (secondRoomId != 0) {
                if (containsRoomId(rtcUids, secondRoomId)) {
                    secondMuteIcon.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                    // Unlike setMuteButtonsEnabled, this path sets the listener even when it hides
                    // the icon.
                    secondMuteIcon.setOnClickListener(MultiPkLayout.this::onSecondMuteClick);
                }
            }

            if (thirdRoomId != 0) {
                if (containsRoomId(rtcUids, thirdRoomId)) {
                    thirdMuteIcon.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                    thirdMuteIcon.setOnClickListener(MultiPkLayout.this::onThirdMuteClick);
                }
            }

            if (fourthRoomId != 0) {
                if (containsRoomId(rtcUids, fourthRoomId)) {
                    fourthMuteIcon.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                    fourthMuteIcon.setOnClickListener(MultiPkLayout.this::onFourthMuteClick);
                }
            }
        }
    }

    /**
     * Splits on runs of non-digits and compares whole tokens. With ids "12,345", 345 matches and
     * 34 does not. A leading separator produces an empty first token, which matches no id.
     */
    private static boolean containsRoomId(String ids, int roomId) {
        String target = String.valueOf(roomId);
        for (String part : ids.split("\\D+")) {
            if (part.equals(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新提示框文案和链接
     */
    public void updateHintBoard(JSONObject message) {
        // tips_text holds Base64 of the HTML, decoded with the platform default charset. A missing
        // key gives an empty string, which decodes to no text and hides the board.
        String tipsText = new String(Base64.decode(message.optString("tips_text"), Base64.DEFAULT));
        String tipsUrl = message.optString("tips_url");
        if (!TextUtils.isEmpty(tipsText)) {
            showHintBoard(tipsText, tipsUrl);
        } else {
            hideHintBoard();
        }
    }

    /**
     * 隐藏PK面板
     */
    public void hidePkLayout() {
        // Only hides the panel and the MVP banner. Timers, RTC and the showing flag stay as they
        // are, unlike in stopPk.
        pkBgLayout.setVisibility(View.GONE);
        mvpLayout.setVisibility(View.GONE);
    }

    /**
     * PK结束
     */
    public void endPk() {
        // Leaves the multi RTC running.
        stopPk(false);
    }

    /**
     * 停止PK
     *
     * @param allStopping 是否同时停止 multi rtc
     */
    public void stopPk(boolean allStopping) {
        setPkLayoutStatus(false);
        // Removes every pending handler message, including a delayed RTC start from startPk, so
        // that no RTC start can fire after the stop.
        handler.removeCallbacksAndMessages(null);
        cancelPkTimer();
        cancelMvpTimer();
        if (allStopping) {
            // Even here, stopMultiRtc acts only while activity.drawerOpen is set.
            stopMultiRtc();
        }
        activity.refreshStage();
        hideStartAnimation();
        pkBgLayout.setVisibility(View.GONE);
        mvpLayout.setVisibility(View.GONE);
        hideHintBoard();
        activity.releasePkController();
        setMuteButtonsEnabled(false);
    }


    public boolean isPkShowing() {
        return pkLayoutShowing;
    }


    private void cancelMvpTimer() {
        // Nulling the field after cancel means a repeated call does nothing and the next start
        // creates a fresh timer.
        if (mvpCountDownTimer != null) {
            mvpCountDownTimer.cancel();
            mvpCountDownTimer = null;
        }
    }

    private void cancelPkTimer() {
        if (pkCountDownTimer != null) {
            pkCountDownTimer.cancel();
            pkCountDownTimer = null;
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindRankItem(PkAnchorRank pkRank, int index, int anchorCount, int pkType) {
        // index is the position in the reordered list. 0 goes to the first slot and 1 to the
        // second; 2 goes to the third slot when anchorCount is 3 and to the fourth otherwise; 3
        // goes to the third. Every slot after the first also records its room id and nickname for
        // the mute handlers and gets a room-entry listener on its info area.
        RelativeLayout rankLayout = null;
        TextView moneyTextView = null;
        ImageView rankIcon = null;
        RelativeLayout anchorLayout = null;
        int bg = 0;
        int icon = 0;
        ImageView gradeIcon = null;
        DebugLog.logWarning("TEST_MULTI_PK", pkRank.getAnchorInfo().getNickname() + "    " + index);
        if (index == 0) {
            rankLayout = firstRankLayout;
            moneyTextView = firstAnchorMoney;
            rankIcon = firstRankIcon;
            gradeIcon = firstGradeIcon;
        } else if (index == 1) {
            rankLayout = secondRankLayout;
            moneyTextView = secondAnchorMoney;
            rankIcon = secondRankIcon;
            anchorLayout = secondAnchorLayout;
            gradeIcon = secondGradeIcon;

            secondRoomId = pkRank.getAnchorInfo().getRoomId();
            secondNickname = pkRank.getAnchorInfo().getNickname();

            // The nickname is passed through Utils.truncateText with 3 before it is shown.
            secondAnchorName.setText(Utils.truncateText(pkRank.getAnchorInfo().getNickname(), 3));
            secondAnchorInfoLayout.setOnClickListener(new SecondAnchorClickListener(this, pkRank));

        } else if (index == 2) {
            if (anchorCount == 3) {
                rankLayout = thirdRankLayout;
                moneyTextView = thirdAnchorMoney;
                rankIcon = thirdRankIcon;
                anchorLayout = thirdAnchorLayout;
                gradeIcon = thirdGradeIcon;

                thirdRoomId = pkRank.getAnchorInfo().getRoomId();
                thirdNickname = pkRank.getAnchorInfo().getNickname();

                thirdAnchorName.setText(Utils.truncateText(pkRank.getAnchorInfo().getNickname(), 3));
                // The third slot uses ThirdAnchorInfoClickListener when it is filled from index 2
                // and ThirdAnchorClickListener when it is filled from index 3; both end in
                // enterRoom.
                thirdAnchorInfoLayout.setOnClickListener(new ThirdAnchorInfoClickListener(this, pkRank));

            } else {
                rankLayout = fourthRankLayout;
                moneyTextView = fourthAnchorMoney;
                rankIcon = fourthRankIcon;
                anchorLayout = fourthAnchorLayout;
                gradeIcon = fourthGradeIcon;

                fourthRoomId = pkRank.getAnchorInfo().getRoomId();
                fourthNickname = pkRank.getAnchorInfo().getNickname();

                fourthAnchorName.setText(Utils.truncateText(pkRank.getAnchorInfo().getNickname(), 3));
                fourthAnchorInfoLayout.setOnClickListener(new FourthAnchorClickListener(this, pkRank));
            }
        } else {
            rankLayout = thirdRankLayout;
            moneyTextView = thirdAnchorMoney;
            rankIcon = thirdRankIcon;
            anchorLayout = thirdAnchorLayout;
            gradeIcon = thirdGradeIcon;

            thirdRoomId = pkRank.getAnchorInfo().getRoomId();
            thirdNickname = pkRank.getAnchorInfo().getNickname();

            thirdAnchorName.setText(Utils.truncateText(pkRank.getAnchorInfo().getNickname(), 3));
            thirdAnchorInfoLayout.setOnClickListener(new ThirdAnchorClickListener(this, pkRank));
        }

        // Slot 0 has no anchorLayout, so it gets no such click; a tap opens the anchor's card.
        if (anchorLayout != null) {
            anchorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showOtherAnchorCard(pkRank.getAnchorInfo().getRoomId(), pkRank.getAnchorInfo().getUid(), pkRank.getAnchorInfo().getNickname());
                }
            });
        }

        // Tied anchors share a rank, and ranks 3 and 4 share one money background. Any other rank
        // leaves bg and icon at 0.
        switch (pkRank.getRank()) {
            case 1:
                bg = R.drawable.bg_multi_pk_money_1;
                icon = R.drawable.ic_multi_pk_rank_1;
                break;
            case 2:
                bg = R.drawable.bg_multi_pk_money_2;
                icon = R.drawable.ic_multi_pk_rank_2;
                break;
            case 3:
                icon = R.drawable.ic_multi_pk_rank_3;
                bg = R.drawable.bg_multi_pk_money_3;
                break;
            case 4:
                icon = R.drawable.ic_multi_pk_rank_4;
                bg = R.drawable.bg_multi_pk_money_3;
                break;
        }
        // getRankFlag returns the anchor's money here, because sortAndAssignRanks fills that field
        // through setMoney.
        moneyTextView.setText(pkRank.getRankFlag() + "");
        rankLayout.setBackgroundResource(bg);
        rankIcon.setBackgroundResource(icon);

        // A grade icon needs a URL and the pkType parameter at 1; otherwise it is hidden.
        if (gradeIcon != null && !TextUtils.isEmpty(pkRank.getAnchorInfo().getGradeIconUrl()) && pkType == 1) {
            ImageLoader2.loadImage(pkRank.getAnchorInfo().getGradeIconUrl(), gradeIcon);
            gradeIcon.setVisibility(View.VISIBLE);
        } else {
            if (gradeIcon != null) {
                gradeIcon.setVisibility(View.GONE);
            }
        }
    }

    private void playResultAnimation(PkAnchorRank pkRank, int index, int anchorCount) {
        // Uses the same index-to-slot rule as bindRankItem, so each animation sits on its own
        // anchor.
        LottieAnimationView resultAnimationView = firstPkResult;
        switch (index) {
            case 1:
                resultAnimationView = secondPkResult;
                break;
            case 2:
                if (anchorCount == 3) {
                    resultAnimationView = thirdPkResult;
                } else {
                    resultAnimationView = fourthPkResult;
                }
                break;
            case 3:
                resultAnimationView = thirdPkResult;
                break;

        }

        String fileName = "";
        // getMoney returns the flag stored through setRankFlag: 1 for anchors tied with the top
        // money and -1 for the rest; sortAndAssignRanks never produces 0. For example, money 300,
        // 300, 100 gives win, win, lose, while 200, 200 sets rankOrdered and gives a draw for
        // both.
        if (!rankOrdered) {
            switch (pkRank.getMoney()) {
                case 1:
                    fileName = "lottie/multi_pk_win.json";
                    break;
                case 0:
                    fileName = "lottie/multi_pk_level.json";
                    break;
                case -1:
                    fileName = "lottie/multi_pk_lose.json";
                    break;
            }
        } else {
            fileName = "lottie/multi_pk_level.json";
        }

        if (TextUtils.isEmpty(fileName)) {
            resultAnimationView.setVisibility(View.GONE);
        } else {
            resultAnimationView.setVisibility(View.VISIBLE);
            resultAnimationView.setAnimation(fileName);
            resultAnimationView.playAnimation();
        }
    }

    private void showFirstUserMvp(PKInfo pkInfo, boolean isPkResult) {
        int firstDuration;
        // Results use PKInfo's display seconds, and other updates use ResourceManager's value.
        // Nothing is shown unless that duration is positive and the first uid is above 0.
        if (isPkResult) {
            firstDuration = pkInfo.getFirstUserDisplaySeconds();
        } else {
            firstDuration = ResourceManager.getFirstUserDisplay();
        }
        if (firstDuration > 0 && pkInfo.getFirstUid() > 0) {
            imageLoader.displayImage(pkInfo.getFirstAvatar(), mvpAvatar, new ImageDisplayListener(mvpAvatar));
            mvpNickname.setText(pkInfo.getFirstNickname());
            showMvpAnimation(pkInfo.getFirstAvatar());

            cancelMvpTimer();

            // The duration is in seconds, so it is scaled to milliseconds. When the timer
            // finishes, the banner hides.
            mvpCountDownTimer = new MvpCountDownTimer(firstDuration * 1000, 1000);
            mvpCountDownTimer.start();
        }
    }

    private void showMvpAnimation(String avatarUrl) {
        // The banner slides in while the SVGA asset is decoded; onComplete then builds the
        // drawable and starts it.
        mvpLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.top_enter));
        mvpLayout.setVisibility(View.VISIBLE);
        new SVGAParser(context).decodeFromAssets("pkmvp.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                SVGADynamicEntity replaceDrawable = new SVGADynamicEntity();
                // Replaces the image under key img_6 in the asset with the avatar URL.
                replaceDrawable.setDynamicImage(avatarUrl, "img_6");
                SVGADrawable mvpDrawable = new SVGADrawable(videoEntity, replaceDrawable);
                mvpLottie.setImageDrawable(mvpDrawable);
                mvpLottie.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
        // Each finish or repeat calls stepToPercentage(80, true) instead of letting playback end,
        // and MvpCountDownTimer.onFinish stops it.
        mvpLottie.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                mvpLottie.stepToPercentage(80, true);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onRepeat() {
                mvpLottie.stepToPercentage(80, true);
            }
        });
    }

    private void showHintBoard(String html, String url) {
        // fromHtml runs on a cached background thread because imageGetter reads bitmap files, and
        // onSuccess applies the result to the view. A cancel or failure leaves the board as it
        // was.
        ThreadUtils.executeByCached(new ThreadUtils.Task<Spanned>() {
            @Override
            public Spanned doInBackground() throws Throwable {
                return Html.fromHtml(html, imageGetter, null);
            }

            @Override
            public void onSuccess(Spanned result) {
                pkHintBoard.setVisibility(View.VISIBLE);
                pkHintBoard.setText(ChatSpanBuilder.replaceImageSpans(result));
                // With a URL the board gets a right arrow, a right padding of 6 dp instead of 10
                // dp, and a click that opens the URL through handleTopLayerUrl.
                if (!TextUtils.isEmpty(url)) {
                    pkHintBoard.setPadding(SizeUtils.dp2px(10.0F), 0, SizeUtils.dp2px(6.0F), 0);
                    pkHintBoard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pk_hint_board_right, 0);
                    pkHintBoard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.handleTopLayerUrl(url);
                        }
                    });
                } else {
                    pkHintBoard.setPadding(SizeUtils.dp2px(10.0F), 0, SizeUtils.dp2px(10.0F), 0);
                    pkHintBoard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    private void setResultAnimationsVisible(boolean visible) {
        // Running animations are cancelled before the visibility changes, so a view that is being
        // hidden does not keep playing.
        if (firstPkResult.isAnimating()) {
            firstPkResult.cancelAnimation();
        }

        if (secondPkResult.isAnimating()) {
            secondPkResult.cancelAnimation();
        }

        if (thirdPkResult.isAnimating()) {
            thirdPkResult.cancelAnimation();
        }

        if (fourthPkResult.isAnimating()) {
            fourthPkResult.cancelAnimation();
        }

        firstPkResult.setVisibility(visible ? View.VISIBLE : View.GONE);
        secondPkResult.setVisibility(visible ? View.VISIBLE : View.GONE);
        thirdPkResult.setVisibility(visible ? View.VISIBLE : View.GONE);
        fourthPkResult.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showRankLayouts(boolean visible) {
        firstRankLayout.setVisibility(View.VISIBLE);
        secondRankLayout.setVisibility(View.VISIBLE);
        thirdRankLayout.setVisibility(View.VISIBLE);
        fourthRankLayout.setVisibility(View.VISIBLE);
    }

    private void playStartAnimation() {
        // When the animation ends the view hides itself; stopPk hides it earlier through
        // hideStartAnimation.
        startPkAnimation.setVisibility(View.VISIBLE);
        if (startPkAnimation.isAnimating()) {
            startPkAnimation.cancelAnimation();
        }
        startPkAnimation.setAnimation("lottie/pk_start.json");

        startPkAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startPkAnimation.setVisibility(View.GONE);
                startPkAnimation.cancelAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        startPkAnimation.playAnimation();
    }

    private void updateLayoutMargins() {
        // The fourth slot shows for every count other than 3, including 2.
        if (anchorCount == 3) {
            fourthAnchorLayout.setVisibility(View.GONE);
        } else {
            fourthAnchorLayout.setVisibility(View.VISIBLE);
        }

        // The cast needs rootView to be attached to a parent; the constructor ensures this by
        // adding it before initViews runs.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        layoutParams.topMargin = Utils.getPkLayoutTopMargin();
        rootView.setLayoutParams(layoutParams);

        // Sets the height from Utils.getPkInfoHeight on the fl_pk_info frame's params.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ((FrameLayout) rootView.findViewById(R.id.fl_pk_info)).getLayoutParams();
        layoutParams1.height = Utils.getPkInfoHeight();
        rootView.setLayoutParams(layoutParams);
    }

    final void enterRoom(int roomId) {
        // Any non-empty roomCode on the activity blocks a jump with a prompt dialog.
        if (!TextUtils.isEmpty(activity.roomCode) && activity != null) {
            activity.showPromptDialog("无法进入该直播间");
            return;
        }
        // A jump needs drawerOpen unset, a nonzero room id, and a current anchor whose uid differs
        // from the logged-in user; every other case shows the same toast. The room is entered with
        // EnterType.PK_NORMAL.
        if (!activity.drawerOpen && roomId != 0) {
            if (activity.anchor != null && activity.anchor.getAnchor_uid() != loginInfo.getUserId()) {
                AudioShowLauncher.enterRoomWithTypeProtocol(activity, roomId, "", EnterType.PK_NORMAL);
            } else {
                Utils.showToast("开播中，无法跳转到其他直播间");
            }
        } else {
            Utils.showToast("开播中，无法跳转到其他直播间");
        }
    }

    /**
     * Returns the view cast to whatever type the caller assigns it to.
     */
    private <T extends View> T findViewById(int resId) {
        return rootView.findViewById(resId);
    }

    private List<PkAnchorRank> sortAndAssignRanks(List<PKAnchorInfo> anchorList) {
        // Sorts a copy, so the caller's list keeps its order.
        List<PKAnchorInfo> sortedList = new ArrayList<>(anchorList);
        // Sorts by money, highest first; Collections.sort is stable, so equal amounts keep their
        // input order.
        Collections.sort(sortedList, (o1, o2) -> o2.getMoney() - o1.getMoney());

        List<PkAnchorRank> pkRankList = new ArrayList<>();
        int rank = 1;
        int rankFlag = 1;
        rankOrdered = true;
        PkAnchorRank myAnchor = null;
        roomIds.clear();

        // Ranks are dense. Money 300, 200, 100 gives ranks 1, 2, 3, and 300, 300, 100 gives 1, 1,
        // 2. The win flag starts at 1 and becomes -1 at the first drop, then stays -1 for the rest
        // of the list.
        for (int i = 0; i < sortedList.size(); i++) {
            PKAnchorInfo anchorInfo = sortedList.get(i);
            PkAnchorRank pkRank = new PkAnchorRank();
            pkRank.setAnchorInfo(anchorInfo);
            pkRank.setMoney(anchorInfo.getMoney());
            pkRank.setRank(rank);
            pkRank.setRankFlag(rankFlag);

            // The anchor whose room matches the activity's room is held aside so it can go to the
            // front; all other room ids are collected in roomIds.
            if (activity.getRoomId() == anchorInfo.getRoomId()) {
                myAnchor = pkRank;
            } else {
                roomIds.add(anchorInfo.getRoomId());
            }

            if (i > 0) {
                if (pkRank.getRankFlag() < pkRankList.get(i - 1).getRankFlag()) {
                    rankFlag = -1;
                    rank = pkRankList.get(i - 1).getRank() + 1;
                    pkRank.setRank(rank);
                    pkRank.setRankFlag(rankFlag);
                    rankOrdered = false;
                }
            }
            pkRankList.add(pkRank);
        }

        // Example: own room 10 with 100 and rooms 30 and 20 with 300 each. The sort gives 30, 20,
        // 10 with ranks 1, 1, 2. Removing 10 and ordering the rest by room id gives 20, 30, and
        // putting 10 back in front gives 10, 20, 30.
        if (myAnchor != null) {
            pkRankList.remove(myAnchor);
        }
        Collections.sort(pkRankList, (o1, o2) -> o1.getAnchorInfo().getRoomId() - o2.getAnchorInfo().getRoomId());
        if (myAnchor != null) {
            pkRankList.add(0, myAnchor);
        }

        return pkRankList;
    }

    private void hideGradeIcons() {
        firstGradeIcon.setVisibility(View.GONE);
        secondGradeIcon.setVisibility(View.GONE);
        thirdGradeIcon.setVisibility(View.GONE);
        fourthGradeIcon.setVisibility(View.GONE);
    }

    private void hideHintBoard() {
        pkHintBoard.setVisibility(View.GONE);
        pkHintBoard.setOnClickListener(null);
    }

    private void hideStartAnimation() {
        startPkAnimation.setVisibility(View.GONE);
        if (startPkAnimation.isAnimating()) {
            startPkAnimation.cancelAnimation();
        }
    }

    private void initViews() {
        pkBgLayout = findViewById(R.id.rlPkBg);
        mvpLayout = findViewById(R.id.rlPkMvp);
        RelativeLayout firstAnchorLayout = findViewById(R.id.rlFirstAnchorLayout);
        secondAnchorLayout = findViewById(R.id.rlSecondAnchorLayout);
        thirdAnchorLayout = findViewById(R.id.rlThirdAnchorLayout);
        fourthAnchorLayout = findViewById(R.id.rlFourthAnchorLayout);
        otherAnchorLayout = findViewById(R.id.llOtherAnchorLayout);
        pkStatusText = findViewById(R.id.tv_pk_text);
        pkTimeView = findViewById(R.id.tv_pk_time);
        firstRankLayout = findViewById(R.id.rlFirstAnchorRank);
        firstRankIcon = findViewById(R.id.ivFirstAnchorRank);
        firstAnchorMoney = findViewById(R.id.tvFirstAnchorMoney);
        firstGradeIcon = findViewById(R.id.ivFirstAnchorGrade);
        // Tapping the first slot's grade icon opens the URL from the constant
        // pk.power.show.click.pull.url.
        firstGradeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String configUrl = ResourceManager.getConstantsString("pk.power.show.click.pull.url");
                activity.handleTopLayerUrl(configUrl);
            }
        });
        secondRankLayout = findViewById(R.id.rlSecondAnchorRank);
        secondRankIcon = findViewById(R.id.ivSecondAnchorRank);
        secondAnchorMoney = findViewById(R.id.tvSecondAnchorMoney);
        thirdRankLayout = findViewById(R.id.rlThirdAnchorRank);
        thirdRankIcon = findViewById(R.id.ivThirdAnchorRank);
        thirdAnchorMoney = findViewById(R.id.tvThirdAnchorMoney);
        fourthRankLayout = findViewById(R.id.rlFourthAnchorRank);
        fourthRankIcon = findViewById(R.id.ivFourthAnchorRank);
        fourthAnchorMoney = findViewById(R.id.tvFourthAnchorMoney);
        secondAnchorInfoLayout = findViewById(R.id.rlSecondAnchorInfo);
        secondAnchorName = findViewById(R.id.tvSecondAnchorName);
        secondGradeIcon = findViewById(R.id.ivSecondAnchorGrade);
        thirdAnchorInfoLayout = findViewById(R.id.rlThirdAnchorInfo);
        thirdAnchorName = findViewById(R.id.tvThirdAnchorName);
        thirdGradeIcon = findViewById(R.id.ivThirdAnchorGrade);
        fourthAnchorInfoLayout = findViewById(R.id.rlFourthAnchorInfo);
        fourthAnchorName = findViewById(R.id.tvFourthAnchorName);
        fourthGradeIcon = findViewById(R.id.ivFourthAnchorGrade);
        firstPkResult = findViewById(R.id.lavFirstPkResult);
        secondPkResult = findViewById(R.id.lavSecondPkResult);
        thirdPkResult = findViewById(R.id.lavThirdPkResult);
        fourthPkResult = findViewById(R.id.lavFourthPkResult);
        startPkAnimation = findViewById(R.id.lavStartPk);
        mvpAvatar = findViewById(R.id.ivPkMvpAvatar);
        mvpLottie = findViewById(R.id.ivPkMvpLottie);
        mvpNickname = findViewById(R.id.tvPkMvpNickname);
        pkHintBoard = findViewById(R.id.tv_pk_hint_board);
        secondMuteIcon = findViewById(R.id.ivSecondAnchorMute);
        thirdMuteIcon = findViewById(R.id.ivThirdAnchorMute);
        fourthMuteIcon = findViewById(R.id.ivFourthAnchorMute);
        // sortAndAssignRanks clears this list, so it has to exist before any bind.
        roomIds = new ArrayList<>();

        // Applies the default count of 3 at startup, which hides the fourth slot.
        updateLayoutMargins();
    }

    /**
     * Shows the remaining time in tv_pk_time, ticking once a second.
     */
    private class PkCountDownTimer extends CountDownTimer {
        boolean endPkOnFinish;

        public PkCountDownTimer(long millisInFuture, long countDownInterval, boolean endPkOnFinish) {
            super(millisInFuture, countDownInterval);
            this.endPkOnFinish = endPkOnFinish;
        }

        @Override
        public void onFinish() {
            pkTimeView.setText("00:00");
            if (endPkOnFinish) {
                endPk();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 125,400 ms left gives 125 s, shown as 02:05. 600,000 ms gives 10:00, and
            // 6,000 s or more shows three-digit minutes such as 100:00.
            int second = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
            StringBuffer sb = new StringBuffer();
            int minute = second / 60;
            if (minute >= 10) {
                sb.append(minute + ":");
            } else if (minute < 10 && minute > 0) {
                sb.append("0" + minute + ":");
            } else {
                sb.append("00:");
            }

            second = second % 60;
            if (second >= 10) {
                sb.append(second);
            } else if (second < 10 && second > 0) {
                sb.append("0" + second);
            } else {
                sb.append("00");
            }

            pkTimeView.setText(sb);
        }
    }

    /**
     * Only onFinish does anything: it hides the MVP banner and stops the SVGA animation if it is
     * still running.
     */
    private class MvpCountDownTimer extends CountDownTimer {
        public MvpCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mvpLayout.setVisibility(View.GONE);
            if (mvpLottie.isAnimating()) {
                mvpLottie.stopAnimation();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * setMoney writes the rankFlag field and setRankFlag writes the money field. As
     * sortAndAssignRanks calls them, getRankFlag returns the anchor's money, shown as the score,
     * and getMoney returns the 1/-1 win flag. The private constructor limits construction to
     * MultiPkLayout.
     */
    static class PkAnchorRank {
        private int rankFlag;
        private int rank;
        private int money;
        private PKAnchorInfo anchorInfo;

        private PkAnchorRank() {
        }

        public int getRankFlag() {
            return rankFlag;
        }

        public int getRank() {
            return rank;
        }

        public PKAnchorInfo getAnchorInfo() {
            return anchorInfo;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int rankFlag) {
            this.rankFlag = rankFlag;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setAnchorInfo(PKAnchorInfo anchorInfo) {
            this.anchorInfo = anchorInfo;
        }

        public void setRankFlag(int money) {
            this.money = money;
        }
    }
}
