/*
 * Popup for muting seat users during PK. It keeps a mute flag per uid, shows a single-user button
 * for the current target and, when built from a uid list, a mute-all button. show sets the target
 * and refreshes the buttons from the flags. Clicks go through onClick to toggleMuteAll or
 * toggleMuteTa, which flip the flags, redraw the buttons, log a tracking event, post a RoomEvent
 * on the EventBus and then close the popup. unmuteUser lets outside code clear one user's flag
 * through the same steps, and every flag change is followed by either recomputing or overwriting
 * allMuted.
 */
package com.alsania.show.utils.pk;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elbedex.ui.R;
import com.elbedex.ui.binding.PkMuteSettingDialogBinding;
import com.alsania.ui.CardActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import app.base.room.event.RoomEvent;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 麦上静音设置窗口
 */
public class PkMuteDialog implements View.OnClickListener {

    private AudioShowActivity activity;
    private PkMuteSettingDialogBinding binding;
    //是否处于全部静音状态
    private boolean allMuted = false;

    /**
     * Mute flag per uid. Keys come from the constructor, and the toggles add targetUid if it was
     * not among them.
     */
    private HashMap<Integer, Boolean> muteStates;

    /**
     * Created on the first show and reused by later calls; it is null until then, which
     * dismissDialog tolerates.
     */
    private PopupDialog popup;
    /**
     * User that the single-user button and the card action act on; replaced on every show.
     */
    private int targetUid;
    private String nickname;
    /**
     * Whether the mute-all button is shown; only the list constructor sets it to true.
     */
    private boolean muteButtonVisible;
    private int cardId;

    /**
     * Every uid in the list starts unmuted. Calling updateMuteViews here wires the click listeners
     * at once, while the single-uid constructor leaves that to show.
     */
    public PkMuteDialog(AudioShowActivity audioShowActivity, int uid, ArrayList<Integer> uids) {
        this.activity = audioShowActivity;
        muteStates = new HashMap<>();
        targetUid = uid;
        for (Integer u : uids)
            muteStates.put(u, false);
        muteButtonVisible = true;
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.pk_mute_setting_dialog_layout, null, false);
        updateMuteViews();
    }

    /**
     * Single-user variant: the map holds only this uid and the mute-all button is hidden.
     * targetUid is set later by show.
     */
    public PkMuteDialog(AudioShowActivity activity, int uid) {
        this.activity = activity;
        muteStates = new HashMap<>();
        muteStates.put(uid, false);
        muteButtonVisible = false;
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.pk_mute_setting_dialog_layout, null, false);
    }

    /**
     * allMuted ends true only if every value in the map is true, and an empty map also yields
     * true. Example: {5:true, 7:false} gives false, while {5:true, 7:true} gives true.
     */
    private void applyAllMuted() {
        allMuted = true;
        for (Map.Entry<Integer, Boolean> entry : muteStates.entrySet())
            if (!entry.getValue())
                allMuted = false;
    }

    /**
     * A uid absent from the map counts as unmuted.
     */
    private boolean isMuted(int uid) {
        return muteStates.containsKey(uid) ? muteStates.get(uid) : false;
    }

    /**
     * Also registers this object as the click listener for all three buttons. While allMuted is
     * set, the single-user button shows the unmute look whatever the target's own flag says.
     */
    private void updateMuteViews() {
        binding.cardButton.setOnClickListener(this);
        binding.muteButton.setOnClickListener(this);
        binding.muteAllButton.setOnClickListener(this);
        if (muteButtonVisible)
            binding.muteAllButton.setVisibility(View.VISIBLE);
        else
            binding.muteAllButton.setVisibility(View.GONE);
        if (allMuted) {
            binding.muteIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_unmute);
            binding.muteText.setText(R.string.cancel_mute_ta);
            binding.muteAllIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_unmute);
            binding.muteAllText.setText(R.string.cancel_mute_all);
        } else {
            binding.muteAllIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_mute);
            binding.muteAllText.setText(R.string.mute_all);
            if (isMuted(targetUid)) {
                binding.muteIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_unmute);
                binding.muteText.setText(R.string.cancel_mute_ta);
            } else {
                binding.muteIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_mute);
                binding.muteText.setText(R.string.mute_ta);
            }
        }
    }

    // 切换全部静音
    private void toggleMuteAll() {
        // Any nonzero room type code blocks muting with a toast and leaves the flags and views
        // unchanged.
        if (activity.getRoomTypeCode() != 0) {
            Utils.showToast("活动中不允许静音");
            return;
        }
        String action;
        int muted;
        if (allMuted) {
            action = "UnmuteAll";
            allMuted = false;
            binding.muteAllIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_mute);
            binding.muteAllText.setText(R.string.mute_all);
            muteStates.put(targetUid, false);
            binding.muteIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_mute);
            binding.muteText.setText(R.string.mute_ta);
            Utils.showToastRes(R.string.mute_all_cancel_note);
            // 100 is posted for unmute and 0 for mute; toggleMuteTa and unmuteUser use the same
            // pair.
            muted = 100;
        } else {
            action = "MuteAll";
            allMuted = true;
            binding.muteAllIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_unmute);
            binding.muteAllText.setText(R.string.cancel_mute_all);
            muteStates.put(targetUid, true);
            binding.muteIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_unmute);
            binding.muteText.setText(R.string.cancel_mute_ta);
            Utils.showToastRes(R.string.mute_all_note);
            muted = 0;
        }


        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setCategory("Room");
        builder.setPage("RoomHome");
        builder.setElement(action);
        builder.setEventType(EventAction.Click);
        // The target uid is sent under the "roomId" key, as in the other tracking calls in this
        // class.
        builder.addParam("roomId", targetUid);
        tracker.track(builder.build());
        // This must run before the RoomEvent is built so that every map entry already matches
        // allMuted.
        updateMuteViewsAfterToggle();
        EventBus.getDefault().post(new RoomEvent(RoomEvent.RtcEventType.MUTE_ALL, muted));
    }

    /**
     * Overwrites every flag with allMuted, so a mute-all toggle discards per-user choices. With
     * {5:true, 7:false}, muting all gives {5:true, 7:true}, and unmuting then sets both to false.
     */
    private void updateMuteViewsAfterToggle() {
        for (Map.Entry<Integer, Boolean> entry : muteStates.entrySet())
            entry.setValue(allMuted);
    }

    // 切换静音ta
    private void toggleMuteTa() {
        // Same room type gate as toggleMuteAll.
        if (activity.getRoomTypeCode() != 0) {
            Utils.showToast("活动中不允许静音");
            return;
        }
        String action;
        int muted;
        // The nickname used in the toasts is the one passed to the last show.
        if (isMuted(targetUid)) {
            action = "Unmute";
            muteStates.put(targetUid, false);
            binding.muteIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_mute);
            binding.muteText.setText(R.string.mute_ta);
            muted = 100;
            Utils.showToast(String.format(activity.getString(R.string.mute_ta_cancel_note), Utils.formatName(nickname)));
        } else {
            action = "Mute";
            muteStates.put(targetUid, true);
            binding.muteIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_unmute);
            binding.muteText.setText(R.string.cancel_mute_ta);
            Utils.showToast(String.format(activity.getString(R.string.mute_ta_note), Utils.formatName(nickname)));
            muted = 0;
        }

        // Recomputes allMuted from the map so the mute-all button follows per-user changes. With
        // {5:false, 7:true}, muting 5 makes every flag true and the button flips to its cancel
        // state.
        applyAllMuted();
        if (allMuted) {
            binding.muteAllIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_unmute);
            binding.muteAllText.setText(R.string.cancel_mute_all);
        } else {
            binding.muteAllIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_mute);
            binding.muteAllText.setText(R.string.mute_all);
        }

        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setCategory("Room");
        builder.setPage("RoomHome");
        builder.setElement(action);
        builder.setEventType(EventAction.Click);
        builder.addParam("roomId", targetUid);
        // type 1 marks this toggle from the dialog; unmuteUser logs type 0.
        builder.addParam("type", 1);
        tracker.track(builder.build());
        EventBus.getDefault().post(new RoomEvent(RoomEvent.RtcEventType.MUTE_BY_ROOM, targetUid, muted));
    }

    /**
     * Clears the flag for the given uid without the room type check and resets the single-user
     * button to its mute look. It then recomputes allMuted the same way toggleMuteTa does.
     */
    public void unmuteUser(int uid, String nick) {
        muteStates.put(uid, false);
        binding.muteIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_mute);
        binding.muteText.setText(R.string.mute_ta);
        Utils.showToast(String.format(activity.getString(R.string.mute_ta_cancel_note), Utils.formatName(nick)));
        applyAllMuted();
        if (allMuted) {
            binding.muteAllIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_unmute);
            binding.muteAllText.setText(R.string.cancel_mute_all);
        } else {
            binding.muteAllIcon.setBackgroundResource(R.drawable.pk_mute_setting_dialog_mute);
            binding.muteAllText.setText(R.string.mute_all);
        }

        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setCategory("Room");
        builder.setPage("RoomHome");
        builder.setElement("Unmute");
        builder.setEventType(EventAction.Click);
        builder.addParam("roomId", uid);
        builder.addParam("type", 0);
        tracker.track(builder.build());

        EventBus.getDefault().post(new RoomEvent(RoomEvent.RtcEventType.MUTE_BY_ROOM, uid, 100));
    }

    public void dismissDialog() {
        if (popup != null)
            popup.dismiss();
    }

    /**
     * Target and nickname must be set before updateMuteViews so the single-user button reflects
     * this user's flag. The first call builds the popup at the bottom, 189 dp tall, around the
     * binding root; later calls show that same view again.
     */
    public void show(int uid, int cid, String nick) {
        targetUid = uid;
        nickname = nick;
        updateMuteViews();
        binding.nameText.setText(nick);
        cardId = cid;
        if (popup != null)
            popup.show();
        else {
            popup = new PopupDialog();
            popup.showDialog(activity, binding.getRoot(), 1.0f, Gravity.BOTTOM, -1, DensityUtils.dipToPx(189.0F), 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Both mute actions close the popup right after toggling. The card action logs a click and
        // opens CardActivity with cardId under the "id" extra.
        switch (view.getId()) {
            //全部静音
            case R.id.pk_mute_setting_dialog_mute_all:
                toggleMuteAll();
                dismissDialog();
                break;
            //单麦静音
            case R.id.pk_mute_setting_dialog_mute:
                toggleMuteTa();
                dismissDialog();
                break;
            //查看用户资料卡
            case R.id.pk_mute_setting_dialog_card:

                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setCategory("Room");
                builder.setPage("RoomHome");
                builder.setElement("ViewHomePage");
                builder.setEventType(EventAction.Click);
                builder.addParam("roomId", targetUid);
                tracker.track(builder.build());

                Intent intent = new Intent(activity, CardActivity.class);
                intent.putExtra("id", cardId);
                activity.startActivity(intent);
                dismissDialog();
                break;
            default:
                break;
        }
    }

}
