/*
 * Drives an overlay for a multi-user PK round inside a room screen, fed by status objects and a
 * user list whose first entry is treated as the own side. onStatusChanged dispatches on the status
 * code: 1 starts the round, 6 resumes it, 2 and 4 resume it without final-second images, and 3
 * resets and hides everything. updateStatus then refreshes the totals and the bar progress. Every
 * entry point shares one CountDownTimer plus the showCountDownBg and countDownLimit fields, which
 * the timer reads on each tick. The right-side rows are inflated one per user after the first, and
 * updateStatus addresses them by that same position.
 */
package com.alsania.show.utils.pk;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.live.event.AccountChangeEvent;

import com.blankj.utilcode.util.BarUtils;
import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.domain.pk.PKFKStatusInfo;
import com.alsania.domain.pk.PKFKUserInfo;
import com.alsania.show.view.PKScoreAnimationView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.room.PKFKProgressBarContainer;
import com.renmezo.ImageLoader2;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;

class PKFightKingView {

    private View rootLayout;
    private PKFKProgressBarContainer progressContainer;
    private LinearLayout rightButtons;
    private TextView countDownText;
    private TextView myMoneyText;
    private RelativeLayout championLayout;
    private ImageView championAvatar;
    private TextView championNickname;
    private TextView statusText;
    private TextView finalCountDownText;
    private AudioShowActivity activity;
    private int screenHeight;
    private PKFightKingCountDownTimer countDownTimer;
    private TextView landSizeText;
    private ImageView multipleImage;
    private int maxContentHeight;
    private ImageView vTypeImage;
    /**
     * Background for a user row, picked by (colorId − 1) % 3, so colorIds 1, 2 and 3 map to the
     * three drawables and 4 wraps back to the first.
     */
    private int[] userNameBgRes = new int[]{
            R.drawable.pk_fk_user_name_bg1,
            R.drawable.pk_fk_user_name_bg2,
            R.drawable.pk_fk_user_name_bg3
    };

    private PKScoreAnimationView leftScoreView;
    private PKScoreAnimationView rightScoreView;
    private View leftHead;
    private View rightHead;

    /**
     * Set by startFightKing and resumeFightKing, cleared by reset, and exposed through isActive.
     */
    private boolean active = false;


    /**
     * Highest remaining second that still gets a countdown image; 9 matches the nine entries of
     * countDownRes, and startWarning can replace it with the status countdown value.
     */
    private int countDownLimit = 9;
    /**
     * When false, onTick clears the final countdown image instead of drawing one.
     */
    private boolean showCountDownBg = true;
    private int[] countDownRes = new int[]{
            R.drawable.room_pk_count_down_1,
            R.drawable.room_pk_count_down_2,
            R.drawable.room_pk_count_down_3,
            R.drawable.room_pk_count_down_4,
            R.drawable.room_pk_count_down_5,
            R.drawable.room_pk_count_down_6,
            R.drawable.room_pk_count_down_7,
            R.drawable.room_pk_count_down_8,
            R.drawable.room_pk_count_down_9
    };

    /**
     * The inflated layout is added to parent and its root is then looked up there by id; it stays
     * hidden until a start or resume. The initial score colours set here are overridden in
     * resumeFightKing depending on whether the current anchor is king.
     */
    PKFightKingView(AudioShowActivity activity, RelativeLayout parent) {
        this.activity = activity;
        initScreenMetrics();
        View view = View.inflate(activity, R.layout.rl_pk_fight_king, null);
        parent.addView(view);
        rootLayout = parent.findViewById(R.id.pk_fk_root);
        progressContainer = rootLayout.findViewById(R.id.pk_fk_progress);
        rightButtons = rootLayout.findViewById(R.id.pk_fk_right_btns);
        countDownText = rootLayout.findViewById(R.id.pk_fk_count_down);
        myMoneyText = rootLayout.findViewById(R.id.pk_fk_my_money);
        championLayout = rootLayout.findViewById(R.id.pk_fk_champion);
        championAvatar = rootLayout.findViewById(R.id.pk_fk_champion_avatar);
        championNickname = rootLayout.findViewById(R.id.pk_fk_champion_nickname);
        statusText = rootLayout.findViewById(R.id.pk_fk_status_str);
        finalCountDownText = rootLayout.findViewById(R.id.pk_fk_final_count_down);
        landSizeText = rootLayout.findViewById(R.id.pk_fk_land_size);
        multipleImage = rootLayout.findViewById(R.id.pk_fk_land_bei);
        vTypeImage = rootLayout.findViewById(R.id.pk_fk_v_type);
        leftScoreView = rootLayout.findViewById(R.id.pk_fk_score_fly_left);
        rightScoreView = rootLayout.findViewById(R.id.pk_fk_score_fly_right);
        leftScoreView.setTextColor(Color.parseColor("#e91f0c"));
        rightScoreView.setTextColor(Color.parseColor("#0090ff"));

        leftHead = rootLayout.findViewById(R.id.v_left_head);
        rightHead = rootLayout.findViewById(R.id.v_right_head);
        rootLayout.setVisibility(View.GONE);
    }


    private void initScreenMetrics() {
        DisplayMetrics metric = new DisplayMetrics();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        // Below API 17 getRealMetrics is not available, so the plain metrics are used; newer
        // versions read the full display size, including system bars.
        if (Build.VERSION.SDK_INT  < 17) {
            defaultDisplay.getMetrics(metric);
        } else {
            defaultDisplay.getRealMetrics(metric);
        }
        screenHeight = metric.heightPixels;
        Utils.initScreenInfo(activity);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The height is the PK area plus 37 dp, and maxOffset is the space left below it after the
     * bottom area and any visible navigation bar. If maxContentHeight exceeds that space, the top
     * margin moves up by the excess. For example, screen 2000, height 600, top 300, bottom 400 and
     * nav bar 100 give maxOffset 600, and a content height of 700 lifts the margin to 200.
     */
    private void updateLayoutMargin() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        lp.height  = Utils.getPkAreaHeight() + DensityUtils.dipToPx(37f);
        lp.topMargin = Utils.getPkAreaTopMargin();
        int totalHeight = Utils.getScreenHeight();
        int maxOffset = totalHeight - lp.height - lp.topMargin
                -  Utils.getBottomAreaHeight() - (BarUtils.isNavBarVisible(activity) ? BarUtils.getNavBarHeight() : 0);
        if (maxContentHeight > 0) {
            if (maxContentHeight > maxOffset) {
                lp.topMargin -= (maxContentHeight - maxOffset);
            }
        }
        rootLayout.setLayoutParams(lp);
    }

    /**
     * Refreshes the land size, the multiplier image and the progress. Status 1 passes the list to
     * the call-king progress. Status 6 sums money for the landlord side and the other side,
     * rewrites each right row, and lets the progress container decide which score fly-ups appear.
     * Other codes change only the header image and the land size.
     */
    @SuppressLint("SetTextI18n")
    void updateStatus(PKFKStatusInfo status, ArrayList<PKFKUserInfo> userInfos, boolean animate) {
        if (status.getFarmLand() != 0) {
            landSizeText.setText(" "+status.getFarmLand());
        }
        String multipleUrl = status.getMultipleUrl();
        if (!StringUtils.isEmpty(multipleUrl)) {
            multipleImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(activity,multipleUrl,multipleImage);
        }
        if (status.getStatus() == 1) {
            progressContainer.changeCallKingProgress(userInfos, animate);
        } else if (status.getStatus() == 6) {
            int leftMoney = 0;
            int rightMoney = 0;
            // Users flagged as landlord add to leftMoney and all others add to rightMoney. Entry 0
            // has no row, so user i updates row i − 1, which relies on the rows having been
            // inflated in the same list order.
            for (int i = 0; i < userInfos.size(); i++) {
                PKFKUserInfo item = userInfos.get(i);
                if (item.getIsLandlord() == 1) {
                    leftMoney += item.getMoney();
                    item.getRoleName();
                } else {
                    rightMoney += item.getMoney();
                    item.getRoleName();
                }
                if (i != 0) {
                    ViewGroup userLayout = (ConstraintLayout) rightButtons.getChildAt(i-1);
                    // Names are cut to two characters: "abcd" with money 120 shows "ab 120".
                    String nickname = item.getNickname().length() > 2?item.getNickname().substring(0,2):item.getNickname();
                    String money = String.valueOf(item.getMoney());
                    TextView userName = userLayout.findViewById(R.id.item_pk_fk_right_user_name);
                    userName.setText(nickname+" "+money);
                }
            }
            if (progressContainer.isShowLeftScoreFly(leftMoney ,rightMoney, animate)) {
                leftScoreView.addPKScoreView(status.getCoinAmount());
            }
            if (progressContainer.isShowRightScoreFly(leftMoney,rightMoney, animate)) {
                rightScoreView.addPKScoreView(status.getCoinAmount());
            }
            // The own-side total (entry 0) is written only when the current anchor is not king;
            // resumeFightKing hides this text in the king case.
            if (!progressContainer.isCurrentAnchorKing()) {
                //普通主播显示
                myMoneyText.setText("我方 "+userInfos.get(0).getMoney());
            }
            // The right total is passed first, then the left.
            progressContainer.changeFightKingProgress(rightMoney, leftMoney, animate);
        }
    }

    /**
     * Returns every view and field to the constructor's state, including countDownLimit 9 and
     * showCountDownBg true. It also stops the timer, removes all rows and posts the end event that
     * pairs with the start event from startFightKing.
     */
    void reset() {
        active = false;
        leftHead.setBackground(null);
        rightHead.setBackground(null);
        leftScoreView.clearManager();
        rightScoreView.clearManager();
        // Loading an empty URL is used here to clear the grade image.
        ImageLoader2.loadImage(activity,"",vTypeImage);
        landSizeText.setText(" 0");
        myMoneyText.setVisibility(View.GONE);
        multipleImage.setVisibility(View.GONE);

        countDownLimit = 9;
        showCountDownBg = true;
        finalCountDownText.setBackgroundResource(0);
        cancelCountDown();
        championNickname.setText("");
        championAvatar.setImageResource(0);
        championLayout.setVisibility(View.GONE);
        statusText.setText("");
        progressContainer.refreshPKValues();
        rightButtons.removeAllViews();
        rootLayout.setVisibility(View.GONE);
        EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.FIGHTKING_END));
    }

    void endWarning() {
        progressContainer.endPKFKWarning();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Starts a round: it posts the start event, shows the root, recomputes the margins, hands the
     * users to the call-king progress and inflates one row per user after the first.
     * showCountDownBg is false here, so the timer shows only the seconds text until startWarning
     * or a resume turns the images on.
     */
    @SuppressLint("SetTextI18n")
    void startFightKing(PKFKStatusInfo status, ArrayList<PKFKUserInfo> userInfos) {
        active = true;
        EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.FIGHTKING_START));
        statusText.setText(status.getPhaseName());
        showCountDownBg = false;
        rootLayout.setVisibility(View.VISIBLE);
        myMoneyText.setVisibility(View.GONE);
        rightButtons.removeAllViews();
        updateLayoutMargin();
        if (status.getFarmLand() != 0) {
            landSizeText.setText(" "+status.getFarmLand());
        }
        if (!StringUtils.isEmpty(status.getGradeUrl())) {
            ImageLoader2.loadImage(activity,status.getGradeUrl() ,vTypeImage);
        }
        progressContainer.addCallKingChildren(userInfos);
        for (int i = 0; i < userInfos.size(); i++) {
            if (i != 0) {
                // Inflating with attachToRoot true appends the row to rightButtons, and since the
                // rows were cleared above, getChildAt(i-1) returns that same new row.
                LayoutInflater.from(activity).inflate(R.layout.item_pk_fk_right_user,rightButtons,true);
                PKFKUserInfo item = userInfos.get(i);
                ViewGroup userLayout = (ConstraintLayout) rightButtons.getChildAt(i-1);
                View pkFkRlUserCoverBg = userLayout.findViewById(R.id.pk_fk_rl_user_cover_bg);
                pkFkRlUserCoverBg.setBackgroundResource(userNameBgRes[(item.getColorId()-1)%3]);

                String nickname = item.getNickname().length() > 2?item.getNickname().substring(0,2):item.getNickname();
                TextView userName = userLayout.findViewById(R.id.item_pk_fk_right_user_name);
                userName.setText(nickname);
                // A click on a row enters that user's room with EnterType.PK_FIGHT_THE_LANDLORD.
                pkFkRlUserCoverBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AudioShowLauncher.enterRoomWithTypeProtocol(activity, item.getRoomId(),"", EnterType.PK_FIGHT_THE_LANDLORD);
                    }
                });
            }
        }

        cancelCountDown();
        // Any earlier timer is cancelled first, so only one ticks; pkRestTime is in seconds and a
        // tick comes once a second.
        countDownTimer = new PKFightKingCountDownTimer(status.getPkRestTime()*1000,1000);
        countDownTimer.start();
    }

    /**
     * Rebuilds the overlay mid-round. It works like startFightKing, but rows show name and money,
     * and the container gets both head views. The passed status is rewritten to 6 before
     * updateStatus, so callers see the changed code afterwards. showCountDownBg becomes true,
     * enabling final-second images up to countDownLimit.
     */
    @SuppressLint("SetTextI18n")
    void resumeFightKing(PKFKStatusInfo status, ArrayList<PKFKUserInfo> userInfos) {
        active = true;
        statusText.setText(status.getPhaseName());
        showCountDownBg = true;
        rootLayout.setVisibility(View.VISIBLE);
        rightButtons.removeAllViews();
        updateLayoutMargin();
        if (status.getFarmLand() != 0) {
            landSizeText.setText(" "+status.getFarmLand());
        }
        String multipleUrl = status.getMultipleUrl();
        if (!StringUtils.isEmpty(multipleUrl)) {
            multipleImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(activity,multipleUrl,multipleImage);
        }
        if (!StringUtils.isEmpty(status.getGradeUrl())) {
            ImageLoader2.loadImage(activity,status.getGradeUrl() ,vTypeImage);
        }
        // Runs size − 1 times, so a list holding only the own entry gets no rows; row i shows user
        // i + 1.
        for (int i = 0; i < userInfos.size()-1; i++) {
            LayoutInflater.from(activity).inflate(R.layout.item_pk_fk_right_user,rightButtons,true);
            PKFKUserInfo item = userInfos.get(i+1);
            ViewGroup userLayout = (ConstraintLayout) rightButtons.getChildAt(i);
            View pkFkRlUserCoverBg = userLayout.findViewById(R.id.pk_fk_rl_user_cover_bg);
            pkFkRlUserCoverBg.setBackgroundResource(userNameBgRes[(item.getColorId()-1)%3]);

            String nickname = item.getNickname().length() > 2?item.getNickname().substring(0,2):item.getNickname();
            TextView userName = userLayout.findViewById(R.id.item_pk_fk_right_user_name);
            userName.setText(nickname + " " + item.getMoney());
            pkFkRlUserCoverBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioShowLauncher.enterRoomWithTypeProtocol(activity, item.getRoomId(),"", EnterType.PK_FIGHT_THE_LANDLORD);
                }
            });
        }

        progressContainer.addFightKingChildren(userInfos, leftHead, rightHead);

        myMoneyText.setVisibility(progressContainer.isCurrentAnchorKing()?View.GONE:View.VISIBLE);

        status.setStatus(6);
        updateStatus(status, userInfos, false);
        // With the current anchor as king the left score is red and the right blue; otherwise the
        // colours are swapped.
        leftScoreView.setTextColor(Color.parseColor(progressContainer.isCurrentAnchorKing()? "#e91f0c":"#0090ff"));
        rightScoreView.setTextColor(Color.parseColor(progressContainer.isCurrentAnchorKing()? "#0090ff":"#e91f0c"));
        cancelCountDown();
        countDownTimer = new PKFightKingCountDownTimer(status.getPkRestTime()*1000,1000);
        countDownTimer.start();
    }



    /**
     * Only status 6 touches the countdown image settings: a countdown of 0 turns images off, and
     * any other value becomes the new limit. The container's warning starts for every status.
     */
    void startWarning(PKFKStatusInfo status) {
        if (status.getStatus() == 6) {
            if (status.getCountDown() == 0) {
                showCountDownBg = false;
            } else {
                showCountDownBg = true;
                countDownLimit = status.getCountDown();
            }

        }
        progressContainer.startPKFKWarning(status);

    }

    /**
     * Shows the first-place avatar and name with an enter animation. It also stops the countdown
     * images, clears the score fly-ups, ends the warning and restarts the timer from pkRestTime.
     */
    @SuppressLint("SetTextI18n")
    void showChampion(PKFKStatusInfo status) {
        showCountDownBg = false;
        finalCountDownText.setBackgroundResource(0);
        statusText.setText(status.getPhaseName());
        if (status.getFarmLand() != 0) {
            landSizeText.setText(" "+status.getFarmLand());
        }
        String multipleUrl = status.getMultipleUrl();
        if (!StringUtils.isEmpty(multipleUrl)) {
            multipleImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(activity,multipleUrl,multipleImage);
        }
        leftScoreView.clearManager();
        rightScoreView.clearManager();
        championLayout.setVisibility(View.VISIBLE);
        ImageLoader2.loadCropped(activity, status.getFirstAvatar(), championAvatar);
        championNickname.setText(status.getFirstNickname());
        Animation ain = AnimationUtils.loadAnimation(activity, R.anim.top_enter);
        ain.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The champion block is cleared and hidden 5000 ms after the enter animation ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (championNickname==null) {
                            return;
                        }
                        championNickname.setText("");
                        championAvatar.setImageResource(0);
                        championLayout.setVisibility(View.GONE);
                    }
                },5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        championLayout.startAnimation(ain);
        endWarning();
        cancelCountDown();
        countDownTimer = new PKFightKingCountDownTimer(status.getPkRestTime()*1000,1000);
        countDownTimer.start();
    }

    /**
     * The new height is applied at once only while the root is on screen; otherwise
     * updateLayoutMargin picks it up on the next start or resume.
     */
    void setMaxHeight(int maxHeight) {
        maxContentHeight = maxHeight;
        if (rootLayout != null && rootLayout.isShown()) {
            updateLayoutMargin();
        }
    }

    /**
     * Entry point for server status. The grade image is refreshed for every code; codes other than
     * 1, 2, 3, 4 and 6 change nothing else.
     */
    @SuppressLint("SetTextI18n")
    void onStatusChanged(PKFKStatusInfo status, ArrayList<PKFKUserInfo> userInfos) {
        if (!StringUtils.isEmpty(status.getGradeUrl())) {
            ImageLoader2.loadImage(activity,status.getGradeUrl() ,vTypeImage);
        }
        switch (status.getStatus()) {
            case 1:
                startFightKing(status, userInfos);
                // The status is still 1 here, so updateStatus feeds the call-king progress.
                updateStatus(status, userInfos, false);
                break;
            case 6:
                // resumeFightKing has already rewritten the status to 6 and called updateStatus
                // once; the warning starts only when an affected role is set.
                resumeFightKing(status, userInfos);
                updateStatus(status, userInfos, false);
                if (status.getAffectedRole() != 0) {
                    startWarning(status);
                }
                break;
            case 2:
            case 4:
                finalCountDownText.setBackgroundResource(0);
                rootLayout.setVisibility(View.VISIBLE);
                if (status.getFarmLand() != 0) {
                    landSizeText.setText(" "+status.getFarmLand());
                }
                String multipleUrl = status.getMultipleUrl();
                if (!StringUtils.isEmpty(multipleUrl)) {
                    multipleImage.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(activity,multipleUrl,multipleImage);
                }
                // resumeFightKing turns showCountDownBg on, so it is switched off again right
                // after. The timer is then restarted with the same rest time, leaving these codes
                // without final-second images.
                resumeFightKing(status, userInfos);
                showCountDownBg = false;
                status.setStatus(6);
                updateStatus(status, userInfos, false);
                endWarning();
                statusText.setText(status.getPhaseName());
                cancelCountDown();
                countDownTimer = new PKFightKingCountDownTimer(status.getPkRestTime()*1000,1000);
                countDownTimer.start();
                break;

            case 3:
                reset();
                break;
        }
    }

    /**
     * An inner class, so each tick can write the outer text views and read showCountDownBg and
     * countDownLimit; changes to those fields take effect on the next second.
     */
    class PKFightKingCountDownTimer extends CountDownTimer {
        PKFightKingCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onFinish() {
            countDownText.setText("0s");

        }
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            String s = String.valueOf(millisUntilFinished);
            // Integer division drops the fraction: 8500 ms gives 8, which shows countDownRes[7]
            // when images are on and 8 ≤ countDownLimit. Second 0 never gets an image.
            int sec = Integer.parseInt(s) / 1000;
            //最后几秒显示倒计时数字背景
            if (sec<= countDownLimit && sec>0 &&showCountDownBg ) {
                finalCountDownText.setBackgroundResource(countDownRes[sec-1]);
            } else {
                finalCountDownText.setBackgroundResource(0);
            }
            countDownText.setText(sec+"s");
        }
    }

}
