/*
 * Shows a user's dance partners as avatars placed over a fixed background, with the viewed user's
 * own avatar in the middle, and drives partner invite and cancel actions from the host activity's
 * right navigation button. onCreateView binds the views and, after a 200 ms delay, calls
 * requestPartners. The reply comes back through the handler into handleResult, which stores the
 * counts and relation states and calls showPartners to rebuild the avatars and set up the button.
 * sendDpRequest and requestPartners share the requesting flag, so only one request is in flight at
 * a time, and handleResult clears it. A successful invite or cancel reply, or a return from the
 * card screen started with code 132, triggers a fresh partner request.
 */
package com.alsania.ui.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.DancerPartner;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.AllDancerPartnerActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.FriendActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.utils.UserActionListener;

import java.util.HashMap;
import java.util.List;

public class DancerFragment extends Fragment {

    /**
     * The seven level names are read from app string resources once, when the class loads. Each
     * partner's category_desc is compared against them to pick the avatar's size and slot and the
     * popup's direction. A partner whose category matches none of them is never drawn.
     */
    private static final String levelOneName = ShowSelfApp.getInstance().getString(R.string.dp_level1);
    private static final String levelTwoName = ShowSelfApp.getInstance().getString(R.string.dp_level2);
    private static final String levelThreeName = ShowSelfApp.getInstance().getString(R.string.dp_level3);
    private static final String levelFourName = ShowSelfApp.getInstance().getString(R.string.dp_level4);
    private static final String levelFiveName = ShowSelfApp.getInstance().getString(R.string.dp_level5);
    private static final String levelSixName = ShowSelfApp.getInstance().getString(R.string.dp_level6);
    private static final String levelSevenName = ShowSelfApp.getInstance().getString(R.string.dp_level7);
    /**
     * Set in onCreate by casting getActivity(), so this fragment must be attached to a
     * FriendActivity or the cast throws.
     */
    private FriendActivity activity;
    private RelativeLayout avatarContainer;
    private ImageLoader imageLoader;
    /**
     * The width and height of avatarArea are the reference for scaling every avatar, while the
     * avatar ImageViews themselves go into avatarContainer.
     */
    private FrameLayout avatarArea;
    private RelativeLayout allDancersEntry;
    private TextView dpCountView;

    /**
     * Set by sendDpRequest and requestPartners before they queue a task, and cleared at the start
     * of handleResult; while it is true, further requests of either kind are silently skipped.
     */
    private boolean requesting;

    // 此用户舞伴总数
    private int dpCount;
    // 是否是自己查看自己
    private int isMyself;
    // 关注关系状态：0未关注，1粉丝，2关注，3互相关注
    private int followRelationStatus;
    // 舞伴关系状态：0 没有成为过舞伴 未成为舞伴，2已经成为舞伴 解除舞伴，1申请中 撤消申请
    private int dpRelationStatus;
    // 用户头像网址
    private String avatarUrl;

    private int friendUid;

    /**
     * msg.what carries the request code and msg.obj the result map. Code 1 is ignored and every
     * other code goes to handleResult. The null check drops messages that arrive after onDestroy
     * has cleared the field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            int what = msg.what;
            switch (what) {
                case 1:
                    break;
                default:
                    handleResult(what, msg.obj,msg.arg1);
                    break;
            }
        }
    };

    /**
     * An invite is sent only when there is no partner relation yet (status 0) and the follow
     * status is 2 or 3; otherwise a toast asks the user to follow first. Status 2 asks for
     * confirmation before cancelling, and any other status does nothing.
     */
    private View.OnClickListener navRightClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_nav_right) {
                if (dpRelationStatus == 0) {
                    if(followRelationStatus == 2 || followRelationStatus == 3){
                        sendDpRequest(1);
                    }else{
                        Utils.showToast(activity, "请先关注该用户");
                    }
                } else if (dpRelationStatus == 2) {
                    confirmCancelDp();
                }
            }
        }
    };

    /**
     * Queues request 10118 with the friend's uid and a type, where 1 is passed for an invite and 2
     * after a confirmed cancel. The progress dialog shown here is dismissed in handleResult.
     */
    private void sendDpRequest(int status) {
        if (!requesting) {
            requesting = true;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("fuid", friendUid);
            map.put("type", status);
            RequestTask dpRequestTask = new RequestTask(
                    10118, map);
            activity.addTask(dpRequestTask, activity.getApplicationContext(), handler);
            Utils.showProgressDialog(activity);
        }
    }

    /**
     * Sets up the right button from isMyself and dpRelationStatus: hidden on one's own page or
     * while an application is pending (1), "invite" for 0, and "cancel" for any other value. It
     * then fills the count, wires the all-partners entry, and rebuilds the avatars.
     */
    private void showPartners(List<DancerPartner> partners) {
        activity.rightButton.setOnClickListener(navRightClickListener);
        if (isMyself == 1) {
            activity.rightButton.setVisibility(View.GONE);
        } else {
            if(dpRelationStatus == 0){
                activity.rightButton.setText(R.string.invite_dp);
                activity.rightButton.setVisibility(View.VISIBLE);
            }else if(dpRelationStatus == 1){
                activity.rightButton.setVisibility(View.GONE);
            }else{
                activity.rightButton.setText(R.string.dp_cancle);
                activity.rightButton.setVisibility(View.VISIBLE);
            }
        }
        dpCountView.setText(""+dpCount);
        allDancersEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AllDancerPartnerActivity.class);
                intent.putExtra("fuid",friendUid);
                startActivity(intent);
            }
        });

        // Clearing first keeps repeated refreshes from stacking avatars. The invite avatar is
        // added even when the partner list is empty or null.
        avatarContainer.removeAllViews();
        addInviteAvatar();

        if (partners == null || partners.size() < 1)
            return;
        // The three numbers are size, left and top in a 320 by 376 reference frame that
        // addPartnerAvatar scales to the real area. Each level has one fixed slot, so two partners
        // with the same category are drawn on top of each other.
        for (DancerPartner partner : partners) {
            if (levelOneName.equals(partner.getCategory_desc())) {
                addPartnerAvatar(80F, 16F, 23F, partner);
            } else if (levelTwoName
                    .equals(partner.getCategory_desc())) {
                addPartnerAvatar(70F, 8F, 133F, partner);
            } else if (levelThreeName.equals(partner.getCategory_desc())) {
                addPartnerAvatar(58F, 48F, 220F, partner);
            } else if (levelFourName.equals(partner.getCategory_desc())) {
                addPartnerAvatar(55F, 130F, 250F, partner);
            } else if (levelFiveName.equals(partner.getCategory_desc())) {
                addPartnerAvatar(53F, 205F, 221F, partner);
            } else if (levelSixName.equals(partner.getCategory_desc())) {
                addPartnerAvatar(44F,255F, 166F, partner);
            } else if (levelSevenName.equals(partner.getCategory_desc())) {
                addPartnerAvatar(38F, 260F, 108F, partner);
            }
        }

    }

    /**
     * Queues request 10120 for the friend's partner data; every caller in this class passes 1.
     */
    private void requestPartners(int status) {
        if (!requesting) {
            requesting = true;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("fuid", friendUid);
            map.put("type", status);
            RequestTask task = new RequestTask(
                    10120, map);
            activity.addTask(task, activity.getApplicationContext(), handler);
            Utils.showProgressDialog(activity);
        }
    }

    /**
     * Reads the partner stored under the R.id.audio_replay tag by addPartnerAvatar. Level three
     * opens its popup below the avatar and every other level opens it above.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DancerPartner partner = (DancerPartner) v.getTag(R.id.audio_replay);
            if (levelOneName.equals(partner.getCategory_desc())) {
                showUpPopup(v, partner);
            } else if (levelTwoName.equals(partner.getCategory_desc())) {
                showUpPopup(v, partner);
            } else if (levelThreeName.equals(partner.getCategory_desc())) {
                showDownPopup(v, partner);
            } else if (levelFourName.equals(partner.getCategory_desc())) {
                showUpPopup(v, partner);
            } else if (levelFiveName.equals(partner.getCategory_desc())) {
                showUpPopup(v, partner);
            } else if (levelSixName.equals(partner.getCategory_desc())) {
                showUpPopup(v, partner);
            } else if (levelSevenName.equals(partner.getCategory_desc())) {
                showUpPopup(v, partner);
            }
        }
    };


    /**
     * Scales from the 320 by 376 reference frame using the area's current pixel size. For example,
     * with a 640 by 752 area, level one (80, 16, 23) gives a 160 px square at left 32 and top 46.
     * If layout has not happened yet, the width and height are 0 and every size and margin comes
     * out as 0.
     */
    private void addPartnerAvatar(float avatarWidth, float leftMargin,
                                  float topMargin, DancerPartner partner) {
        int containerWidth = avatarArea.getWidth();
        int containerHeight = avatarArea.getHeight();
        ImageView imgPartner = new ImageView(getActivity().getBaseContext());
        imgPartner.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) (avatarWidth / 320F * containerWidth), (int) (avatarWidth
                / 320F * containerWidth));
        lp.leftMargin = (int) (leftMargin / 320F * containerWidth);
        lp.topMargin = (int) (topMargin / 376F * containerHeight);
        imgPartner.setLayoutParams(lp);
        avatarContainer.addView(imgPartner);
        // The tag key must match the one read in avatarClickListener, or the click handler gets
        // null.
        imgPartner.setTag(R.id.audio_replay, partner);
        imgPartner.setOnClickListener(avatarClickListener);
        imgPartner.setBackgroundResource(R.drawable.friend_dancer_avater_shadow);
        // The shadow background stays visible until the image arrives, and AvatarImageListener
        // then replaces the content with a rounded copy.
        imageLoader.displayImage(partner.getAvatar(), imgPartner,
                new AvatarImageListener(imgPartner));
    }

    /**
     * Adds the viewed user's own avatar as a square about 0.46 of the area width, centred
     * horizontally. For example, a 640 px wide area gives about 294 px with about 173 px of margin
     * on each side. Tapping it opens the user's card with request code 132.
     */
    private void addInviteAvatar() {
        int containerWidth = avatarArea.getWidth();
        int containerHeight = avatarArea.getHeight();
        ImageView imgPartner = new ImageView(getActivity().getBaseContext());
        imgPartner.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) (containerWidth * 0.459375F), (int) (containerWidth
                * 0.459375F));
        lp.leftMargin = (int) ((containerWidth - lp.width) / 2F);
        lp.topMargin = (int) (containerHeight * 0.1861702F);
        imgPartner.setLayoutParams(lp);
        avatarContainer.addView(imgPartner);
        imgPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CardActivity.class);
                intent.putExtra("id", friendUid);
                // The same code 132 is matched in onActivityResult to reload the partner data.
                startActivityForResult(intent, 132);
            }
        });
        imgPartner.setBackgroundResource(R.drawable.friend_dancer_avater_shadow);
        imageLoader.displayImage(avatarUrl, imgPartner,
                new AvatarImageListener(imgPartner));
    }

    /**
     * Measures the popup with unspecified specs to learn its width before showing it, then centres
     * it horizontally on the anchor and puts its top one anchor-width below the anchor's top,
     * since avatars are square. For example, an anchor at x 100 and 120 px wide with a 200 px
     * popup gives x = 100 + 60 - 100 = 60.
     */
    private void showDownPopup(View anchor, final DancerPartner partner) {
        View popupView = View.inflate(activity, R.layout.friend_dp_popupwindow1,
                null);
        TextView tv = (TextView) popupView.findViewById(R.id.tv_pd_title);
        tv.setText(partner.getCategory_desc());
        tv = (TextView) popupView.findViewById(R.id.tv_pd_desc);
        tv.setText(getString(R.string.intimacy_value) + partner.getIntimate());
        Button btnCard = (Button) popupView.findViewById(R.id.btn_card);
        btnCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CardActivity.class);
                intent.putExtra("id", partner.getFuid());
                startActivity(intent);
            }
        });
        popupView.measure(0, 0);
        int width = popupView.getMeasuredWidth();
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, // 宽度
                ViewGroup.LayoutParams.WRAP_CONTENT); // 高度
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        anchor.measure(0, 0);
        int anchorWidth = anchor.getWidth();
        popupWindow.setClippingEnabled(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.friend_dp_popwindow_down_anim_style);
        popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP,
                location[0] + anchorWidth / 2 - width / 2,
                location[1] + anchorWidth);
    }

    /**
     * Same layout and centring as showDownPopup, but it uses the second popup layout and its y is
     * the anchor's top minus the popup's measured height, so the popup sits directly above the
     * avatar.
     */
    private void showUpPopup(View anchor, final DancerPartner partner) {
        View popupView = View.inflate(activity, R.layout.friend_dp_popupwindow2,
                null);
        TextView tv = (TextView) popupView.findViewById(R.id.tv_pd_title);
        tv.setText(partner.getCategory_desc());
        tv = (TextView) popupView.findViewById(R.id.tv_pd_desc);
        tv.setText(getString(R.string.intimacy_value) + partner.getIntimate());
        Button btnCard = (Button) popupView.findViewById(R.id.btn_card);
        btnCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CardActivity.class);
                intent.putExtra("id", partner.getFuid());
                startActivity(intent);
            }
        });
        popupView.measure(0, 0);
        int width = popupView.getMeasuredWidth();
        int height = popupView.getMeasuredHeight();
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, // 宽度
                ViewGroup.LayoutParams.WRAP_CONTENT); // 高度
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        anchor.measure(0, 0);
        int anchorWidth = anchor.getWidth();
        popupWindow.setClippingEnabled(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.friend_dp_popwindow_up_anim_style);
        popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP,
                location[0] + anchorWidth / 2 - width / 2, location[1] - height);
    }

    /**
     * Only a confirmed dialog sends the cancel request (type 2); dismissing it changes nothing.
     */
    private void confirmCancelDp() {
        Utils.showCustomDialog(activity, getString(R.string.prompt),
                getString(R.string.dp_cancle_alert), getString(com.dravanex.R.string.negative),
                getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                getString(com.dravanex.R.string.positive),
                getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                new UserActionListener() {
                    @Override
                    public void userAction(boolean confirmed) {
                        if (confirmed) {
                            sendDpRequest(2);
                        }
                    }
                }, true);
    }

    /**
     * Loads into one avatar view. Load errors are ignored, which leaves only the shadow
     * background. A successful load sets a rounded version of the bitmap.
     */
    private class AvatarImageListener implements ImageLoader.ImageListener {

        private ImageView imageView;

        public AvatarImageListener(final ImageView iv) {
            super();
            this.imageView = iv;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer result, boolean isCache) {

            imageView.setImageBitmap(Utils.toRoundBitmap(result.getBitmap(), 0.0f));
        }
    }

    /**
     * args are the request code, the result map and the message's arg1. The guard flag, service
     * registration and progress dialog are reset before the result is inspected, so a null result
     * still allows the next request. Request 10120 treats status 0 as success, while 10118
     * compares against ApiEndpoints.defaultCode.
     */
    public void handleResult(Object... args) {
        requesting = false;
        ServiceHelper.unregister(activity);
        Utils.dismissProgressDialog(activity);
        int requestionCode = (Integer) args[0];
        HashMap<String, Object> result = (HashMap<String, Object>) args[1];
        if (result != null) {
            Integer statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String notice = (String) result.get(ApiEndpoints.messageKey);
            switch (requestionCode) {
                case 10120:
                    if (statusCode == 0) {
                        List<DancerPartner> partners = (List<DancerPartner>) result.get("persons");
                        dpCount = (int)result.get("dp_count");
                        isMyself = (int) result.get("is_myself");
                        followRelationStatus =(int) result.get("follow_relation_status");
                        dpRelationStatus = (int) result.get("dp_relation_status");
                        avatarUrl = (String) result.get("avatar");
                        showPartners(partners);
                    } else {
                        Utils.showToast(getActivity(), notice);
                    }
                    break;
                case 10118:
                    if (statusCode == ApiEndpoints.defaultCode) {
                        // requesting was cleared at the top of this method, so this reload is not
                        // blocked, and it redraws the button and avatars with the new relation
                        // state.
                        requestPartners(1);
                    } else {
                        Utils.showToast(getActivity(), notice);
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return from the card screen opened by the invite avatar, whatever the
        // result code.
        if(requestCode==132){
            // update dp
            requestPartners(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FriendActivity) getActivity();
        imageLoader = ImageLoader.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Requires an int "fuid" argument naming whose partners are shown.
        friendUid = getArguments().getInt("fuid");
        View root = inflater.inflate(R.layout.friend_dancer_partners, container,
                false);
        avatarArea = (FrameLayout) root
                .findViewById(R.id.fl_friend_partners_root);
        avatarContainer = (RelativeLayout) root.findViewById(R.id.fl_avatars);
        allDancersEntry = (RelativeLayout) root.findViewById(R.id.rl_dp_all);
        dpCountView = (TextView) root.findViewById(R.id.tv_dp_all_num);
        // 防止布局完成之前获取布局参数出错
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the request if the fragment was destroyed (handler cleared) or the
                // activity is finishing during the delay.
                if (handler == null || activity.isFinishing())
                    return;
                requestPartners(1);
            }
        }, 200);
        return root;
    }

    @Override
    public void onDestroy() {
        // Clearing the handler makes both pending replies and the delayed startup runnable return
        // without touching views.
        handler = null;
        super.onDestroy();
    }

}
