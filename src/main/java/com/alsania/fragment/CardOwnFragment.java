/*
 * Shows the logged-in user's own profile card: name, avatar, ID, follow and fan counts, balances,
 * levels, noble status, top contributors, and a grid of entries that open other screens. Data
 * arrives by three routes: ApiClient calls for base info and the fan-club rank, HttpRequest calls
 * for privileges and the contribution ranking, and RequestTask jobs queued on the host activity,
 * whose results come back through messageHandler into handleTaskResult. onViewCreated starts the
 * fetches, and onResume repeats them for non-visitor logins. A successful base-info response
 * chains the purchase-record task, the view binding and the contribution request. Red dots follow
 * stored preference flags and are refreshed by a broadcast receiver, sticky EventBus events and
 * onLazyLoad, while the avatar is replaced through a dialog, a permission request, a camera or
 * gallery result and an upload task.
 */
package com.alsania.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.elbedex.ui.R;
import com.alsania.domain.FansConsumInfo;
import com.alsania.domain.GetFansConsumParser;
import com.alsania.domain.GetPrivilegeParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.UserBaseInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.WealthInfo;
import com.alsania.domain.fansclub.FansClubRankInfo;
import com.alsania.event.AvatarFrameRedPoint;
import com.alsania.event.GuildTaskRedPointUpdate;
import com.alsania.event.UserTaskRedPointUpdate;
import com.alsania.fansclub.FansClubRankActivity;
import com.alsania.guild.GuildOperateActivity;
import com.alsania.guild.GuildTasksActivity;
import com.alsania.my.activity.PrettySignActivity;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.CustomerServiceHelper;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ContributionActivity;
import com.alsania.ui.ConvertMoneyActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.HtmlX5DisplayActivity;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.ManageMoreActivity;
import com.alsania.ui.MotoringMoreActivity;
import com.alsania.ui.MyClothActivity;
import com.alsania.ui.ProfileActivity;
import com.alsania.ui.PublicBubbleActivity;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.VipMoreActivity;
import com.alsania.ui.WardMoreActivity;
import com.alsania.ui.activity.MyFansActivity;
import com.alsania.ui.activity.MyFollowActivity;
import com.alsania.ui.activity.MyPhotoActivity;
import com.alsania.ui.activity.UserLevelActivity;
import com.alsania.ui.avatarFrame.AvatarFrameActivity;
import com.alsania.ui.avatarFrame.AvatarFrameView;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.ui.show.GiftPackActivity;
import com.alsania.utils.AppConfig;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DateUtils;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.utils.ShowConstants;
import com.alsania.view.ImmersiveStatusBar;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.renmezo.ImageLoader2;

import app.filecallback.FileCallback;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import f.y.permission.PermissionCallback;
import f.y.permission.PermissionRequester;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人名片
 */
public class CardOwnFragment extends BaseFragment implements View.OnClickListener {
    private Context context;
    /**
     * Both are built in handlePrivilegeResponse, wealthInfo from the exp_info JSON string and
     * starInfo from anchor_info. The level entries open UserLevelActivity only once both are
     * non-null, and show a toast otherwise.
     */
    private WealthInfo wealthInfo, starInfo;//财富和明星等级信息
    /**
     * Set by fetchUserInfo so that repeat calls are dropped while its request is pending. It is
     * cleared by that request's callback and also by every handleTaskResult call, whichever task
     * finished.
     */
    private boolean isLoadingPageInfo = false;//正在加载个人信息
    /**
     * Guard for fetchExtraInfo so that at most one 200031 task is queued at a time; the 200031
     * branch of handleTaskResult clears it.
     */
    private boolean isLoadingExtras;//正在加载其余信息
    /**
     * startIndex and pageSize become the startindex and recordnum of the 1008 task. startIndex is
     * only ever set to 0, by fetchPrivileges and by the update broadcast. targetUserId starts as
     * the id argument and is replaced by the logged-in user id in onResume.
     */
    private int startIndex = 0, pageSize = 20, targetUserId;//
    /**
     * Restored from saved state or from a code 512 result, or created on the first successful
     * base-info response. Clicks on the avatar, the photo entries, the living animation and
     * copy-ID return early or do nothing while it is null.
     */
    private UserPageInfo pageInfo;//个人资料
    private LoginResultInfo loginInfo;
    /**
     * hiddenRank arrives with the contribution response and is passed to ContributionActivity.
     * anchorImageUrl is read from anchor_info and drawn into starLevelImage by setAccountInfo.
     */
    private String starH5Url, hiddenRank, anchorImageUrl;//明星等级页地址，隐身排名，主播等级图标
    private BaseActivity hostBaseActivity;
    private AssetManager assetManager;
    /**
     * photoFile is the compressed camera or gallery image. cropFile is what the 1013 success
     * branch loads into headerImage, so every upload path points it at the file being sent.
     */
    private File photoFile, cropFile;
    /**
     * A value of 1 routes a code 111 result to task 1005 and makes its success show the auth-photo
     * alert. Any other value routes that result to task 1013. The 1005 handler resets it to 0.
     */
    private int photoRequestType;//请求类型，上传头像
    /**
     * Rebuilt by every showAvatarDialog call; the close and select clicks dismiss whichever
     * instance was shown last.
     */
    private Dialog avatarDialog;
    /**
     * Read from the showBack argument. When true, initViews shows the back arrow instead of
     * settings, and bindUserInfo keeps the living animation hidden.
     */
    private boolean showBack = false;
    /**
     * Read from the pushOrPull argument. When true, tapping the living animation only shows a
     * toast instead of entering a room.
     */
    private boolean pushOrPull;
    // 101 以外的消息都交给 handleTaskResult 处理
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (CardOwnFragment.this.messageHandler == null) {
                return;
            }
            int what = msg.what;
            // Every message except what 101 is treated as a finished task: msg.what becomes the
            // request id in params[0], msg.obj the parsed result map in params[1], and msg.arg1 a
            // third parameter. Any exception thrown by handleTaskResult is caught and ignored
            // here, so one bad result does not stop later messages from being handled.
            if (what != 101) {
                try {
                    handleTaskResult(what, msg.obj, msg.arg1);
                } catch (Exception e) {
                }
            }
        }
    };
    /**
     * Registered on the host activity at the end of initViews and unregistered in onDestroy. The
     * null check in onDestroy covers a fragment destroyed before initViews ran.
     */
    private ActionReceiver contentReceiver;
    /**
     * Shown or hidden by updateAvatarFrameDot from a stored flag keyed by the login showid.
     */
    private View avatarFrameDot;

    private RelativeLayout userKefuLayout;
    private TextView nameText, showIdText, copyIdText, followNum, fansNum, starVipText,
            sendDiamondNum, diamondNum, goldNum, gameTicketNum,followText,fansText;
    private LinearLayout userTaskLayout,
            maishiLayout, liangzhaoLayout,
            juntuanLayout, levelLayout, mallLayout, bubbleLayout, medalLayout;
    private LinearLayout anchorGuardLayout, userGuardLayout, giftLayout;
    private LinearLayout carLayout, controllerLayout, memberLayout, fashionLayout;
    private LinearLayout kefuLayout;
    private RelativeLayout authenticationLayout;
    private View invoiceLayout;
    private ImageView settingButton, headerImage, genderImage, levelImage, starLevelImage, prettyNumImage,
            contributeFirstImage, contributeSecondImage, contributeThirdImage, anchorKefuDot, userKefuDot,
            anchorMallDot, userMallDot, userTaskStatus, backButton;
    private RelativeLayout diamondLayout, goldLayout, gameTickLayout, contributeLayout;
    private ImmersiveStatusBar statusBar;
    private AvatarFrameView avatarFrameView;
    private FlexboxLayout anchorFunctionLayout, userFunctionLayout;
    private LinearLayout prettyNumberLayout;
    private TextView userTaskNote;
    private LinearLayout avatarFrameLayout;
    private LinearLayout userLevelLayout, userJuntuanLayout, userMallLayout,
            userLiangzhaoLayout, userGuildAssistantLayout, anchorGuildAssistantLayout, guildTaskLayout, fansClubLayout;
    private LottieAnimationView livingAnimation;//直播动画
    /**
     * Filled from a successful 200029 result. While it is zero, the juntuan entries open
     * JoinTeamGroupActivity; any other value opens TeamPersonActivity with this id as jid.
     */
    private int armyGroupId;
    private Typeface typeface;//数字字体
    /**
     * Indexed directly by noblesLevel in setNobleLevel, so levels 0 to 6 each have a background,
     * and level 0 uses the first entry.
     */
    private int[] avatarBackgrounds = new int[]{R.drawable.card_own_start_vip_bg_0,
            R.drawable.card_own_start_vip_bg_1, R.drawable.card_own_start_vip_bg_2,
            R.drawable.card_own_start_vip_bg_3, R.drawable.card_own_start_vip_bg_4,
            R.drawable.card_own_start_vip_bg_5, R.drawable.card_own_start_vip_bg_6};//不同贵族等级的背景
    /**
     * Indexed by noblesLevel minus 1, so its six entries cover levels 1 to 6 and level 0 keeps the
     * current text color. For example, level 4 uses index 3, which is "#E2D1A8".
     */
    private String[] vipColors = new String[]{"#5F3E2D", "#3C5F2D", "#3C5F2D",
            "#E2D1A8", "#D8CAE3", "#D8CAE3"};//不同贵族等级文字的颜色

    /**
     * 创建一个本fragment的实例
     */
    public static CardOwnFragment newInstance(int userId) {
        CardOwnFragment fragment = new CardOwnFragment();
        Bundle args = new Bundle();
        args.putInt("id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        hostBaseActivity.getWindowManager().getDefaultDisplay().getWidth();
        assetManager = context.getAssets();
        // The bold numeric font is loaded from assets once here and applied further down to the
        // six count and balance views.
        typeface = Typeface.createFromAsset(assetManager, "fonts/OSWALDBOLD.TTF");
        statusBar = (ImmersiveStatusBar) findView(R.id.status_bar);
        GridLayout gridLayout = (GridLayout) findView(R.id.gridLayout);
        settingButton = (ImageView) findView(R.id.iv_setting);
        backButton = (ImageView) findView(R.id.iv_back);
        View rlSetting = findView(R.id.rl_setting);
        RelativeLayout.LayoutParams rlSettingParams = (RelativeLayout.LayoutParams) rlSetting.getLayoutParams();
        // The settings row is pushed below the status bar: its top margin is the status bar height
        // plus 8dp. For example, a 72px bar at density 3 gives 72 + 24 = 96px.
        rlSettingParams.topMargin = StatusBarUtils.getStatusBarHeight()
                + DensityUtils.dipToPx(8.0F);


        userTaskNote = (TextView) findView(R.id.card_own_user_task_note);

        userTaskStatus = (ImageView) findView(R.id.card_own_user_task_status);

        headerImage = (ImageView) findView(R.id.iv_card_own_headerView);
        avatarFrameView = (AvatarFrameView) findView(R.id.iv_card_own_header_frame);
        genderImage = (ImageView) findView(R.id.iv_card_own_gender);
        levelImage = (ImageView) findView(R.id.iv_card_own_level);
        starLevelImage = (ImageView) findView(R.id.iv_card_own_star_level);
        contributeFirstImage = (ImageView) findView(R.id.iv_contribute_first);
        contributeSecondImage = (ImageView) findView(R.id.iv_contribute_second);
        contributeThirdImage = (ImageView) findView(R.id.iv_contribute_third);

        anchorKefuDot = (ImageView) findView(R.id.iv_anchor_kefu_dot);
        userKefuDot = (ImageView) findView(R.id.iv_user_kefu_dot);
        anchorMallDot = (ImageView) findView(R.id.iv_anchor_mall_dot);
        userMallDot = (ImageView) findView(R.id.iv_user_mall_dot);
        nameText = (TextView) findView(R.id.tv_card_own_name);
        showIdText = (TextView) findView(R.id.tv_card_own_showId);
        prettyNumImage = (ImageView) findView(R.id.iv_card_own_pretty_num);

        copyIdText = (TextView) findView(R.id.tv_card_own_copyId);
        View iv_game_ticket_answer = findView(R.id.iv_game_ticket_answer);
        // The game-ticket help icon shows a long toast whose text comes from the constant
        // game.coupon.toast.text.
        iv_game_ticket_answer.setOnClickListener(this);
        followNum = (TextView) findView(R.id.tv_card_own_follow_num);
        fansNum = (TextView) findView(R.id.tv_card_own_fans_num);
        sendDiamondNum = (TextView) findView(R.id.tv_card_own_send_diamond_num);
        diamondNum = (TextView) findView(R.id.tv_card_own_diamond_num);
        goldNum = (TextView) findView(R.id.tv_card_own_gold_num);
        gameTicketNum = (TextView) findView(R.id.tv_card_own_game_tick_num);

        followText = (TextView) findView(R.id.tv_card_own_follow_text);
        fansText = (TextView) findView(R.id.tv_card_own_fans_text);
        starVipText = (TextView) findView(R.id.tv_card_own_star_vip);

        avatarFrameDot = findView(R.id.iv_user_avatar_frame_dot);
        diamondLayout = (RelativeLayout) findView(R.id.rl_diamond);
        goldLayout = (RelativeLayout) findView(R.id.rl_gold);
        gameTickLayout = (RelativeLayout) findView(R.id.rl_game_tick);
        contributeLayout = (RelativeLayout) findView(R.id.rl_contribute);
        ImageView userCloth = (ImageView) findView(R.id.iv_user_cloth);
        ImageView clothLight = (ImageView) findView(R.id.iv_cloth_light);

        kefuLayout = (LinearLayout) findView(R.id.ll_card_own_kefu);
        starH5Url = ResourceManager.getUserStarH5Url();
        userTaskLayout = (LinearLayout) findView(R.id.ll_card_own_user_task);

        maishiLayout = (LinearLayout) findView(R.id.ll_card_own_maishi);
        liangzhaoLayout = (LinearLayout) findView(R.id.ll_card_own_liangzhao);
        juntuanLayout = (LinearLayout) findView(R.id.ll_card_own_juntuan);
        levelLayout = (LinearLayout) findView(R.id.ll_card_own_level);
        mallLayout = (LinearLayout) findView(R.id.ll_card_own_mall);
        bubbleLayout = (LinearLayout) findView(R.id.ll_card_own_bubble);
        medalLayout = (LinearLayout) findView(R.id.ll_card_own_medal);
        avatarFrameLayout = (LinearLayout) findView(R.id.ll_card_own_avatar_frame);
        anchorGuardLayout = (LinearLayout) findView(R.id.ll_anchor_card_own_guard);
        userGuardLayout = (LinearLayout) findView(R.id.ll_user_card_own_guard);
        memberLayout = (LinearLayout) findView(R.id.ll_card_own_member);
        prettyNumberLayout = (LinearLayout) findView(R.id.ll_card_own_lianghao);
        fashionLayout = (LinearLayout) findView(R.id.ll_card_own_fashion);
        carLayout = (LinearLayout) findView(R.id.ll_card_own_car);
        controllerLayout = (LinearLayout) findView(R.id.ll_card_own_controller);
        giftLayout = (LinearLayout) findView(R.id.ll_card_own_gift);
        authenticationLayout = (RelativeLayout) findView(R.id.ll_card_own_authentication);
        invoiceLayout = findView(R.id.ll_card_own_invoice);
        anchorFunctionLayout = (FlexboxLayout) findView(R.id.ll_anchor_function);
        ViewGroup.LayoutParams anchorFunctionParams = anchorFunctionLayout.getLayoutParams();
        // Both function grids get an explicit width of the screen width minus 16dp. For example,
        // 1080px at density 3 gives 1080 − 48 = 1032px.
        anchorFunctionParams.width = Utils.getScreenWidth() - DensityUtils.dipToPx(16.0F);
        userFunctionLayout = (FlexboxLayout) findView(R.id.ll_user_function);
        ViewGroup.LayoutParams userFunctionParams = userFunctionLayout.getLayoutParams();
        userFunctionParams.width = Utils.getScreenWidth() - DensityUtils.dipToPx(16.0F);

        userLevelLayout = (LinearLayout) findView(R.id.ll_user_card_own_level);
        userJuntuanLayout = (LinearLayout) findView(R.id.ll_user_card_own_juntuan);
        userMallLayout = (LinearLayout) findView(R.id.ll_user_card_own_mall);
        userKefuLayout = (RelativeLayout) findView(R.id.ll_user_card_own_kefu);
        userLiangzhaoLayout = (LinearLayout) findView(R.id.ll_user_card_own_liangzhao);
        userGuildAssistantLayout = (LinearLayout) findView(R.id.ll_user_card_own_guild_assistant);
        anchorGuildAssistantLayout = (LinearLayout) findView(R.id.ll_anchor_card_own_guild_assistant);
        guildTaskLayout = (LinearLayout) findView(R.id.ll_card_own_guild_task);
        fansClubLayout = (LinearLayout) findView(R.id.ll_card_own_fans_club);

        livingAnimation = (LottieAnimationView) findView(R.id.lottie_living);
        livingAnimation.setAnimation("lottie/card_own_living.json");
        // Every card view below routes to onClick. The butler entries get this listener only in
        // showButlers, and the dialog buttons get it in showAvatarDialog.
        settingButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        nameText.setOnClickListener(this);

        copyIdText.setOnClickListener(this);
        followNum.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
        followText.setOnClickListener(this);
        fansNum.setOnClickListener(this);
        fansText.setOnClickListener(this);
        starVipText.setOnClickListener(this);
        diamondLayout.setOnClickListener(this);
        goldLayout.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        userTaskLayout.setOnClickListener(this);
        maishiLayout.setOnClickListener(this);
        liangzhaoLayout.setOnClickListener(this);
        juntuanLayout.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        mallLayout.setOnClickListener(this);
        contributeLayout.setOnClickListener(this);
        bubbleLayout.setOnClickListener(this);
        medalLayout.setOnClickListener(this);
        avatarFrameLayout.setOnClickListener(this);
        anchorGuardLayout.setOnClickListener(this);
        userGuardLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        prettyNumberLayout.setOnClickListener(this);
        fashionLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        controllerLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        authenticationLayout.setOnClickListener(this);
        userLevelLayout.setOnClickListener(this);
        userJuntuanLayout.setOnClickListener(this);
        userMallLayout.setOnClickListener(this);
        userKefuLayout.setOnClickListener(this);
        userLiangzhaoLayout.setOnClickListener(this);
        userGuildAssistantLayout.setOnClickListener(this);
        anchorGuildAssistantLayout.setOnClickListener(this);
        guildTaskLayout.setOnClickListener(this);
        fansClubLayout.setOnClickListener(this);

        livingAnimation.setOnClickListener(this);

        diamondNum.setTypeface(typeface);
        goldNum.setTypeface(typeface);
        gameTicketNum.setTypeface(typeface);
        followNum.setTypeface(typeface);
        fansNum.setTypeface(typeface);
        sendDiamondNum.setTypeface(typeface);
        updateStatusBar();
        // The receiver covers the profile-update, video-error, message-notification and
        // mall-update actions; ActionReceiver maps each one to a refresh. It is registered on the
        // host activity, so onDestroy unregisters it through the same activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alsania.updata");
        intentFilter.addAction("com.alsania.video_error");
        intentFilter.addAction(AppConfig.notificationActionName);
        intentFilter.addAction("com.alsania.receive_openfiremsg");
        intentFilter.addAction("com.alsania.action_finish");
        intentFilter.addAction("com.alsania.action_exception");
        intentFilter.addAction("com.alsania.action_status");
        intentFilter.addAction("com.alsania.receive_mall_update");
        intentFilter.addAction("com.elbedex.receive_sobot_msg");
        contentReceiver = new ActionReceiver();
        hostBaseActivity.registerReceiver(contentReceiver, intentFilter);
        if (showBack) {//显示返回键
            settingButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        } else {//显示设置键
            settingButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createContentView() {
        return View.inflate(context, R.layout.fragment_card_own, null);
    }

    @Override
    public void onLazyLoad() {
        // Refreshes all five red-dot groups from stored flags without any network call; onResume
        // calls it again after starting its fetches.
        updateKefuDots();
        updateMallDots();
        updateGuildTaskDots();
        updateUserTaskDot();
        updateAvatarFrameDot();
    }

    /**
     * 处理财富贡献数据
     */
    @SuppressWarnings("unchecked")
    protected void handleFansConsum(Object result) {
        HashMap<Object, Object> data = (HashMap<Object, Object>) result;
        if (data != null) {
            // Contributors are shown only when the status equals ApiEndpoints.defaultCode. Any
            // other status leaves the three avatars unchanged.
            int statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
            if (statusCode == ApiEndpoints.defaultCode) {
                // fansRanks may be null. setContributeAvatars first resets all three avatars to
                // the default image and then fills in only the entries that are present.
                ArrayList<FansConsumInfo> fansRanks = (ArrayList<FansConsumInfo>) data.get("fansRanks");
                String rank = (String) data.get("hiddenRank");
                setContributeAvatars(fansRanks, rank);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, so backing out of the
        // camera, gallery or profile editor changes no state.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            // Code 111: the image at the fixed croptemp path under the storage dir is rotated and
            // compressed, with -1 passed as given. It is then queued as task 1005 or 1013
            // depending on photoRequestType, and only the 1013 path shows the progress dialog that
            // handleTaskResult later closes. Any exception is printed and the result is dropped.
            case 111:
                try {
                    cropFile = PhotoFileUtils.rotateAndCompressPhoto(context, Utils.getStorageDir() + "/myPhoto/croptemp", -1);
                    if (photoRequestType == 1) {
                        HashMap<Object, Object> datas = new HashMap<>();
                        datas.put("aid", 0);
                        datas.put("type", 1);
                        datas.put("imagePath", cropFile.getPath());
                        RequestTask mRequestTask = new RequestTask(1005, datas);
                        hostBaseActivity.addTask(mRequestTask, context, messageHandler);
                    } else {
                        HashMap<Object, Object> datas = new HashMap<Object, Object>();
                        datas.put("imagePath", cropFile.getPath());
                        RequestTask mRequestTask = new RequestTask(1013, datas);
                        hostBaseActivity.addTask(mRequestTask, context, messageHandler);
                        Utils.showProgressDialog(hostBaseActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 333:
                // Code 333 is the gallery request opened by requestStoragePermission. The picked
                // Uri is resolved to a file path and compressed asynchronously, and the compressed
                // file is uploaded through uploadAvatar. A null Uri only shows the failure toast.
                Uri imgUri = data.getData();//获取系统返回的照片的Uri
                if (null == imgUri) {
                    Utils.showToastRes(context, R.string.network_get_photo_fail);
                } else {
                    String filePath = PhotoFileUtils.getPhotoPath(getBaseActivity(), imgUri);
                    Utils.compressImage(getBaseActivity(), filePath, new FileCallback() {
                        @Override
                        public void onFileReady(File mFile) {
                            photoFile = mFile;
                            uploadAvatar();
                        }
                    });
                }
                break;
            case 444:
                // Code 444 is the camera request opened by requestPermissions. The photo is read
                // back from PhotoFileUtils.cameraPhotoPath, compressed, and uploaded the same way
                // as a gallery pick.
                Utils.compressImage(hostBaseActivity, PhotoFileUtils.cameraPhotoPath, new FileCallback() {
                    @Override
                    public void onFileReady(File mFile) {
                        photoFile = mFile;
                        uploadAvatar();
                    }
                });
                break;
            case 512:
                // Code 512 returns from ProfileActivity, which the name click starts for result
                // only on the user's own card. The name is cut to 8 by Utils.cutString, and the
                // new avatar URL is saved into the stored login info. A returned pageInfo is bound
                // at once, and fetchUserInfo then refreshes from the server.
                nameText.setText(Utils.cutString(data.getStringExtra("nickname"), 8));
                loginInfo.setAvatar(data.getStringExtra("avatarurl"));
                AppPreferences.saveLoginInfo(context, loginInfo);
                UserPageInfo userPageInfo = (UserPageInfo) data.getSerializableExtra("pageInfo");
                if (null != userPageInfo) {
                    pageInfo = userPageInfo;
                    bindUserInfo(pageInfo);
                }
                fetchUserInfo(targetUserId);
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // One switch serves the card's views, the avatar dialog buttons and the butler entries.
        // Many cases record an analytics event through EventTracker before they navigate.
        switch (v.getId()) {
            case R.id.tv_card_own_name:
                Intent intent = new Intent(context, ProfileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", targetUserId);
                bundle.putSerializable("pageInfo", pageInfo);
                intent.putExtras(bundle);
                // Only the user's own card is started for result with code 512, so that
                // onActivityResult can apply the edits; other users' profiles open without a
                // result.
                if (targetUserId == loginInfo.getUserId()) {
                    hostBaseActivity.startActivityForResult(intent, 512);
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.iv_game_ticket_answer:
                Utils.showLongToast(ResourceManager.getConstantsString("game.coupon.toast.text"));
                break;
            case R.id.tv_card_own_star_vip:
                Intent starIntent = new Intent();
                starIntent.setClass(context, HtmlDisplayActivity.class);
                starIntent.putExtra("url", starH5Url);
                starIntent.putExtra("noTitleBar", true);
                starIntent.putExtra("type", 2);
                startActivity(starIntent);
                break;
            case R.id.iv_card_own_headerView:
                // Changing the avatar needs loaded profile data, so the tap does nothing until the
                // first base-info response has arrived.
                if (pageInfo == null) {
                    return;
                }
                showAvatarDialog();
                break;
            case R.id.rl_diamond: {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder event = EventBuilder.create();
                event.setModule("Bank");
                event.setPage("UserHome");
                event.setElement("Charge");
                event.setAction(EventAction.Click);
                tracker.track(event.build());
                GoldHelper.startRecharge(hostBaseActivity);
                break;
            }
            case R.id.rl_gold: {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder event = EventBuilder.create();
                event.setModule("Bank");
                event.setPage("UserHome");
                event.setElement("Exchange");
                event.setAction(EventAction.Click);
                tracker.track(event.build());
                startActivity(new Intent(context, ConvertMoneyActivity.class));
                break;
            }
            case R.id.ll_card_own_juntuan:
            case R.id.ll_user_card_own_juntuan: {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder event = EventBuilder.create();
                event.setModule("Me");
                event.setPage("Army");
                event.setElement("Army");
                event.setAction(EventAction.Click);
                tracker.track(event.build());
                if (armyGroupId != 0) {
                    Intent groupIntent = new Intent(hostBaseActivity, TeamPersonActivity.class);
                    groupIntent.putExtra("jid", armyGroupId);
                    hostBaseActivity.startActivity(groupIntent);
                } else {
                    Intent intent1 = new Intent(hostBaseActivity, JoinTeamGroupActivity.class);
                    hostBaseActivity.startActivity(intent1);
                }
                break;
            }
            case R.id.ll_card_own_kefu:
            case R.id.ll_user_card_own_kefu: {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder event = EventBuilder.create();
                event.setModule("Me");
                event.setPage("CustomerService");
                event.setElement("CustomerService");
                event.setAction(EventAction.Click);
                tracker.track(event.build());
                CustomerServiceHelper.getInstance().openChat(requireActivity());
                break;
            }
            case R.id.ll_card_own_level:
            case R.id.ll_user_card_own_level: {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder event = EventBuilder.create();
                event.setModule("Me");
                event.setPage("UserHome");
                event.setElement("CreditLevel");
                event.setAction(EventAction.Click);
                tracker.track(event.build());
                // Both level objects come from handlePrivilegeResponse. If that request has not
                // succeeded yet, a toast replaces the navigation.
                if (wealthInfo != null && starInfo != null) {
                    Intent levelIntent = new Intent(hostBaseActivity, UserLevelActivity.class);
                    levelIntent.putExtra("wealthInfo", wealthInfo);
                    levelIntent.putExtra("starInfo", starInfo);
                    startActivity(levelIntent);
                } else {
                    Utils.showToast("未获取到财富等级或明星等级");
                }
                break;
            }
            case R.id.ll_card_own_liangzhao:
            case R.id.ll_user_card_own_liangzhao:
                if (pageInfo == null) {
                    return;
                }
                Intent photoIntent = new Intent(hostBaseActivity, MyPhotoActivity.class);
                Bundle photoBundle = new Bundle();
                photoBundle.putSerializable("pageInfo", pageInfo);
                photoIntent.putExtras(photoBundle);
                startActivity(photoIntent);
                break;
            case R.id.ll_card_own_guild_task:
                // Clearing the stored guild-task flag for the login showid before opening the task
                // list means the next updateGuildTaskDots call or sticky event hides both
                // guild-task dots.
                AppPreferences.saveTaskRedPoint(AppPreferences.getLoginInfo().getShowid(), false);
                Intent taskIntent = new Intent(hostBaseActivity, GuildTasksActivity.class);
                startActivity(taskIntent);
                break;
            case R.id.ll_anchor_card_own_guild_assistant:
            case R.id.ll_user_card_own_guild_assistant:
                Intent guildIntent = new Intent(hostBaseActivity, GuildOperateActivity.class);
                startActivity(guildIntent);
                break;
            case R.id.ll_card_own_controller:
                Intent intent8 = new Intent();
                intent8.setClass(context, ManageMoreActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("id", targetUserId);
                intent8.putExtras(bundle2);
                startActivity(intent8);
                break;
            case R.id.ll_anchor_exclusive_butler:
            case R.id.ll_user_exclusive_butler:
                // These entries receive this listener only in showButlers, that is, only after an
                // extras response with largeConsumer 1. The link is the fixed prefix followed by
                // the login showid, opened through DeepLinkHelper.
                String url = "showself://largeConsumer/" +
                        loginInfo.getShowid();
                DeepLinkHelper.startActivity(getContext(), url);
                break;
            case R.id.ll_anchor_card_own_guard:
            case R.id.ll_user_card_own_guard:
                Intent guardIntent = new Intent();
                // The new-guard flag chooses the H5 page over WardMoreActivity. The inner break
                // leaves the switch, so with the flag on and an empty URL nothing opens. For uid
                // 42 the URL becomes base + "?uid=42&terminal=2&androidV=" + the app version,
                // always joined with '?'.
                if (ResourceManager.getUseNewGuard()) {
                    String guard_url = ResourceManager.getGuardNewUrl();
                    if (!TextUtils.isEmpty(guard_url)) {
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder event = EventBuilder.create();
                        event.setModule("Me");
                        event.setPage("WardPage");
                        event.setElement("PropertyList");
                        event.setAction(EventAction.View);
                        event.addParam("type", "Me");
                        tracker.track(event.build());
                        guard_url = guard_url + String.format("?uid=%d&terminal=2&androidV=%s",
                                targetUserId, SystemInfo.getShareSystem().getA_appver());
                        guardIntent.setClass(context, HtmlDisplayActivity.class);
                        guardIntent.putExtra("url", guard_url);
                        guardIntent.putExtra("noTitleBar", true);
                        guardIntent.putExtra("type", 2);
                        startActivity(guardIntent);
                    }
                    break;
                } else {
                    guardIntent.setClass(context, WardMoreActivity.class);
                    guardIntent.putExtra("id", targetUserId);
                    startActivity(guardIntent);
                }
                break;
            case R.id.iv_close:
                // iv_close and the two select buttons belong to the avatar dialog, whose views
                // also use this listener; avatarDialog is the last dialog that was shown.
                avatarDialog.dismiss();
                break;
            case R.id.btn_avatar_select1:
                // The dialog is dismissed as soon as the permission request starts. The camera or
                // gallery opens later from the permission callback.
                requestPermissions();
                avatarDialog.dismiss();
                break;
            case R.id.btn_avatar_select2:
                requestStoragePermission();
                avatarDialog.dismiss();
                break;
            case R.id.iv_back:
                hostBaseActivity.finish();
                break;
            case R.id.iv_setting:
                Intent setIntent = new Intent();
                setIntent.setClass(context, FragmentContainerActivity.class);
                setIntent.putExtra("className", SettingFragment.class.getName());
                startActivity(setIntent);
                break;
            case R.id.ll_card_own_maishi:
                Intent musicNumIntent = new Intent(hostBaseActivity, HtmlDisplayActivity.class);
                musicNumIntent.putExtra("title", getResources().getString(R.string.show_mouth_showtime_num));
                musicNumIntent.putExtra("url", AppPreferences.getWebAddress(context) + "/userInfo/tongji");
                startActivity(musicNumIntent);
                break;
            case R.id.ll_user_card_own_mall:
            case R.id.ll_card_own_mall: {
                Intent mallIntent = new Intent();
                // Opening the mall clears the stored update count for targetUserId and then
                // broadcasts the mall-update action. This fragment's own ActionReceiver receives
                // it, and updateMallDots hides both dots because the count is now 0. The user
                // entry sends the broadcast as an ordered broadcast and the anchor entry as a
                // normal one.
                AppPreferences.saveMallUpdate(targetUserId, 0);
                Intent in = new Intent();
                in.setAction("com.alsania.receive_mall_update");
                if (v.getId() == R.id.ll_user_card_own_mall) {
                    hostBaseActivity.sendOrderedBroadcast(in, null);
                } else {
                    hostBaseActivity.sendBroadcast(in, null);
                }
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder event = EventBuilder.create();
                event.setModule("Me");
                event.setPage("mall");
                event.setElement("mall");
                event.setAction(EventAction.Click);
                tracker.track(event.build());
                // With the new-store flag, the store opens in HtmlX5DisplayActivity with the
                // stored login user id and the activity parameter appended, and an empty store URL
                // opens nothing. Without the flag, StoreShowFragment runs inside
                // FragmentContainerActivity.
                if (ResourceManager.getUseNewStore()) {
                    String store_url = ResourceManager.getStoreUrl();
                    if (!TextUtils.isEmpty(store_url)) {
                        store_url = store_url + String.format("?uid=%d&activity=%s",
                                AppPreferences.loadLoginInfo(context).getUserId(), Utils.getActivityParam(context));
                        mallIntent.setClass(context, HtmlX5DisplayActivity.class);
                        mallIntent.putExtra("url", store_url);
                        mallIntent.putExtra("noTitleBar", true);
                        mallIntent.putExtra("type", 2);
                        startActivity(mallIntent);
                    }
                    break;
                } else {
                    mallIntent.setClass(context, FragmentContainerActivity.class);
                    mallIntent.putExtra("className", StoreShowFragment.class.getName());
                    startActivity(mallIntent);
                }
                break;
            }
            case R.id.ll_card_own_bubble:
                Intent bubbleIntent = new Intent(context, PublicBubbleActivity.class);
                startActivity(bubbleIntent);
                break;
            case R.id.ll_card_own_medal: {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder event = EventBuilder.create();
                event.setModule("Me");
                event.setPage("UserMedal");
                event.setElement("MedalList");
                event.setAction(EventAction.View);
                tracker.track(event.build());
                Intent mdalIntent = new Intent();
                // The medal entry opens ProfileActivity for targetUserId with startActivity rather
                // than for result, so any edits made there do not come back through code 512.
                mdalIntent.setClass(context, ProfileActivity.class);
                Bundle medalBundle = new Bundle();
                medalBundle.putInt("id", targetUserId);
                mdalIntent.putExtras(medalBundle);
                startActivity(mdalIntent);
                break;
            }
            case R.id.ll_card_own_car:
                // With the new-vehicle flag, the vehicle H5 page opens at its base URL with
                // "/self" appended; otherwise MotoringMoreActivity opens for targetUserId.
                if (ResourceManager.getUserNewVehicle()) {
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder event = EventBuilder.create();
                    event.setModule("Me");
                    event.setPage("VehiclePage");
                    event.setElement("VehicleList");
                    event.setAction(EventAction.View);
                    event.addParam("type", "Me");
                    tracker.track(event.build());
                    Intent vehicleIntent = new Intent();
                    vehicleIntent.setClass(context, HtmlDisplayActivity.class);
                    vehicleIntent.putExtra("type", 2);
                    vehicleIntent.putExtra("noTitleBar", true);
                    String new_vehicle = ResourceManager.getVehicleUrl() + "/self";
                    vehicleIntent.putExtra("url", new_vehicle);
                    startActivity(vehicleIntent);
                } else {
                    Intent carIntent = new Intent();
                    carIntent.setClass(context, MotoringMoreActivity.class);
                    Bundle carBundle = new Bundle();
                    carBundle.putInt("id", targetUserId);
                    carIntent.putExtras(carBundle);
                    startActivity(carIntent);
                }
                break;
            case R.id.ll_card_own_authentication:
                if (ResourceManager.getNewAuthenticationEnable()) {
                    Intent newAuthIntent = new Intent(hostBaseActivity, HtmlDisplayActivity.class);
                    newAuthIntent.putExtra("title", getResources().getString(R.string.identification_usercard));
                    newAuthIntent.putExtra("noTitleBar", true);
                    if (null != pageInfo)
                        newAuthIntent.putExtra("roomid", pageInfo.getRoomid());
                    String naUrl = ResourceManager.getNewAuthentication();
                    // The scheme goes in as a new query or as an extra parameter, depending on
                    // whether the URL already contains '?'. For example, "base" becomes
                    // "base?scheme=elbedex" and "base?a=1" becomes "base?a=1&scheme=elbedex".
                    naUrl = naUrl + (naUrl.contains("?") ? "&scheme=" : "?scheme=") + "elbedex";
                    newAuthIntent.putExtra("url", naUrl);
                    startActivity(newAuthIntent);
                } else {
                    Intent authIntent = new Intent(hostBaseActivity, HtmlDisplayActivity.class);
                    authIntent.putExtra("title", getResources().getString(R.string.identification_usercard));
                    String authUrl = AppPreferences.getWebAddress(context) + "/realName";
                    // The legacy page appends the installed versionName the same way, using '&' or
                    // '?' depending on whether the URL already contains a query.
                    authUrl = authUrl + (authUrl.contains("?") ? "&version=" : "?version=") + Utils.getPackageInfo(hostBaseActivity).versionName;
                    authIntent.putExtra("url", authUrl);
                    startActivity(authIntent);
                }
                break;
            case R.id.ll_card_own_member:
                Intent vipIntent = new Intent();
                // Same pattern as the guard entry: the H5 page with uid, terminal and app version
                // when the flag is on and the URL is non-empty, nothing when that URL is empty,
                // and VipMoreActivity otherwise.
                if (ResourceManager.getUseNewVip()) {
                    String vip_url = ResourceManager.getVIPUrl();
                    if (!TextUtils.isEmpty(vip_url)) {
                        vip_url = vip_url + String.format("?uid=%d&terminal=2&androidV=%s",
                                targetUserId, SystemInfo.getShareSystem().getA_appver());
                        vipIntent.setClass(context, HtmlDisplayActivity.class);
                        vipIntent.putExtra("noTitleBar", true);
                        vipIntent.putExtra("url", vip_url);
                        vipIntent.putExtra("type", 2);
                        startActivity(vipIntent);
                    }
                    break;
                } else {
                    vipIntent.setClass(context, VipMoreActivity.class);
                    vipIntent.putExtra("id", targetUserId);
                    startActivity(vipIntent);
                }
                break;

            case R.id.ll_card_own_fashion:
                Intent clothIntent = new Intent();
                // The H5 clothes page is used only when the constant equals exactly "1". Its URL
                // also carries isMyself=1, so uid 42 gives base +
                // "?uid=42&isMyself=1&terminal=2&androidV=" + the app version.
                if ("1".equals(ResourceManager.getConstantsString(
                        "user.profile.clothes.h5"
                ))) {
                    String cloth_url = ResourceManager.getClothUrl();
                    if (!TextUtils.isEmpty(cloth_url)) {
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder event = EventBuilder.create();
                        event.setModule("Me");
                        event.setPage("FashionCloth");
                        event.setElement("ClothList");
                        event.setAction(EventAction.View);
                        event.addParam("type", "Me");
                        tracker.track(event.build());
                        cloth_url = cloth_url + String.format("?uid=%d&isMyself=%d&terminal=2&androidV=%s",
                                targetUserId, 1, SystemInfo.getShareSystem().getA_appver());
                        clothIntent.setClass(context, HtmlDisplayActivity.class);
                        clothIntent.putExtra("type", 2);
                        clothIntent.putExtra("noTitleBar", true);
                        clothIntent.putExtra("url", cloth_url);
                        startActivity(clothIntent);
                    }
                    break;
                } else {
                    clothIntent.setClass(context, MyClothActivity.class);
                    clothIntent.putExtra("id", targetUserId);
                    startActivity(clothIntent);
                }
                break;
            case R.id.ll_card_own_lianghao: {
                // 我的靓号
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder event = EventBuilder.create();
                event.setModule("Me");
                event.setPage("PrettyNumber");
                event.setElement("PrettyList");
                event.setAction(EventAction.View);
                tracker.track(event.build());
                PrettySignActivity.start(hostBaseActivity, targetUserId);
                break;
            }
            case R.id.ll_card_own_gift: {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder event = EventBuilder.create();
                event.setModule("Me");
                event.setPage("GiftPage");
                event.setElement("GiftList");
                event.setAction(EventAction.View);
                tracker.track(event.build());
                Intent gifts = new Intent(context, GiftPackActivity.class);
                gifts.putExtra("isFromMygift", true);
                startActivity(gifts);
                break;
            }
            case R.id.ll_card_own_avatar_frame: {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder event = EventBuilder.create();
                event.setModule("Me");
                event.setPage("AvatarFrame");
                event.setElement("AvatarFrameManagement");
                event.setAction(EventAction.Click);
                event.addParam("uid", loginInfo.getUserId());
                tracker.track(event.build());
                // Clearing the stored flag and then posting AvatarFrameRedPoint reaches every
                // registered subscriber, including this fragment's own handler, which hides the
                // avatar-frame dot through updateAvatarFrameDot.
                AppPreferences.saveAvatarFrameRedPoint(loginInfo.getShowid(), false);
                EventBus.getDefault().post(new AvatarFrameRedPoint());
                startActivity(AvatarFrameActivity.Launcher.createIntent(hostActivity));
                break;
            }
            case R.id.ll_card_own_invoice: {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder event = EventBuilder.create();
                event.setModule("Me");
                event.setPage("Profile");
                event.setElement("Invoice");
                event.setAction(EventAction.Click);
                event.addParam("uid", loginInfo.getUserId());
                tracker.track(event.build());
                Intent invoice = new Intent(hostBaseActivity, HtmlDisplayActivity.class);
                invoice.putExtra("noTitleBar", true);
                // The invoice page URL comes straight from the invoicing.jump.url constant, with
                // no parameters appended.
                invoice.putExtra("url", ResourceManager.getConstantsString("invoicing.jump.url"));
                startActivity(invoice);
                break;
            }
            case R.id.lottie_living:
                // Entering a room needs loaded profile data. A true pushOrPull argument blocks it
                // with a toast, and so does getOnline() equal to 1. Otherwise AudioShowLauncher
                // enters pageInfo's room using the big avatar.
                if (pageInfo != null) {
                    if (pushOrPull) {
                        Utils.showToast("直播期间不能跳转房间哦");
                        break;
                    }
                    if (pageInfo.getOnline() == 1) {
                        Utils.showToast("您已开播，不允许重复开播");
                        break;
                    }
                    AudioShowLauncher.enterRoomWithProtocol(hostBaseActivity, pageInfo.getRoomid(), pageInfo.getBigAvatar());
                }
                break;
            case R.id.tv_card_own_copyId:
                if (pageInfo != null) {
                    // The copied value is the same referee showid that bindUserInfo displays after
                    // "ID:"; adding "" turns the number into text.
                    copyToClipboard(pageInfo.getReferee_showid() + "");
                }
                break;
            case R.id.rl_contribute:
                Intent contributeIntent = new Intent();
                contributeIntent.setClass(context, ContributionActivity.class);
                Bundle bundleContribute = new Bundle();
                bundleContribute.putInt("id", targetUserId);
                // hiddenRank is whatever the most recent contribution response set, or null if
                // none has arrived yet.
                bundleContribute.putString("hiddenRank", hiddenRank);
                bundleContribute.putInt("type", 0);
                contributeIntent.putExtras(bundleContribute);
                startActivity(contributeIntent);
                break;
            case R.id.ll_card_own_user_task:
                // Clears the stored user-task flag for the login showid, then opens the task H5
                // page with fullScreen=1 appended and the title bar hidden.
                AppPreferences.saveUserTaskRedPoint(AppPreferences.getLoginInfo().getShowid(), false);
                String userTaskUrl = ResourceManager.getUserTaskH5Url() + "?fullScreen=1";
                Intent taskResultIntent = new Intent();
                taskResultIntent.setClass(context, HtmlDisplayActivity.class);
                taskResultIntent.putExtra("url", userTaskUrl);
                taskResultIntent.putExtra("noTitleBar", true);
                taskResultIntent.putExtra("type", 2);
                startActivity(taskResultIntent);
                break;
            case R.id.ll_card_own_fans_club:
                openFansClubRank();
                break;
            case R.id.tv_card_own_fans_text:
            case R.id.tv_card_own_fans_num: {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder event = EventBuilder.create();
                event.setModule("Me");
                event.setPage("Fans");
                event.setElement("FansList");
                event.setAction(EventAction.View);
                tracker.track(event.build());
                Intent fanIntent = new Intent(context, MyFansActivity.class);
                // The fan and follow lists use the logged-in user id, not targetUserId; for
                // non-visitor logins, onResume makes the two equal.
                fanIntent.putExtra("id", loginInfo.getUserId());
                startActivity(fanIntent);
                break;
            }
            case R.id.tv_card_own_follow_text:
            case R.id.tv_card_own_follow_num:
                Intent followIntent = new Intent(context, MyFollowActivity.class);
                followIntent.putExtra("id", loginInfo.getUserId());
                startActivity(followIntent);
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context holds the application context and is used for preferences, images and requests.
        // Activity-bound calls such as addTask, dialogs and receivers go through hostBaseActivity.
        hostBaseActivity = (BaseActivity) getActivity();
        context = hostBaseActivity.getApplicationContext();
        // Registration happens here, before the view exists, so sticky events can be delivered
        // before initViews runs; the red-dot subscribers check for their views for that reason.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetUserId = bundle.getInt("id");
            pushOrPull = bundle.getBoolean("pushOrPull", false);
            showBack = bundle.getBoolean("showBack", false);
        }
        // pageInfo is restored only when the saved state holds the pageInfo key; otherwise it
        // stays null until the first base-info response.
        if (savedInstanceState != null && savedInstanceState.containsKey("pageInfo")) {//保存一些状态
            pageInfo = (UserPageInfo) savedInstanceState.getSerializable("pageInfo");
        }
        // loginInfo is read here and again in onResume. The kefu dots, the avatar frame dot, the
        // fan and follow lists and the name-click comparison all read from it.
        loginInfo = AppPreferences.loadLoginInfo(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != contentReceiver)
            hostBaseActivity.unregisterReceiver(contentReceiver);
        // Drops task results already queued on the handler so that they are not delivered to
        // handleTaskResult after destruction.
        if (null != messageHandler)
            messageHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//onShow
            // Coming back into view through hide and show refetches only the extras task 200031,
            // which drives the invoice, butler, sign, noble, coupon, guild-assistant and
            // guild-task views.
            fetchExtraInfo(targetUserId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAvatarFrameRedPointEventBusMsg(AvatarFrameRedPoint event) {
        // 收到头像框红点事件后更新红点显示
        if (event != null) {
            updateAvatarFrameDot();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visitor logins skip all loading. For other logins the stored login is reloaded and
        // targetUserId is set to its user id before every fetch, so from then on the card shows
        // the logged-in user whatever id was passed in.
        if (!LoginPrefs.isVisitorLogin()) {
            loginInfo = AppPreferences.loadLoginInfo(context);
            targetUserId = loginInfo.getUserId();
            fetchUserInfo(targetUserId);
            fetchArmyInfo(targetUserId);
            fetchPrivileges(targetUserId);
            fetchExtraInfo(targetUserId);
            onLazyLoad();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData runs once the view exists. onResume then repeats the same fetches, and only
        // fetchUserInfo and fetchExtraInfo skip a call while an earlier request of theirs is still
        // pending.
        loadData();
    }

    /**
     * obj[0] is the request id (1008, 1013, 1005, 200029 or 200031) and obj[1] the parsed map. A
     * null map is ignored. 200029 and 200031 treat status 0 as success; the other ids compare with
     * ApiEndpoints.defaultCode.
     */
    @SuppressWarnings("unchecked")
    public void handleTaskResult(Object... params) {
        // Every task result closes the progress dialog and clears isLoadingPageInfo, the same flag
        // fetchUserInfo uses to drop repeat calls.
        Utils.dismissProgressDialog(null);
        isLoadingPageInfo = false;
        int requestType = (Integer) params[0];
        if (requestType == 200031) {
            isLoadingExtras = false;
        }
        Map<Object, Object> data = (HashMap<Object, Object>) params[1];
        if (data != null) {
            int statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
            String message = (String) data.get(ApiEndpoints.messageKey);
            switch (requestType) {
                case 1008://支付点记录
                    isLoadingPageInfo = false;
                    if (statusCode == ApiEndpoints.defaultCode) {
                        // The diamond count is written into pageInfo only; no view changes here.
                        // pageInfo is non-null at this point because fetchUserInfo creates it
                        // before queuing this task.
                        int diamonds = (Integer) data.get("diamond");
                        pageInfo.setMyJewel(diamonds);
                    }
                    break;
                case 1013://更新个人头像
                    // On success with cropFile set, the uploaded file is shown in headerImage and
                    // base info is refetched, and the inner break skips the toast. A failure, or a
                    // success without cropFile, reaches the toast with the server message.
                    if (statusCode == ApiEndpoints.defaultCode) {
                        if (cropFile != null) {
                            ImageLoader2.loadResizedCropped(context, cropFile.getAbsolutePath(), R.drawable.defalt_big_image,
                                    R.drawable.defalt_big_image, headerImage);
                            fetchUserInfo(targetUserId);
                            break;
                        }
                    }
                    Utils.showErrorToast(context, message);
                    break;
                case 1005://添加照片
                    if (statusCode == ApiEndpoints.defaultCode) {
                        // Success shows the auth-photo alert only when photoRequestType is 1. In
                        // every case the type returns to 0, so the next crop result takes the 1013
                        // path.
                        if (photoRequestType == 1)//资料认证照片
                            showAuthPhotoAlert();
                    } else {
                        Utils.showErrorToast(context, message);
                    }
                    photoRequestType = 0;
                    break;
                case 200029://军团信息
                    if (statusCode == 0) {
                        //是否在军团
                        int isJoin = (Integer) data.get("isJoin");
                        // Of this response, only armyGroupId is kept in a field; it decides where
                        // the juntuan entries lead.
                        armyGroupId = (Integer) data.get("armyGroupId");
                        //军团成员身份
                        int role = (Integer) data.get("role");

                    }
                    break;
                case 200031://其余信息
                    isLoadingExtras = false;
                    if (statusCode == 0) {

                        //个人首页显示发票入口
                        boolean invoicing = (boolean) data.get("invoicing");
                        // The invoice entry is shown when the invoicing flag is true and hidden
                        // otherwise.
                        if (invoicing) {
                            invoiceLayout.setVisibility(View.VISIBLE);
                        } else {
                            invoiceLayout.setVisibility(View.GONE);
                        }


                        String guardAvatar = (String) data.get("guardAvatar");
                        String vipUrl = (String) data.get("vip");
                        String clothesUrl = (String) data.get("clothes");
                        // hasPrettyNo and largeConsumer fall back to false and 0 when their key is
                        // absent; the other keys are cast directly.
                        Boolean isHavePrettyNo = data.get("hasPrettyNo") != null ? (boolean) data.get("hasPrettyNo") : false;

                        //1为是大消费者
                        int is_large_consumer = data.get("largeConsumer") != null ? (int) data.get("largeConsumer") : 0;//是否是大消费者
                        // largeConsumer 1 shows both butler entries and wires their clicks; any
                        // other value hides them.
                        if (is_large_consumer == 1) {
                            showButlers();
                        } else {
                            hideButlers();
                        }
                        String gameCoupons = (String) data.get("gameCoupons");

                        Integer todayFinish = (Integer) data.get("todayFinish");
                        Integer weekFinish = (Integer) data.get("weekFinish");

                        Integer noblesLevel = (Integer) data.get("noblesLevel");

                        // setSignStatus and setNobleLevel take primitives, so todayFinish,
                        // weekFinish, noblesLevel and noblesTime are unboxed at this call.
                        setSignStatus(todayFinish, weekFinish);
                        setNobleLevel(noblesLevel, (Long) data.get("noblesTime"));

                        // An empty or missing coupon string hides the game-ticket block; otherwise
                        // the string is shown as it came.
                        if (TextUtils.isEmpty(gameCoupons)) {
                            gameTickLayout.setVisibility(View.GONE);
                        } else {
                            gameTickLayout.setVisibility(View.VISIBLE);
                            gameTicketNum.setText(gameCoupons);
                        }

                        Integer familyAssistant = (Integer) data.get("familyAssistant");
                        // familyAssistant 1 shows both guild-assistant entries; any other value
                        // hides both.
                        if (familyAssistant == 1) {
                            userGuildAssistantLayout.setVisibility(View.VISIBLE);
                            anchorGuildAssistantLayout.setVisibility(View.VISIBLE);
                        } else {
                            userGuildAssistantLayout.setVisibility(View.GONE);
                            anchorGuildAssistantLayout.setVisibility(View.GONE);
                        }

                        Integer anchorTask = (Integer) data.get("anchorTask");
                        // anchorTask 1 shows the guild-task entry; any other value hides it.
                        if (anchorTask == 1) {
                            guildTaskLayout.setVisibility(View.VISIBLE);
                        } else {
                            guildTaskLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveMsg(GuildTaskRedPointUpdate redPointUpdate) {
        if (redPointUpdate == null) return;
        // Because the subscription is sticky, this can fire right after registration in onCreate,
        // before the layout exists. The rootView and findView checks turn that case into a no-op,
        // and updateGuildTaskDots in onLazyLoad applies the same stored flag later.
        if (rootView == null) return;
        if (findView(R.id.iv_user_guild_task_dot) == null || findView(R.id.iv_anchor_guild_task_dot) == null) {
            return;
        }
        if (AppPreferences.hasRedPoint(AppPreferences.getLoginInfo().getShowid())) {
            findView(R.id.iv_user_guild_task_dot).setVisibility(View.VISIBLE);
            findView(R.id.iv_anchor_guild_task_dot).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.iv_user_guild_task_dot).setVisibility(View.GONE);
            findView(R.id.iv_anchor_guild_task_dot).setVisibility(View.GONE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveMsg(UserTaskRedPointUpdate redPointUpdate) {
        if (redPointUpdate != null) {
            // Delegates to updateUserTaskDot, which makes its own rootView check, so an early
            // sticky delivery is harmless.
            updateUserTaskDot();
        }
    }

    private void openFansClubRank() {
        Utils.showProgressDialog(context);
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);
        params.put("start", 0);
        // Only the first record is requested (start 0, one record). On code 0 the parsed info goes
        // to FansClubRankActivity. The progress dialog closes on both outcomes.
        params.put("recordnum", 1);
        ApiClient.get("/v2/yfans/rank", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int responseCode, String message, BaseResponse response) {
                        Utils.dismissProgressDialog(context);
                        if (responseCode == 0) {
                            FansClubRankActivity.Launcher.start(response.getDataAs(FansClubRankInfo.class));
                        } else {
                            ToastUtils.showShort(message);
                        }
                    }
                });
    }

    public void updateStatusBar() {
        // Acts only when initViews found the status_bar view; the bar style itself is applied to
        // the host activity.
        if (statusBar != null) {
            StatusBarUtils.setStatusBar(getActivity(), null);
        }
    }

    /**
     * Receives the actions registered in initViews and turns each one into a refresh of the
     * matching part of the card.
     */
    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.alsania.updata".equals(action)) {
                // The update action resets paging, then reloads base info and army info;
                // privileges and extras are not refetched here.
                startIndex = 0;
                fetchUserInfo(targetUserId);
                fetchArmyInfo(targetUserId);
            } else if ("com.alsania.video_error".equals(action)) {
                @SuppressWarnings("unused") int errorCode = intent.getIntExtra("error", -1);
            } else if (AppConfig.notificationActionName.equals(intent.getAction()) ||
                    "com.alsania.receive_openfiremsg".equals(intent.getAction()) ||
                    "com.elbedex.receive_sobot_msg".equals(intent.getAction())) {
                // The notification, openfire-message and sobot-message actions all refresh the
                // kefu dots from the stored sender id.
                updateKefuDots();
            } else if ("com.alsania.receive_mall_update".equals(intent.getAction())) {
                updateMallDots();
            }
        }
    }

    private void updateKefuDots() {
        if (loginInfo != null) {
            // A stored sender id above 0 for the login showid shows both kefu dots, and 0 or less
            // hides them. Without loginInfo nothing changes, and the dots are left alone while
            // either view is null.
            int senderId = AppPreferences.getSobotShowId(loginInfo.getShowid());
            if (senderId > 0) {
                if (anchorKefuDot != null && userKefuDot != null) {
                    anchorKefuDot.setVisibility(View.VISIBLE);
                    userKefuDot.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (anchorKefuDot != null && userKefuDot != null) {
                anchorKefuDot.setVisibility(View.GONE);
                userKefuDot.setVisibility(View.GONE);
            }
        }
    }

    private void updateMallDots() {
        // The stored count for targetUserId decides: 0 hides both mall dots and any other value
        // shows both. The mall click sets the count back to 0.
        int mallUpdate = AppPreferences.getMallUpdate(targetUserId);
        if (mallUpdate == 0) {
            if (userMallDot != null && anchorMallDot != null) {
                userMallDot.setVisibility(View.GONE);
                anchorMallDot.setVisibility(View.GONE);
            }
        } else {
            if (userMallDot != null && anchorMallDot != null) {
                userMallDot.setVisibility(View.VISIBLE);
                anchorMallDot.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateGuildTaskDots() {
        // Same rule as the sticky receiveMsg: once both views exist, the guild-task flag for the
        // login showid shows or hides both dots together.
        if (rootView != null && findView(R.id.iv_user_guild_task_dot) != null
                && findView(R.id.iv_anchor_guild_task_dot) != null) {
            if (AppPreferences.hasRedPoint(AppPreferences.getLoginInfo().getShowid())) {
                findView(R.id.iv_user_guild_task_dot).setVisibility(View.VISIBLE);
                findView(R.id.iv_anchor_guild_task_dot).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.iv_user_guild_task_dot).setVisibility(View.GONE);
                findView(R.id.iv_anchor_guild_task_dot).setVisibility(View.GONE);
            }
        }
    }

    private void updateUserTaskDot() {
        if (rootView != null && findView(R.id.iv_user_task_dot) != null) {
            // The user-task dot follows the stored user-task flag for the login showid; the task
            // entry click clears that flag.
            if (AppPreferences.isUserTaskRedPoint(AppPreferences.getLoginInfo().getShowid())) {
                findView(R.id.iv_user_task_dot).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.iv_user_task_dot).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取用户的基本资料
     */
    private void fetchUserInfo(int uid) {
        // A call made while an earlier request is pending returns at once, and the pending
        // response updates the card instead.
        if (isLoadingPageInfo) {
            return;
        }
        isLoadingPageInfo = true;
        ApiClient.get(String.format(ApiEndpoints.userBaseInfoUrl, uid), new HashMap<>())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int responseCode, String message, BaseResponse response) {
                        // Cleared before the response code is checked, so a failed request also
                        // lets the next fetch through.
                        isLoadingPageInfo = false;
                        if (responseCode == 0) {
                            // pageInfo is created only when missing, and is then updated from the
                            // parsed UserBaseInfo; the avatar also goes into loginInfo.
                            if (null == pageInfo) {
                                pageInfo = new UserPageInfo();
                            }
                            UserBaseInfo userBaseInfo = response.toObject(UserBaseInfo.class);
                            pageInfo.updateByUserBaseInfo(userBaseInfo);
                            loginInfo.setAvatar(userBaseInfo.getAvatar());
                            // The order matters: pageInfo is non-null before task 1008 is queued,
                            // because that task's result writes diamonds into pageInfo.
                            // bindUserInfo then redraws the card, and the contribution ranking is
                            // requested last.
                            fetchPurchaseRecords();
                            bindUserInfo(pageInfo);
                            fetchFansContribution();
                        } else {
                            Utils.showErrorToast(context, message);
                        }
                    }
                });
    }

    private void showButlers() {
        // The butler entries get their click listener only here. hideButlers changes visibility
        // alone and leaves any earlier listener in place.
        View anchorButlers = findView(R.id.ll_anchor_exclusive_butler);
        anchorButlers.setVisibility(View.VISIBLE);
        anchorButlers.setOnClickListener(this);
        View userButlers = findView(R.id.ll_user_exclusive_butler);
        userButlers.setVisibility(View.VISIBLE);
        userButlers.setOnClickListener(this);
    }

    private void hideButlers() {
        View anchorButlers = findView(R.id.ll_anchor_exclusive_butler);
        anchorButlers.setVisibility(View.GONE);
        View userButlers = findView(R.id.ll_user_exclusive_butler);
        userButlers.setVisibility(View.GONE);
    }

    /**
     * 展示用户资料
     */
    private void bindUserInfo(UserPageInfo userPageInfo) {
        // Writes every base-info view from userPageInfo, and stores the avatar, name and level
        // image URL into the account preferences for targetUserId.
        nameText.setText(Utils.cutString(userPageInfo.getUsername(), 8));
        ImageLoader2.loadResizedCropped(context, userPageInfo.getAvatar(), R.drawable.defalt_big_image,
                R.drawable.defalt_big_image, headerImage);
        avatarFrameView.setAvatarFrameData(userPageInfo.getAvatarFrameIcon());
        AppPreferences.updateAccountInfo(context, targetUserId, userPageInfo.getAvatar(), userPageInfo.getUsername(), userPageInfo.getExp_url());
        // Any gender other than GENDER_MALE shows the girl icon.
        if (userPageInfo.getGender() == ShowConstants.GENDER_MALE) {
            genderImage.setImageResource(R.drawable.icon_gender_boy);
        } else {
            genderImage.setImageResource(R.drawable.icon_gender_girl);
        }
        showIdText.setText("ID:" + userPageInfo.getReferee_showid());
        // The pretty-number image loads only when a URL is set. A load error hides it, and a
        // successful load sizes it to a fixed height.
        if (!TextUtils.isEmpty(userPageInfo.getPrettyNoUrl())) {
            ImageLoader.getInstance(context).displayImage(userPageInfo.getPrettyNoUrl(), prettyNumImage, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    prettyNumImage.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Drawable drawable = new BitmapDrawable(response.getBitmap());
                    prettyNumImage.getLayoutParams().height = DensityUtils.dipToPx(15.0F);
                    // The width keeps the bitmap's aspect ratio at a 15dp height, with the
                    // multiplication done first so integer division does not lose precision. For
                    // example, a 45px height and a 120×40 bitmap give 45 × 120 / 40 = 135px.
                    prettyNumImage.getLayoutParams().width = prettyNumImage.getLayoutParams().height
                            * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                    prettyNumImage.setImageDrawable(drawable);
                    prettyNumImage.setVisibility(View.VISIBLE);
                }
            });
        } else {
            prettyNumImage.setVisibility(View.GONE);
        }
        followNum.setText(userPageInfo.getFollowings() + "");
        fansNum.setText(userPageInfo.getFollowers() + "");
        sendDiamondNum.setText(userPageInfo.getSpendmoney() + "");
        // The level image is shown only when exp_url is non-empty, loaded through
        // Utils.loadLevelImage with 15 as the size argument.
        if (!TextUtils.isEmpty(userPageInfo.getExp_url())) {
            levelImage.setVisibility(View.VISIBLE);
            Utils.loadLevelImage(hostActivity, userPageInfo.getExp_url(), levelImage, 15);
        } else {
            levelImage.setVisibility(View.GONE);
        }

        // Anchors get the anchor section and the star level icon, and non-anchors have both
        // hidden. Both branches hide the anchor grid and show the user grid.
        if (userPageInfo.getIs_anchor() == 1) {
            View living_anchor_section = findView(R.id.ll_card_own_anchor_section);

            living_anchor_section.setVisibility(View.VISIBLE);
            anchorFunctionLayout.setVisibility(View.GONE);
            userFunctionLayout.setVisibility(View.VISIBLE);
            starLevelImage.setVisibility(View.VISIBLE);
        } else {
            View living_anchor_section = findView(R.id.ll_card_own_anchor_section);
            living_anchor_section.setVisibility(View.GONE);
            anchorFunctionLayout.setVisibility(View.GONE);
            userFunctionLayout.setVisibility(View.VISIBLE);
            starLevelImage.setVisibility(View.GONE);
        }

        /* 直播动画 */
        if (showBack) {
            livingAnimation.setVisibility(View.GONE);
        } else {
            if (userPageInfo.getIs_anchor() == 1) {
                livingAnimation.setVisibility(View.GONE);
                // 动画不会自动停止，需手动取消
                if (livingAnimation.isAnimating()) {
                    livingAnimation.cancelAnimation();
                }
            } else {
                livingAnimation.setVisibility(View.GONE);
                if (livingAnimation.isAnimating()) {
                    livingAnimation.cancelAnimation();
                }
            }
        }
    }

    /**
     * 拉取其余信息
     */
    private void fetchExtraInfo(int uid) {
        // Together with the flag cleared in handleTaskResult, this keeps a single 200031 task
        // outstanding at a time.
        if (isLoadingExtras) {
            return;
        }
        isLoadingExtras = true;
        HashMap<Object, Object> data = new HashMap<>();
        data.put("uid", uid);
        RequestTask task = new RequestTask(200031, data);
        hostBaseActivity.addTask(task, context, messageHandler);
    }

    /**
     * 更新用户消费排名
     */
    private void fetchFansContribution() {
        // The ranking URL embeds targetUserId and is completed by HttpRequest.buildUrl with the
        // argument 1. The parsed map goes to handleFansConsum.
        String fansUrl = String.format(ApiEndpoints.userRankInfoUrl, targetUserId);
        String fullUrl = HttpRequest.buildUrl(fansUrl, 1);
        GetFansConsumParser parser = new GetFansConsumParser();
        RequestParams params = new RequestParams();
        HttpRequest getFansRequest = new HttpRequest(fullUrl, params, parser, context);
        getFansRequest.execute(new OnRequestFinishListener() {

            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object parserResult) {
                handleFansConsum(parserResult);
            }

        });
    }

    private void copyToClipboard(String text) {
        // The clip is plain text labelled "text"; the short toast confirms the copy.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipDataText = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipDataText);
        Utils.showShortToast("已复制ID");
    }

    /**
     * 设置贵族状态
     */
    private void setNobleLevel(int noblesLevel, long endTime) {
        // Level 3, for example, sets the bg_3 background and vipColors[2]. Level 0 sets bg_0,
        // keeps the text color and clears the text. Levels of 7 or more keep the previous
        // background and color but still show the expiry date.
        if (noblesLevel < 7) {
            starVipText.setBackgroundResource(avatarBackgrounds[noblesLevel]);
            if (noblesLevel > 0) {
                starVipText.setTextColor(Color.parseColor(vipColors[noblesLevel - 1]));
            }
        }
        if (noblesLevel == 0) {
            starVipText.setText("");
        } else {
            // endTime is formatted as yyyy-MM-dd by DateUtils and placed after the fixed prefix.
            starVipText.setText("有效期至" + DateUtils.formatDate(endTime, "yyyy-MM-dd"));
        }
    }

    /**
     * 设置签到状态
     */
    private void setSignStatus(int todayFinish, int weekFinish) {
        // A todayFinish of 0 shows the unsigned note and the sign icon. Any other value shows the
        // signed icon and formats weekFinish into the note; for example, 3 fills the string's
        // placeholder with 3.
        if (todayFinish == 0) {
            userTaskNote.setText(R.string.card_own_user_task_note_unsign);
            userTaskStatus.setBackgroundResource(R.drawable.card_own_user_task_sign);
        } else {
            userTaskNote.setText(String.format(getString(R.string.card_own_user_task_note_sign), weekFinish));
            userTaskStatus.setBackgroundResource(R.drawable.card_own_user_task_signed);
        }
    }

    private void updateAvatarFrameDot() {
        // Does nothing until initViews has found the dot view; it then follows the stored
        // avatar-frame flag for the login showid.
        if (avatarFrameDot != null) {
            avatarFrameDot.setVisibility(
                    AppPreferences.isAvatarFrameRedPoint(loginInfo.getShowid())
                            ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置贡献列表用户头像
     */
    private void setContributeAvatars(ArrayList<FansConsumInfo> fansRanks, String rank) {
        // All three slots are reset to the default avatar before each fill, so a shorter list
        // leaves the later slots on the default. For example, a list of two updates the first and
        // second slots and leaves the third on the default, and null entries also stay on the
        // default.
        hiddenRank = rank;
        ImageLoader2.loadResourceCropped(context, R.drawable.icon_contribute_default_avatar, contributeFirstImage);
        ImageLoader2.loadResourceCropped(context, R.drawable.icon_contribute_default_avatar, contributeSecondImage);
        ImageLoader2.loadResourceCropped(context, R.drawable.icon_contribute_default_avatar, contributeThirdImage);
        if (fansRanks == null) {
            return;
        }
        if (fansRanks.size() > 0 && fansRanks.get(0) != null) {
            ImageLoader2.loadCropped(context, fansRanks.get(0).getAvatar(), contributeFirstImage);
        }
        if (fansRanks.size() > 1 && fansRanks.get(1) != null) {
            ImageLoader2.loadCropped(context, fansRanks.get(1).getAvatar(), contributeSecondImage);
        }
        if (fansRanks.size() > 2 && fansRanks.get(2) != null) {
            ImageLoader2.loadCropped(context, fansRanks.get(2).getAvatar(), contributeThirdImage);
        }
    }

    /**
     * 更新支付点列表
     */
    private void fetchPurchaseRecords() {
        // Requests IAP records for the android subcategory, starting at startIndex with pageSize
        // records, which are 0 and 20 as set. handleTaskResult uses only the diamond field of the
        // result.
        HashMap<Object, Object> data = new HashMap<>();
        data.put("type", "IAP");
        data.put("startindex", startIndex);
        data.put("recordnum", pageSize);
        data.put("subcategory", "android");
        RequestTask task = new RequestTask(1008, data);
        hostBaseActivity.addTask(task, context, messageHandler);
    }

    private void loadData() {
        // The same four fetches that onResume repeats; fetchArmyInfo and fetchPrivileges have no
        // pending guard, so each call sends a new request.
        fetchUserInfo(targetUserId);
        fetchArmyInfo(targetUserId);
        fetchPrivileges(targetUserId);
        fetchExtraInfo(targetUserId);
    }

    private void fetchArmyInfo(int uid) {
        // Each call queues a new 200029 task for uid; the result sets armyGroupId in
        // handleTaskResult.
        HashMap<Object, Object> data = new HashMap<>();
        data.put("uid", uid);
        RequestTask task = new RequestTask(200029, data);
        hostBaseActivity.addTask(task, context, messageHandler);
    }

    private void fetchPrivileges(int uid) {
        // Resets startIndex, so the next purchase-record task asks from the first record.
        startIndex = 0;
        RequestParams params = new RequestParams();
        params.putInt("fuid", uid);
        // The uid is sent as fuid, and the parsed map goes to handlePrivilegeResponse through
        // enqueue.
        String url = HttpRequest.buildUrl(ApiEndpoints.getProfileAchieveUrl, 0);
        GetPrivilegeParser parser = new GetPrivilegeParser();
        HttpRequest getPurchaseRecordsRequest = new HttpRequest(url, params, parser, getBaseActivity());
        getPurchaseRecordsRequest.enqueue(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object parserResult) {
                handlePrivilegeResponse(parserResult);
            }
        });
    }

    /**
     * 处理资产与等级信息
     */
    @SuppressWarnings("unchecked")
    private void handlePrivilegeResponse(Object result) {
        HashMap<Object, Object> data = (HashMap<Object, Object>) result;
        if (data != null) {
            int statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
            String message = (String) data.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.defaultCode) {
                // The money and diamond strings go straight to setAccountInfo, where money fills
                // diamondNum and diamond fills goldNum.
                String money = (String) data.get("money");
                String diamond = (String) data.get("diamond");
                String expInfo = (String) data.get("exp_info");
                String wealthJson = (String) data.get("exp_info");
                String anchorInfo = (String) data.get("anchor_info");
                String passStep = (String) data.get("pass_step");
                String passColor = (String) data.get("pass_color");
                String total = (String) data.get("total");
                if (expInfo != null && !expInfo.equals("")) {
                    try {
                        new JSONObject(expInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (wealthJson != null && !wealthJson.equals("")) {
                    try {
                        // Missing keys become 0 through optLong, so a partial object still yields
                        // a WealthInfo. A malformed string only prints the exception and leaves
                        // the previous wealthInfo in place.
                        JSONObject wealthObject = new JSONObject(wealthJson);
                        long score = wealthObject.optLong("score");
                        long scoreUp = wealthObject.optLong("score_up");
                        long shortScore = wealthObject.optLong("short_score");
                        long grade = wealthObject.optLong("grade");
                        wealthInfo = new WealthInfo();
                        wealthInfo.setScore(score);
                        wealthInfo.setScore_up(scoreUp);
                        wealthInfo.setShort_score(shortScore);
                        wealthInfo.setGrade(grade);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (anchorInfo != null && !anchorInfo.equals("")) {
                    try {
                        // Reads the same four fields as the wealth object plus image.
                        // anchorImageUrl is set before setAccountInfo runs, so the star icon loads
                        // in the same pass.
                        JSONObject anchorObject = new JSONObject(anchorInfo);
                        long score = anchorObject.optLong("score");
                        long scoreUp = anchorObject.optLong("score_up");
                        long shortScore = anchorObject.optLong("short_score");
                        long grade = anchorObject.optLong("grade");
                        anchorImageUrl = anchorObject.optString("image");
                        starInfo = new WealthInfo();
                        starInfo.setScore(score);
                        starInfo.setScore_up(scoreUp);
                        starInfo.setShort_score(shortScore);
                        starInfo.setGrade(grade);
                        starInfo.setImage_url(anchorImageUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                setAccountInfo(money, diamond);
            } else {
                // Any other status shows the server message as a toast, and the balances and
                // levels stay as they were.
                Utils.showToast(message);
            }
        }
    }

    private void setAccountInfo(String money, String diamond) {
        diamondNum.setText(money);
        goldNum.setText(diamond);
        // The star level icon is reloaded only when anchor_info has supplied an image URL at some
        // point.
        if (anchorImageUrl != null) {
            ImageLoader2.loadImage(context, anchorImageUrl, starLevelImage);
        }
    }

    /**
     * 弹出认证照片的提示框
     */
    private void showAuthPhotoAlert() {
        // A one-button tip dialog built from string resources; it shows after a successful task
        // 1005 when photoRequestType is 1.
        Utils.showTipDialog(hostBaseActivity, getString(R.string.prompt),
                getString(R.string.auth_photo_alert), null, 0, getString(R.string.know),
                getResources().getColor(com.dravanex.R.color.custom_dialog_positive), null, true);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        try {
            if (photoFile != null) {
                HashMap<Object, Object> datas = new HashMap<Object, Object>();
                datas.put("imagePath", photoFile.getPath());
                // cropFile is pointed at the same file so that the 1013 success branch displays
                // the uploaded image. A null photoFile uploads nothing and shows no progress
                // dialog.
                cropFile = photoFile;
                RequestTask mRequestTask = new RequestTask(1013, datas);
                hostBaseActivity.addTask(mRequestTask, context, messageHandler);
                Utils.showProgressDialog(hostBaseActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示更换头像的对话框
     */
    private void showAvatarDialog() {
        // A new dialog is built on every tap and kept in avatarDialog so that the onClick cases
        // can dismiss it.
        avatarDialog = new Dialog(hostBaseActivity, com.dravanex.R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View avatarView = inflater.inflate(R.layout.change_master_avatar, null);
        ImageView backgroundImage = (ImageView) avatarView.findViewById(R.id.iv_avatar_back);
        ImageView closeImage = (ImageView) avatarView.findViewById(R.id.iv_close);
        Button select1Btn = (Button) avatarView.findViewById(R.id.btn_avatar_select1);
        Button select2Btn = (Button) avatarView.findViewById(R.id.btn_avatar_select2);
        select1Btn.setOnClickListener(this);
        select2Btn.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // The dialog background shows the current thumbnail avatar only when pageInfo has one.
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.getThumbAvatar())) {
            ImageLoader2.loadImageFromView(pageInfo.getThumbAvatar(), backgroundImage);
        }

        avatarDialog.setContentView(avatarView);
        // The window fills the screen, sits at the bottom with the animation style applied, and is
        // cancelled by a touch outside.
        avatarDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        avatarDialog.getWindow().setGravity(Gravity.BOTTOM);
        avatarDialog.getWindow().setWindowAnimations(com.dravanex.R.style.animationStyle);
        avatarDialog.setCanceledOnTouchOutside(true);
        avatarDialog.show();
    }

    private void requestPermissions() {
        // permissionHelper is created on first use and then reused by both permission paths.
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(hostBaseActivity);
        }
        permissionHelper.requestWithFragment(
                this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                    @Override
                    public void requestPermissionsSuccess() {
                        Utils.openCamera(getBaseActivity(), 444);
                    }

                    @Override
                    public void onPermissionDenied(String errorValue) {

                    }
                });
    }

    private void requestStoragePermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(hostBaseActivity);
        }
        // Asks for storage permission only. Once granted, the gallery opens with request code 333,
        // which onActivityResult handles; a denial does nothing.
        permissionHelper.requestWithFragment(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback() {
                    @Override
                    public void requestPermissionsSuccess() {
                        Utils.openGallery(hostBaseActivity, 333);
                    }

                    @Override
                    public void onPermissionDenied(String errorValue) {
                    }
                });
    }
}
