/*
 * Runs the voice link (co-mic) flow of an audio room. For a viewer, it sends a link request, shows
 * a bottom dialog that counts down each second while the anchor decides, shows a centred refusal
 * dialog that counts down from five, and shows the on-mic dialog for toggling the mic or hanging
 * up. Anchor-side list and apply dialogs are forwarded to a VoiceLinkedAnchorManager. Server calls
 * go through the VoiceLinkModel singleton, and its callbacks read "statusCode" and "message" from
 * a HashMap. Fields such as voiceLinkId, micStatus and the applying/waiting flags are shared
 * between the dialog builders and onClick, which handles taps from every dialog view inflated
 * here. Countdown timers tick on a Timer thread and post view changes back through runOnUiThread.
 */
package com.alsania.voicelink.manager;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.show.utils.CylaRaUtils;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.NoticeDialog;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.voicelink.bean.MVoiceLinkedBean;
import com.alsania.voicelink.bean.VoiceLinkUserBean;
import com.alsania.voicelink.callback.IVoiceLinkCallback;
import com.alsania.voicelink.callback.IVoiceLinkSwitchRoom;
import com.alsania.voicelink.model.VoiceLinkModel;
import com.alsania.voicelink.view.VoiceLinkRecordDialog;

import sdk.media.MediaCallback;
import f.y.permission.PermissionHintDialog;
import f.y.permission.PermissionHelper;
import f.y.permission.PermissionUtils;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventTracker;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 连麦管理
 */
public class VoiceLinkedManager implements View.OnClickListener {
    /**
     * Host activity: its drawerOpen flag selects the anchor or viewer branch, and its liveShowView
     * and adapterHolder supply the stream views that are stopped, hidden or switched here.
     */
    private AudioShowActivity mActivity;
    /**
     * Created only when drawerOpen was true at construction, so the anchor forwarding methods
     * below check it for null first.
     */
    private VoiceLinkedAnchorManager mVoiceLinkedAnchorManager;//主播
    /**
     * Set true by startRtc, and cleared by stopRtc and by the anchor's confirm in the leave-room
     * dialog.
     */
    private boolean isRtcing = false; //是否在连麦中
    /**
     * When true and a wait dialog exists, showWaitingVoiceLinkDialog only reshows that dialog
     * instead of restarting the countdown.
     */
    private boolean isApplying = false; //是否在申请中
    private int uid;
    private int targetUid;
    private int roomId;
    /**
     * Seconds left for the anchor to answer; decremented on the Timer thread and read in the
     * runnable posted to the UI thread.
     */
    private int mWaitingCountTime;
    /**
     * Ticks once per second while waiting; setApplying(false) cancels it, so updateApplyView
     * always creates a new Timer.
     */
    private Timer mUserWaitingTimer;
    private Timer mRefuseTimer;
    private Dialog waitVoiceLinkDialog;
    private Dialog userVoiceLinkViewDialog;
    private Dialog refuseDialog;

    /**
     * Id of the current request or link: used as the stream id in startRtc, stored as the break
     * button's tag, and sent in the withdraw, break and mic requests.
     */
    private int voiceLinkId;
    private int gender;//连麦用户性别
    /**
     * Set when tv_reset is tapped to apply again, and consumed by the next
     * showWaitingVoiceLinkDialog so the open dialog's views are reused rather than re-inflated.
     */
    private boolean isClickReset;
    /**
     * Decides what a tap on tv_reset does: withdraw the pending request while true, apply again
     * while false.
     */
    private boolean isWaitAnchorAccept = false;//是否等待anchor接受申请
    /**
     * 1 means the mic is currently open; onClick turns 1 into request status 4 and any other value
     * into 3.
     */
    private int micStatus;//连麦麦上状态
    private boolean mVoicelinkSwitch = true;//连麦声音开关 true开 false关
    /**
     * Kept so that repeated viewer-side calls do not stack a second prompt while one is still
     * showing.
     */
    private NoticeDialog leaveRoomDialogForUserLinking;
    /**
     * The anchor manager gets uid and roomId right away so its apply list is ready for the
     * anchor-side calls below.
     */
    public VoiceLinkedManager(final AudioShowActivity activity, int uid, int targetUid, int roomId, int role) {
        this.mActivity = activity;
        this.uid = uid;
        this.targetUid = targetUid;
        this.roomId = roomId;
        if(activity.drawerOpen){
            //主播才需要处理申请列表
            mVoiceLinkedAnchorManager = new VoiceLinkedAnchorManager(activity);
            mVoiceLinkedAnchorManager.updateData(uid, roomId);
        }
    }


    /**
     * requestPermissions reports through exactly one of these on each path: success when already
     * granted or granted now, fail when denied.
     */
    public interface RequestPremissionCallback {
        void requestPermissionsSuccess();
        void requestPermissionsFail();
    }

    /**
     * 更新数据
     *
     * @param uid
     * @param targetUid
     * @param roomId
     * @param voiceLinkId
     */
    public void updateData(int uid, int targetUid, int roomId, int voiceLinkId) {
        // Unlike updateTargetUserInfo, this also replaces voiceLinkId, which changes the id sent
        // by later withdraw, break and mic requests.
        this.uid = uid;
        this.targetUid = targetUid;
        this.roomId = roomId;
        this.voiceLinkId = voiceLinkId;
    }

    /**
     * Leaves uid and voiceLinkId as they were.
     */
    public void updateTargetUserInfo(int targetUid, int roomId) {
        this.targetUid = targetUid;
        this.roomId = roomId;
    }

    public int getTargetUid() {
        return targetUid;
    }

    public void setApplying(boolean applying) {
        isApplying = applying;
        // Leaving the applying state stops the waiting countdown. A cancelled java.util.Timer
        // cannot be scheduled again, which is why updateApplyView builds a new one.
        if (null != mUserWaitingTimer && !applying) {
            mUserWaitingTimer.cancel();
        }
    }

    public boolean isApplying() {
        return isApplying;
    }

    public boolean getIsRtcing() {
        return isRtcing;
    }

    public void setIsRtc(boolean isRtcing) {
        this.isRtcing = isRtcing;
    }

    /**
     * 主播 更新申请列表的时间戳
     */
    public void updateApplyListData() {
        // Asks the anchor manager to reload its apply list from the network.
        mVoiceLinkedAnchorManager.getListFromHttp();
    }

    /**
     * 更新申请列表的时间戳
     */
    public void updateCountTime(String applyList) {
        // Forwards only while the anchor's apply-list dialog is on screen; otherwise the new
        // countdown data is dropped.
        if(mVoiceLinkedAnchorManager != null && mVoiceLinkedAnchorManager.isShowApplyListDialog()) {
            mVoiceLinkedAnchorManager.updateCountTime(applyList);
        }
    }

    /**
     * 主播弹出申请弹框
     * @param bean
     * @param callback
     */
    public void showUserApplyDialog(MVoiceLinkedBean bean, IVoiceLinkCallback callback) {
        if(mVoiceLinkedAnchorManager != null) {
            mVoiceLinkedAnchorManager.showUserApplyDialog(bean, callback);
        }
    }

    /**
     * 主播 显示申请列表弹框
     */
    public void showApplyListDialog() {
        if(mVoiceLinkedAnchorManager != null) {
            mVoiceLinkedAnchorManager.showApplyListDialog();
        }
    }

    public boolean isShowApplyListDialog() {
        if(mVoiceLinkedAnchorManager != null) {
            return mVoiceLinkedAnchorManager.isShowApplyListDialog();
        }
        // Viewers have no anchor manager, so they never report an open apply list.
        return false;
    }


    /**
     * 主播 delete user apply dialog
     */
    public void dismissUserApplyDialog() {
        if(mVoiceLinkedAnchorManager != null) {
            mVoiceLinkedAnchorManager.dismissUserApplyDialog();
        }
    }

    /**
     * delete waiting dialog
     */
    public void dismissWaitVoiceLinkDialog() {
        dismissVoiceLinkDialog(waitVoiceLinkDialog);
    }

    private void dismissVoiceLinkDialog(Dialog dialog) {
        // Null-safe, and does nothing for a dialog that exists but is not showing.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示申请弹框
     */
    public void applyVoiceLink() {
        // Asks the server to open a link request to targetUid in this room. On statusCode 0 it
        // reads waitSeconds and the new id; otherwise it only toasts the server message and state
        // is untouched.
        VoiceLinkModel.getInstance().createVoiceLink(roomId, targetUid, new VoiceLinkModel.ICallBack() {
            @Override
            public void callback(HashMap<Object, Object> response) {
                String message = (String) response.get("message");
                int code = (int) response.get("statusCode");
                if (code == 0) {
                    int waitSeconds = (int) response.get("waitSeconds");
                    int voiceLinkId = (int) response.get("id");
                    // The dialog is shown before isApplying becomes true, so its early "already
                    // applying, just reshow" branch is not taken for this fresh request.
                    showWaitingVoiceLinkDialog(waitSeconds, voiceLinkId);
                    setApplying(true);
                    EventTracker eventTracker = EventTracker.getInstance();
                    EventBuilder eventBuilder = EventBuilder.create();
                    eventBuilder.setModule("AudioChat");
                    eventBuilder.setPage("RoomHome");
                    eventBuilder.setElement("Connect");
                    eventBuilder.setAction(EventAction.Success);
                    eventBuilder.addParam("uid", uid);
                    // Success and failure events all send time as 0.
                    eventBuilder.addParam("time", 0);
                    eventBuilder.addParam("roomId", roomId);
                    eventTracker.track(eventBuilder.build());
                } else {
                    Utils.showToast(message);
                }
            }
        });
    }

    private void sendVoiceLinkFailedTracker(int type) {
        EventTracker eventTracker = EventTracker.getInstance();
        EventBuilder eventBuilder = EventBuilder.create();
        eventBuilder.setModule("AudioChat");
        eventBuilder.setPage("RoomHome");
        eventBuilder.setElement("Connect");
        eventBuilder.setAction(EventAction.Failed);
        eventBuilder.addParam("uid", uid);
        // Type 1 comes from showRefuseDialog and type 2 from the waiting countdown running out.
        eventBuilder.addParam("type", type);   //1拒绝，2超时
        eventBuilder.addParam("time", 0);
        eventBuilder.addParam("roomId", roomId);
        eventTracker.track(eventBuilder.build());
    }

    /**
     * 用户 显示麦上操作弹框
     */
    public void showUserLinkingDialog(int micStatus) {
        if (userVoiceLinkViewDialog == null) {
            userVoiceLinkViewDialog = new Dialog(mActivity, com.dravanex.R.style.dialog);
        }
        // If the dialog is already open it returns before storing micStatus, so both the stored
        // status and the mic label stay as they were.
        if (userVoiceLinkViewDialog.isShowing()) return;
        this.micStatus = micStatus;
        // A new view is inflated on every opening and replaces the dialog content, so the click
        // bindings and the tag below always reflect the current state.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_voice_link_user_info, null);
        TextView tvBreak = v.findViewById(R.id.tv_break);
        tvBreak.setOnClickListener(this);
        // The tag carries voiceLinkId as it was when the dialog opened; the break confirmation
        // reads it back from the view.
        tvBreak.setTag(voiceLinkId);
        View tvCancel = v.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        TextView tvMic = v.findViewById(R.id.tv_microphone);
        tvMic.setOnClickListener(this);
        tvMic.setText(micStatus == 1 ? "闭麦" : "开麦");
        userVoiceLinkViewDialog.setContentView(v);
        userVoiceLinkViewDialog.setCanceledOnTouchOutside(true);
        // Full-width sheet, 200dp tall, anchored to the bottom.
        userVoiceLinkViewDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(200));
        userVoiceLinkViewDialog.getWindow().setGravity(Gravity.BOTTOM);
        userVoiceLinkViewDialog.getWindow().setWindowAnimations(com.dravanex.R.style.animationStyle);
        userVoiceLinkViewDialog.show();
    }

    /**
     * 用户 弹框 断开离开麦位
     * @param view
     * @param isOtherErrorReason
     */
    private void showBreakVoiceLinkDialog(final View view, boolean isOtherErrorReason) {
        // Confirmation before leaving the mic. Only a confirm sends a request; cancelling leaves
        // the on-mic dialog open.
        Utils.showNoticeDialog(mActivity, null, Utils.getString(R.string.tex_voice_video_link_leave_room_tips_use2),
                Utils.getString(com.dravanex.R.string.negative), com.blankj.utilcode.util.ColorUtils.getColor(com.dravanex.R.color.custom_dialog_negative),
                Utils.getString(com.dravanex.R.string.positive), com.blankj.utilcode.util.ColorUtils.getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
                    @Override
                    public void userAction(boolean isConfirmClick) {
                        if(isConfirmClick) {
                            // Action code 2 is the same one sent when withdrawing a request and in
                            // userBreakVoiceLinkWithException.
                            VoiceLinkModel.getInstance().acceptOrRefuseVoiceLink(2, (int) view.getTag(), new VoiceLinkModel.ICallBack() {
                                @Override
                                public void callback(HashMap<Object, Object> response) {
                                    int code = (int) response.get("statusCode");
                                    String message = (String) response.get("message");
                                    if(code == -400019) {//主播可能已断开，则不弹窗
                                        // For that code the local link is torn down only if
                                        // liveShowView still reports it as linked, and no toast is
                                        // shown.
                                        if(mActivity.liveShowView != null && mActivity.liveShowView.isVoiceLinkRtcing()) {
                                            mActivity.liveShowView.stopZegoVoiceLinked();
                                            mActivity.liveShowView.hideSubVoiceLinkview();
                                        }
                                    } else {
                                        Utils.showToast(message);
                                    }
                                    // Runs after every response, success or error, once the
                                    // request has returned.
                                    dismissVoiceLinkDialog(userVoiceLinkViewDialog);
                                }
                            });
                        }
                    }
                },true);
    }

    /**
     * 用户 显示申请后的界面
     */
    private void updateApplyView(int waitSeconds, int voiceLinkId) {
        // Starts the wait state: it stores the countdown and id, turns tv_reset into a red
        // "withdraw" button and marks the request as waiting. tv_reset and tv_wait_anchor must
        // already be inflated by showWaitingVoiceLinkDialog.
        mWaitingCountTime = waitSeconds;
        this.voiceLinkId = voiceLinkId;
        tv_reset.setText(R.string.tex_withdrawn_apply);
        tv_reset.setTextColor(Utils.getColor(R.color.color_red_FF4D4D));
        isWaitAnchorAccept = true;
        // With zero or negative waitSeconds no timer runs, so the request never times out locally.
        if (mWaitingCountTime > 0) {
            mUserWaitingTimer = new Timer();
            // Delay 0 and period 1000 mean the first tick fires at once. For waitSeconds 3 the
            // text shows 2, 1, 0, and the fourth tick (about 3s in) takes the count to -1 and ends
            // the wait.
            mUserWaitingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mWaitingCountTime--;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mWaitingCountTime < 0) {
                                // setApplying(false) also cancels this timer, so no more ticks
                                // follow the timeout.
                                setApplying(false);
                                dismissVoiceLinkDialog(waitVoiceLinkDialog);
                                sendVoiceLinkFailedTracker(2);
                            } else {
                                tv_wait_anchor.setText(String.format(Utils.getString(R.string.tex_wait_anchor), mWaitingCountTime));
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    /**
     * Views of the most recently inflated wait dialog; they stay assigned after the dialog is
     * dismissed and are reused by the reapply path.
     */
    private TextView tv_wait_anchor;
    private TextView tv_reset;

    /**
     * 用户 显示等待连麦申请弹框
     */
    public void showWaitingVoiceLinkDialog(int waitSeconds, int voiceLinkId) {
        // A second call while a request is pending just brings the existing dialog back and keeps
        // its running countdown.
        if(isApplying && null != waitVoiceLinkDialog) {
            waitVoiceLinkDialog.show();
            return;
        }
        if(isClickReset) {//如果不是点击重新申请，就不需要会移除之前的倒计时并更新UI信息
            isClickReset = false;
            // The dialog that is already open gets its label reset and a new countdown.
            updateApplyView(waitSeconds, voiceLinkId);
            return;
        }
        if (waitVoiceLinkDialog == null) {
            waitVoiceLinkDialog = new Dialog(mActivity, com.dravanex.R.style.dialog);
        }
        // If the dialog is showing outside the reapply path, it returns without starting another
        // countdown.
        if (waitVoiceLinkDialog.isShowing()) return;
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_user_wait_voice_link, null);
        tv_wait_anchor = v.findViewById(R.id.tv_wait_anchor);
        tv_reset = v.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);
        // Must run after tv_wait_anchor and tv_reset are assigned above, since it writes to them.
        updateApplyView(waitSeconds, voiceLinkId);
        waitVoiceLinkDialog.setContentView(v);
        waitVoiceLinkDialog.setCanceledOnTouchOutside(true);
        // Full-width sheet, 85dp tall, at the bottom.
        waitVoiceLinkDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(85));
        waitVoiceLinkDialog.getWindow().setGravity(Gravity.BOTTOM);
        waitVoiceLinkDialog.getWindow().setWindowAnimations(com.dravanex.R.style.animationStyle);
        waitVoiceLinkDialog.show();
    }

    /**
     * 用户 显示主播离开房间退出连麦dialog
     *
     * @param finish 是否关闭activity
     */
    public void showLeaveRoomDialogForLinking(boolean finish, IVoiceLinkSwitchRoom switchRoom) {
        // The anchor branch shows a new prompt on each call. The viewer branch keeps a reference
        // so it never stacks a second prompt. In both branches switchRoom hears the choice, cancel
        // included, before any teardown.
        if(mActivity.drawerOpen) {
            Utils.showNoticeDialog(mActivity, null, Utils.getString(R.string.tex_voice_link_leave_room_tips_anchor),
                    Utils.getString(com.dravanex.R.string.negative), com.blankj.utilcode.util.ColorUtils.getColor(com.dravanex.R.color.custom_dialog_negative),
                    Utils.getString(com.dravanex.R.string.positive), com.blankj.utilcode.util.ColorUtils.getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
                @Override
                public void userAction(boolean isConfirmClick) {
                    if (null != switchRoom) {
                        switchRoom.callback(isConfirmClick);
                    }
                    if (isConfirmClick) {
                        // Anchor confirm: mark the link as ended, hide the sub view, send the
                        // break request, then leave the room if finish is set.
                        setIsRtc(false);
                        mActivity.liveShowView.hideSubVoiceLinkview();
                        userBreakVoiceLinkWithException();
                        if(finish) {
                            mActivity.exitLiveRoom();
                        }
                    }
                }
            },true);

        } else if (leaveRoomDialogForUserLinking == null || !leaveRoomDialogForUserLinking.getDialog().isShowing()) {
            leaveRoomDialogForUserLinking = Utils.showNoticeDialog(mActivity, null,
                    Utils.getString(R.string.tex_voice_video_link_leave_room_tips_use), Utils.getString(com.dravanex.R.string.negative),
                    com.blankj.utilcode.util.ColorUtils.getColor(com.dravanex.R.color.custom_dialog_negative), Utils.getString(com.dravanex.R.string.positive),
                    com.blankj.utilcode.util.ColorUtils.getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
                        @Override
                        public void userAction(boolean isConfirmClick) {
                            if (null != switchRoom) {
                                switchRoom.callback(isConfirmClick);
                            }
                            if (isConfirmClick) {
                                // Viewer confirm: stop the local voice link, hide its view and
                                // call setCdnStream(true) on the current player view before
                                // sending the break request.
                                mActivity.liveShowView.stopLocalVoiceLink();
                                mActivity.liveShowView.hideSubVoiceLinkview();
                                mActivity.adapterHolder.getCurrentPlayerView().setCdnStream(true);
                                userBreakVoiceLinkWithException();
                                if(finish) {
                                    mActivity.finish();
                                }
                            }
                        }
                    },true);
        }

    }

    private NoticeDialog leaveRoomDialogForUserApplying;

    /**
     * 用户申请中 显示主播离开房间退出连麦dialog
     *
     * @param finish 是否关闭activity
     */
    public void showLeaveRoomDialogForApplying(boolean finish, IVoiceLinkSwitchRoom switchRoom) {
        // Anchors never see this prompt.
        if(mActivity.drawerOpen) {
            return;
        }
        // A prompt that is already open is left as is rather than shown twice.
        if (leaveRoomDialogForUserApplying != null && leaveRoomDialogForUserApplying.getDialog().isShowing())
            return;
        leaveRoomDialogForUserApplying = Utils.showNoticeDialog(mActivity, null,

                Utils.getString(R.string.tex_voice_link_leave_room_tips_use_applying), Utils.getString(com.dravanex.R.string.negative),
                com.blankj.utilcode.util.ColorUtils.getColor(com.dravanex.R.color.custom_dialog_negative), Utils.getString(com.dravanex.R.string.positive),
                com.blankj.utilcode.util.ColorUtils.getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
                    @Override
                    public void userAction(boolean isConfirmClick) {
                        if (null != switchRoom) {
                            switchRoom.callback(isConfirmClick);
                        }
                        if (isConfirmClick) {
                            // Clears the applying state first, which stops the waiting countdown,
                            // then sends the break request for the pending id.
                            setApplying(false);
                            userBreakVoiceLinkWithException();
                            if(finish) {
                                mActivity.finish();
                            }
                        }
                    }
                },true);

    }

    /**
     * The countdown label is also the button that closes the refusal dialog early.
     */
    private TextView tv_refuse_time;
    /**
     * Counts down from 5 on the Timer thread after each UI update is posted.
     */
    private int refuse_countTimer;

    /**
     * 用户 显示拒绝后的dialog
     */
    public void showRefuseDialog() {
        // The refusal is logged even when the dialog is already open and the call returns next.
        sendVoiceLinkFailedTracker(1);
        if (refuseDialog == null) {
            refuseDialog = new Dialog(mActivity, com.dravanex.R.style.dialog);
        }
        if (refuseDialog.isShowing()) return;
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_count_time, null);
        tv_refuse_time = v.findViewById(R.id.tv_refuse_time);
        tv_refuse_time.setOnClickListener(this);
        // Any dismissal, by tap or by the countdown reaching 0, cancels the refusal timer.
        refuseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mRefuseTimer != null) {
                    mRefuseTimer.cancel();
                }
            }
        });
        refuseDialog.setContentView(v);
        // Back press and outside taps cannot close it; only the label tap or the countdown does.
        refuseDialog.setCanceledOnTouchOutside(false);
        refuseDialog.setCancelable(false);
        refuseDialog.getWindow().setLayout(DensityUtils.dipToPx(255), DensityUtils.dipToPx(113));
        refuseDialog.getWindow().setGravity(Gravity.CENTER);
        refuseDialog.getWindow().setWindowAnimations(com.dravanex.R.style.animationStyle);
        refuseDialog.show();
        // Trace: each tick posts an update and then decrements, 5→4→3→2→1→0. The update posted
        // after the count reaches 0 (about five seconds in) dismisses the dialog.
        refuse_countTimer = 5;
        mRefuseTimer = new Timer();
        mRefuseTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateRefuseCountTimer();
                    }
                });
                refuse_countTimer--;
            }
        }, 0, 1000);
    }

    /**
     * A count of 0 dismisses the dialog, which also cancels the timer through the dismiss
     * listener; any other value is written into the label.
     */
    private void updateRefuseCountTimer() {
        if (tv_refuse_time != null) {
            if (refuse_countTimer == 0) {
                dismissVoiceLinkDialog(refuseDialog);
            } else {
                tv_refuse_time.setText(String.format(Utils.getString(R.string.tex_anchor_refuse_count), refuse_countTimer));
            }
        }
    }

    /**
     * @param isMute 是否静音
     */
    public void setMute(boolean isMute) {
        if (isMute) {
            // Muting sets the play volume to 0 and unmuting restores it to 100; no earlier level
            // is remembered.
            CylaRaUtils.getInstance().setPlayVolume(0);
            sendTrack("连麦用户开启静音");
        } else {
            CylaRaUtils.getInstance().setPlayVolume(100);
            sendTrack("连麦用户关闭静音");
        }
    }

    /**
     * 主播 显示和用户连麦中的弹框
     */
    public void showAnchorLinkingDialog(VoiceLinkUserBean bean) {
        if (mVoiceLinkedAnchorManager != null) {
            // Viewers have no anchor manager, so nothing is shown for them.
            mVoiceLinkedAnchorManager.showUserLinkingDialog(bean);
        }
    }

    /**
     * 开始推拉用户流
     *
     * @param uid
     * @param voiceLinkId
     */
    public void startRtc(int uid, int voiceLinkId) {
        this.voiceLinkId = voiceLinkId;
        // The link id doubles as the stream id, and roomId is passed as a string room id.
        String streamId = String.valueOf(voiceLinkId);
        isRtcing = true;
        CylaRaUtils.getInstance().startPlayingStream(streamId, mActivity.adapterHolder.getCurrentPlayerView().getVideoView(), roomId + "", true, new MediaCallback() {
            @Override
            public void onStreamAdd() {

            }

            @Override
            public void onPullStreamSuccess() {
                // Once the stream pulls successfully, the player's loading layout is hidden.
                mActivity.adapterHolder.getCurrentPlayerView().hideLoadLayout();
            }

            @Override
            public void onStreamDelete() {

            }

        });
        // Every new link starts with sound on: the switch is reset and playback is unmuted.
        if(!mVoicelinkSwitch) {
            mVoicelinkSwitch = true;
        }
        setMute(false);
    }

    /**
     * 停止推流
     */
    public void stopRtc() {
        isRtcing = false;
        // Clears the linking flag before stopping the stream.
        CylaRaUtils.getInstance().stopStream();
    }

    public void userBreakVoiceLinkWithException() {
        // Sends action 2 for the current voiceLinkId and ignores the response. The leave-room
        // paths call it after their local teardown is already done.
        VoiceLinkModel.getInstance().acceptOrRefuseVoiceLink(2, voiceLinkId, new VoiceLinkModel.ICallBack() {
            @Override
            public void callback(HashMap<Object, Object> response) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are ignored.
        if (Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_break:
                // Opens the break confirmation; the view is passed along so its tag supplies the
                // link id.
                showBreakVoiceLinkDialog(v, false);
                break;
            case R.id.tvRecord:
                VoiceLinkRecordDialog voiceLinkRecordDialog = new VoiceLinkRecordDialog(mActivity, false, roomId);
                voiceLinkRecordDialog.show();
                break;
            case R.id.tv_microphone:
                int targetMicStatus;
                //麦上是开麦状态
                if(micStatus == 1){//关麦
                    // Only the request is sent; micStatus is not changed here.
                    targetMicStatus = 4;
                }else{
                    targetMicStatus = 3;//开麦
                }
                VoiceLinkModel.getInstance().putVoiceLinkMic(voiceLinkId, targetMicStatus, new VoiceLinkModel.ICallBack() {
                    @Override
                    public void callback(HashMap<Object, Object> response) {
                        String message = (String) response.get("message");
                        Utils.showToast(message);
                    }
                });
                // The dialog closes right away, without waiting for the server reply.
                dismissVoiceLinkDialog(userVoiceLinkViewDialog);
                break;
            case R.id.tv_cancel:
                dismissVoiceLinkDialog(userVoiceLinkViewDialog);
                break;
            case R.id.tv_refuse_time:
                dismissVoiceLinkDialog(refuseDialog);
                break;
            case R.id.tv_reset:
                // While a request is pending the tap withdraws it; otherwise it applies again.
                if (isWaitAnchorAccept) {
                    // The countdown stops before the withdraw request is sent. If the request
                    // fails, isWaitAnchorAccept stays true, so the next tap tries to withdraw
                    // again.
                    setApplying(false);
                    //取消连麦申请
                    EventTracker eventTracker = EventTracker.getInstance();
                    EventBuilder eventBuilder = EventBuilder.create();
                    eventBuilder.setModule("AudioChat");
                    eventBuilder.setPage("RoomHome");
                    eventBuilder.setElement("Connect");
                    eventBuilder.setAction(EventAction.Cancel);
                    eventBuilder.addParam("uid", uid);
                    eventBuilder.addParam("time", 0);
                    eventBuilder.addParam("roomId", roomId);
                    eventTracker.track(eventBuilder.build());
                    VoiceLinkModel voiceLinkModel = VoiceLinkModel.getInstance();
                    voiceLinkModel.acceptOrRefuseVoiceLink(2, voiceLinkId, new VoiceLinkModel.ICallBack() {
                        @Override
                        public void callback(HashMap<Object, Object> response) {
                            int code = (int) response.get("statusCode");
                            String message = (String) response.get("message");
                            // On success the wait flag is cleared, so the next tap reapplies, and
                            // the dialog text changes to withdrawn with a grey reset label.
                            if (code == 0) {
                                Utils.showToast("成功取消连麦申请");
                                isWaitAnchorAccept = false;
                                if (tv_reset != null && tv_wait_anchor != null) {
                                    tv_wait_anchor.setText(Utils.getString(R.string.tex_withdrawn));
                                    tv_reset.setText(Utils.getString(R.string.tex_reset_apply));
                                    tv_reset.setTextColor(Utils.getColor(R.color.color_8B8C8E));
                                }
                            } else {
                                Utils.showToast(message);
                            }
                        }
                    });
                } else {
                    //重新连麦申请
                    isClickReset = true;
                    // With isClickReset set, a successful create reuses the open wait dialog. If
                    // the create fails, the flag stays set until the next successful call.
                    applyVoiceLink();
                }
                break;
        }
    }

    /**
     * 判断权限
     */
    public void requestPermissions(RequestPremissionCallback callback) {
        // Microphone recording is the only permission checked.
        String[] permissions = new String[]
                {Manifest.permission.RECORD_AUDIO};
        String[] deniedPermissions = PermissionUtils.filterDeniedPermissions(mActivity, permissions);
        // When nothing is denied, success is reported at once, with no hint dialog and no events.
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            EventTracker eventTracker = EventTracker.getInstance();
            EventBuilder eventBuilder = EventBuilder.create();
            eventBuilder.setModule("Window");
            eventBuilder.setPage("RoomPopupDialog");
            eventBuilder.setElement("PageView");
            eventBuilder.setAction(EventAction.View);
            eventBuilder.addParam("uid", uid);
            eventBuilder.addParam("roomId", roomId);
            eventTracker.track(eventBuilder.build());
            // The hint dialog stays beside the system prompt and is dismissed on both grant and
            // denial.
            final PermissionHintDialog permissionHintDialog = new PermissionHintDialog(mActivity);
            permissionHintDialog.updateHint(deniedPermissions);
            permissionHintDialog.showIfNotShowing();
            com.blankj.utilcode.util.PermissionUtils permissionRequest = com.blankj.utilcode.util.PermissionUtils.permission(permissions);
            permissionRequest.callback(new com.blankj.utilcode.util.PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    permissionHintDialog.dismissIfPossible();
                    callback.requestPermissionsSuccess();
                    if (deniedPermissions != null && deniedPermissions.length > 0) {
                        EventTracker eventTracker = EventTracker.getInstance();
                        EventBuilder eventBuilder = EventBuilder.create();
                        eventBuilder.setModule("Window");
                        eventBuilder.setPage("RoomPopupDialog");
                        eventBuilder.setElement("PageView");
                        eventBuilder.setAction(EventAction.Click);
                        // Click type 2 marks a grant and type 1 a denial.
                        eventBuilder.addParam("type", 2);
                        eventBuilder.addParam("uid", uid);
                        eventBuilder.addParam("roomId", roomId);
                        eventTracker.track(eventBuilder.build());
                    }
                }

                @Override
                public void onDenied() {
                    permissionHintDialog.dismissIfPossible();
                    // Checked again after the answer, so the help dialog lists only permissions
                    // that are still missing.
                    String[] stillDenied = PermissionUtils.filterDeniedPermissions(mActivity, permissions);
                    new PermissionHelper(mActivity)
                            .showPermissionDeniedForPermissions(stillDenied);
                    callback.requestPermissionsFail();
                    EventTracker eventTracker = EventTracker.getInstance();
                    EventBuilder eventBuilder = EventBuilder.create();
                    eventBuilder.setModule("Window");
                    eventBuilder.setPage("RoomPopupDialog");
                    eventBuilder.setElement("PageView");
                    eventBuilder.setAction(EventAction.Click);
                    eventBuilder.addParam("type", 1);
                    eventBuilder.addParam("uid", uid);
                    eventBuilder.addParam("roomId", roomId);
                    eventTracker.track(eventBuilder.build());
                }
            });
            permissionRequest.request();
        } else {
            callback.requestPermissionsSuccess();
        }
    }

    private void sendTrack(String url) {
    }
}
