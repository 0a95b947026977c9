/*
 * Shows one user's profile in a bottom popup inside a live room and handles every tap on it.
 * loadProfile records the target, room and anchor ids, then requestProfile sends at most one
 * request at a time. onProfileResponse passes the result to handleProfileResponse. That either
 * opens a new popup through createProfileView or, if one is already showing, rebinds it through
 * bindUserInfo. createProfileView caches view references in fields that bindUserInfo,
 * updateRoleButtons, updateRelation and onClick read later, so a view must be created before those
 * run. Anonymous users get a reduced layout, and binding stops after the nickname.
 */
package com.alsania.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import app.net.HttpRequest;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.alsania.cylara.control.PkActionRequest;
import com.alsania.domain.CylaRaInfo;
import com.alsania.domain.CylaRaSeat;
import com.alsania.domain.GetRoomProfileParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.YJUserInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.CardActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.avatarFrame.AvatarFrameView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.ShowConstants;

import com.renmezo.ImageLoader2;

import gift.bean.SJUserBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for every tappable view in the inflated profile layout. It dispatches
 * on the view id in onClick.
 */
public class UserProfileView implements View.OnClickListener {
    private LinearLayout diamondLayout;//钻石数的外层
    private TextView addImpressionTag;
    private TextView addFirstImpressionTag;
    private LinearLayout impressionTagLayout;
    private RecyclerView impressionTagList;
    private FrameLayout impressionsTagFrame;
    private BaseQuickAdapter<String, BaseViewHolder> impressionAdapter;
    private View rootView;
    private ImageView avatarView;//用户头像
    private AvatarFrameView avatarFrameView;//用户头像和头像框
    private ImageView decorationView;//用户背景
    private TextView nicknameView;//用户昵称
    private ImageView sexView;//用户的性别
    private ImageView levelView;//用户的等级。普通用户
    private ImageView anchorLevelView;//用户的等级。主播等级
    private ImageView prettyNumView;//用户的靓号
    private TextView idView;//用户的ID
    private TextView followNumView;//用户关注数
    private TextView remarkView;//设置备注名
    private TextView fansNumView;//用户粉丝数
    private TextView diamondNumView;//用户钻石数
    private TextView starNumView;//用户星星数
    private TextView diamondTextView;//最上面的这个是场控。下面的是送出钻石
    private TextView starTextView;//最上面的这个是守护。下面的是明星值
    private View sendGiftView;//自己直接送礼物
    public LoginResultInfo loginInfo;
    private TextView inviteMaiView;//邀请用户上麦
    private LinearLayout otherCardLayout;
    private View manageView;
    private TextView reportView;
    private TextView locationView;
    private TextView homepageView;//用户主页
    private TextView introView;//用户个人简介
    private ImageView followIcon;//关注图标
    private TextView followText;//关注还是取消关注的文字显示
    private TextView giftText;//送礼物的文字显示
    /**
     * Sized in the constructor to match medalIconIds. It is refilled from the current layout each
     * time createProfileView inflates a full profile.
     */
    private ImageView[] medalViews;//用户勋章数
    /**
     * Index i of the medal list from the server is shown in the view with id i, so at most four
     * medals are displayed.
     */
    private int[] medalIconIds = new int[]{R.id.iv_profile_medal1, R.id.iv_profile_medal2, R.id.iv_profile_medal3, R.id.iv_profile_medal4};
    /**
     * Holds the popup currently showing. showProfileDialog replaces it, and several onClick cases
     * dismiss it directly.
     */
    private PopupDialog profileDialog;
    private AudioShowActivity activity;
    private Context context;
    /**
     * Set by loadProfile before each request. It is compared with myUserId and anchorUserId to
     * choose which buttons and panels appear.
     */
    private int targetUserId;//被查看用户
    /**
     * Cached from login info in the constructor and refreshed by refreshLoginInfo. It is used to
     * detect that the viewer is looking at their own profile.
     */
    private int myUserId;//自己
    private AssetManager assets;
    private Typeface typeface;
    /**
     * Holds the last bound profile. It may be null until a response arrives, so click handlers
     * check it before use.
     */
    private YJUserInfo userInfo;
    /**
     * Zero when the activity has no anchor object at load time.
     */
    private int anchorUserId;//主播的userId
    /**
     * Set before a request is sent and cleared in onProfileResponse. Any requestProfile call made
     * while it is true is dropped without queuing.
     */
    private boolean requesting;//正在请求数据的状态
    private int roomId;
    /**
     * Set from outside through setProfileType. Value 0 forces the report button in
     * createProfileView, and 2 switches the two lower counters to managers and wards. Other values
     * fall through to the default branches.
     */
    private int profileType;
    /**
     * Replaced on every successful response, even when no user info came back. The manage click
     * and updateRoleButtons read it and skip their audio-room logic when it is null.
     */
    private CylaRaInfo cylaRaInfo;
    private AnimationDrawable loadingAnimation;

    /**
     * Reads the stored login so myUserId is known before any profile is shown. The bold font is
     * loaded from assets once and reused for the four counters of every popup.
     */
    public UserProfileView(Context context, AudioShowActivity activity) {
        this.context = context;
        this.activity = activity;
        loginInfo = AppPreferences.loadLoginInfo(activity);
        myUserId = loginInfo.getUserId();
        medalViews = new ImageView[medalIconIds.length];
        assets = context.getAssets();
        typeface = Typeface.createFromAsset(assets, "fonts/OSWALDBOLD.TTF");
    }

    /**
     * Does nothing if the activity is no longer alive. An already showing popup is dismissed
     * first, so at most one profile popup from this object is open at a time.
     */
    private void showProfileDialog(YJUserInfo info, ArrayList<String> medals, String clothes) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (profileDialog != null && profileDialog.isShowing()) {
            profileDialog.dismiss();
        }
        profileDialog = new PopupDialog();
        profileDialog.showStyled(activity, createProfileView(info, medals, clothes), 1f, Gravity.BOTTOM, -1, -2, 0, R.style.dialog_transparent);
        // Dismissing the popup by any path stops the loading animation through stopAnimation.
        profileDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopAnimation();
            }
        });
    }


    //进入到举报页面
    private void openReportPage() {
        // With no report page configured, the tap does nothing.
        String reportUrl = ResourceManager.getConstantsString("h5.user.report");
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        // Picks the separator so the query parameters join correctly. A path with no '?' gets
        // "?uid=..." and one that already has a query gets "&uid=...".
        if (reportUrl.contains("?")) {
            reportUrl = reportUrl + "&";
        } else {
            reportUrl = reportUrl + "?";
        }
        // The flag is 1 only when the target's role is 2. For example, target 1001 in room 88 with
        // role 2 adds "uid=1001&roomId=88&isAnchor=1". userInfo must be set, and the report click
        // checks it.
        reportUrl += "uid=" + targetUserId + "&roomId=" + roomId + "&isAnchor=" + (userInfo.role==2?1:0);
        Intent intent = new Intent();
        intent.setClass(context, HtmlDisplayActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("url", reportUrl);
        intent.putExtra("noTitleBar", true);
        activity.startActivity(intent);
    }

    /**
     * The manage menu for rooms that are not audio rooms. It receives the profile type and the
     * target's role and info so it can build its own actions.
     */
    private void showActionMenu() {
        PopupDialog dialog = new PopupDialog();
        RoomRoleDialog roomRoleDialog = new RoomRoleDialog(context, activity, dialog, profileType, userInfo.role, roomId, userInfo);
        dialog.show(context, roomRoleDialog.createView(), 1f, Gravity.BOTTOM, -1, -2, 0);
    }

    /**
     * The room id is read from the activity at call time rather than from the roomId field. The
     * path is formatted from room and user, e.g. room 88 and user 1001 give
     * "v2/yrooms/88/user/1001".
     */
    private void requestProfile(boolean needAnonymous) {
        if (!requesting) {
            requesting = true;
            int roomId = activity.getRoomId();
            String url = HttpRequest.buildUrl(String.format("v2/yrooms/%d/user/%d", roomId, targetUserId), 1);
            // The boolean is written as "true" or "false". refreshProfile always passes true.
            url += "&needAnonymous=" + needAnonymous;
            GetRoomProfileParser parser = new GetRoomProfileParser();
            HttpRequest request = new HttpRequest(url, null, parser, context);
            // The response comes back to onProfileResponse, which clears the requesting flag.
            request.execute(this::onProfileResponse);
        }
    }

    /**
     * A null result is ignored. A status of 0 means success, and any other status shows the server
     * message as a toast.
     */
    private void handleProfileResponse(final HashMap<Object, Object> result) {
        if (result != null) {
            int flag = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            if (flag == 0) {// success
                YJUserInfo info = (YJUserInfo) result.get("userInfo");
                ArrayList<String> medals = (ArrayList<String>) result.get("medals");
                String clothes = (String) result.get("CLOTHES");
                // Stored before checking info, so a success with no user still replaces the
                // previous audio-room data.
                cylaRaInfo = (CylaRaInfo) result.get("cylaRaInfo");
                DebugLog.logWarning("UserProfileManager", "handleRequest: " + (info != null ? info.getTagNames() : null));
                if (info != null) {
                    // If a popup is already open, it is rebound in place with the old views. The
                    // medal views are not updated on this path; only a new popup binds medals.
                    if (profileDialog == null || !profileDialog.isShowing()) {
                        showProfileDialog(info, medals, clothes);
                    } else {
                        bindUserInfo(info);
                    }
                }
            } else {
                Utils.showToast(context, message);
            }
        }
    }

    /**
     * Builds a new adapter on each call over the given list. Each tag is one text item in a
     * horizontal row.
     */
    private void setupImpressionTags(List<String> tagNames) {
        impressionAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_impression_tag, tagNames) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String s) {
                baseViewHolder.setText(R.id.tvImpressionTag, s);
            }
        };
        impressionTagList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        impressionTagList.setAdapter(impressionAdapter);
    }

    /**
     * Looks up the tag views in the current rootView, so it must run after inflation of the full
     * layout.
     */
    private void bindImpressionTags(YJUserInfo info) {
        //印象标签
        impressionsTagFrame = rootView.findViewById(R.id.flImpressionsTag);
        addFirstImpressionTag = rootView.findViewById(R.id.tvAddFirstImpressionTag);
        impressionTagLayout = rootView.findViewById(R.id.llAddImpressionTag);
        impressionTagList = rootView.findViewById(R.id.rvImpressionTag);
        addImpressionTag = rootView.findViewById(R.id.tvAddImpressionTag);
        addFirstImpressionTag.setOnClickListener(this);
        addImpressionTag.setOnClickListener(this);
        //此部分只能针对主播
        if (activity.anchor != null && info.uid == activity.anchor.getAnchor_uid()) {
            impressionsTagFrame.setVisibility(View.VISIBLE);
            //主播自己不能给自己添加印象
            if (loginInfo.getUserId() == info.uid) {
                addImpressionTag.setVisibility(View.GONE);
            }
            List<String> tags = info.getTagNames();
            // With tags, the list is shown and the add-first prompt hidden. With none, the anchor
            // viewing themself sees a disabled "no impressions" text, and other viewers get an
            // enabled prompt to add the first one.
            if (tags != null && tags.size() > 0) {
                addFirstImpressionTag.setVisibility(View.GONE);
                impressionTagLayout.setVisibility(View.VISIBLE);
                setupImpressionTags(tags);
            } else {
                addFirstImpressionTag.setVisibility(View.VISIBLE);
                impressionTagLayout.setVisibility(View.GONE);
                if (loginInfo.getUserId() == info.uid) {
                    addFirstImpressionTag.setText(activity.getString(R.string.profile_no_body_impression_tag));
                    addFirstImpressionTag.setEnabled(false);
                } else {
                    addFirstImpressionTag.setText(activity.getString(R.string.profile_add_first_impression_tag));
                    addFirstImpressionTag.setEnabled(true);
                }
            }
        } else {
            impressionsTagFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first medals in order and hides the rest. For example, two medals fill views 0 and
     * 1, and views 2 and 3 become INVISIBLE, keeping their space. A null list hides all four.
     */
    private void bindMedals(ArrayList<String> medals) {
        for (int i = 0; i < medalViews.length; i++) {
            if (medals != null && i < medals.size()) {
                medalViews[i].setVisibility(View.VISIBLE);
                ImageLoader2.loadImageFromView(medals.get(i), medalViews[i]);
            } else {
                medalViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindClothes(String clothes) {
    }

    /**
     * Clears the flag before handling, so a refresh started from inside the handling path is not
     * dropped.
     */
    private void onProfileResponse(HttpRequest request, Object response) {
        requesting = false;
        handleProfileResponse((HashMap<Object, Object>) response);
    }

    /**
     * On success, the new alias replaces the shown nickname. On failure, the server message is
     * shown, or a fixed "failed to change remark" text when the message is empty.
     */
    private void onRemarkResult(boolean success, String msg, String alias) {
        if (success) {
            updateRemark(alias);
        } else {
            String text = msg;
            if (TextUtils.isEmpty(text)) {
                text = "修改备注名失败";
            }
            Utils.showMessage(text);
        }
    }

    /**
     * Writes the alias into the cached user as its nickname and rebinds the whole popup. With no
     * user or an empty alias, nothing changes.
     */
    private void updateRemark(String remark) {
        if (userInfo == null || TextUtils.isEmpty(remark)) {
            return;
        }
        userInfo.setNickname(remark);
        bindUserInfo(userInfo);
    }

    /**
     * Does nothing for the viewer's own profile. In an audio room, follow becomes a text button
     * and the gift text and follow icon are hidden. Outside audio rooms, the icon and gift text
     * are shown instead.
     */
    private void updateRoleButtons(boolean isMine) {
        if (!isMine) {
            if (activity.isCylaRa()) {
                followText.setVisibility(View.VISIBLE);
                giftText.setVisibility(View.GONE);
                followIcon.setVisibility(View.GONE);
                if (cylaRaInfo != null) {
                    int selectedRole = cylaRaInfo.getCylaRaRole();//点击用户的角色
                    int loginRole = activity.roomInfo.getRole();
                    // Report-only viewers are handled as role 13, which later shows only the
                    // report button.
                    if (activity.isReportOnly()) {
                        loginRole = 13;
                    }
                    CylaRaSeat seat = cylaRaInfo.getCylaRaSeat();
                    // -1 stands for a target without a seat. A seated target gets the send-gift
                    // button instead of the invite button.
                    int selectedUserSeatNum = seat != null ? seat.getSeatNum() : -1;
                    if (selectedUserSeatNum != -1) {
                        sendGiftView.setVisibility(View.VISIBLE);
                        inviteMaiView.setVisibility(View.GONE);
                    }
                    // Role 10, or role 11 while the anchor is on mic, may invite an unseated
                    // target. That swaps send-gift back out for invite. For example, role 11 with
                    // the anchor on mic and an unseated target shows invite and manage, and hides
                    // gift and report.
                    if (loginRole == 10 ||
                            (loginRole == 11
                                    && activity.isAnchorOnMic())) {
                        if (selectedUserSeatNum == -1) {
                            inviteMaiView.setVisibility(View.VISIBLE);
                            sendGiftView.setVisibility(View.GONE);
                        }
                    }
                    // Overrides the report/manage choice made in createProfileView. For roles 10
                    // and 12, a target of role 10 can only be reported. Role 11 may manage only
                    // while the anchor is on mic. Other role values keep the earlier choice.
                    switch (loginRole) {
                        case 10:
                        case 12:
                            if (selectedRole == 10) {
                                reportView.setVisibility(View.VISIBLE);
                                manageView.setVisibility(View.GONE);
                            } else {
                                reportView.setVisibility(View.GONE);
                                manageView.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 11:
                            if (activity.isAnchorOnMic()) {
                                reportView.setVisibility(View.GONE);
                                manageView.setVisibility(View.VISIBLE);
                            } else {
                                reportView.setVisibility(View.VISIBLE);
                                manageView.setVisibility(View.GONE);
                            }
                            break;
                        case 13:
                            reportView.setVisibility(View.VISIBLE);
                            manageView.setVisibility(View.GONE);
                            break;
                    }
                }
            } else {
                followIcon.setVisibility(View.VISIBLE);
                followText.setVisibility(View.GONE);
                giftText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The info is stored even when null, and that ends the call. Image loads for avatar, frame and
     * decoration start only for non-anonymous users.
     */
    private void bindUserInfo(YJUserInfo info) {
        userInfo = info;
        if (info == null) {
            return;
        }
        if (!info.isAnonymousUser()) {
            ImageLoader2.loadCroppedFromView(userInfo.getAvatar(), avatarView);
            avatarFrameView.setAvatarFrameData(userInfo.getAvatarFrameIcon());
            ImageLoader2.loadBitmap(context, userInfo.getDecorationUrl(), 0, 0, new ImageLoader2.BitmapCallback() {
                @Override
                public void onGetBitmap(String url, Bitmap bitmap) {
                    if (bitmap != null) {
                        decorationView.getLayoutParams().width = Utils.getScreenWidth();
                        decorationView.getLayoutParams().height = DensityUtils.dipToPx(110.0F);
                        decorationView.setBackground(new BitmapDrawable(bitmap));
                        decorationView.setVisibility(View.VISIBLE);
                    } else {
                        decorationView.setBackgroundResource(R.drawable.bg_pk_hint_board);
                        decorationView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        nicknameView.setText(userInfo.getNickname());
        // The anonymous layout only has the views looked up in createProfileView's else branch, so
        // binding stops after the nickname.
        if (userInfo.isAnonymousUser()) {
            return;
        }
        followIcon.setVisibility(View.VISIBLE);
        idView.setText("ID:" + userInfo.getShowid());
        // Profile type 2 relabels the two counters as field control and guard, and shows the
        // diamond block. Other types hide it and label them as diamonds sent and star value.
        if (profileType == 2) {
            diamondTextView.setText("场控");
            starTextView.setText("守护");
            if (diamondLayout != null) {
                diamondLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (diamondLayout != null) {
                diamondLayout.setVisibility(View.GONE);
            }
            diamondTextView.setText("送出钻石");
            starTextView.setText("明星值");
        }
        // For another user, the card row is hidden only when that user is the anchor, and role
        // buttons are recomputed. For the viewer's own profile, the follow icon and card row are
        // hidden.
        if (myUserId != userInfo.uid) {
            otherCardLayout.setVisibility(targetUserId == anchorUserId ? View.GONE : View.VISIBLE);
            updateRoleButtons(false);
        } else {
            followIcon.setVisibility(View.GONE);
            if (profileType == 2)  {
                otherCardLayout.setVisibility(View.GONE);
            } else {
                otherCardLayout.setVisibility(View.GONE);
            }
            updateRoleButtons(true);
        }
        // The anchor's level image goes in a separate view. Other users' levels go through the
        // shared level loader.
        if (targetUserId == anchorUserId) {
            ImageLoader2.loadImageFromView(userInfo.getLevelUrl(), anchorLevelView);
            anchorLevelView.setVisibility(View.VISIBLE);
            levelView.setVisibility(View.GONE);
        } else {
            Utils.loadLevelImage(context, userInfo.getLevelUrl(), levelView, 15);
            anchorLevelView.setVisibility(View.GONE);
            levelView.setVisibility(View.VISIBLE);
        }
        //靓号
        if (TextUtils.isEmpty(userInfo.getPrettyNoUrl())) {
            prettyNumView.setVisibility(View.GONE);
        } else {
            ImageLoader imageLoader = ImageLoader.getInstance(context);
            imageLoader.displayImage(userInfo.getPrettyNoUrl(), prettyNumView, new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    prettyNumView.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer,
                                       boolean isImmediate) {
                    BitmapDrawable thunmbDrawble = new BitmapDrawable(imageContainer.getBitmap());
                    // Fixes the badge height at 15 dp and scales the width by the image's aspect
                    // ratio using integer math. For example, 45 px height and a 120×40 image give
                    // width 45*120/40 = 135.
                    prettyNumView.getLayoutParams().height = DensityUtils.dipToPx(15.0F);
                    prettyNumView.getLayoutParams().width = prettyNumView.getLayoutParams().height * thunmbDrawble.getIntrinsicWidth() / thunmbDrawble.getIntrinsicHeight();
                    prettyNumView.setImageDrawable(thunmbDrawble);
                    prettyNumView.setVisibility(View.VISIBLE);
                }
            });
        }
        //个人简介
        if (TextUtils.isEmpty(userInfo.getIntro())) {
            introView.setVisibility(View.GONE);
        } else {
            introView.setVisibility(View.VISIBLE);
            introView.setText(userInfo.getIntro());
        }
        // An empty province or "0" shows a fixed "mystery place" label instead of a province name.
        if (TextUtils.isEmpty(userInfo.getProvince()) || userInfo.getProvince().equals("0")) {
            locationView.setText("神秘地带");
        } else {
            locationView.setText(Utils.getProvinceName(userInfo.getProvince()));
        }
        // Relation 0 shows follow, 1 follow back, 2 following, and any other value mutual follow.
        // updateRelation repeats this mapping, so both must change together.
        switch (userInfo.relation) {
            case 0://未关注
                followIcon.setImageResource(R.drawable.icon_profile_follow);
                followText.setText("关注");
                break;
            case 1://被关注，未回关
                followIcon.setImageResource(R.drawable.icon_sj_chat_followback);
                followText.setText("回关");
                break;
            case 2://自己关注
                followIcon.setImageResource(R.drawable.icon_profile_followed);
                followText.setText("已关注");
                break;
            default://互相关注
                followIcon.setImageResource(R.drawable.icon_profile_follow_each);
                followText.setText("互粉");
                break;
        }

        // Any gender other than the male constant gets the girl icon.
        if (userInfo.getGender() == ShowConstants.GENDER_MALE) {
            sexView.setImageResource(R.drawable.icon_profile_boy);
        } else {
            sexView.setImageResource(R.drawable.icon_profile_girl);
        }
        setCountText(followNumView, userInfo.getFollowings());
        setCountText(fansNumView, userInfo.getFollowers());
        // These counters follow the same profile-type split as the labels set above.
        if (profileType == 2)  {
            setCountText(diamondNumView, userInfo.getManagers());
            setCountText(starNumView, userInfo.getWards());
        } else {
            setCountText(diamondNumView, userInfo.getWealthValue());
            setCountText(starNumView, userInfo.getOldRankBeauty());
        }
    }

    /**
     * Up to 9999 the number is shown as is. Below 100000, one decimal of 万 is used: 12345 becomes
     * round(12.345)=12, giving "1.2万", and 99999 rounds to "10.0万". Up to 99999998, whole 万 is
     * used by integer division, so 1234567 gives "123万". Anything larger reads "1亿".
     */
    private void setCountText(TextView tv, long number) {
        String display = null;
        if (number <= 9999) {
            display = number + "";
        } else if (number < 100000) {
            float f = ((float) number) / 10000f;
            display = (float) (Math.round(f * 10f)) / 10f + "万";
        } else {
            if (number < 99999999) {
                display = (number / 10000) + "万";
            } else {
                display = "1亿";
            }
        }
        tv.setText(display);
    }

    /**
     * Entry point for opening a profile. It fixes the target, room and anchor ids before the
     * request, because response handling and view creation compare against them.
     */
    public void loadProfile(int userId, boolean needAnonymous) {
        this.targetUserId = userId;
        this.roomId = activity.getRoomId();
        this.anchorUserId = activity.anchor != null ? activity.anchor.getAnchor_uid() : 0;
        requestProfile(needAnonymous);
    }

    /**
     * Clears the reference after stopping, so later calls do nothing until a new animation is
     * assigned.
     */
    public void stopAnimation(){
        if (loadingAnimation!=null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    /**
     * Re-reads the stored login so later "is this me" checks use the current account.
     */
    public void refreshLoginInfo(){
        loginInfo = AppPreferences.loadLoginInfo(activity);
        myUserId = loginInfo.getUserId();
    }

    /**
     * Applies only while the popup shows. It updates the cached relation, so the next follow tap
     * chooses the matching request, and redraws the icon and text with the same mapping as
     * bindUserInfo.
     */
    public void updateRelation(int relation) {
        if (profileDialog != null && profileDialog.isShowing()) {
            userInfo.relation = relation;
            switch (userInfo.relation) {
                case 0://未关注
                    followIcon.setImageResource(R.drawable.icon_profile_follow);
                    followText.setText("关注");
                    break;
                case 1://被关注，未回关
                    followIcon.setImageResource(R.drawable.icon_sj_chat_followback);
                    followText.setText("回关");
                    break;
                case 2://自己关注
                    followIcon.setImageResource(R.drawable.icon_profile_followed);
                    followText.setText("已关注");
                    break;
                default://互相关注
                    followIcon.setImageResource(R.drawable.icon_profile_follow_each);
                    followText.setText("互粉");
                    break;
            }
        }
    }

    public void dismissProfileDialog() {
        if (profileDialog != null && profileDialog.isShowing()) {
            profileDialog.dismiss();
        }
    }

    /**
     * Must be set before createProfileView to affect the initial report/manage choice.
     * bindUserInfo reads it again for counter labels.
     */
    public void setProfileType(int type) {
        this.profileType = type;
    }

    public void setStatus(int status2) {
    }


    /**
     * Inflates the anonymous or full layout and stores its views in fields. Then it binds the
     * info, so every field bindUserInfo touches for that layout is set first.
     */
    public View createProfileView(YJUserInfo info, ArrayList<String> medals, String clothes) {
        if (info.isAnonymousUser()) {
            rootView = View.inflate(context, R.layout.layout_profile_anonymous, null);
        } else {
            rootView = View.inflate(context, R.layout.layout_user_profile, null);
        }
        if (!info.isAnonymousUser()) {
            avatarView = (ImageView) rootView.findViewById(R.id.iv_profile_avatar);
            decorationView = (ImageView) rootView.findViewById(R.id.user_profile_decoration);
            avatarFrameView = (AvatarFrameView) rootView.findViewById(R.id.af_profile_avatar_frame);

            reportView = (TextView) rootView.findViewById(R.id.tv_profile_report);
            manageView = rootView.findViewById(R.id.iv_profile_manage);
            nicknameView = (TextView) rootView.findViewById(R.id.tv_profile_nickname);

            reportView.setOnClickListener(this);
            manageView.setOnClickListener(this);

            // Initial choice between report and manage. Type 0 or a report-only viewer gets
            // report, type 2 gets manage, and otherwise a role-0 target gets manage and others get
            // report.
            if (profileType == 0 || activity.isReportOnly()) {//直播间直接只显示举报按钮
                reportView.setVisibility(View.VISIBLE);
                manageView.setVisibility(View.GONE);
            } else if (profileType == 2) {
                reportView.setVisibility(View.GONE);
                manageView.setVisibility(View.VISIBLE);
            } else {
                if (info.role == 0) {//普通用户点击一律显示管理
                    reportView.setVisibility(View.GONE);
                    manageView.setVisibility(View.VISIBLE);
                } else {
                    reportView.setVisibility(View.VISIBLE);
                    manageView.setVisibility(View.GONE);
                }
            }
            // The remark button exists only when viewing someone else. When viewing yourself,
            // remarkView keeps whatever an earlier popup set.
            if (targetUserId != loginInfo.getUserId()) {
                remarkView = rootView.findViewById(R.id.tvSetRemark);
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setOnClickListener(this);
            }
            prettyNumView = (ImageView) rootView.findViewById(R.id.iv_pretty_num);
            sexView = (ImageView) rootView.findViewById(R.id.iv_profile_sex);
            followIcon = (ImageView) rootView.findViewById(R.id.iv_profile_follow);
            levelView = (ImageView) rootView.findViewById(R.id.iv_profile_level);
            anchorLevelView = (ImageView) rootView.findViewById(R.id.iv_anchor_profile_level);
            idView = (TextView) rootView.findViewById(R.id.tv_profile_id);

            ImageView clothView = (ImageView) rootView.findViewById(R.id.iv_cloth);
            ImageView clothLightView = (ImageView) rootView.findViewById(R.id.iv_cloth_light);

            locationView = (TextView) rootView.findViewById(R.id.tv_profile_loca);
            homepageView = (TextView) rootView.findViewById(R.id.tv_user_homepage);
            diamondLayout = (LinearLayout) rootView.findViewById(R.id.ll_profile_diamond_num);
            diamondTextView = (TextView) rootView.findViewById(R.id.tv_profile_diamond_text);
            diamondNumView = (TextView) rootView.findViewById(R.id.tv_profile_diamond_num);
            starTextView = (TextView) rootView.findViewById(R.id.tv_profile_star_text);
            starNumView = (TextView) rootView.findViewById(R.id.tv_profile_star_num);
            fansNumView = (TextView) rootView.findViewById(R.id.tv_profile_fans_num);
            followNumView = (TextView) rootView.findViewById(R.id.tv_profile_follow_num);
            inviteMaiView = rootView.findViewById(R.id.tv_invite_mai);
            inviteMaiView.setOnClickListener(this);
            sendGiftView = rootView.findViewById(R.id.ll_send_gift);
            sendGiftView.setOnClickListener(this);
            otherCardLayout = (LinearLayout) rootView.findViewById(R.id.ll_profile_other_card);
            introView = (TextView) rootView.findViewById(R.id.tv_profile_intro);


            followText = (TextView) rootView.findViewById(R.id.tv_profile_follow);
            followText.setOnClickListener(this);
            giftText = (TextView) rootView.findViewById(R.id.tv_profile_gift);
            fansNumView.setTypeface(typeface);
            followNumView.setTypeface(typeface);
            diamondNumView.setTypeface(typeface);
            starNumView.setTypeface(typeface);
            for (int i = 0; i < medalIconIds.length; i++) {
                medalViews[i] = (ImageView) rootView.findViewById(medalIconIds[i]);
            }
            // For the anchor's profile, the card row is hidden, and the homepage link shows only
            // to the anchor themself. For your own profile, the link shows. For any other user,
            // the card row shows instead.
            if (targetUserId == anchorUserId) {
                otherCardLayout.setVisibility(View.GONE);
                if (loginInfo.getUserId() == targetUserId) {
                    homepageView.setVisibility(View.VISIBLE);
                } else {
                    homepageView.setVisibility(View.GONE);
                }
            } else if (targetUserId == myUserId) {
                otherCardLayout.setVisibility(View.GONE);
                homepageView.setVisibility(View.VISIBLE);
            } else {
                otherCardLayout.setVisibility(View.VISIBLE);
                homepageView.setVisibility(View.GONE);
            }
            // Runs after the earlier branch so your own profile never shows report or manage.
            if (targetUserId == myUserId) {
                reportView.setVisibility(View.GONE);
                manageView.setVisibility(View.GONE);
            }
            followIcon.setOnClickListener(this);
            avatarView.setOnClickListener(this);
            homepageView.setOnClickListener(this);

            rootView.findViewById(R.id.tv_profile_chat).setOnClickListener(this);
            rootView.findViewById(R.id.tv_profile_ta).setOnClickListener(this);
            rootView.findViewById(R.id.tv_profile_homepage).setOnClickListener(this);
            rootView.findViewById(R.id.tv_profile_gift).setOnClickListener(this);
            bindMedals(medals);
            bindClothes(clothes);
            // Set before bindUserInfo writes the nickname, so TextView applies the filter and cuts
            // the shown name to 12 characters.
            InputFilter[] filter = {new InputFilter.LengthFilter(12)};
            nicknameView.setFilters(filter);
            bindImpressionTags(info);
        } else {
            avatarView = (ImageView) rootView.findViewById(R.id.iv_anonymous_avatar);
            reportView = (TextView) rootView.findViewById(R.id.tv_anonymous_report);
            nicknameView = (TextView) rootView.findViewById(R.id.tv_anonymous_nickname);
            reportView.setOnClickListener(this);
        }

        // Fills the freshly inflated views. The caller then hands rootView to the popup.
        bindUserInfo(info);
        return rootView;
    }

    /**
     * Ignores rapid repeat taps and tells the activity before handling. Most cases close the popup
     * after starting their action.
     */
    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        activity.onUserProfileClick();
        switch (v.getId()) {
            case R.id.iv_profile_avatar://点击头像进入个人详情页面
            case R.id.tv_user_homepage://用户主页
                Intent intent = new Intent(activity, CardActivity.class);
                intent.putExtra("id", targetUserId);
                activity.startActivity(intent);
                profileDialog.dismiss();
                break;
            case R.id.iv_profile_follow://关注，取消关注
            case R.id.tv_profile_follow://关注，取消关注
                if (userInfo == null) {
                    return;
                }
                // Relations 0 and 1 send request type 1, and 2 or anything else send type 2. The
                // result comes back through updateRelation.
                switch (userInfo.relation) {
                    case 0:// 未关注
                    case 1://被关注，未回关
                        activity.requestUserRelation(1, targetUserId);
                        break;
                    default://自己关注，互相关注
                        activity.requestUserRelation(2, targetUserId);
                        break;
                }
                break;
            case R.id.tv_anonymous_report://举报
            case R.id.tv_profile_report://举报
                // Records a click event before opening the report page, which needs userInfo for
                // the role flag.
                if (userInfo == null) {
                    return;
                }
                EventTracker eventTracker = EventTracker.getInstance();
                EventBuilder eventBuilder = EventBuilder.create();
                eventBuilder.setPage("Room");
                eventBuilder.setSection("ActionToUserPage");
                eventBuilder.setElement("Report");
                eventBuilder.setAction(EventAction.Click);
                eventTracker.track(eventBuilder.build());
                openReportPage();
                break;
            case R.id.iv_profile_manage: {
                EventTracker eventTracker1 = EventTracker.getInstance();
                EventBuilder eventBuilder1 = EventBuilder.create();
                eventBuilder1.setPage("Room");
                eventBuilder1.setSection("Profile");
                eventBuilder1.setElement("Manage");
                eventBuilder1.setAction(EventAction.Click);
                eventBuilder1.addParam("roomId", roomId);
                eventBuilder1.addParam("userId", AppPreferences.getLoginInfo().getUserId());
                eventBuilder1.addParam("customerType", profileType);
                eventTracker1.track(eventBuilder1.build());
                // In an audio room the seat number passed is -1 when the target is unseated. This
                // path reads cylaRaInfo as set by handleProfileResponse.
                if (activity.isCylaRa()) {
                    // Without the audio-room data from the last response, the manage tap does
                    // nothing.
                    if (cylaRaInfo == null) {
                        break;
                    }
                    CylaRaSeat seat = cylaRaInfo.getCylaRaSeat();
                    com.alsania.cylara.pk.RoomRoleDialog roleDialog = new com.alsania.cylara.pk.RoomRoleDialog(activity, roomId, cylaRaInfo.getCylaRaRole(), seat != null ? seat.getSeatNum() : -1, userInfo);
                    roleDialog.show();
                } else {
                    showActionMenu();
                }
                break;
            }
            case R.id.tvSetRemark: {
                if (userInfo != null && activity != null) {
                    // A remark can be set only for relations 2 and 3. Otherwise the user is told
                    // to follow first.
                    if (userInfo.relation == 2 || userInfo.relation == 3) {
                        RemarkDialog remarkDialog = new RemarkDialog(context, "Room", "Profile", userInfo.uid, userInfo.getNickname(), (success, message, remark) -> {
                            onRemarkResult(success, message, remark);
                        });
                        remarkDialog.show();
                    } else {
                        Utils.showMessage("关注后才能给Ta设置备注名哦~");
                    }
                }
                break;
            }
            case R.id.tvAddImpressionTag:
            case R.id.tvAddFirstImpressionTag: {
                // The popup is closed before the tag dialog opens. The anchor id is read from the
                // activity, which has an anchor here because these buttons only show for the
                // anchor's profile.
                dismissProfileDialog();
                AddImpressionTagDialog dialog = new AddImpressionTagDialog(activity, activity.anchor.getAnchor_uid());
                dialog.show();
                break;
            }
            case R.id.iv_auction_close:
                profileDialog.dismiss();
                break;
            case R.id.tv_profile_ta:
                profileDialog.dismiss();
                EventTracker eventTracker11 = EventTracker.getInstance();
                EventBuilder eventBuilder12 = EventBuilder.create();
                eventBuilder12.setPage("Chat");
                eventBuilder12.setSection("ActionToUserPage");
                eventBuilder12.setElement("Chat");
                eventBuilder12.setAction(EventAction.Click);
                eventTracker11.track(eventBuilder12.build());
                // The chat input opens 500 ms after the popup is dismissed, prefilled with the
                // target's special name. The Handler posts to the looper of the thread running
                // onClick.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.showInputText(userInfo.getSpecialName());
                    }
                }, 500);
                break;
            case R.id.tv_profile_homepage:
                EventTracker eventTracker2 = EventTracker.getInstance();
                EventBuilder eventBuilder2 = EventBuilder.create();
                eventBuilder2.setPage("UserDetail");
                eventBuilder2.setSection("ActionToUserPage");
                eventBuilder2.setElement("User");
                eventBuilder2.setAction(EventAction.Click);
                eventTracker2.track(eventBuilder2.build());

                intent = new Intent(activity, CardActivity.class);
                intent.putExtra("id", targetUserId);
                intent.putExtra("pushOrPull", activity.drawerOpen);
                // Opens the profile card for a result with request code 100, passing whether the
                // drawer is open.
                activity.startActivityForResult(intent, 100);
                profileDialog.dismiss();
                break;
            case R.id.ll_send_gift:
            case R.id.tv_profile_gift: {//送礼
                // Builds a gift target from the cached user and opens the gift panel for that uid.
                // It does nothing if there is no user or no input fragment.
                if (userInfo != null) {
                    AudioShowActivity activity = this.activity;
                    if (activity != null && activity.inputFragment != null) {
                        profileDialog.dismiss();
                        SJUserBean userBean = new SJUserBean();
                        userBean.setUid(userInfo.uid);
                        userBean.setNickname(userInfo.getNickname());
                        userBean.setRole(userInfo.role);
                        userBean.setAvatar(userInfo.getThumbAvatar());
                        activity.inputFragment.setGiftTarget(userBean);
                        activity.inputFragment.showGiftPanel(userBean.getUid());
                    }
                }
                break;
            }
            case R.id.tv_invite_mai://邀请连麦
                // Posts an invite request for this room and user on the default EventBus, then
                // closes the popup.
                EventBus.getDefault().post(PkActionRequest.createType6(roomId, -1, userInfo.uid));
                profileDialog.dismiss();
                break;
            case R.id.tv_profile_chat:
                activity.showUserProfile(targetUserId, userInfo.getNickname(), userInfo.getAvatar());
                profileDialog.dismiss();
                break;
        }

    }

    /**
     * Only re-requests while the popup shows. The response then rebinds the open popup in place
     * instead of opening a new one.
     */
    public void refreshProfile() {
        if (profileDialog != null && profileDialog.isShowing()) {
            requestProfile(true);
        }
    }

}
