/*
 * Drives the PK (head-to-head) overlay of the audio show screen. It inflates its layout into the
 * parent it is given, and the host activity then moves it through its phases with public calls:
 * startPkMatch and onPkStarted or bindPkInfo to start and bind the two sides,
 * updateScoreBarFromList for score changes, showPkResult for the outcome, startPunishPhase and
 * setPunishRule for the rule phase, and stopPk to tear down. Shared fields hold the opponent's
 * room, uid and nickname, the own-side uid, and the rule ids. Three CountDownTimers and an Rx
 * ticker run beside this state, and each is cancelled and nulled before it is replaced. After a
 * result, an MVP banner and a gift-choice popup can appear, and follow buttons ask a follows
 * endpoint whether to show themselves.
 */
package com.alsania.show.utils.pk;

import android.animation.Animator;
import android.animation.ValueAnimator;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.renmezo.ImageLoader;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.alsania.domain.EnterType;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PKARInfo;
import com.alsania.domain.PKAnchorInfo;
import com.alsania.domain.PKInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.ChatSpanBuilder;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ImageDisplayListener;
import com.alsania.utils.Utils;
import com.alsania.view.DispatchTouchView;
import com.alsania.view.PopupDialog;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.renmezo.ImageLoader2;

import app.core.live.event.AccountChangeEvent;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PkLayout {
    private AudioShowActivity activity;
    private Context context;
    private View rootView;

    private TextView pkTimeText;
    private DispatchTouchView normalOtherView;
    private RelativeLayout pkBgLayout;
    private RelativeLayout pkResultLayout;
    private LinearLayout winningStreakLayout;
    private RelativeLayout mvpLayout;
    private SVGAImageView mvpSvgaView;
    private ImageView mvpAvatar;
    private TextView mvpNickname;

    private RelativeLayout leftWinLayout;
    private TextView leftWinTimes;
    private RelativeLayout rightWinLayout;
    private TextView rightWinTimes;
    private TextView pkStatusLabel;

    private ImageView leftDanceTag;
    private ImageView rightDanceTag;
    private RelativeLayout leftAnchorInfo;
    private TextView leftAnchorName;
    private LinearLayout leftNormalAnchorView;
    private ImageView leftAnchorGradeIcon;
    private View leftAnchorFollow;
    private View otherAnchorJump;
    private TextView otherAnchorName;
    private View otherAnchorFollow;
    private ImageView rightMuteView;
    private ImageView leftGradeIcon;
    private ImageView rightGradeIcon;
    private String rightGradeUrl;
    private ImageView leftBar;
    private RelativeLayout.LayoutParams barLayoutParams;
    private ValueAnimator barAnimator;
    private LottieAnimationView leftResultAnim;
    private LottieAnimationView middleResultAnim;
    private LottieAnimationView rightResultAnim;
    private LottieAnimationView startPkAnim;
    private LottieAnimationView pkBarAnim;

    private TextView leftNumText;
    private TextView rightNumText;
    private TextView hintBoard;

    private FrameLayout likeAnimationView;
    /**
     * Extra space the overlay needs below it. When it is positive and larger than the room left
     * under the content, adjustLayoutHeight lifts the top margin by the difference.
     */
    private int extraTopOffset = 0;

    private boolean isPkActive;
    private boolean normalLayoutActive = false;
    /**
     * Ratio of one side's total to the other's at which updateScoreBar stops following the real
     * numbers and pins the bar at 5:1 or 1:5.
     */
    private float maxRatio = 5.0f;
    private boolean punishEnabled;
    /**
     * Created with no Looper argument, so it posts to the thread that constructs this object.
     * startPkMatch queues a delayed note on it, and stopPk drops every pending post.
     */
    private Handler handler = new Handler();
    /**
     * PK clock. onPkStarted builds it with autoStop true, so running out ends the PK. bindPkInfo
     * builds it with autoStop false, so it only shows 00:00 when it runs out.
     */
    private PkTimer pkCountDown;
    /**
     * Counts down the gift-choice popup and dismisses it when it finishes.
     */
    private NumberTimer numberCountDown;
    /**
     * Keeps the MVP banner on screen for the display seconds, then hides it.
     */
    private FirstUserTimer firstUserCountDown;
    private LoginResultInfo loginInfo;
    private int pkId;
    /**
     * Gift sent by sendPunishGift. showArPanel sets it to the first listed gift, and a click on a
     * popup slot overwrites it with that slot's tag.
     */
    private int giftId;
    private int otherRoomId;
    private int otherUid;
    private String otherNickname;
    /**
     * Rule-phase values stored by startPunishPhase and passed unchanged to the rule list and rule
     * dialog of pkController.
     */
    private int pkTypeCode;
    private int ruleIdA;
    private int ruleIdB;
    /**
     * Remaining-second value at which the ticker opens the right-side rule dialog by itself.
     * startPunishPhase only sets it when the phase starts in its first 10 seconds.
     */
    private int triggerSecond;
    /**
     * Written on every ticker emission and passed to the rule dialog when the right rule list is
     * clicked, so the dialog gets the current countdown.
     */
    private int remainingSeconds;
    private String ruleNameA;
    private String ruleNameB;
    private int ruleLevel;
    private PopupDialog popup;
    private String selfNickname;
    private int selfUid;
    /**
     * The four slot lists are parallel: index i of each one belongs to the same popup slot, filled
     * in arLayoutIds order. showArPanel refills all four each time the popup is built.
     */
    private ArrayList<LinearLayout> arLayouts;
    private ArrayList<ImageView> arImages;
    private ArrayList<TextView> arTexts;
    private ArrayList<View> arSpaces;
    private int[] arLayoutIds;
    private int[] arImageIds;
    private int[] arTextIds;
    private int[] arSpaceIds;
    private TextView useButton;
    private TextView arTimerText;
    private ImageView arAvatar;
    private ImageLoader imageLoader;

    private View rightRuleList;
    private View leftRuleList;
    private PKActivateRuleRightView rightActivateRule;
    private PKActivateRuleLeftView leftActivateRule;

    /**
     * Folder under the app cache dir that imageGetter reads inline pictures from. It is created
     * the first time a picture is requested.
     */
    private File imageCacheDir;
    /**
     * Handle of the running remaining-seconds ticker. It is set to null when disposed, and the
     * ticker's consumer checks for null so it ignores a late emission.
     */
    private Disposable tickerSubscription;

    private PkPunishManager pkController;

    /**
     * Sets up the fixed slot id tables, keeps the application context for image loading and
     * preferences, and reads the cached login info used for follow checks and the gift request. It
     * then inflates the overlay, attaches it and binds its views.
     */
    public PkLayout(AudioShowActivity ctx, RelativeLayout parent) {
        this.arLayouts = new ArrayList();
        this.arImages = new ArrayList();
        this.arTexts = new ArrayList();
        this.arSpaces = new ArrayList();
        this.arLayoutIds = new int[]{R.id.ll_pk_mvp_ar_first, R.id.ll_pk_mvp_ar_second, R.id.ll_pk_mvp_ar_third, R.id.ll_pk_mvp_ar_fourth};
        this.arImageIds = new int[]{R.id.iv_pk_mvp_ar_first, R.id.iv_pk_mvp_ar_second, R.id.iv_pk_mvp_ar_third, R.id.iv_pk_mvp_ar_fourth};
        this.arTextIds = new int[]{R.id.tv_pk_mvp_ar_first, R.id.tv_pk_mvp_ar_second, R.id.tv_pk_mvp_ar_third, R.id.tv_pk_mvp_ar_fourth};
        this.arSpaceIds = new int[]{R.id.view_pk_mvp_ar_space_first, R.id.view_pk_mvp_ar_space_second, R.id.view_pk_mvp_ar_space_third, R.id.view_pk_mvp_ar_space_fourth};
        this.activity = ctx;
        this.context = ctx.getApplicationContext();
        this.imageLoader = ImageLoader.getInstance(this.context);
        this.loginInfo = AppPreferences.loadLoginInfo(this.context);
        this.rootView = View.inflate(ctx, R.layout.rl_pk_layout, null);
        // The view must be attached before initViews. Inflated with a null root it has no layout
        // params, and adjustLayoutHeight casts rootView.getLayoutParams() to MarginLayoutParams
        // and writes its height.
        parent.addView(this.rootView);
        initViews();
    }

    /**
     * Stops the MVP banner timer and nulls the field, so a later showFirstUser or PK start can
     * create a fresh one without two timers racing to hide the banner.
     */
    private void cancelFirstUserTimer() {

        if (this.firstUserCountDown != null) {
            this.firstUserCountDown.cancel();
            this.firstUserCountDown = null;
        }
    }

    /**
     * Stops the PK clock and nulls it. Every path that creates a new PkTimer calls this first,
     * otherwise an old timer could keep writing into pkTimeText or call endPk.
     */
    private void cancelPkTimer() {

        if (this.pkCountDown != null) {
            this.pkCountDown.cancel();
            this.pkCountDown = null;
        }
    }

    /**
     * Puts the bar at an even split and both totals at 0. updateScoreBar(1, 1) gives each side
     * half the screen width, then the labels it wrote as "1" are overwritten with "0".
     */
    private void resetScores() {

        updateScoreBar(1, 1, false);
        this.leftNumText.setText("0");
        this.rightNumText.setText("0");
    }

    /**
     * Builds the gift-choice popup from ResourceManager.getPKARList(). Up to four slots are filled
     * and the rest stay hidden. The first slot is highlighted to match the default giftId. The
     * popup is shown and its countdown started only when the list has entries. Example: seconds =
     * 15 starts a NumberTimer of 15000 ms that ticks every 1000 ms and dismisses the popup at the
     * end.
     */
    private void showArPanel(int seconds, String avatar) {

        // Dismisses any previous popup before the field is replaced, since once the reference is
        // overwritten an open dialog could no longer be closed from here.
        dismissArPopup();
        this.popup = new PopupDialog();
        this.popup.setCancelable(false);
        View view = LayoutInflater.from(this.activity).inflate(R.layout.layout_pk_mvp_ar, null);
        this.arLayouts.clear();
        for (int i = 0; i < this.arLayoutIds.length; i++) {
            this.arLayouts.add((LinearLayout) view.findViewById(this.arLayoutIds[i]));
        }
        this.arImages.clear();
        for (int i = 0; i < this.arImageIds.length; i++) {
            this.arImages.add((ImageView) view.findViewById(this.arImageIds[i]));
        }
        this.arTexts.clear();
        for (int i = 0; i < this.arTextIds.length; i++) {
            this.arTexts.add((TextView) view.findViewById(this.arTextIds[i]));
        }
        this.arSpaces.clear();
        for (int i = 0; i < this.arSpaceIds.length; i++) {
            this.arSpaces.add(view.findViewById(this.arSpaceIds[i]));
        }
        this.useButton = (TextView) view.findViewById(R.id.tv_pk_mvp_ar_use);
        this.arTimerText = (TextView) view.findViewById(R.id.tv_pk_mvp_ar_timer);
        this.arAvatar = (ImageView) view.findViewById(R.id.iv_pk_mvp_ar_avatar);
        if (avatar != null) {
            ImageLoader2.loadCropped(this.activity, avatar, this.arAvatar);
        }
        // Resets every slot to hidden, unselected and placeholder image before filling, so entries
        // from an earlier, longer list do not show through.
        for (int i = 0; i < this.arLayouts.size(); i++) {
            this.arLayouts.get(i).setVisibility(View.GONE);
            this.arImages.get(i).setBackgroundResource(R.drawable.pk_mvp_ar_unselected_bg);
            this.arImages.get(i).setImageResource(R.drawable.defalt_big_image);
            this.arTexts.get(i).setText(" ");
        }
        // Highlights slot 0 because giftId is set to the first list entry further down. The
        // highlight and the gift that would be sent stay in sync until the user picks another
        // slot.
        this.arImages.get(0).setBackgroundResource(R.drawable.pk_mvp_ar_selected_bg);
        for (int i = 0; i < this.arSpaces.size(); i++) {
            this.arSpaces.get(i).setVisibility(View.GONE);
        }
        ArrayList<PKARInfo> list = ResourceManager.getPKARList();
        if (list != null && list.size() > 0) {
            // Bounded by both the list and the four slots: with six entries only the first four
            // are shown and the rest are ignored.
            for (int i = 0; i < list.size() && i < this.arLayouts.size(); i++) {
                this.arLayouts.get(i).setVisibility(View.VISIBLE);
                this.arSpaces.get(i).setVisibility(View.VISIBLE);
                // The gift id rides on the slot's tag. arItemClickListener reads it back to learn
                // which gift the clicked slot stands for.
                this.arLayouts.get(i).setTag(Integer.valueOf(list.get(i).getGiftid()));
                this.arLayouts.get(i).setOnClickListener(this.arItemClickListener);
                this.imageLoader.displayImage(list.get(i).getUrl(), this.arImages.get(i), new ImageDisplayListener(this.arImages.get(i)));
                this.arTexts.get(i).setText(list.get(i).getName());
            }
            this.giftId = list.get(0).getGiftid();
            this.useButton.setOnClickListener(this.arItemClickListener);
            // Shown centred (gravity 17 is Gravity.CENTER), 285 x 325 dp, not cancellable by the
            // user. It closes through the use button or when the NumberTimer finishes.
            this.popup.show(this.activity, view, 1.0f, 17, DensityUtils.dipToPx(285.0f), DensityUtils.dipToPx(325.0f), com.dravanex.R.style.anim_sclae_inout_style);
            // Any running countdown is stopped first so only this popup's timer can dismiss it.
            stopNumberCountDown();
            this.numberCountDown = new NumberTimer((long) (seconds * 1000), 1000);
            this.numberCountDown.start();
        }
    }

    /**
     * Reads the URL from the server constants under a fixed key and hands it to the activity's URL
     * handler. It is reached from a click on the left grade icon.
     */
    private void openPowerShowUrl() {

        String str = ResourceManager.getConstantsString("pk.power.show.click.pull.url");
        this.activity.handleTopLayerUrl(str);
    }

    /**
     * Shows the MVP (first user) banner and, when the viewer is that user, the gift-choice popup.
     * With useInfo true the two durations come from the PKInfo, otherwise from ResourceManager. A
     * duration of 0 or less skips its part. The viewer check reloads login info from preferences
     * instead of using the cached field.
     */
    private void showFirstUser(PKInfo info, boolean useInfo) {

        int firstUserDisplay;
        int firstUserCountDown;
        if (useInfo) {
            firstUserDisplay = info.getFirstUserDisplaySeconds();
            firstUserCountDown = info.getFirstUserCountDownSeconds();
        } else {
            firstUserDisplay = ResourceManager.getFirstUserDisplay();
            firstUserCountDown = ResourceManager.getFirstUserCountDownSeconds();
        }
        // The banner needs both a positive display time and a known first uid. Example: 8 display
        // seconds start an 8000 ms FirstUserTimer, which hides the banner in onFinish.
        if (firstUserDisplay > 0 && info.getFirstUid() > 0) {
            ImageLoader imageLoader = this.imageLoader;
            String firstAvatar = info.getFirstAvatar();
            ImageView imageView = this.mvpAvatar;
            imageLoader.displayImage(firstAvatar, imageView, new ImageDisplayListener(imageView));
            this.mvpNickname.setText(info.getFirstNickname());
            playMvpAnimation(info.getFirstAvatar());
            cancelFirstUserTimer();
            this.firstUserCountDown = new FirstUserTimer((long) (firstUserDisplay * 1000), 1000);
            this.firstUserCountDown.start();
        }
        // The popup also needs the server-side enable flag and the first uid to equal the
        // logged-in user. Other viewers see only the banner.
        if (firstUserCountDown > 0 && ResourceManager.getFirstUserCountDownEnable() && info.getFirstUid() == AppPreferences.loadLoginInfo(this.context).getUserId()) {
            showArPanel(firstUserCountDown, info.getFirstAvatar());
        }
    }

    /**
     * Slides the MVP banner in and plays the bundled SVGA asset with the user's avatar URL placed
     * on its image key. Decoding is asynchronous, and on a decode error the view is left
     * unchanged.
     */
    private void playMvpAnimation(final String url) {


        this.mvpLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.top_enter));
        this.mvpLayout.setVisibility(View.VISIBLE);
        new SVGAParser(this.context).decodeFromAssets("pkmvp.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {

                SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                // Replaces the asset's image layer named by this key with the picture at url, so
                // the animation shows the MVP's avatar.
                dynamicItem.setDynamicImage(url, "img_6");
                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                PkLayout.this.mvpSvgaView.setImageDrawable(drawable);
                PkLayout.this.mvpSvgaView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
        // hold the animation near its end frame instead of restarting it
        this.mvpSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onFinished() {

                // Seeks back toward the end of the clip. The true flag asks the view to keep
                // playing from there, so the loop stays near the final frames.
                PkLayout.this.mvpSvgaView.stepToPercentage(80.0d, true);
            }

            @Override
            public void onRepeat() {

                PkLayout.this.mvpSvgaView.stepToPercentage(80.0d, true);
            }
        });
    }

    // the bar ratio is clamped to 5:1 once one side leads by that factor
    private void updateScoreBar(int leftMoney, int rightMoney, boolean animated) {

        int leftWidth;
        int rightWidth;
        // When both totals are 0 the bar is left where it is and only the labels are written.
        // animateBar would otherwise divide 0 by 0 for the width.
        if (!(leftMoney == 0 && rightMoney == 0)) {
            // Examples: 300 vs 100 has ratio 3, under 5, so the widths are the raw totals and the
            // left bar takes 75% of the screen. 600 vs 100 has ratio 6, so it is pinned to 5:1 and
            // the left bar takes 5/6. Any lead over 0 also gives 5:1.
            if (leftMoney > rightMoney) {
                if (rightMoney == 0) {
                    leftWidth = 5;
                    rightWidth = 1;
                } else {
                    float ratio = ((float) leftMoney) / ((float) rightMoney);
                    if (ratio < this.maxRatio) {
                        leftWidth = leftMoney;
                        rightWidth = rightMoney;
                    } else if (ratio >= this.maxRatio) {
                        leftWidth = 5;
                        rightWidth = 1;
                    } else {
                        leftWidth = 0;
                        rightWidth = 0;
                    }
                }
            } else if (leftMoney == 0) {
                leftWidth = 1;
                rightWidth = 5;
            } else {
                float ratio = ((float) rightMoney) / ((float) leftMoney);
                if (ratio < this.maxRatio) {
                    leftWidth = leftMoney;
                    rightWidth = rightMoney;
                } else if (ratio >= this.maxRatio) {
                    leftWidth = 1;
                    rightWidth = 5;
                } else {
                    leftWidth = 0;
                    rightWidth = 0;
                }
            }
            animateBar(leftWidth, rightWidth, animated);
        }
        // The labels always show the raw totals, even when the bar is pinned at 5:1.
        this.leftNumText.setText(leftMoney + "");
        this.rightNumText.setText(rightMoney + "");
    }

    /**
     * Sets up the follow button for the own-side anchor. It is hidden when that anchor is the
     * logged-in user or when no dance PK is active. Otherwise the follows endpoint is asked about
     * selfUid, and a successful call that reports success hides the button. Any other outcome,
     * including a failed request, shows it wired to followUser.
     */
    private void refreshLeftFollow() {

        if (this.selfUid == AppPreferences.getLoginInfo().getUserId() || !this.isPkActive) {
            this.leftAnchorFollow.setVisibility(View.GONE);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", Integer.valueOf(this.selfUid));
        ApiClient.get("/v2/users/follows", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultcode, String msg, BaseResponse response) {

                if (resultcode == 0) {
                    if (response.getBoolean("success")) {
                        PkLayout.this.leftAnchorFollow.setVisibility(View.GONE);
                        return;
                    }
                    PkLayout.this.leftAnchorFollow.setOnClickListener(view -> {
                        PkLayout.this.followUser(PkLayout.this.selfUid, PkLayout.this.leftAnchorFollow);
                    });
                    PkLayout.this.leftAnchorFollow.setVisibility(View.VISIBLE);
                    return;
                }
                PkLayout.this.leftAnchorFollow.setOnClickListener(view -> {
                    PkLayout.this.followUser(PkLayout.this.selfUid, PkLayout.this.leftAnchorFollow);
                });
                PkLayout.this.leftAnchorFollow.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Starts the looping bar animation from the beginning. A playing copy is cancelled first, and
     * a repeat count of -1 makes Lottie loop until hidePkBar cancels it.
     */
    private void showPkBar() {

        this.pkBarAnim.setVisibility(View.VISIBLE);
        if (this.pkBarAnim.isAnimating()) {
            this.pkBarAnim.cancelAnimation();
        }
        this.pkBarAnim.setRepeatCount(-1);
        this.pkBarAnim.setScaleType(ImageView.ScaleType.FIT_END);
        this.pkBarAnim.setAnimation("lottie/pk_bar.json");
        this.pkBarAnim.playAnimation();
    }

    /**
     * Same check as refreshLeftFollow, for the opponent's uid and follow button.
     */
    private void refreshRightFollow() {

        if (this.otherUid == AppPreferences.getLoginInfo().getUserId() || !this.isPkActive) {
            this.otherAnchorFollow.setVisibility(View.GONE);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", Integer.valueOf(this.otherUid));
        ApiClient.get("/v2/users/follows", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultcode, String msg, BaseResponse response) {

                if (resultcode == 0) {
                    if (response.getBoolean("success")) {
                        PkLayout.this.otherAnchorFollow.setVisibility(View.GONE);
                        return;
                    }
                    PkLayout.this.otherAnchorFollow.setOnClickListener(view -> {
                        PkLayout.this.followUser(PkLayout.this.otherUid, PkLayout.this.otherAnchorFollow);
                    });
                    PkLayout.this.otherAnchorFollow.setVisibility(View.VISIBLE);
                    return;
                }
                PkLayout.this.otherAnchorFollow.setOnClickListener(view -> {
                    PkLayout.this.followUser(PkLayout.this.otherUid, PkLayout.this.otherAnchorFollow);
                });
                PkLayout.this.otherAnchorFollow.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Parses the tip HTML on a cached worker thread, because imageGetter reads image files, and
     * applies the result in onSuccess. The text is set right away. A remote background arrives
     * later, and a null bitmap falls back to the default board drawable. A failed parse leaves the
     * board as it was.
     */
    private void showHintBoard(final String html, final String jumpUrl, final String bgUrl) {

        ThreadUtils.executeByCached(new ThreadUtils.Task<Spanned>() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(Spanned result) {

                // Only values starting with "http" are fetched. Anything else, or no value, uses
                // the bundled board background.
                if (!TextUtils.isEmpty(bgUrl) && bgUrl.startsWith("http")) {
                    ImageLoader2.loadBitmap(PkLayout.this.context, bgUrl, 0, 0, new ImageLoader2.BitmapCallback() {
                        @Override
                        public void onGetBitmap(String source, Bitmap bitmap) {

                            if (bitmap != null) {
                                PkLayout.this.hintBoard.setBackground(new BitmapDrawable(bitmap));
                                PkLayout.this.hintBoard.setVisibility(View.VISIBLE);
                                return;
                            }
                            PkLayout.this.hintBoard.setBackgroundResource(R.drawable.bg_pk_hint_board);
                            PkLayout.this.hintBoard.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    PkLayout.this.hintBoard.setBackgroundResource(R.drawable.bg_pk_hint_board);
                    PkLayout.this.hintBoard.setVisibility(View.VISIBLE);
                }
                // Inline image spans from the parsed HTML are passed through
                // ChatSpanBuilder.replaceImageSpans before display.
                PkLayout.this.hintBoard.setText(ChatSpanBuilder.replaceImageSpans(result));
                // With a jump URL the board gets a right arrow, a narrower 6 dp right padding to
                // fit it, and a click that opens the URL. Without one, the padding is 10 dp on
                // both sides and the arrow is removed.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    PkLayout.this.hintBoard.setPadding(SizeUtils.dp2px(10.0f), 0, SizeUtils.dp2px(6.0f), 0);
                    PkLayout.this.hintBoard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pk_hint_board_right, 0);
                    PkLayout.this.hintBoard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            PkLayout.this.activity.handleTopLayerUrl(jumpUrl);
                        }
                    });
                    return;
                }
                PkLayout.this.hintBoard.setPadding(SizeUtils.dp2px(10.0f), 0, SizeUtils.dp2px(10.0f), 0);
                PkLayout.this.hintBoard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            @Override
            public Spanned doInBackground() throws Throwable {

                return Html.fromHtml(html, PkLayout.this.imageGetter, null);
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    /**
     * Sends a follow request for uid with type 1. On result code 0 it shows a toast and hides the
     * given button, otherwise it toasts the server's message and leaves the button visible for
     * another try.
     */
    private void followUser(int uid, final View followView) {

        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("fuid", Integer.valueOf(uid));
        ApiClient.phpPost("/" + ApiEndpoints.updateFriendshipUrl, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultcode, String msg, BaseResponse response) {

                if (resultcode == 0) {
                    Utils.showToast("关注成功");
                    followView.setVisibility(View.GONE);
                    return;
                }
                Utils.showToast(msg);
            }
        });
    }

    /**
     * Plays the one-shot PK start animation. The listener added here hides the view and cancels
     * the animation when it ends, so it does not stay on its last frame.
     */
    private void playStartAnimation() {

        this.startPkAnim.setVisibility(View.VISIBLE);
        if (this.startPkAnim.isAnimating()) {
            this.startPkAnim.cancelAnimation();
        }
        this.startPkAnim.setAnimation("lottie/pk_start.json");
        this.startPkAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                PkLayout.this.startPkAnim.setVisibility(View.GONE);
                PkLayout.this.startPkAnim.cancelAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        this.startPkAnim.playAnimation();
    }

    // counts down the remaining seconds and opens the rule dialog once the trigger second is reached
    private void startRemainingTicker(final int seconds) {

        if (this.tickerSubscription != null && !this.tickerSubscription.isDisposed()) {
            this.tickerSubscription.dispose();
            this.tickerSubscription = null;
        }
        this.tickerSubscription = Observable.interval(1, TimeUnit.SECONDS).take((long) seconds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {

                // The field is nulled by hidePkRule and cancelTicker, so an emission already
                // queued on the main thread after disposal does nothing.
                if (PkLayout.this.tickerSubscription != null) {
                    PkLayout.this.remainingSeconds = (int) (((long) seconds) - aLong - 1);
                    if (PkLayout.this.remainingSeconds == PkLayout.this.triggerSecond) {
                        // The last argument is true here and false in onRightRuleClick, which
                        // tells the controller whether the dialog opened by itself on the timer or
                        // from a user click.
                        PkLayout.this.pkController.showRuleDialog(PkLayout.this.activity, PkLayout.this.activity.drawerOpen, PkLayout.this.ruleIdB, PkLayout.this.pkTypeCode, PkLayout.this.ruleLevel, PkLayout.this.ruleNameB, PkLayout.this.remainingSeconds, true);
                    }
                }
            }
        });
    }

    /**
     * Only dismisses. The popup reference is kept, and showArPanel replaces it next time.
     */
    private void dismissArPopup() {

        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }

    // pulls the layout up when the space below it is smaller than the extra offset
    private void adjustLayoutHeight() {

        // The root sits under the status bar with the content height. realHeight is what is left
        // of the window below it. Example: window 2000, content 1700, status bar 80, navigation
        // bar 100 with the bar hidden gives realHeight 120. An extraTopOffset of 200 then lowers
        // the top margin by 80, from 80 to 0.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.rootView.getLayoutParams();
        params.height = Utils.getContentHeight();
        params.topMargin = Utils.getStatusBarHeight();
        int realHeight = (Utils.getWindowHeight() - params.height) - params.topMargin;
        realHeight -= Utils.getNavigationBarHeight();
        if (com.blankj.utilcode.util.BarUtils.isNavBarVisible(this.activity)) {
            realHeight -= com.blankj.utilcode.util.BarUtils.getNavBarHeight();
        }
        if (this.extraTopOffset > 0 && this.extraTopOffset > realHeight) {
            params.topMargin -= this.extraTopOffset - realHeight;
        }
        this.rootView.setLayoutParams(params);
    }

    /**
     * Sets the left bar's width to its share of the screen width. Example: 300 and 100 on a 1080
     * px screen gives 810 px. When animated, any running animator is cancelled so two animators do
     * not fight over the same width, and the duration is 10 ms per dp of travel: 270 px at density
     * 3 is 90 dp, so 900 ms.
     */
    private void animateBar(int leftVal, int rightVal, boolean withAnimation) {

        if (withAnimation) {
            if (this.barAnimator != null && this.barAnimator.isRunning()) {
                this.barAnimator.cancel();
            }
        }
        int totalWidth = Utils.getScreenWidthPx();
        int current = this.leftBar.getLayoutParams().width;
        int target = (int) (leftVal * 1.0f / (leftVal + rightVal) * totalWidth);
        if (withAnimation) {
            long dur = SizeUtils.px2dp(Math.abs(current - target)) * 10L;
            this.barAnimator = ValueAnimator.ofFloat((float) current, (float) target);
            this.barAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float value = ((Float) animation.getAnimatedValue()).floatValue();
                    // barLayoutParams is the leftBar's own params object, captured in initViews.
                    // Each frame changes its width and sets it back so the view lays out again.
                    PkLayout.this.barLayoutParams.width = (int) value;
                    PkLayout.this.leftBar.setLayoutParams(PkLayout.this.barLayoutParams);
                }
            });
            this.barAnimator.setDuration(dur);
            this.barAnimator.start();
            return;
        }
        this.barLayoutParams.width = target;
        this.leftBar.setLayoutParams(this.barLayoutParams);
    }

    private View findViewInRoot(int id) {

        return this.rootView.findViewById(id);
    }

    /**
     * Posts the chosen gift for this PK, with the session token from the cached login info. Both
     * ids go into the request path and also into the parameters. The response is not examined.
     */
    private void sendPunishGift() {

        RequestParams params = new RequestParams();
        params.putInt("pkid", this.pkId);
        params.putInt("giftid", this.giftId);
        params.putString("accessToken", this.loginInfo.getSessionId());
        new HttpRequest(HttpRequest.buildUrl(String.format("v2/ygames/%d/punishGift/%d", new Object[]{Integer.valueOf(this.pkId), Integer.valueOf(this.giftId)}), 1), params, new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), this.activity).execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object object) {

            }
        });
    }

    /**
     * Looks up every view once and sets the idle state. The punish flag is on only when the server
     * constant equals exactly 1, and when it is off startPunishPhase and setPunishRule do nothing.
     * The order matters: barLayoutParams must be captured before resetScores, because animateBar
     * writes into it.
     */
    private void initViews() {

        boolean punishOn = true;
        if (ResourceManager.getConstantsInt("pk.play.punish.switch") != 1) {
            punishOn = false;
        }
        this.punishEnabled = punishOn;
        this.pkController=new PkPunishManager();
        this.pkTimeText = (TextView) findViewInRoot(R.id.chronometer_pk_time);
        this.normalOtherView = (DispatchTouchView) findViewInRoot(R.id.pk_normal_other_view);
        this.pkBgLayout = (RelativeLayout) findViewInRoot(R.id.rlv_pk_bg);
        this.pkResultLayout = (RelativeLayout) findViewInRoot(R.id.rlv_pk_result);
        this.winningStreakLayout = (LinearLayout) findViewInRoot(R.id.rlv_pk_winning_streak);
        this.mvpLayout = (RelativeLayout) findViewInRoot(R.id.rl_pk_mvp);
        this.mvpSvgaView = (SVGAImageView) findViewInRoot(R.id.iv_pk_mvp_lottie);
        this.mvpAvatar = (ImageView) findViewInRoot(R.id.iv_pk_mvp_avatar);
        this.mvpNickname = (TextView) findViewInRoot(R.id.tv_pk_mvp_nickname);
        this.leftWinLayout = (RelativeLayout) findViewInRoot(R.id.rl_pk_left_win_times);
        this.leftWinTimes = (TextView) findViewInRoot(R.id.tv_left_pk_win_times);
        this.rightWinLayout = (RelativeLayout) findViewInRoot(R.id.rl_pk_right_win_times);
        this.rightWinTimes = (TextView) findViewInRoot(R.id.tv_right_pk_win_times);
        this.pkStatusLabel = (TextView) findViewInRoot(R.id.chronometer_pk_text);
        this.leftGradeIcon = (ImageView) findViewInRoot(R.id.pk_power_grade_left);
        this.leftGradeIcon.setOnClickListener(view -> {
            onPowerGradeLeftClick(view);
        });
        this.rightGradeIcon = (ImageView) findViewInRoot(R.id.pk_power_grade_right);
        this.leftBar = (ImageView) findViewInRoot(R.id.iv_pk_left_bar);
        this.leftDanceTag = (ImageView) findViewInRoot(R.id.left_dance_pk_tag);
        this.rightDanceTag = (ImageView) findViewInRoot(R.id.right_dance_pk_tag);
        this.leftAnchorInfo = (RelativeLayout) findViewInRoot(R.id.rlLeftAnchorInfo);
        this.leftAnchorName = (TextView) findViewInRoot(R.id.tvLeftAnchorName);
        this.leftNormalAnchorView = (LinearLayout) findViewInRoot(R.id.leftNormalAnchorView);
        this.leftAnchorGradeIcon = (ImageView) findViewInRoot(R.id.pk_left_power_grade_left);
        this.leftAnchorFollow = findViewInRoot(R.id.left_anchor_follow);
        RelativeLayout otherAnchorInfo = (RelativeLayout) findViewInRoot(R.id.rlOtherAnchorInfo);
        this.otherAnchorJump = findViewInRoot(R.id.other_anchor_jump);
        this.otherAnchorName = (TextView) findViewInRoot(R.id.tvOtherAnchorName);
        this.otherAnchorFollow = findViewInRoot(R.id.other_anchor_follow);
        this.leftResultAnim = (LottieAnimationView) findViewInRoot(R.id.iv_left_pk_result);
        this.middleResultAnim = (LottieAnimationView) findViewInRoot(R.id.iv_middle_pk_result);
        this.rightResultAnim = (LottieAnimationView) findViewInRoot(R.id.iv_right_pk_result);
        this.startPkAnim = (LottieAnimationView) findViewInRoot(R.id.lavStartPk);
        this.pkBarAnim = (LottieAnimationView) findViewInRoot(R.id.lavPkBar);
        this.leftNumText = (TextView) findViewInRoot(R.id.tv_pk_left_num);
        this.rightNumText = (TextView) findViewInRoot(R.id.tv_pk_right_num);
        this.hintBoard = (TextView) findViewInRoot(R.id.tv_pk_hint_board);
        this.rightMuteView = (ImageView) findViewInRoot(R.id.iv_pk_right_mute);
        this.barLayoutParams = (RelativeLayout.LayoutParams) this.leftBar.getLayoutParams();
        this.leftRuleList = findViewInRoot(R.id.pk_rule_list_left);
        this.rightRuleList = findViewInRoot(R.id.pk_rule_list_right);
        this.likeAnimationView = (FrameLayout) findViewInRoot(R.id.pk_rule_like_animation_view);
        this.leftActivateRule = (PKActivateRuleLeftView) findViewInRoot(R.id.pk_rule_activate_left);
        this.rightActivateRule = (PKActivateRuleRightView) findViewInRoot(R.id.pk_rule_activate_right);
        // Both rule views share one container for their like animations.
        this.rightActivateRule.setAnimationView(this.likeAnimationView);
        this.leftActivateRule.setAnimationView(this.likeAnimationView);
        this.leftRuleList.setOnClickListener(view -> {
            onLeftRuleClick(view);
        });
        this.rightRuleList.setOnClickListener(view -> {
            onRightRuleClick(view);
        });
        // Needs barLayoutParams, set above, because it goes through updateScoreBar and animateBar.
        resetScores();
        this.pkBgLayout.setVisibility(View.GONE);
        this.pkResultLayout.setVisibility(View.GONE);
        this.winningStreakLayout.setVisibility(View.GONE);
        this.rightWinLayout.setVisibility(View.GONE);
        this.leftWinLayout.setVisibility(View.GONE);
        this.rightMuteView.setVisibility(View.GONE);
        this.mvpLayout.setVisibility(View.GONE);
        hideHintBoard();
        // Runs after the views are bound, and relies on rootView having been attached in the
        // constructor so its layout params exist.
        adjustLayoutHeight();
    }

    /**
     * Only reachable while the mute icon is visible, because setMuteVisible attaches this handler.
     * With drawerOpen it passes the opponent's room and name to the activity, otherwise it shows a
     * toast.
     */
    private void onRightMuteClick(View v) {
        if (this.activity.drawerOpen) {
            this.activity.notifyPkManager(this.otherRoomId, this.otherNickname);
        } else {
            Utils.showToast("主播已关闭对方主播声音");
        }
    }

    private void onPowerGradeLeftClick(View v) {
        openPowerShowUrl();
    }

    private void onLeftRuleClick(View v) {
        this.pkController.showRuleList(this.activity, this.activity.drawerOpen, this.ruleIdA, this.pkTypeCode, this.ruleLevel, this.ruleNameA);
    }

    private void onRightRuleClick(View v) {
        this.pkController.showRuleDialog(this.activity, this.activity.drawerOpen, this.ruleIdB, this.pkTypeCode, this.ruleLevel, this.ruleNameB, this.remainingSeconds, false);
    }

    /**
     * The four tap handlers all open the opponent's card. They read otherRoomId, otherUid and
     * otherNickname when tapped, so a later bind changes what an existing listener opens.
     */
    private void onNormalPkViewTap(View v) {
        this.activity.showOtherAnchorCard(this.otherRoomId, this.otherUid, this.otherNickname);
    }

    private void onLeftPkViewTap(View v) {
        this.activity.showOtherAnchorCard(this.otherRoomId, this.otherUid, this.otherNickname);
    }

    private void onRightPkViewTap(View v) {
        this.activity.showOtherAnchorCard(this.otherRoomId, this.otherUid, this.otherNickname);
    }

    private void onOtherPkViewTap(View v) {
        this.activity.showOtherAnchorCard(this.otherRoomId, this.otherUid, this.otherNickname);
    }

    private void stopNumberCountDown() {

        if (this.numberCountDown != null) {
            this.numberCountDown.cancel();
            this.numberCountDown = null;
        }
    }

    /**
     * danceType above 0 enters dance PK mode. The challenger and defender tags go on the side
     * whose anchor matches challengerId, the normal own-side view is swapped for the anchor info,
     * and isPkActive is set, which refresh*Follow and bindPkInfo read. With 0 or less everything
     * is hidden, and the normal views come back only when restoreNormalViews is true.
     */
    public void updateDancePkState(int danceType, int pkStatus, int challengerId, boolean restoreNormalViews) {

        if (danceType > 0) {
            this.isPkActive = true;
            if (this.activity.getAnchorId() == challengerId) {
                this.leftDanceTag.setBackgroundResource(R.drawable.challenger_tag);
                this.rightDanceTag.setBackgroundResource(R.drawable.defender_tag);
            } else {
                this.leftDanceTag.setBackgroundResource(R.drawable.defender_tag);
                this.rightDanceTag.setBackgroundResource(R.drawable.challenger_tag);
            }
            this.leftDanceTag.setVisibility(View.VISIBLE);
            this.rightDanceTag.setVisibility(View.VISIBLE);
            this.leftNormalAnchorView.setVisibility(View.GONE);
            // With drawerOpen the own-side info strip is hidden but its follow button is shown.
            // Otherwise the strip is shown and its follow button is left as it was.
            if (this.activity.drawerOpen) {
                this.leftAnchorInfo.setVisibility(View.GONE);
            } else {
                this.leftAnchorInfo.setVisibility(View.VISIBLE);
            }
            this.otherAnchorJump.setVisibility(View.GONE);
            this.otherAnchorFollow.setVisibility(View.VISIBLE);
            this.rightWinLayout.setVisibility(View.GONE);
            if (this.activity.drawerOpen) {
                this.leftAnchorFollow.setVisibility(View.VISIBLE);
            }
        } else {
            this.isPkActive = false;
            this.leftDanceTag.setVisibility(View.GONE);
            this.rightDanceTag.setVisibility(View.GONE);
            this.leftAnchorInfo.setVisibility(View.GONE);
            this.otherAnchorFollow.setVisibility(View.GONE);
            this.leftAnchorFollow.setVisibility(View.GONE);
            if (restoreNormalViews) {
                this.leftNormalAnchorView.setVisibility(View.VISIBLE);
                this.otherAnchorJump.setVisibility(View.VISIBLE);
                this.rightWinLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the opponent's identity so the tap handlers and the mute callback use it. Touch
     * dispatch on the opponent area is turned off here, and stopPk turns it back on.
     */
    public void bindOtherAnchorRoom(int otherRoomId, int otherUid, String otherNickname) {

        this.otherRoomId = otherRoomId;
        this.otherNickname = otherNickname;
        this.otherUid = otherUid;
        this.normalOtherView.setOnClickListener(view -> onNormalPkViewTap(view));
        this.normalOtherView.setDispatchTouch(false);
    }

    /**
     * The flag is stored before the event is posted, so a subscriber that calls
     * isNormalLayoutActive while handling the event already sees the new value.
     */
    public void postLayoutStatus(boolean active) {

        this.normalLayoutActive = active;
        EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.CHANGE_NORMAL_PK_LAYOUT_STATUS));
    }

    public boolean isNormalLayoutActive() {

        return this.normalLayoutActive;
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE. The click handler is removed when hidden so the icon
     * holds no listener while off screen.
     */
    public void setMuteVisible(boolean visible) {

        this.rightMuteView.setVisibility(visible ? 0 : 8);
        if (visible) {
            this.rightMuteView.setOnClickListener(view -> {
                onRightMuteClick(view);
            });
        } else {
            this.rightMuteView.setOnClickListener(null);
        }
    }

    /**
     * Besides toggling the streak row, this always hides both streak badges and the mute icon.
     */
    public void setWinningStreakVisible(boolean visible) {

        this.winningStreakLayout.setVisibility(visible ? 0 : 8);
        this.leftWinLayout.setVisibility(View.GONE);
        this.rightWinLayout.setVisibility(View.GONE);
        this.rightMuteView.setVisibility(View.GONE);
    }

    /**
     * The right icon uses rightUrl1 only when gradeStatus is 1 and that URL is non-empty.
     * Otherwise it loads rightUrl2 as an avatar. rightUrl2 is remembered so resetGradeIcons can
     * restore it. The left grade icon is visible only for status 1.
     */
    public void setGradeIcons(int gradeStatus, String leftUrl, String rightUrl1, String rightUrl2) {

        this.rightGradeUrl = rightUrl2;
        AvatarLoader.loadImage(leftUrl, this.leftGradeIcon);
        if (TextUtils.isEmpty(rightUrl1) || gradeStatus != 1) {
            AvatarLoader.loadAvatar(this.rightGradeUrl, this.rightGradeIcon);
        } else {
            AvatarLoader.loadImage(rightUrl1, this.rightGradeIcon);
        }
        if (gradeStatus == 1) {
            this.leftGradeIcon.setVisibility(View.VISIBLE);
        } else {
            this.leftGradeIcon.setVisibility(View.GONE);
        }
        this.rightGradeIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Forces portrait, rewires the opponent tap, and pushes the notice. Type 4 pushes it at once.
     * Other types first update the activity's push for that type and post the note 500 ms later on
     * handler, which stopPk clears. The start animation plays only for type 4, or type 8 with flag
     * 1.
     */
    @SuppressLint("NewApi")
    public void startPkMatch(final String noticeText, final ArrayList<String> poster, final int pkId, final int pkType, int flag) {

        if (this.activity.isLandscape()) {
            this.activity.toggleOrientation();
        }
        this.normalOtherView.setOnClickListener(view -> {
            onLeftPkViewTap(view);
        });
        this.normalOtherView.setDispatchTouch(false);
        if (pkType == 4) {
            this.activity.pushNote(noticeText, poster, pkType, true);
        } else {
            this.activity.updateJinshanPush(pkType);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    PkLayout.this.activity.pushNote(noticeText, poster, pkType, true);
                }
            }, 500);
        }
        this.pkId = pkId;
        postLayoutStatus(true);
        this.pkBgLayout.setVisibility(View.VISIBLE);
        this.winningStreakLayout.setVisibility(View.VISIBLE);
        if (pkType == 4 || (pkType == 8 && flag == 1)) {
            playStartAnimation();
        }
        showPkBar();
        adjustLayoutHeight();
    }

    /**
     * Splits the anchors into own side (roomId equal to the activity's getVideoQualityType()) and
     * opponent, and compares their money. More plays win/lose on the two sides, and a tie plays
     * the middle animation. Streak badges appear only for pkType 1 with a positive count, capped
     * at "999+" above 999. With duplicate entries the last one read for a side wins.
     */
    public void showPkResult(PKInfo szPkInfo) {

        ArrayList<PKAnchorInfo> mPkAnchorInfoList = szPkInfo.getPkAnchorInfoList();
        if (mPkAnchorInfoList != null && mPkAnchorInfoList.size() > 0) {
            int selfVal = 0;
            int otherVal = 0;
            for (int i = 0; i < mPkAnchorInfoList.size(); i++) {
                PKAnchorInfo info = mPkAnchorInfoList.get(i);
                if (info.getRoomId() == this.activity.getVideoQualityType()) {
                    selfVal = info.getMoney();
                    if (szPkInfo.getPkType() == 1 && info.getWinTimes() > 0) {
                        this.leftWinTimes.setText(info.getWinTimes() > 999 ? "999+连胜" : info.getWinTimes() + "连胜");
                        this.leftWinLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.leftWinLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (szPkInfo.getPkType() == 1 && info.getWinTimes() > 0) {
                        this.rightWinLayout.setVisibility(View.VISIBLE);
                        this.rightWinTimes.setText(info.getWinTimes() > 999 ? "999+连胜" : info.getWinTimes() + "连胜");
                    } else {
                        this.rightWinLayout.setVisibility(View.GONE);
                    }
                    otherVal = info.getMoney();
                }
            }
            this.pkResultLayout.setVisibility(View.VISIBLE);
            if (selfVal > otherVal) {
                this.middleResultAnim.setVisibility(View.GONE);
                this.leftResultAnim.setVisibility(View.VISIBLE);
                this.rightResultAnim.setVisibility(View.VISIBLE);
                this.leftResultAnim.setAnimation("lottie/pkwin.json");
                this.rightResultAnim.setAnimation("lottie/pklose.json");
                this.leftResultAnim.playAnimation();
                this.rightResultAnim.playAnimation();
            } else if (selfVal < otherVal) {
                this.middleResultAnim.setVisibility(View.GONE);
                this.leftResultAnim.setVisibility(View.VISIBLE);
                this.rightResultAnim.setVisibility(View.VISIBLE);
                this.leftResultAnim.setAnimation("lottie/pklose.json");
                this.rightResultAnim.setAnimation("lottie/pkwin.json");
                this.leftResultAnim.playAnimation();
                this.rightResultAnim.playAnimation();
            } else {
                this.leftResultAnim.setVisibility(View.GONE);
                this.rightResultAnim.setVisibility(View.GONE);
                this.middleResultAnim.setVisibility(View.VISIBLE);
                this.middleResultAnim.setAnimation("lottie/pklevel.json");
                this.middleResultAnim.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {

                        composition.getDuration();
                    }
                });
                this.middleResultAnim.playAnimation();
            }
        }
        // getVisibility() != 0 means the panel is not VISIBLE, which is the case when the result
        // arrives with no prior start on this screen. The panel is then bound from this PKInfo
        // with a 0 ms clock and its scores drawn.
        if (this.pkBgLayout.getVisibility() != 0) {
            this.pkBgLayout.setVisibility(View.VISIBLE);
            updatePkPanel(szPkInfo, 0);
            refreshScores(mPkAnchorInfoList);
        }
        // false makes the banner and popup durations come from ResourceManager, not from this
        // PKInfo.
        showFirstUser(szPkInfo, false);
    }

    /**
     * Hides both active rule views and stops the ticker, so the timed rule dialog can no longer
     * open.
     */
    public void hidePkRule() {

        this.leftActivateRule.setVisibility(View.GONE);
        this.rightActivateRule.setVisibility(View.GONE);
        if (this.tickerSubscription != null) {
            this.tickerSubscription.dispose();
            this.tickerSubscription = null;
        }
    }

    public void hideRuleLists() {

        this.rightRuleList.setVisibility(View.GONE);
        this.leftRuleList.setVisibility(View.GONE);
    }

    /**
     * 0 is View.VISIBLE, so only a rule view on screen gets the new count. Both can take it if
     * both are visible.
     */
    public void updateLikeNum(int num) {

        if (this.rightActivateRule.getVisibility() == 0) {
            this.rightActivateRule.setLikeNum(num);
        }
        if (this.leftActivateRule.getVisibility() == 0) {
            this.leftActivateRule.setLikeNum(num);
        }
    }

    public void destroyRuleController() {

        if (this.pkController != null) {
            this.pkController.dismissAll();
        }
    }

    /**
     * Binds both sides from the anchor list (opponent name cut to 3 via Utils.truncate, avatars,
     * follow buttons), then clears all leftovers: timers, popup, result animations and streak
     * badges. It shows the panel with the connect status and starts a PkTimer of pkTimeMillis with
     * autoStop true, so when it runs out endPk runs. A null pkInfo skips binding but still resets
     * and starts the clock.
     */
    public void onPkStarted(PKInfo pkInfo, int pkTimeMillis) {

        this.leftWinLayout.setVisibility(View.GONE);
        this.rightWinLayout.setVisibility(View.GONE);
        if (pkInfo != null) {
            ArrayList<PKAnchorInfo> mPkAnchorInfoList = pkInfo.getPkAnchorInfoList();
            if (mPkAnchorInfoList != null && mPkAnchorInfoList.size() > 0) {
                for (int i = 0; i < mPkAnchorInfoList.size(); i++) {
                    PKAnchorInfo info = mPkAnchorInfoList.get(i);
                    if (info.getRoomId() != this.activity.getVideoQualityType()) {
                        this.otherRoomId = info.getRoomId();
                        this.otherNickname = info.getNickname();
                        this.otherUid = info.getUid();
                        this.otherAnchorName.setText(Utils.truncate(info.getNickname(), 3));
                        AvatarLoader.loadAvatar(info.getAvatar(), this.rightGradeIcon);
                        this.rightGradeIcon.setVisibility(View.VISIBLE);
                        refreshRightFollow();
                    } else {
                        info.getRoomId();
                        this.selfNickname = info.getNickname();
                        this.selfUid = info.getUid();
                        refreshLeftFollow();
                        this.leftAnchorName.setText(Utils.truncate(info.getNickname(), 3));
                        AvatarLoader.loadAvatar(info.getAvatar(), this.leftAnchorGradeIcon);
                    }
                }
                // Called after the loop so both sides' uid and nickname are filled in before the
                // activity gets them.
                this.activity.setPosterInfo(this.selfUid, this.selfNickname, this.otherUid, this.otherNickname);
            }
            refreshScores(mPkAnchorInfoList);
            this.normalOtherView.setOnClickListener(view -> {
                onRightPkViewTap(view);
            });
            this.normalOtherView.setDispatchTouch(false);
            this.otherAnchorJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The jump to the opponent's room is refused with a prompt while roomCode is
                    // set. It is also skipped with drawerOpen or an unknown room (0). After the
                    // voice-link check it is blocked when there is no anchor or the viewer is the
                    // anchor.
                    if (!TextUtils.isEmpty(PkLayout.this.activity.roomCode) && PkLayout.this.activity != null) {
                        PkLayout.this.activity.showPromptDialog("无法进入该直播间");
                    } else if (!PkLayout.this.activity.drawerOpen && PkLayout.this.otherRoomId != 0) {
                        PkLayout.this.activity.runAfterVoiceLinkCheck(new Runnable() {
                            @Override
                            public void run() {

                                if (PkLayout.this.activity.anchor == null || PkLayout.this.activity.anchor.getAnchor_uid() == PkLayout.this.loginInfo.getUserId()) {
                                    Utils.showToast("开播中，无法跳转到其他直播间");
                                } else {
                                    AudioShowLauncher.enterRoomWithTypeProtocol(PkLayout.this.activity, PkLayout.this.otherRoomId, "", EnterType.PK_NORMAL);
                                }
                            }
                        });
                    }
                }
            });
        }
        postLayoutStatus(true);
        cancelPkTimer();
        stopNumberCountDown();
        cancelFirstUserTimer();
        dismissArPopup();
        if (this.leftResultAnim.isAnimating()) {
            this.leftResultAnim.cancelAnimation();
        }
        if (this.rightResultAnim.isAnimating()) {
            this.rightResultAnim.cancelAnimation();
        }
        if (this.middleResultAnim.isAnimating()) {
            this.middleResultAnim.cancelAnimation();
        }
        this.leftResultAnim.setVisibility(View.GONE);
        this.middleResultAnim.setVisibility(View.GONE);
        this.rightResultAnim.setVisibility(View.GONE);
        this.winningStreakLayout.setVisibility(View.VISIBLE);
        this.pkBgLayout.setVisibility(View.VISIBLE);
        showPkBar();
        this.pkStatusLabel.setBackgroundResource(R.drawable.pk_status_connect);
        this.pkCountDown = new PkTimer(pkTimeMillis, 1000, true);
        this.pkCountDown.start();
    }

    /**
     * Only with punish enabled. The rule goes on the left when its room id equals the own room
     * value, otherwise on the right, and the other side's rule view is hidden so only one shows.
     */
    public void setPunishRule(PKPunishRuleData ruleData, int timeLength) {

        if (this.punishEnabled) {
            if (this.activity.getVideoQualityType() == ruleData.getRoomId()) {
                this.leftActivateRule.setRuleContent(ruleData, timeLength, this.activity.drawerOpen, ruleData.getRoomId());
                this.leftActivateRule.setVisibility(View.VISIBLE);
                this.rightActivateRule.setVisibility(View.GONE);
                return;
            }
            this.rightActivateRule.setRuleContent(ruleData, timeLength, this.activity.drawerOpen, ruleData.getRoomId());
            this.rightActivateRule.setVisibility(View.VISIBLE);
            this.leftActivateRule.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the rule parameters, shows both rule lists, and starts the ticker only with
     * drawerOpen. Example: pkSeconds 180 and remainingSeconds 175 means 5 s have passed, so
     * triggerSecond becomes 170 and the dialog opens after 5 ticks. With remainingSeconds 160 (20
     * s passed) triggerSecond keeps its earlier value.
     */
    public void startPunishPhase(int leftRuleId, int rightRuleId, String leftRuleName, String rightRuleName, int ruleLevel, int pkType, int pkSeconds, int remainingSeconds) {

        if (this.punishEnabled) {
            this.pkTypeCode = pkType;
            this.ruleIdA = leftRuleId;
            this.ruleIdB = rightRuleId;
            this.ruleNameA = leftRuleName;
            this.ruleNameB = rightRuleName;
            this.ruleLevel = ruleLevel;
            this.rightRuleList.setVisibility(View.VISIBLE);
            this.leftRuleList.setVisibility(View.VISIBLE);
            if (pkSeconds - remainingSeconds < 10) {
                this.triggerSecond = pkSeconds - 10;
            }
            if (this.activity.drawerOpen) {
                startRemainingTicker(remainingSeconds);
            }
        }
    }

    /**
     * Score update without animation, used when binding a whole panel at once.
     */
    public void refreshScores(ArrayList<PKAnchorInfo> infoList) {

        updateScoreBarFromList(infoList, false);
    }

    /**
     * A side with no entry counts as 0. A null or empty list leaves the bar and labels untouched.
     * The own side is the entry whose room id equals getVideoQualityType().
     */
    public void updateScoreBarFromList(ArrayList<PKAnchorInfo> infoList, boolean animated) {

        if (infoList != null && infoList.size() > 0) {
            int selfVal = 0;
            int otherVal = 0;
            for (int i = 0; i < infoList.size(); i++) {
                PKAnchorInfo pkAnchorInfo = infoList.get(i);
                if (pkAnchorInfo.getRoomId() == this.activity.getVideoQualityType()) {
                    selfVal = pkAnchorInfo.getMoney();
                } else {
                    otherVal = pkAnchorInfo.getMoney();
                }
            }
            updateScoreBar(selfVal, otherVal, animated);
        }
    }

    /**
     * tips_text arrives Base64 encoded (flag 0, DEFAULT) and decodes to HTML. When the decoded
     * text is empty the board is hidden.
     */
    public void showTips(JSONObject json) {

        String tipsText = new String(Base64.decode(json.optString("tips_text"), 0));
        String tipsUrl = json.optString("tips_url");
        String tipsBgUrl = json.optString("tips_background_url");
        if (!TextUtils.isEmpty(tipsText)) {
            showHintBoard(tipsText, tipsUrl, tipsBgUrl);
        } else {
            hideHintBoard();
        }
    }

    public void updatePkPanel(PKInfo pkInfo, int timeLength) {

        // Binds without the first-user path, so the status label follows the PK type and the clock
        // does not end the PK.
        bindPkInfo(pkInfo, timeLength, false, false);
    }

    /**
     * Hides the left grade icon and puts the right icon back to the avatar from the last
     * setGradeIcons call.
     */
    public void resetGradeIcons() {

        this.leftGradeIcon.setVisibility(View.GONE);
        AvatarLoader.loadAvatar(this.rightGradeUrl, this.rightGradeIcon);
    }

    /**
     * Binds names, avatars, follow buttons, streak badges and the opponent's jump/tap handlers
     * from the anchor list, then restarts a PkTimer of remainMillis with autoStop false. With
     * withFirstUser the result animations are cleared, the label shows rest or punishing depending
     * on isPkActive, and with updateInfo the MVP banner uses the PKInfo durations. Otherwise the
     * label shows rank PK for type 1, and dance or invite PK for other types.
     */
    public void bindPkInfo(PKInfo pkInfo, int remainMillis, boolean withFirstUser, boolean updateInfo) {

        ArrayList<PKAnchorInfo> mPkAnchorInfoList = pkInfo.getPkAnchorInfoList();
        if (mPkAnchorInfoList != null && mPkAnchorInfoList.size() > 0) {
            for (int i = 0; i < mPkAnchorInfoList.size(); i++) {
                PKAnchorInfo info = mPkAnchorInfoList.get(i);
                if (info.getRoomId() == this.activity.getVideoQualityType()) {
                    if (pkInfo.getPkType() == 1 && info.getWinTimes() > 0) {
                        this.leftWinTimes.setText(info.getWinTimes() > 999 ? "999+连胜" : info.getWinTimes() + "连胜");
                        this.leftWinLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.leftWinLayout.setVisibility(View.GONE);
                    }
                    info.getRoomId();
                    this.selfNickname = info.getNickname();
                    this.selfUid = info.getUid();
                    refreshLeftFollow();
                    this.leftAnchorName.setText(Utils.truncate(info.getNickname(), 3));
                    AvatarLoader.loadAvatar(info.getAvatar(), this.leftAnchorGradeIcon);
                } else {
                    this.otherRoomId = info.getRoomId();
                    this.otherNickname = info.getNickname();
                    this.otherUid = info.getUid();
                    this.otherAnchorName.setText(Utils.truncate(info.getNickname(), 3));
                    refreshRightFollow();
                    this.normalOtherView.setOnClickListener(view -> {
                        onOtherPkViewTap(view);
                    });
                    this.normalOtherView.setDispatchTouch(false);
                    // The opponent's grade icon is used only when present and the type is not 0.
                    // Otherwise the avatar fills the right icon.
                    if (TextUtils.isEmpty(info.getGradeIconUrl()) || pkInfo.getPkType() == 0) {
                        AvatarLoader.loadAvatar(info.getAvatar(), this.rightGradeIcon);
                    } else {
                        AvatarLoader.loadImage(info.getGradeIconUrl(), this.rightGradeIcon);
                    }
                    if (pkInfo.getPkType() == 1 && info.getWinTimes() > 0) {
                        this.rightWinLayout.setVisibility(View.VISIBLE);
                        this.rightWinTimes.setText(info.getWinTimes() > 999 ? "999+连胜" : info.getWinTimes() + "连胜");
                    } else {
                        this.rightWinLayout.setVisibility(View.GONE);
                    }
                }
            }
            this.activity.setPosterInfo(this.selfUid, this.selfNickname, this.otherUid, this.otherNickname);
        }
        refreshScores(mPkAnchorInfoList);
        this.otherAnchorJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(PkLayout.this.activity.roomCode) && PkLayout.this.activity != null) {
                    PkLayout.this.activity.showPromptDialog("无法进入该直播间");
                } else if (!PkLayout.this.activity.drawerOpen && PkLayout.this.otherRoomId != 0) {
                    PkLayout.this.activity.runAfterVoiceLinkCheck(new Runnable() {
                        @Override
                        public void run() {

                            if (PkLayout.this.activity.anchor == null || PkLayout.this.activity.anchor.getAnchor_uid() == PkLayout.this.loginInfo.getUserId()) {
                                Utils.showToast("开播中，无法跳转到其他直播间");
                            } else {
                                AudioShowLauncher.enterRoomWithTypeProtocol(PkLayout.this.activity, PkLayout.this.otherRoomId, "", EnterType.PK_NORMAL);
                            }
                        }
                    });
                }
            }
        });
        // The old clock is stopped before either branch builds a new one, so only one PkTimer ever
        // writes pkTimeText.
        cancelPkTimer();
        if (withFirstUser) {
            if (this.leftResultAnim.isAnimating()) {
                this.leftResultAnim.cancelAnimation();
            }
            if (this.rightResultAnim.isAnimating()) {
                this.rightResultAnim.cancelAnimation();
            }
            if (this.middleResultAnim.isAnimating()) {
                this.middleResultAnim.cancelAnimation();
            }
            this.leftResultAnim.setVisibility(View.GONE);
            this.middleResultAnim.setVisibility(View.GONE);
            this.rightResultAnim.setVisibility(View.GONE);
            if (this.isPkActive) {
                this.pkStatusLabel.setBackgroundResource(R.drawable.pk_status_rest);
            } else {
                this.pkStatusLabel.setBackgroundResource(R.drawable.pk_status_punishing);
            }
            this.pkCountDown = new PkTimer(remainMillis, 1000, false);
            if (updateInfo) {
                showFirstUser(pkInfo, true);
            }
        } else {
            if (pkInfo.getPkType() == 1) {
                this.pkStatusLabel.setBackgroundResource(R.drawable.pk_status_rank_pk);
            } else {
                this.pkStatusLabel.setBackgroundResource(this.isPkActive ? R.drawable.dance_pk : R.drawable.pk_status_invite_pk);
            }
            this.pkCountDown = new PkTimer(remainMillis, 1000, false);
        }
        this.pkCountDown.start();
        resetScores();
    }

    public void endPk() {

        // The path PkTimer takes when an autoStop clock runs out. It tears down without asking the
        // activity to refresh.
        stopPk(false);
    }

    /**
     * Marks the layout inactive and notifies listeners first, then stops animations, clears
     * delayed posts such as the pending notice, cancels every timer and the popup, optionally has
     * the activity refresh, and returns all panels to hidden with reset scores. The rule views and
     * the ticker are handled by hidePkRule and cancelTicker.
     */
    public void stopPk(boolean reload) {

        postLayoutStatus(false);
        hideStartAnimation();
        hidePkBar();
        this.handler.removeCallbacksAndMessages(null);
        cancelPkTimer();
        stopNumberCountDown();
        cancelFirstUserTimer();
        dismissArPopup();
        if (reload) {
            this.activity.showNoteAndRefresh();
        }
        this.normalOtherView.setDispatchTouch(true);
        resetScores();
        this.pkBgLayout.setVisibility(View.GONE);
        this.pkResultLayout.setVisibility(View.GONE);
        this.winningStreakLayout.setVisibility(View.GONE);
        this.leftWinLayout.setVisibility(View.GONE);
        this.rightWinLayout.setVisibility(View.GONE);
        this.rightMuteView.setVisibility(View.GONE);
        this.mvpLayout.setVisibility(View.GONE);
        hideHintBoard();
        hidePkBar();
    }

    public void cancelTicker() {

        if (this.tickerSubscription != null) {
            this.tickerSubscription.dispose();
            this.tickerSubscription = null;
        }
    }

    public void resetPkView() {

        // Reloads the login info so later gift requests use the current session, then hides all
        // rule views and restores the grade icons.
        this.loginInfo = AppPreferences.loadLoginInfo(this.context);
        this.leftRuleList.setVisibility(View.GONE);
        this.rightRuleList.setVisibility(View.GONE);
        this.rightActivateRule.setVisibility(View.GONE);
        this.leftActivateRule.setVisibility(View.GONE);
        resetGradeIcons();
    }

    /**
     * Forwards a rule selection change to the punish controller, when one exists.
     */
    public void updateRuleController(int ruleId, boolean flag) {

        if (this.pkController != null) {
            this.pkController.updateRuleSelection(ruleId, flag);
        }
    }

    /**
     * Shared by the four slot layouts and the use button. The use button closes the popup, stops
     * its countdown and sends the selected giftId. A slot click stores that slot's tagged gift id
     * and highlights only that slot, by matching the view id against arLayoutIds.
     */
    private View.OnClickListener arItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.tv_pk_mvp_ar_use) {
                PkLayout.this.dismissArPopup();
                PkLayout.this.stopNumberCountDown();
                PkLayout.this.sendPunishGift();
                return;
            }
            for (int i = 0; i < PkLayout.this.arLayoutIds.length; i++) {
                if (v.getId() == PkLayout.this.arLayoutIds[i]) {
                    PkLayout.this.giftId = ((Integer) v.getTag()).intValue();
                    PkLayout.this.arImages.get(i).setBackgroundResource(R.drawable.pk_mvp_ar_selected_bg);
                } else {
                    PkLayout.this.arImages.get(i).setBackgroundResource(R.drawable.pk_mvp_ar_unselected_bg);
                }
            }
        }
    };

    // loads inline html images from the local cache, scaled to a fixed height
    private Html.ImageGetter imageGetter=new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {

            Drawable localDrawable = null;
            try {
                // The cache folder is created on first use. A failure here or in loading is
                // caught, and the drawable built so far (possibly null) is returned.
                if (PkLayout.this.imageCacheDir == null) {
                    PkLayout.this.imageCacheDir = new File(PkLayout.this.context.getCacheDir(), "globalMsgPic");
                    if (!PkLayout.this.imageCacheDir.exists()) {
                        PkLayout.this.imageCacheDir.mkdir();
                    }
                }

                Bitmap b = Utils.loadCachedBitmap(PkLayout.this.imageCacheDir, source);
                localDrawable = new BitmapDrawable(b);
                int i = localDrawable.getIntrinsicHeight();
                int w = localDrawable.getIntrinsicWidth();
                // Height is fixed at imageHeightDp and width keeps the picture's aspect using
                // integer division. Example: a 60 x 30 px picture becomes (14*60)/30 = 28 dp wide
                // and 14 dp tall.
                localDrawable.setBounds(0, 0, DensityUtils.dipToPxWithContext(PkLayout.this.context, (this.imageHeightDp * w) / i), DensityUtils.dipToPxWithContext(PkLayout.this.context, this.imageHeightDp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return localDrawable;
        }

        // An instance field of the anonymous getter, set when the getter is created, so it holds
        // 14 before the first getDrawable call.
        int imageHeightDp = 14;

    };

    /**
     * Only the finish matters: it hides the MVP banner and stops its SVGA if still running. Ticks
     * do nothing.
     */
    class FirstUserTimer extends CountDownTimer {

        public FirstUserTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            PkLayout.this.mvpLayout.setVisibility(View.GONE);
            if (PkLayout.this.mvpSvgaView.isAnimating()) {
                PkLayout.this.mvpSvgaView.stopAnimation();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * PK clock that writes mm:ss each second and 00:00 at the end. autoStop decides whether
     * running out calls endPk.
     */
    class PkTimer extends CountDownTimer {
        boolean autoStop;

        public PkTimer(long millisInFuture, long countDownInterval, boolean autoStop) {

            super(millisInFuture, countDownInterval);
            this.autoStop = autoStop;
        }

        @Override
        public void onFinish() {

            PkLayout.this.pkTimeText.setText("00:00");
            if (this.autoStop) {
                PkLayout.this.endPk();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Whole seconds, truncated. Example: 125300 ms gives 125 s, so minute 2 writes "02:"
            // and second 5 writes "05", showing 02:05. Minutes of 10 or more are written as is, so
            // 65 minutes shows "65:".
            int time = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
            StringBuffer mFormatBuilder = new StringBuffer();
            int minute = time / 60;
            if (minute >= 10) {
                mFormatBuilder.append(minute + ":");
            } else if (minute < 10 && minute > 0) {
                mFormatBuilder.append("0" + minute + ":");
            } else {
                mFormatBuilder.append("00:");
            }
            int second = time % 60;
            if (second >= 10) {
                mFormatBuilder.append(second);
            } else if (second < 10 && second > 0) {
                mFormatBuilder.append("0" + second);
            } else {
                mFormatBuilder.append("00");
            }
            PkLayout.this.pkTimeText.setText(mFormatBuilder);
        }
    }

    /**
     * Counts down the gift-choice popup. Each tick shows the whole seconds left followed by "s",
     * and the finish dismisses the popup, so it stays open at most the seconds given to
     * showArPanel.
     */
    class NumberTimer extends CountDownTimer {
        public NumberTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            PkLayout.this.dismissArPopup();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            PkLayout.this.arTimerText.setText((Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000) + "s");
        }
    }

    /**
     * Hides the start animation and cancels it if it is still playing, for stopPk.
     */
    private void hideStartAnimation() {

        this.startPkAnim.setVisibility(View.GONE);
        if (this.startPkAnim.isAnimating()) {
            this.startPkAnim.cancelAnimation();
        }
    }

    /**
     * Hides the looping bar animation and cancels it, which is the only way its infinite repeat
     * stops.
     */
    private void hidePkBar() {

        this.pkBarAnim.setVisibility(View.GONE);
        if (this.pkBarAnim.isAnimating()) {
            this.pkBarAnim.cancelAnimation();
        }
    }

    /**
     * Hides the board and removes its click listener, so an old jump URL is not kept until
     * showHintBoard sets a new one.
     */
    private void hideHintBoard() {

        this.hintBoard.setVisibility(View.GONE);
        this.hintBoard.setOnClickListener(null);
    }
}
