/*
 * Shows another user's profile card inside a BaseActivity and keeps it in sync with the server.
 * Each resume runs refreshData, which loads the user's base info and the contribution-list
 * permission; a successful info load then binds the header, posts a CARD_OTHER event, loads the
 * top three fans and rebuilds the impression tags. Follow and unfollow go through the activity's
 * task queue and come back through the Handler to onRequestResponse, which updates the shared
 * relation, sets the activity result and reloads the info. The requesting flag is shared by
 * loadUserInfo and onRequestResponse. userPageInfo is null until a load succeeds, and most click
 * paths check it first.
 */
package com.alsania.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import app.ui.adapter.TitleFragmentPagerAdapter;
import app.core.live.event.AccountChangeEvent;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import f.y.permission.PermissionCallback;
import f.y.permission.PermissionRequester;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.domain.FansConsumInfo;
import com.alsania.domain.GetFansConsumParser;
import com.alsania.domain.UserBaseInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.fragment.AchievementFragment;
import com.alsania.fragment.BaseFragment;
import com.alsania.fragment.PhotoFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ContributionActivity;
import com.alsania.ui.SetImpressionTagActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.TextFormatter;
import com.alsania.utils.UserPermissionUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.ShowConstants;
import com.alsania.view.PopupDialog;
import com.alsania.view.RemarkDialog;

import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.renmezo.ImageLoader2;

import app.chat.ChatManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All view clicks, including those on popup and dialog buttons, go to the single onClick and are
 * told apart by view id. ViewPager page events are passed on to the tab indicator.
 */
public class CardOtherFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Context appContext;
    /**
     * Replaced by the "enterType" argument in onCreate when one is given, and passed on when
     * entering the user's live room.
     */
    private EnterType enterType = EnterType.UNKNOWN;
    /**
     * Profile owner's id, read from the "id" argument. It is used in every request URL, the tab
     * fragments and the intents for the fans, follow and contribution screens.
     */
    private int userId;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private ImageView backButton;
    private TextView toolbarTitle;
    private BaseActivity activity;
    private ImageView bgImage;
    private ImageView firstContributeAvatar,secondContributeAvatar,thirdContributeAvatar;
    /**
     * Kept from the fans-rank response and passed unchanged to ContributionActivity under the key
     * "hiddenRank".
     */
    private String hiddenRank;
    private TextView followNumText;
    private TextView followLabel, fansLabel;
    private TextView nameText;
    private ImageView clothImage;
    private ImageView clothLightImage;

    private TextView diamondNumText;
    private ImageView followIcon;
    private PopupWindow followPopup;
    private TextView showIdText;
    private ImageView prettyNumImage;
    private RelativeLayout userMessageLayout;
    private ImageView genderImage;
    private RecyclerView impressionTagRecycler;
    private TextView copyIdText;
    private TextView followText;
    private TextView introText;
    private TextView fansNumText;
    private CollapsingToolbarLayout collapsingToolbar;
    private RelativeLayout livingStatusLayout;
    private RelativeLayout contributeLayout;
    private RelativeLayout clothLayout;
    private LottieAnimationView livingAnimationView;
    private FrameLayout liveStatusLayout;
    private FrameLayout chatButtonLayout;
    private FrameLayout sendButtonLayout;
    private FrameLayout followButtonLayout;
    private FrameLayout impressionTagLayout;
    private TextView addFirstImpressionTagView;
    private LinearLayout addImpressionTagLayout;
    private TextView addImpressionTagView;
    /**
     * Rebuilt by bindImpressionTags on every successful info load with that load's tag list.
     */
    private BaseQuickAdapter<String, BaseViewHolder> impressionTagAdapter;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ArrayList<String> tabTitles;
    private ArrayList<Fragment> tabFragments;
    private TitleFragmentPagerAdapter pagerAdapter;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Null until loadUserInfo succeeds, and set back to null when a load fails. Click handlers
     * that need user data return early while it is null.
     */
    private UserPageInfo userPageInfo;
    private PopupDialog avatarDialog;
    /**
     * Taken from clothLightImage's drawable by playClothAnimation, and set to null when no cloth
     * id is given.
     */
    private AnimationDrawable clothAnimation;
    /**
     * Read from the "pushOrPull" argument. While true, tapping the live indicator shows a toast
     * instead of entering the room.
     */
    private boolean isPushOrPull;



    /**
     * Shows the cancel-follow confirmation just above the follow button. Its text view routes back
     * to onClick as tv_cancel_focus_on.
     */
    private void showFollowPopup() {
        View view = View.inflate(appContext, R.layout.cancel_focus_on, null);
        TextView cancelFocusText = (TextView) view.findViewById(R.id.tv_cancel_focus_on);
        cancelFocusText.setOnClickListener(this);
        // Measuring with 0 specs (UNSPECIFIED) gives the inflated view a measured height before it
        // is shown, so the vertical offset can be worked out.
        view.measure(0, 0);
        int popupHeight = view.getMeasuredHeight();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        followPopup = new PopupWindow(view, -2, -2);
        // A background drawable, together with setFocusable(true) below, lets PopupWindow close on
        // a touch outside it or on the back key.
        followPopup.setBackgroundDrawable(new BitmapDrawable());
        int[] followLocation = new int[2];
        followButtonLayout.getLocationInWindow(followLocation);// 获取在窗口内的坐标
        followButtonLayout.measure(0, 0);
        followPopup.setClippingEnabled(true);
        followPopup.setFocusable(true);

        followPopup.setAnimationStyle(R.style.dancer_popwindow_anim_style);
        // The y offset places the popup's bottom 3dp below the button's top. For example, with the
        // button at window y 1800, a popup height of 120px and 3dp = 9px, the offset is 1800 - 120
        // + 9 = 1689. Gravity.END pins it to the right edge.
        followPopup.showAtLocation(followButtonLayout,
                Gravity.END | Gravity.TOP, 0, followLocation[1] - popupHeight + DensityUtils.dipToPxWithContext(appContext, 3));
    }


    /**
     * Only starts an animation that exists and is not already running, so repeated calls do not
     * restart it.
     */
    private void startClothAnimation() {
        if (clothAnimation != null && !clothAnimation.isRunning()) {
            clothAnimation.start();
        }
    }

    /**
     * True while a base-info request is in flight, so that overlapping loadUserInfo calls (for
     * example from onResume and a follow result) do not send duplicate requests.
     */
    private boolean requesting = false;
    /**
     * 1 means a follow and 2 means an unfollow. sendRelationRequest sets it, and onRequestResponse
     * reads it to know which relation change to apply.
     */
    private int requestType;
    /**
     * Local copy of the server relation code. 0 and 1 are not followed, 2 and 3 are followed. It
     * is updated from each load and from follow results.
     */
    private int relation;


    /**
     * All three slots are reset to the default avatar first, so slots with no matching entry do
     * not keep a stale avatar from an earlier load. With a two-entry list, for example, the third
     * slot stays on the default. A null list or null entry also leaves the default.
     */
    private void showFansRanks(ArrayList<FansConsumInfo> fansConsumInfos, String hiddenRank) {
        this.hiddenRank = hiddenRank;
        ImageLoader2.loadResource(appContext, R.drawable.icon_contribute_default_avatar, firstContributeAvatar);
        ImageLoader2.loadResource(appContext, R.drawable.icon_contribute_default_avatar, secondContributeAvatar);
        ImageLoader2.loadResource(appContext, R.drawable.icon_contribute_default_avatar, thirdContributeAvatar);
        if (fansConsumInfos != null) {
            if (fansConsumInfos.size() > 0 && fansConsumInfos.get(0) != null) {
                ImageLoader2.loadUrl(appContext, fansConsumInfos.get(0).getAvatar(), firstContributeAvatar);
            }
            if (fansConsumInfos.size() > 1 && fansConsumInfos.get(1) != null) {
                ImageLoader2.loadUrl(appContext, fansConsumInfos.get(1).getAvatar(), secondContributeAvatar);
            }
            if (fansConsumInfos.size() > 2 && fansConsumInfos.get(2) != null) {
                ImageLoader2.loadUrl(appContext, fansConsumInfos.get(2).getAvatar(), thirdContributeAvatar);
            }
        }
    }

    /**
     * Makes the background image a square as wide as the screen and sizes the collapsing header to
     * hold it plus the user message block. It is rerun after the contribution row's visibility
     * changes, because that changes the measured message height.
     */
    private void adjustHeaderLayout() {
        int imageHeight = Utils.getScreenWidth();
        bgImage.getLayoutParams().height = imageHeight;
        userMessageLayout.measure(0, 0);
        int userMessageLayoutHeight = userMessageLayout.getMeasuredHeight();
        collapsingToolbar.getLayoutParams().height = userMessageLayoutHeight + imageHeight;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) liveStatusLayout.getLayoutParams();
        // Places the live badge 82dp above the image's bottom edge and 12dp from the right. For
        // example, with a screen width of 1080px and a density of 3, the top margin is 1080 - 246
        // = 834px.
        params.setMargins(0, imageHeight - DensityUtils.dipToPx(82), DensityUtils.dipToPx(12), 0);
        liveStatusLayout.setLayoutParams(params);
    }

    /**
     * Runs after relation has been updated. If the user is now followed (2 or 3), followType
     * becomes 1 and the next action becomes unfollow (requestType 2). Otherwise followType is 2
     * and the next action is follow. Only the activity result is set; the activity stays open.
     */
    private void finishWithFollowResult() {
        int followType;
        if (relation == 2 || relation == 3) {
            followType = 1;
            requestType = 2;
        } else {
            followType = 2;
            requestType = 1;
        }
        Intent data = new Intent();
        data.putExtra("followType", followType);
        data.putExtra("id", userId);
        activity.setResult(Activity.RESULT_OK, data);
        // Redraws the button from userPageInfo's relation, which the caller set just before this
        // call.
        updateFollowButton();
        // onRequestResponse clears requesting before calling here, so the requesting guard in
        // loadUserInfo does not block this reload.
        loadUserInfo(userId); // the fans count as the backend now has it
    }

    /**
     * Relation 0 shows the follow label and 1 the follow-back label, both white on the unfollowed
     * background. 2 shows the followed label and any other value the mutual label, both dark grey.
     * Nothing changes while userPageInfo is null.
     */
    private void updateFollowButton() {
        if (userPageInfo != null) {
            if (userPageInfo.getRelation() == 0) {
                followButtonLayout.setBackgroundResource(R.drawable.icon_other_unfollow);
                followText.setText("关注");
                followText.setTextColor(Color.parseColor("#ffffff"));
                followIcon.setImageResource(R.drawable.icon_other_quguanzhu);
            } else if (userPageInfo.getRelation() == 1) {
                followButtonLayout.setBackgroundResource(R.drawable.icon_other_unfollow);
                followText.setText("回关");
                followText.setTextColor(Color.parseColor("#ffffff"));
                followIcon.setImageResource(R.drawable.icon_other_quguanzhu);
            } else if (userPageInfo.getRelation() == 2) {
                followButtonLayout.setBackgroundResource(R.drawable.icon_other_followed);
                followText.setText("已关注");
                followText.setTextColor(Color.parseColor("#444444"));
                followIcon.setImageResource(R.drawable.icon_other_guanzhu);
            } else {
                followButtonLayout.setBackgroundResource(R.drawable.icon_other_followed);
                followText.setText("互粉");
                followText.setTextColor(Color.parseColor("#444444"));
                followIcon.setImageResource(R.drawable.icon_other_guanzhu);
            }
        }
    }

    private void bindUserInfo(UserPageInfo userInfo) {
        nameText.setText(userInfo.getUsername());
        toolbarTitle.setText(userInfo.getUsername());
        // An avatar URL containing "@" has its suffix replaced by "@!" plus the avatar style,
        // which defaults to "style_1000" when ResourceManager has none. For example, "a.jpg@x"
        // becomes "a.jpg@!style_1000". If nothing comes before the first "@", the URL is used
        // unchanged.
        if (userInfo.getAvatar() != null && userInfo.getAvatar().contains("@")) {
            String style = TextUtils.isEmpty(ResourceManager.getAvatarStyle()) ? "style_1000" : ResourceManager.getAvatarStyle();
            String avatarUrl = "";
            if (userInfo.getAvatar().split("@")[0].length() > 0)
                avatarUrl = userInfo.getAvatar().split("@")[0] + "@!" + style;
            else
                avatarUrl = userInfo.getAvatar();
            ImageLoader2.loadWithPlaceholder(appContext, avatarUrl, R.drawable.icon_login1, R.drawable.icon_login1, bgImage);
        } else {
            ImageLoader2.loadWithPlaceholder(appContext, userInfo.getAvatar(), R.drawable.icon_login1, R.drawable.icon_login1, bgImage);
        }


        // Any gender other than GENDER_MALE gets the girl icon.
        if (userInfo.getGender() == ShowConstants.GENDER_MALE) {
            genderImage.setImageResource(R.drawable.icon_gender_boy);
        } else {
            genderImage.setImageResource(R.drawable.icon_gender_girl);
        }
        showIdText.setText("ID:" + userInfo.getReferee_showid());
        if (!TextUtils.isEmpty(userInfo.getPrettyNoUrl())) {
            // The pretty-number badge is loaded through the Volley ImageLoader so its aspect ratio
            // can be read from the bitmap. On error it is hidden.
            ImageLoader.getInstance(appContext).displayImage(userInfo.getPrettyNoUrl(), prettyNumImage, new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    prettyNumImage.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                    Drawable drawable = new BitmapDrawable(imageContainer.getBitmap());
                    prettyNumImage.getLayoutParams().height = DensityUtils.dipToPx(15);
                    // Width is scaled to keep the bitmap's aspect ratio at a fixed 15dp height.
                    // Multiplying before dividing keeps integer precision. For example, with a
                    // 60x20 bitmap and 15dp = 45px, the width is 45 * 60 / 20 = 135px.
                    prettyNumImage.getLayoutParams().width = prettyNumImage.getLayoutParams().height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                    prettyNumImage.setImageDrawable(drawable);
                    prettyNumImage.setVisibility(View.VISIBLE);
                }
            });
        } else {
            prettyNumImage.setVisibility(View.GONE);
        }
        introText.setText(TextFormatter.getInstance().format(
                userInfo.getIntro()));
        followNumText.setText("" + userInfo.getFollowings());
        fansNumText.setText("" + userInfo.getFollowers());
        diamondNumText.setText("" + userInfo.getSpendmoney());


        // An anchor who is online gets the playing Lottie badge. An offline anchor gets the static
        // live-status layout. Non-anchors get neither, and any running animation is cancelled.
        if (userInfo.getIs_anchor() == 1) {
            if (userInfo.getOnline() == 1) {
                livingStatusLayout.setVisibility(View.GONE);
                livingAnimationView.setVisibility(View.VISIBLE);
                livingAnimationView.playAnimation();
            } else {
                livingStatusLayout.setVisibility(View.VISIBLE);
                livingAnimationView.setVisibility(View.GONE);
                if (livingAnimationView.isAnimating()) {//判断动画是否在进行
                    livingAnimationView.cancelAnimation();
                }
            }
        } else {
            livingStatusLayout.setVisibility(View.GONE);
            livingAnimationView.setVisibility(View.GONE);
            if (livingAnimationView.isAnimating()) {//判断动画是否在进行
                livingAnimationView.cancelAnimation();
            }
        }

        // Called last so the follow button matches the relation on the object just bound.
        updateFollowButton();
    }

    private void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the show id as plain text labelled "text", then shows a confirmation tip.
        cmb.setPrimaryClip(ClipData.newPlainText("text", text));
        Utils.showTip("已复制ID");
    }

    private String thumbAvatar;

    /**
     * A new PopupDialog is created on every tap, and the field is replaced so that the save and
     * cancel cases in onClick dismiss the current one.
     */
    private void showAvatarDialog() {
        avatarDialog = new PopupDialog();
        View bottomView = View.inflate(activity, R.layout.dialog_other_avatar, null);
        TextView saveAvatarText = (TextView) bottomView.findViewById(R.id.tv_other_avatar_save);
        TextView cancelAvatarText = (TextView) bottomView.findViewById(R.id.tv_other_avatar_cancel);
        cancelAvatarText.setOnClickListener(this);
        saveAvatarText.setOnClickListener(this);
        avatarDialog.show(activity, bottomView, 1.0f, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, com.dravanex.R.style.animationStyle);
    }

    /**
     * Used when a base-info load fails. It blanks the header fields, stops the live badge and asks
     * each tab fragment to clear its content. The follow button and avatar image are not touched.
     */
    private void clearUserInfo() {
        nameText.setText("");
        toolbarTitle.setText("");
        showIdText.setText("ID:");
        prettyNumImage.setVisibility(View.GONE);
        introText.setText("");
        followNumText.setText("");
        fansNumText.setText("");
        diamondNumText.setText("");
        livingStatusLayout.setVisibility(View.GONE);
        livingAnimationView.setVisibility(View.GONE);
        if (livingAnimationView.isAnimating()) {//判断动画是否在进行
            livingAnimationView.cancelAnimation();
        }
        // Only AchievementFragment and PhotoFragment tabs are cleared; other fragment types are
        // skipped.
        for (int i = 0; i < tabFragments.size(); i++) {
            if (tabFragments.get(i) instanceof AchievementFragment) {
                ((AchievementFragment) tabFragments.get(i)).clearViews();
            } else if (tabFragments.get(i) instanceof PhotoFragment) {
                ((PhotoFragment) tabFragments.get(i)).clearPhotos();
            }
        }
    }

    /**
     * Needs a non-null userPageInfo; every caller checks this. The answer comes back through
     * handler as a message whose what field is 10052.
     */
    private void sendRelationRequest(int type) {
        requestType = type;
        HashMap<Object, Object> params = new HashMap<>();
        params.put("fuid", userPageInfo.getUid());
        params.put("type", type);
        RequestTask requestTask = new RequestTask(10052, params);
        activity.addTask(requestTask, appContext, handler);
    }

    private void loadFansRanks() {
        // The user id is put into the rank URL template. The parsed result reaches
        // onFansRanksLoaded as a map with "fansRanks" and "hiddenRank" entries.
        String url = String.format(ApiEndpoints.userRankInfoUrl, userId);
        url = HttpRequest.buildUrl(url, 1);
        GetFansConsumParser fansConsumParser = new GetFansConsumParser();
        HttpRequest task = new HttpRequest(url, new RequestParams(), fansConsumParser, appContext);
        task.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest task, Object response) {
                onFansRanksLoaded(response);
            }
        });
    }

    protected void onFansRanksLoaded(Object response) {
        HashMap<Object, Object> result = (HashMap<Object, Object>) response;
        // Ranks are shown only when the status equals ApiEndpoints.defaultCode. Any other
        // response leaves the default avatars in place.
        if (result != null && (int) result.get(ApiEndpoints.statusCodeKey) == ApiEndpoints.defaultCode) {
            // The ranks list may be null or shorter than three; showFansRanks handles both.
            ArrayList<FansConsumInfo> fansRanks = (ArrayList<FansConsumInfo>) result
                    .get("fansRanks");
            String hiddenRank = (String) result.get("hiddenRank");
            showFansRanks(fansRanks, hiddenRank);
        }
    }

    /**
     * Blocking network read, so it is called only from the worker thread in saveAvatarToGallery.
     * It returns null on a malformed URL, an IO error, or data BitmapFactory cannot decode.
     */
    private Bitmap downloadBitmap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
            InputStream is = myFileUrl.openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The args bundle must hold "id" and may hold "enterType" and "pushOrPull", which onCreate
     * reads. Passing null args makes onCreate fail on getArguments().
     */
    public static CardOtherFragment newInstance(Bundle args) {
        CardOtherFragment fragment = new CardOtherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadContributeStatus() {
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("type", 1);
        // Asks the server for a status value for this user. The contribution row is shown only
        // when UserPermissionUtils allows the fan list for that user id and status.
        ApiClient.get(String.format("/v2/yrooms/%d/rvg/money", userId), new HashMap<>(), this).subscribe(new ResponseObserver() {

            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                if (code == 0) {
                    // The status arrives as a string under "str" and is parsed to an int.
                    int status = Integer.parseInt(response.getString("str"));
                    if (UserPermissionUtils.hasFanListPermission(userId, status)) {
                        contributeLayout.setVisibility(View.VISIBLE);
                    } else {
                        contributeLayout.setVisibility(View.GONE);
                    }
                    // The row's visibility changes the height of the message block, so the header
                    // is re-measured here.
                    adjustHeaderLayout();
                }
            }
        });
    }


    /**
     * A call while another load is in flight is dropped, not queued. On success the fields, the
     * fans ranks and the impression tags are refreshed in that order. On failure the server
     * message is shown and the header is cleared.
     */
    private void loadUserInfo(int id) {
        if (requesting) return;
        requesting = true;
        Map<String, Object> mapParams = new HashMap<>();
        ApiClient.get(String.format(ApiEndpoints.userBaseInfoUrl, id), mapParams).subscribe(new ResponseObserver() {

            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                // Cleared first on both success and failure so the next load can start.
                requesting = false;
                if (code == 0) {
                    // The existing object is reused, so local edits such as setRelation stay in
                    // place until updateByUserBaseInfo overwrites them.
                    if (userPageInfo == null) {
                        userPageInfo = new UserPageInfo();
                    }
                    UserBaseInfo userBaseInfo = response.toObject(UserBaseInfo.class);
                    userPageInfo.updateByUserBaseInfo(userBaseInfo);
                    // The cached relation is resynced from the server on every load, which the
                    // follow logic in onRequestResponse depends on.
                    relation = userPageInfo.getRelation();
                    bindUserInfo(userPageInfo);
                    // The avatar URL saved by the save-avatar action; it is only set by a
                    // successful load.
                    thumbAvatar = userPageInfo.getThumbAvatar();
                    // Broadcasts the loaded profile on EventBus. This fragment's own subscriber
                    // reacts only to SHOW_CLOTH, so this event does not loop back.
                    EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.CARD_OTHER, userPageInfo));
                    loadFansRanks();
                    // Uses the raw UserBaseInfo because the tag names and the anchor flag are read
                    // from it.
                    initImpressionTags(userBaseInfo);
                } else {
                    Utils.toastMessage(appContext, msg);
                    userPageInfo = null;
                    clearUserInfo();
                }
            }
        });
    }

    /**
     * A new adapter is created for each list, shown as a horizontal row of tag items.
     */
    private void bindImpressionTags(List<String> labelList) {
        impressionTagAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_impression_tag, labelList) {
            @Override
            protected void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.tvImpressionTag, s);
            }
        };
        impressionTagRecycler.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));
        impressionTagRecycler.setAdapter(impressionTagAdapter);
    }

    /**
     * Runs on each onResume, so the profile, counts and tags update after returning from the fans,
     * follow, contribution or tag screens.
     */
    private void refreshData() {
        loadUserInfo(userId);
        loadContributeStatus();
    }

    /**
     * The tag views are looked up and their listeners set again on every successful load. Only
     * anchors see the tag area: with tags, the list and add button appear; without, the add-first
     * prompt appears.
     */
    private void initImpressionTags(UserBaseInfo userBaseInfo) {
        impressionTagLayout = (FrameLayout) findView(R.id.flImpressionsTag);
        addFirstImpressionTagView = (TextView) findView(R.id.tvAddFirstImpressionTag);
        addImpressionTagLayout = (LinearLayout) findView(R.id.llAddImpressionTag);
        impressionTagRecycler = (RecyclerView) findView(R.id.rvImpressionTag);
        addImpressionTagView = (TextView) findView(R.id.tvAddImpressionTag);
        addFirstImpressionTagView.setOnClickListener(this::onClick);
        addImpressionTagView.setOnClickListener(this::onClick);
        List<String> labelList = userBaseInfo.getTagNames();
        if (userBaseInfo.getIsAnchor() == 1) {//主播可展示标签
            impressionTagLayout.setVisibility(View.VISIBLE);
            if (labelList != null && labelList.size() > 0) {//有标签
                addFirstImpressionTagView.setVisibility(View.GONE);
                addImpressionTagLayout.setVisibility(View.VISIBLE);
                bindImpressionTags(labelList);
            } else {
                addFirstImpressionTagView.setVisibility(View.VISIBLE);
                addImpressionTagLayout.setVisibility(View.GONE);
            }
        } else {
            impressionTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the tab strip over tabTitles. Tapping a title moves the ViewPager, and the page
     * listener methods below move the indicator back in step.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list counts as zero tabs.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(context.getResources().getDimension(R.dimen.magic_indicator_height));
                indicator.setYOffset(UIUtil.dip2px(context, 8));
                indicator.setColors(context.getResources().getColor(R.color.BlackColor));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(i));
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.tag_normal_color));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.logo_text_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // i is final so each title view switches to its own page.
                        viewPager.setCurrentItem(i);
                    }
                });
                return simplePagerTitleView;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        commonNavigator.setLeftPadding(2);
        commonNavigator.setRightPadding(2);
        magicIndicator.setNavigator(commonNavigator);
    }




    /**
     * Callback from RemarkDialog. On failure it shows the server message, or a default failure
     * text when the message is empty.
     */
    private void onRemarkResult(boolean remarks, String msg, String remarksName) {
        if (remarks) {
            updateRemark(remarksName);
        } else {
            Utils.showToast(TextUtils.isEmpty(msg) ? "修改备注名失败" : msg);
        }
    }

    /**
     * The remark name replaces the username on the local object only and is shown through
     * bindUserInfo. An empty remark is ignored. The next successful load replaces it with the
     * server's value.
     */
    private void updateRemark(String remarksName) {
        if (userPageInfo != null && !TextUtils.isEmpty(remarksName)) {
            userPageInfo.setUsername(remarksName);
            bindUserInfo(userPageInfo);
        }
    }

    /**
     * The PermissionRequester is created once and reused. The save starts only when storage-write
     * permission is granted; a denial does nothing.
     */
    private void requestSavePermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(activity);
        }
        permissionHelper.requestWithFragment(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                saveAvatarToGallery();
            }

            @Override
            public void onPermissionDenied(String permission) {
            }
        });
    }

    /**
     * The download and file write run on a new thread because downloadBitmap blocks. The toast is
     * shown right away on the calling thread.
     */
    private void saveAvatarToGallery() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                saveAvatarFile(thumbAvatar);
            }
        }).start();
        Utils.toastResource(appContext, R.string.save_guest_pic);
    }

    /**
     * Makes the target folder under the app storage path if needed (mkdir makes only that one
     * level). A failed download stops before any file is written.
     */
    private void saveAvatarFile(String thumbAvatar) {
        String SDPATH = Utils.getStoragePath() + "/";
        File dirsFile = new File(SDPATH, "Boohee");
        if (!dirsFile.exists()) {
            dirsFile.mkdir();
        }
        Bitmap bitmap = downloadBitmap(thumbAvatar);
        // 下载失败时不保存
        if (bitmap == null) {
            return;
        }
        // The file is named after the current time in milliseconds plus ".jpg".
        String picName = System.currentTimeMillis() + ".jpg";
        File myCaptureFile = new File(dirsFile, picName);
        try {
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            // JPEG at quality 100, written to the file before it is registered in the gallery
            // below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // MediaStore.Images.Media.insertImage adds the saved file to the device gallery as a
            // separate entry titled with the file name.
            MediaStore.Images.Media.insertImage(appContext.getContentResolver(),
                    myCaptureFile.getAbsolutePath(), picName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty id or the literal text "null" hides the cloth area, stops the light animation and
     * drops its reference. Otherwise the light image's drawable must be an AnimationDrawable,
     * since it is cast directly.
     */
    public void playClothAnimation(String id) {
        if (TextUtils.isEmpty(id)||id.equals("null")) {
            clothLayout.setVisibility(View.GONE);
            stopClothAnimation();
            clothAnimation = null;
            return;
        }
        clothAnimation = (AnimationDrawable) clothLightImage.getDrawable();
        clothLayout.setVisibility(View.VISIBLE);
        startClothAnimation();
        // The id is passed to ImageLoader2.loadImage as the image source.
        ImageLoader2.loadImage(id, clothImage);
    }

    /**
     * Safe to call with no animation set. It only stops one that is running.
     */
    public void stopClothAnimation() {
        if (clothAnimation != null && clothAnimation.isRunning()) {
            clothAnimation.stop();
        }
    }


    @Override
    protected View createContentView() {
        // Inflated with the host activity; BaseFragment's findView calls look up views in this
        // layout.
        return View.inflate(getActivity(), R.layout.activity_card_other, null);
    }

    /**
     * Runs on the main thread because it touches views. Registration happens in onCreate and ends
     * in onDestroy. Only SHOW_CLOTH events with non-null data are handled, and that data must be a
     * String id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(AccountChangeEvent event) {
        if (event == null) {
            return;
        }
        if (event.getType() == AccountChangeEvent.AccountChangeType.SHOW_CLOTH && event.getData() != null) {
            playClothAnimation((String) event.getData());
        }
    }

    /**
     * Builds two tabs, achievements and photos, for userId, looks up every header view, routes
     * clicks to onClick and sets up the collapsing toolbar colouring.
     */
    @Override
    protected void initViews() {
        tabTitles = new ArrayList<>();
        tabFragments = new ArrayList<>();
        tabTitles.add("成就");
        tabTitles.add("靓照");
        // userId must already hold the argument value, which onCreate sets. Otherwise the tabs are
        // built for id 0.
        tabFragments.add(AchievementFragment.newInstance(userId));
        tabFragments.add(PhotoFragment.newInstance(userId));
        collapsingToolbar = (CollapsingToolbarLayout) findView(R.id.collapsingToolBar_card_other);
        toolbar = (Toolbar) findView(R.id.card_other_toolbar);
        StatusBarUtils.fitToolbar(getActivity(), toolbar);
        backButton = (ImageView) findView(R.id.iv_toolbar_back);
        backButton.setOnClickListener(this);
        liveStatusLayout = (FrameLayout) findView(R.id.fl_live_status);
        magicIndicator = (MagicIndicator) findView(R.id.card_other_indicator);
        viewPager = (ViewPager) findView(R.id.search_viewpager);
        appBarLayout = (AppBarLayout) findView(R.id.appBarLayout);
        bgImage = (ImageView) findView(R.id.iv_bg_image);
        toolbarTitle = (TextView) findView(R.id.tv_toolbar_title);
        genderImage = (ImageView) findView(R.id.iv_card_other_gender);
        clothImage = (ImageView) findView(R.id.iv_user_cloth);
        clothLightImage = (ImageView) findView(R.id.iv_cloth_light);
        firstContributeAvatar = (ImageView) findView(R.id.iv_contribute_first);
        secondContributeAvatar = (ImageView) findView(R.id.iv_contribute_second);
        thirdContributeAvatar = (ImageView) findView(R.id.iv_contribute_third);
        nameText = (TextView) findView(R.id.tv_card_other_name);
        showIdText = (TextView) findView(R.id.tv_card_other_showId);
        prettyNumImage = (ImageView) findView(R.id.iv_card_other_pretty_num);
        copyIdText = (TextView) findView(R.id.tv_card_other_copyId);
        introText = (TextView) findView(R.id.tv_card_other_shuoshuo);
        followNumText = (TextView) findView(R.id.tv_card_other_follow_num);
        followLabel = (TextView) findView(R.id.tv_card_other_follow_text);
        fansNumText = (TextView) findView(R.id.tv_card_other_fans_num);
        fansLabel = (TextView) findView(R.id.tv_card_other_fans_text);
        diamondNumText = (TextView) findView(R.id.tv_card_other_send_diamond_num);
        livingStatusLayout = (RelativeLayout) findView(R.id.rl_other_living_status);
        contributeLayout = (RelativeLayout) findView(R.id.rl_other_contribute);
        userMessageLayout = (RelativeLayout) findView(R.id.rlUserMessage);
        followText = (TextView) findView(R.id.tv_other_follow);
        followIcon = (ImageView) findView(R.id.iv_other_follow);
        clothLayout = (RelativeLayout) findView(R.id.rl_cloth);
        chatButtonLayout = (FrameLayout) findView(R.id.btn_other_chat);
        sendButtonLayout = (FrameLayout) findView(R.id.btn_other_send);
        followButtonLayout = (FrameLayout) findView(R.id.btn_other_follow);
        // The set-remark entry appears only when viewing someone other than the logged-in user.
        if (userId != AppPreferences.getLoginInfo().getUserId()) {
            View setRemarkNameLayout = findView(R.id.tvSetRemark);
            setRemarkNameLayout.setVisibility(View.VISIBLE);
            setRemarkNameLayout.setOnClickListener(this);
        }
        livingAnimationView = (LottieAnimationView) findView(R.id.other_lottie_living);
        // Loads the live-badge Lottie animation from the app's assets; bindUserInfo later plays or
        // cancels it.
        livingAnimationView.setAnimation("lottie/card_other_living.json");
        livingStatusLayout.setOnClickListener(this);
        livingAnimationView.setOnClickListener(this);
        copyIdText.setOnClickListener(this);
        chatButtonLayout.setOnClickListener(this);
        sendButtonLayout.setOnClickListener(this);
        followButtonLayout.setOnClickListener(this);
        followNumText.setOnClickListener(this);
        followLabel.setOnClickListener(this);
        fansNumText.setOnClickListener(this);
        fansLabel.setOnClickListener(this);
        contributeLayout.setOnClickListener(this);
        bgImage.setOnClickListener(this);
        // Run here as well as after the contribution result, so the header has a size before any
        // data arrives.
        adjustHeaderLayout();
        // The pager uses the activity's fragment manager, not the fragment's child manager.
        pagerAdapter = new TitleFragmentPagerAdapter(activity.getSupportFragmentManager(), tabTitles, tabFragments);
        viewPager.setAdapter(pagerAdapter);
        initMagicIndicator();
        // This fragment's page callbacks pass ViewPager movement on to the magic indicator.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        //监听AppBarLayout的滑动状态
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The switch point is 200dp of scroll minus the toolbar height. For example, at
                // density 3 with a 168px toolbar the threshold is 600 - 168 = 432px, so an offset
                // of -500 turns the toolbar white with dark icons and the title visible.
                int index = DensityUtils.dipToPx(200) - toolbar.getHeight();
                String tag = "verticalOffset:" + Math.abs(verticalOffset);
                String tag2 = "index:" + index;
                if (index <= Math.abs(verticalOffset)) {
                    toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
                    backButton.setImageResource(R.drawable.icon_back_black);
                    toolbarTitle.setVisibility(View.VISIBLE);
                    StatusBarUtils.useLightStatusBar(activity);
                    StatusBarUtils.setStatusBarColor(
                            activity,
                            Color.parseColor("#ffffff"));
                } else {
                    toolbar.setBackgroundColor(Color.parseColor("#00000000"));
                    backButton.setImageResource(R.drawable.icon_back_white);
                    toolbarTitle.setVisibility(View.GONE);
                    StatusBarUtils.useDarkStatusBar(activity);
                    StatusBarUtils.setStatusBarColor(
                            activity,
                            Color.parseColor("#00000000"));
                }
            }
        });
    }


    /**
     * Receives the activity task results. The message's what field (request code), obj (result
     * map) and arg1 are passed on as the varargs of onRequestResponse.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) return;
            onRequestResponse(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_bg_image://编辑头像
                if (userPageInfo == null) return;
                showAvatarDialog();
                break;
            // Saving asks for permission first and dismisses the bottom dialog straight away; the
            // save itself runs later in the permission callback.
            case R.id.tv_other_avatar_save:
                requestSavePermission();
                avatarDialog.dismiss();
                break;
            case R.id.tv_other_avatar_cancel:
                avatarDialog.dismiss();
                break;
            case R.id.iv_toolbar_back:
                activity.finish();
                break;
            case R.id.tv_card_other_copyId:
                if (userPageInfo != null) {
                    copyToClipboard(userPageInfo.getReferee_showid() + "");
                }
                break;
            // Relation 0 or 1 follows at once. Relation 2 or 3 first shows the confirmation popup,
            // whose button sends the unfollow.
            case R.id.btn_other_follow:
                // 关注
                if (userPageInfo != null) {
                    if (userPageInfo.getRelation() == 0
                            || userPageInfo.getRelation() == 1) { // 陌生人关注
                        sendRelationRequest(1);
                    } else if (userPageInfo.getRelation() == 2
                            || userPageInfo.getRelation() == 3) { // 已关注取消
                        showFollowPopup();
                    }
                }

                break;
            // The relation is checked again because the popup could outlive a reload. The popup
            // reference is dropped after dismissing it.
            case R.id.tv_cancel_focus_on:
                if (userPageInfo != null && (userPageInfo.getRelation() == 2 || userPageInfo.getRelation() == 3)) {
                    sendRelationRequest(2);
                    followPopup.dismiss();
                    followPopup = null;
                }
                break;
            // Chat and send both open a chat with the user's id, avatar, name and gender. They
            // differ only in the last argument, 1 or 2.
            case R.id.btn_other_chat:
                if (userPageInfo != null) {
                    ChatManager.startChatWithSkipType(activity, userPageInfo.getUid(),
                            userPageInfo.getAvatar(), userPageInfo.getUsername(), userPageInfo.getGender(),1);
                }
                break;
            case R.id.btn_other_send:
                if (userPageInfo != null) {
                    ChatManager.startChatWithSkipType(activity, userPageInfo.getUid(),
                            userPageInfo.getAvatar(), userPageInfo.getUsername(), userPageInfo.getGender(),2);
                }
                break;
            // The fans and follow lists are keyed by userId, and they open only once a profile has
            // loaded.
            case R.id.tv_card_other_fans_num:
            case R.id.tv_card_other_fans_text:
                if (userPageInfo == null) return;
                intent = new Intent(appContext, MyFansActivity.class);
                intent.putExtra("id", userId);
                startActivity(intent);
                break;
            case R.id.tv_card_other_follow_num:
            case R.id.tv_card_other_follow_text:
                if (userPageInfo == null) return;
                intent = new Intent(appContext, MyFollowActivity.class);
                intent.putExtra("id", userId);
                startActivity(intent);
                break;
            // The contribution screen gets the user id, the hiddenRank from the last rank load and
            // type 0.
            case R.id.rl_other_contribute://贡献榜入口
                if (userPageInfo == null) return;
                intent = new Intent();
                intent.setClass(appContext, ContributionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", userId);
                bundle.putString("hiddenRank", hiddenRank);
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // The static layout and the Lottie badge both enter the user's room with the enterType
            // from the arguments, unless this fragment was opened while streaming.
            case R.id.other_lottie_living:
            case R.id.rl_other_living_status://直播中，跳转直播间
                if (userPageInfo != null) {
                    if (isPushOrPull) {
                        Utils.showToast("直播期间不能跳转房间哦");
                    } else {
                        AudioShowLauncher.enterRoomWithTypeProtocol(getActivity(), userPageInfo.getRoomid(), userPageInfo.getBigAvatar(), enterType);
                    }
                }
                break;
            case R.id.tvAddImpressionTag:
            case R.id.tvAddFirstImpressionTag:
                SetImpressionTagActivity.start(userId);
                break;
            case R.id.tvSetRemark:
                // Remarks need a loaded profile and an attached host, and are allowed only when
                // the user is followed (relation 2 or 3). Otherwise a hint toast is shown.
                if (userPageInfo == null || hostActivity == null) return;
                if (userPageInfo.getRelation() != 2 && userPageInfo.getRelation() != 3) {
                    Utils.showToast("关注后才能给Ta设置备注名哦~");
                    return;
                }
                // The dialog's result goes to onRemarkResult, which updates the shown name on
                // success.
                new RemarkDialog(requireActivity(), "Me", "Profile",userPageInfo.getUid(),
                        userPageInfo.getUsername(),(remarks, msg,remarksName) ->
                                onRemarkResult(remarks, msg, remarksName)).show();
        }
    }

    /**
     * The host must be a BaseActivity, because the task queue and the fragment manager come from
     * it. EventBus registration here pairs with unregistering in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        EventBus.getDefault().register(this);
        appContext = activity.getApplicationContext();
        // Arguments are required; a missing "id" gives 0.
        userId = getArguments().getInt("id", 0);
        // A missing or null "enterType" falls back to UNKNOWN on the next line.
        enterType = (EnterType) getArguments().getSerializable("enterType");
        if (enterType == null) enterType = EnterType.UNKNOWN;
        isPushOrPull = getArguments().getBoolean("pushOrPull", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        magicIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        magicIndicator.onPageSelected(position);
    }

    /**
     * Refreshes on every resume, not only the first, so the card reflects changes made on other
     * screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Handles relation-request results from the Handler. requesting is cleared first so the reload
     * done by finishWithFollowResult can run. A null result map is ignored.
     */
    public void onRequestResponse(Object... args) {
        requesting = false;

        int statusCode;
        String message = "";
        // The what field of the Message is the request code and obj is the parsed result map.
        int requestCode = (Integer) args[0];
        @SuppressWarnings("unchecked")
        HashMap<Object, Object> result = (HashMap<Object, Object>) args[1];
        if (result == null) {
            return;
        }
        statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
        message = (String) result.get(ApiEndpoints.messageKey);
        // Request code 10052 is the follow/unfollow call sent by sendRelationRequest. Status -770
        // is handled the same as ApiEndpoints.defaultCode, so both count as success. requestType
        // tells which action was sent: 1 means follow and 2 means unfollow.
        if (requestCode == 10052) {
            if (statusCode == ApiEndpoints.defaultCode
                    || statusCode == -770) {
                // For a follow, 0 becomes 2 and 1 becomes 3. Relation is updated here before
                // finishWithFollowResult reads it to set the result and redraw the button.
                if (requestType == 1) {
                    requestType = 2;
                    if (relation == 1)
                        relation = 3;
                    else if (relation == 0)
                        relation = 2;
                    userPageInfo.setRelation(relation);
                    finishWithFollowResult();
                    Utils.toastResource(appContext,
                            R.string.affinity_focus_on);
                } else if (requestType == 2) {
                    requestType = 1;
                    // For an unfollow, 2 becomes 0 and 3 becomes 1, the reverse of the follow
                    // mapping.
                    if (relation == 2)
                        relation = 0;
                    else if (relation == 3)
                        relation = 1;
                    userPageInfo.setRelation(relation);
                    finishWithFollowResult();
                    Utils.toastResource(appContext,
                            R.string.affinity_unfocus_on);
                }
            } else {
                // Any other status leaves relation and the button unchanged and only shows the
                // server's message.
                Utils.toastMessage(appContext, message);
            }
        }
    }
}
