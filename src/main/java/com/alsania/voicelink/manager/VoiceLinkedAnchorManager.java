/*
 * Runs the host's side of voice linking in a live audio room: it builds three bottom-sheet dialogs
 * (the list of link requests, a prompt for one incoming request with a countdown, and an options
 * sheet for the user now linked) and sends their clicks through one onClick switch. Accept, refuse
 * and hang-up clicks call VoiceLinkModel.acceptOrRefuseVoiceLink with 1 for accept and 2 for
 * refuse or hang-up, and most also send analytics events. The request list's views are kept in
 * fields and filled by getListFromHttp, which splits server entries into the active link and
 * waiting requests. uid and roomId are set only through updateData, which should run before the
 * dialogs that report or use them.
 */
package com.alsania.voicelink.manager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.elbedex.ui.R;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.UserActionListener;
import com.alsania.view.PullToRefreshView;
import com.alsania.voicelink.adapter.ApplyVoiceLinkAdapter;
import com.alsania.voicelink.bean.ApplyVoiceLinkBean;
import com.alsania.voicelink.bean.MVoiceLinkedBean;
import com.alsania.voicelink.bean.VoiceLinkUserBean;
import com.alsania.voicelink.callback.IVoiceLinkCallback;
import com.alsania.voicelink.model.VoiceLinkModel;
import com.alsania.voicelink.view.VoiceLinkRecordDialog;
import com.alsania.voicelink.view.VoiceLinkRuleDialog;
import com.alsania.voicelink.view.VoiceLinkSettingDialog;
import com.renmezo.ImageLoader2;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 主播连麦管理类
 */
public class VoiceLinkedAnchorManager implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Host activity, used as the dialog context and for room actions such as refreshRoomMode and
     * the live view's link controls.
     */
    private AudioShowActivity mActivity;
    private Dialog applyListDialog;
    private ListView lv_list;
    private ApplyVoiceLinkAdapter mApplyVoiceLinkAdapter;
    /**
     * Backing list shared with mApplyVoiceLinkAdapter; getListFromHttp clears and refills it in
     * place, so the adapter must keep this same instance.
     */
    private List<ApplyVoiceLinkBean> mList = new ArrayList<>();
    private LinearLayout ll_empty_view;
    private LinearLayout ll_apply_list;
    private ImageView iv_break_voice_linking;
    private TextView tv_nickname;
    private TextView tv_count_time;
    private ImageView iv_avatar;
    private ImageView iv_wealth;
    private ConstraintLayout constraint_voice_linking_contain;
    /**
     * Each dialog object is created once and reused; every show call inflates and sets a fresh
     * content view on it.
     */
    private Dialog showUserApplyDialog;
    private Dialog anchorVoiceLinkViewDialog;
    /**
     * Countdown for the incoming-request prompt; it is replaced on each showUserApplyDialog call
     * and cancelled when that dialog is dismissed.
     */
    private CountDownTimer mApplyDialogTimer;
    private Timer mTimer;
    private int countTime; //连麦时间
    /**
     * Supplied by the caller of showUserApplyDialog and fired when the prompt's own refuse or
     * accept button is pressed, not when a list item's button is pressed.
     */
    private IVoiceLinkCallback mCallback;
    /**
     * Reported in analytics events; both it and roomId stay 0 until updateData is called.
     */
    private int uid;
    private int roomId;
    private PullToRefreshView lv_refresh_bg;
    /**
     * Kept as a field so the countdown's onTick can rewrite its label with the seconds left.
     */
    private TextView tv_refuse;

    public VoiceLinkedAnchorManager(AudioShowActivity activity) {
        mActivity = activity;
    }

    /**
     * 弹出连麦申请列表
     */
    public void showApplyListDialog() {
        // Lazy creation: the Dialog survives between openings, but its view fields below are
        // reassigned from the newly inflated layout each time.
        if (applyListDialog == null) {
            applyListDialog = new Dialog(mActivity, com.dravanex.R.style.dialog);
        }
        // Returning early avoids inflating a second layout and sending a second list request while
        // the sheet is already open.
        if (applyListDialog.isShowing()) {
            return;
        }
        // Each view found here is stored in a field because getListFromHttp fills them later from
        // its asynchronous callback.
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_voice_link_user_list, null);
        iv_break_voice_linking = rootView.findViewById(R.id.iv_break_voice_linking);
        iv_break_voice_linking.setOnClickListener(this);
        tv_nickname = rootView.findViewById(R.id.tv_nickname);
        tv_count_time = rootView.findViewById(R.id.tv_count_time);
        iv_avatar = rootView.findViewById(R.id.iv_avatar);
        iv_wealth = rootView.findViewById(R.id.iv_wealth);
        ll_empty_view = rootView.findViewById(R.id.ll_empty_view);
        ll_apply_list = rootView.findViewById(R.id.ll_apply_list);
        rootView.findViewById(R.id.tvRecord).setOnClickListener(this);
        rootView.findViewById(R.id.tvVoiceLinkSetting).setOnClickListener(this);
        rootView.findViewById(R.id.tvTitle).setOnClickListener(this);
        constraint_voice_linking_contain = rootView.findViewById(R.id.constraint_voice_linking_contain);
        lv_refresh_bg = rootView.findViewById(R.id.lv_refresh_bg);
        lv_list = rootView.findViewById(R.id.lv_list);
        // The adapter gets this manager as its click listener, so the per-row iv_item_accept and
        // iv_item_refuse buttons arrive in onClick.
        mApplyVoiceLinkAdapter = new ApplyVoiceLinkAdapter(mActivity, mList, this);
        lv_list.setAdapter(mApplyVoiceLinkAdapter);
        lv_refresh_bg.setOnHeaderRefreshListener(this);

        // Starts the request before show(); the callback writes into the views found above, which
        // already exist at this point.
        getListFromHttp();

        applyListDialog.setContentView(rootView);
        applyListDialog.setCanceledOnTouchOutside(true);
        // -1 is MATCH_PARENT, so the sheet spans the full width at a fixed height of 299dp
        // converted to pixels.
        applyListDialog.getWindow().setLayout(-1, DensityUtils.dipToPx(299f));
        applyListDialog.getWindow().setGravity(Gravity.BOTTOM);
        applyListDialog.getWindow().setWindowAnimations(com.dravanex.R.style.animationStyle);
        applyListDialog.show();
    }

    /**
     * 主播操作连麦申请弹窗
     */
    public void showUserApplyDialog(MVoiceLinkedBean voiceLinkedBean, IVoiceLinkCallback callback) {
        // The callback is replaced on every call, so only the most recently shown request's caller
        // is notified.
        this.mCallback = callback;
        if (showUserApplyDialog == null) {
            showUserApplyDialog = new Dialog(mActivity, com.dravanex.R.style.dialog);
        }
        // When a previous request is still on screen, its countdown is stopped here and the dialog
        // is reused with new content rather than closed.
        if (showUserApplyDialog.isShowing()) {
            mApplyDialogTimer.cancel();
        }
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_show_use_voice_link_apply, null);
        ImageView iv_avatar = rootView.findViewById(R.id.iv_avatar); //头像
        TextView tv_nickname = rootView.findViewById(R.id.tv_nickname);  //名字
        tv_refuse = rootView.findViewById(R.id.tv_refuse); //拒绝按钮
        tv_refuse.setOnClickListener(this);
        // The plain tag holds the link id that onClick casts to int and sends to the server; the
        // keyed tag stores whether chatType is 1.
        tv_refuse.setTag(voiceLinkedBean.getId());
        tv_refuse.setTag(R.id.voice_link_is_video_pk, voiceLinkedBean.getChatType() == 1);
        TextView tv_accept = rootView.findViewById(R.id.tv_accept); //同意按钮
        tv_accept.setOnClickListener(this);
        tv_accept.setTag(voiceLinkedBean.getId());
        tv_accept.setTag(R.id.voice_link_is_video_pk, voiceLinkedBean.getChatType() == 1);
        ImageLoader2.loadCroppedFromView(voiceLinkedBean.getAvatar(), iv_avatar);
        String nickname = voiceLinkedBean.getNickname();
        // Names longer than 6 characters are cut to their first 6 plus an ellipsis: "abcdefgh"
        // becomes "abcdef...".
        if (!TextUtils.isEmpty(nickname) && nickname.length() > 6) {
            String substring = nickname.substring(0, 6);
            nickname = substring + "...";
        }

        // Builds one styled line: the nickname in orange followed by the request text in gray,
        // both at 16dp.
        SpanUtils
                .with(tv_nickname)
                .append(nickname)
                .setForegroundColor(ColorUtils.getColor(R.color.color_orange_c773ff))
                .setFontSize(DensityUtils.dipToPx(16f))
                .append("申请与您连麦")
                .setForegroundColor(ColorUtils.getColor(R.color.color_gray_2a2d3d))
                .setFontSize(DensityUtils.dipToPx(16f))
                .create();

        showUserApplyDialog.setContentView(rootView);
        showUserApplyDialog.setCanceledOnTouchOutside(true);
        showUserApplyDialog.getWindow().setLayout(-1, DensityUtils.dipToPx(231f));
        showUserApplyDialog.getWindow().setGravity(Gravity.BOTTOM);
        showUserApplyDialog.getWindow().setWindowAnimations(com.dravanex.R.style.animationStyle);
        showUserApplyDialog.show();

        // The server-given wait time sets how long the prompt stays; for example 15 seconds gives
        // a 15000 ms timer ticking every 1000 ms.
        int seconds = voiceLinkedBean.getWaitSeconds();
        mApplyDialogTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 14500 ms left is shown as "拒绝(14s)".
                if (tv_refuse != null) {
                    tv_refuse.setText("拒绝" + "(" + millisUntilFinished / 1000 + "s)");
                }
            }

            @Override
            public void onFinish() {
                // When time runs out the prompt only closes; no refuse request is sent to the
                // server.
                dismissVoiceLinkDialog(showUserApplyDialog);
            }
        };
        mApplyDialogTimer.start();
        // Cancelling on dismiss stops the countdown whether the dialog closed through a click, an
        // outside touch, the timeout or dismissUserApplyDialog.
        showUserApplyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mApplyDialogTimer.cancel();
            }
        });
    }

    /**
     * 刷新倒计时时长
     */
    public void updateCountTime(String time) {
        // Null until showApplyListDialog has inflated the list layout, so updates arriving before
        // that are dropped.
        if (tv_count_time != null) {
            tv_count_time.setText(time);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, which keeps one tap from sending two accept or refuse
        // requests.
        if (Utils.isFastClick()) {
            return;
        }
        // Reused by the accept and hang-up branches, each of which reads it from the clicked
        // view's tag.
        boolean voice_link_is_video_pk = false;
        switch (v.getId()) {
            case R.id.tvTitle:
                new VoiceLinkRuleDialog(mActivity, true).show();
                break;
            case R.id.tvRecord:
                new VoiceLinkRecordDialog(mActivity, true, roomId).show();
                break;
            case R.id.tvVoiceLinkSetting:
                new VoiceLinkSettingDialog(mActivity, roomId).show();
                break;
            // Row refuse buttons from the adapter and the prompt's refuse button share this path;
            // only the prompt button fires mCallback and the analytics event.
            case R.id.iv_item_refuse:
            case R.id.tv_refuse:
                if (v.getId() == R.id.tv_refuse) {
                    if (mCallback != null) {
                        mCallback.callback();
                    }
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setCategory("Window");
                    builder.setPage("RoomPopupDialog");
                    builder.setElement("Anchor");
                    builder.setAction(EventAction.Click);
                    builder.put("uid", uid);
                    builder.put("type", 1);
                    builder.put("status", 0);
                    builder.put("roomId", roomId);
                    tracker.track(builder.build());
                }
                // The view's plain tag must be an Integer link id, as set in showUserApplyDialog
                // or by the adapter; 2 means refuse.
                VoiceLinkModel.getInstance().acceptOrRefuseVoiceLink(2,
                        ((int) v.getTag()),
                        new VoiceLinkModel.ICallBack() {
                            @Override
                            public void callback(HashMap<Object, Object> map) {
                                // On success the prompt closes, and the list is reloaded only when
                                // it is visible, because getListFromHttp writes into the list
                                // views.
                                int code = (int) map.get("statusCode");
                                String message = (String) map.get("message");
                                if (code == 0) {
                                    Utils.showToast("拒绝成功");
                                    dismissVoiceLinkDialog(showUserApplyDialog);
                                    if (applyListDialog != null && applyListDialog.isShowing()) {
                                        getListFromHttp();
                                    }
                                } else {
                                    Utils.showToast(message);
                                }
                            }
                        });
                break;
            // Same split as refuse: the analytics event here logs status 1 instead of 0.
            case R.id.iv_item_accept:
            case R.id.tv_accept:
                if (v.getId() == R.id.tv_accept) {
                    if (mCallback != null) {
                        mCallback.callback();
                    }
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setCategory("Window");
                    builder.setPage("RoomPopupDialog");
                    builder.setElement("Anchor");
                    builder.setAction(EventAction.Click);
                    builder.put("uid", uid);
                    builder.put("type", 1);
                    builder.put("status", 1);
                    builder.put("roomId", roomId);
                    tracker.track(builder.build());
                }
                // The value is read here, but the accept call below is the same whatever it holds.
                voice_link_is_video_pk = (boolean) v.getTag(R.id.voice_link_is_video_pk);
                VoiceLinkModel.getInstance().acceptOrRefuseVoiceLink(1,
                        ((int) v.getTag()),
                        new VoiceLinkModel.ICallBack() {
                            @Override
                            public void callback(HashMap<Object, Object> map) {
                                // The server message is shown and the prompt closed whether or not
                                // the accept succeeded.
                                Utils.showToast((String) map.get("message"));
                                dismissVoiceLinkDialog(showUserApplyDialog);
                            }
                        });
                break;
            // The active link's avatar in the list header; its keyed tag holds the linked user's
            // uid, set in getListFromHttp.
            case R.id.iv_avatar:
                int uid = (int) v.getTag(R.id.voice_link_userid_id);
                mActivity.refreshRoomMode(uid);
                sendVoiceLinkClickAvatarTracker(uid);
                break;
            // Records the hang-up tap, then falls through to the next case, so the confirmation
            // dialog opens for this button too.
            case R.id.tv_anchor_break:
                sendVoiceLinkClickAvatarDialogTracker(1);
            // Both hang-up buttons carry keyed tags for the link id, nickname and video flag; a
            // missing flag tag makes this unboxing cast fail.
            case R.id.iv_break_voice_linking:
                voice_link_is_video_pk = (boolean) v.getTag(R.id.voice_link_is_video_pk);
                showBreakVoiceLinkDialog(v, voice_link_is_video_pk);
                break;
            // Closes the linked-user options sheet and logs it with type 2.
            case R.id.tv_cancel:
                dismissVoiceLinkDialog(anchorVoiceLinkViewDialog);
                sendVoiceLinkClickAvatarDialogTracker(2);
                break;
            // The plain tag is the linked user's uid, set in showUserLinkingDialog.
            case R.id.tv_profile:
                int userid = (int) v.getTag();
                mActivity.refreshRoomMode(userid);
                sendVoiceLinkClickAvatarDialogTracker(2);
                break;
        }
    }

    /**
     * False both when the list has never been opened and when it has been closed.
     */
    public boolean isShowApplyListDialog() {
        if (applyListDialog != null) {
            return applyListDialog.isShowing();
        }
        return false;
    }

    /**
     * 发送点击头像埋点
     */
    private void sendVoiceLinkClickAvatarTracker(int userid) {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setCategory("AudioChat");
        builder.setPage("RoomHome");
        builder.setElement("UserProfile");
        builder.setAction(EventAction.Click);
        builder.put("uid", userid);
        builder.put("roomId", roomId);
        tracker.track(builder.build());
    }

    /**
     * 发送点击头像弹窗埋点
     */
    private void sendVoiceLinkClickAvatarDialogTracker(int type) {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setCategory("AudioChat");
        builder.setPage("RoomHome");
        builder.setElement("HangUp");
        builder.setAction(EventAction.Click);
        builder.put("type", type);
        builder.put("uid", uid);
        builder.put("roomid", roomId);
        tracker.track(builder.build());
    }

    /**
     * Asks the host to confirm a hang-up, naming the user from the view's nickname tag; the server
     * call runs only after confirmation.
     */
    private void showBreakVoiceLinkDialog(View v, boolean isVideo) {
        String tag = (String) v.getTag(R.id.voice_link_nickname_id);
        String title = String.format(Utils.getString(R.string.tex_voice_link_break_tips_anchor), tag);
        Utils.showCustomDialog(mActivity,
                null,
                title,
                Utils.getString(com.dravanex.R.string.negative),
                ColorUtils.getColor(com.dravanex.R.color.custom_dialog_negative),
                Utils.getString(com.dravanex.R.string.positive),
                ColorUtils.getColor(com.dravanex.R.color.custom_dialog_positive),
                new UserActionListener() {
                    @Override
                    public void userAction(boolean isOK) {
                        if (isOK) {
                            // The options sheet closes before the request is sent, so it is
                            // already gone when the result arrives.
                            dismissVoiceLinkDialog(anchorVoiceLinkViewDialog);
                            // Uses 2, the same action code as refuse, with the link id from the
                            // view's voice_link_id tag.
                            VoiceLinkModel.getInstance().acceptOrRefuseVoiceLink(2,
                                    (Integer) v.getTag(R.id.voice_link_id),
                                    new VoiceLinkModel.ICallBack() {
                                        @Override
                                        public void callback(HashMap<Object, Object> map) {
                                            int statusCode = (int) map.get("statusCode");
                                            String message = (String) map.get("message");
                                            if (statusCode == 0) {
                                                Utils.showToast("已成功挂断");
                                            } else if (statusCode == -400019) {
                                                if (mActivity.liveShowView != null && mActivity.liveShowView.isVoiceLinkRtcing()) {
                                                    mActivity.liveShowView.stopZegoVoiceLinked();
                                                    mActivity.liveShowView.hideSubVoiceLinkview();
                                                }
                                            } else {
                                                Utils.showToast(message);
                                            }
                                        }
                                    });
                        }
                    }
                },
                true);
    }

    /**
     * 弹出连麦用户操作窗口
     */
    public void showUserLinkingDialog(VoiceLinkUserBean voiceLinkUserBean) {
        // Same reuse pattern as the list dialog: one Dialog instance, with a new layout inflated
        // on each opening.
        if (anchorVoiceLinkViewDialog == null) {
            anchorVoiceLinkViewDialog = new Dialog(mActivity, com.dravanex.R.style.dialog);
        }
        // Leaves an open sheet unchanged, so a second tap cannot replace the user it shows.
        if (anchorVoiceLinkViewDialog.isShowing()) {
            return;
        }
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_voice_link_anchor_info, null);
        TextView tv_anchor_break = rootView.findViewById(R.id.tv_anchor_break); //主播挂断按钮
        tv_anchor_break.setOnClickListener(this);
        // The hang-up button carries the keyed tags that the hang-up path in onClick and
        // showBreakVoiceLinkDialog read.
        tv_anchor_break.setTag(R.id.voice_link_id, voiceLinkUserBean.getId());
        tv_anchor_break.setTag(R.id.voice_link_nickname_id, voiceLinkUserBean.getFromNickname());
        tv_anchor_break.setTag(R.id.voice_link_is_video_pk, voiceLinkUserBean.getChatType() == 1);
        TextView tv_profile = rootView.findViewById(R.id.tv_profile); //查看资料
        tv_profile.setOnClickListener(this);
        tv_profile.setTag(voiceLinkUserBean.getUid());
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);//取消

        anchorVoiceLinkViewDialog.setContentView(rootView);
        anchorVoiceLinkViewDialog.setCanceledOnTouchOutside(true);
        anchorVoiceLinkViewDialog.getWindow().setLayout(-1, DensityUtils.dipToPx(200f));
        anchorVoiceLinkViewDialog.getWindow().setGravity(Gravity.BOTTOM);
        anchorVoiceLinkViewDialog.getWindow().setWindowAnimations(com.dravanex.R.style.animationStyle);
        anchorVoiceLinkViewDialog.show();
    }

    /**
     * Lets outside code close the incoming-request prompt; the dismiss listener then cancels its
     * countdown.
     */
    public void dismissUserApplyDialog() {
        dismissVoiceLinkDialog(showUserApplyDialog);
    }

    /**
     * 关闭连麦弹窗
     */
    private void dismissVoiceLinkDialog(Dialog dialog) {
        // Skips null and hidden dialogs, so it is harmless before a dialog exists or after it has
        // closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Requires the list layout to have been inflated, as both views are fields set in
     * showApplyListDialog.
     */
    private void showEmptyList() {
        ll_empty_view.setVisibility(View.VISIBLE);
        ll_apply_list.setVisibility(View.GONE);
    }

    /**
     * 从服务器获取列表
     */
    public void getListFromHttp() {
        VoiceLinkModel model = VoiceLinkModel.getInstance();
        model.getApplyList(new VoiceLinkModel.ICallBack() {
            @Override
            public void callback(HashMap<Object, Object> map) {
                // The callback uses views and the adapter created in showApplyListDialog, so this
                // method should only run after that dialog has been built.
                lv_refresh_bg.onHeaderRefreshComplete();
                int statusCode = (int) map.get("statusCode");
                if (statusCode == 0) {
                    // The list is cleared only on success; on failure the old rows and their
                    // layout stay as they were.
                    mList.clear();
                    List<ApplyVoiceLinkBean> list = (List<ApplyVoiceLinkBean>) map.get("list");
                    if (list != null && list.size() > 0) {
                        boolean isTrue = false;
                        for (ApplyVoiceLinkBean applyVoiceLinkBean : list) {
                            // An entry with status 1 is the active link and fills the header
                            // instead of the list; if several have status 1, the last one
                            // processed sets the header.
                            if (applyVoiceLinkBean.getStatus() == 1) {
                                iv_break_voice_linking.setTag(R.id.voice_link_id, applyVoiceLinkBean.getId());
                                iv_break_voice_linking.setTag(R.id.voice_link_nickname_id, applyVoiceLinkBean.getFromNickname());
                                iv_break_voice_linking.setTag(R.id.voice_link_is_video_pk, (applyVoiceLinkBean.getChatType() == 1));
                                tv_nickname.setText(applyVoiceLinkBean.getFromNickname());

                                ImageLoader2.loadImageFromView(ResourceManager.getWealthUrl(applyVoiceLinkBean.getFromCreditLevel()), iv_wealth); //富豪等级
                                ImageLoader2.loadCroppedFromView(applyVoiceLinkBean.getFromAvator(), iv_avatar); //头像
                                iv_avatar.setTag(R.id.voice_link_userid_id, applyVoiceLinkBean.getFromUid());
                                iv_avatar.setOnClickListener(VoiceLinkedAnchorManager.this);
                                isTrue = true;
                            } else {
                                mList.add(applyVoiceLinkBean);
                            }
                        }
                        // Any non-empty response shows the list area, even when every entry was
                        // the active link and no waiting rows remain.
                        ll_empty_view.setVisibility(View.GONE);
                        ll_apply_list.setVisibility(View.VISIBLE);
                        // Example: three entries, one with status 1, leave two rows in mList, so
                        // the list and the header are both shown.
                        if (mList.size() > 0) {
                            lv_list.setVisibility(View.VISIBLE);
                            mApplyVoiceLinkAdapter.notifyDataSetChanged();
                        } else {
                            lv_list.setVisibility(View.GONE);
                        }

                        // The header appears only when an active link was found in this response;
                        // otherwise an earlier header is hidden.
                        if (isTrue) {
                            constraint_voice_linking_contain.setVisibility(View.VISIBLE);
                        } else {
                            constraint_voice_linking_contain.setVisibility(View.GONE);
                        }
                    } else {
                        showEmptyList();
                    }
                } else {
                    Utils.showToast((String) map.get("message"));
                }
            }
        });
    }

    /**
     * 更新数据
     */
    public void updateData(int uid, int roomId) {
        this.uid = uid;
        this.roomId = roomId;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getListFromHttp();
    }
}
