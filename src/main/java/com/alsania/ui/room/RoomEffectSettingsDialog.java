/*
 * Builds a bottom popup of six switches that let the viewer silence visual and sound effects in a
 * room, taking each switch's first state from LoginPrefs or from the activity. The constructor
 * inflates the layout and wires every switch once, so each later showDialog call reuses the same
 * binding and listeners. Five of the handlers store 0 when their switch is checked and 1 when it
 * is unchecked, then tell the activity to react. The poster switch stores nothing and only asks
 * the activity to flip its own state.
 */
package com.alsania.ui.room;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.elbedex.ui.R;
import com.elbedex.ui.binding.ChestBoxSwitchBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LoginPrefs;
import com.alsania.view.PopupDialog;

/**
 * Manages the actual Dialog UI for room effect settings
 */
public class RoomEffectSettingsDialog {

    private final AudioShowActivity activity;
    private final int roomId;
    private PopupDialog dialog;
    /**
     * Fetched once in the constructor; every read and write in this dialog goes through this one
     * preferences instance.
     */
    private LoginPrefs settings;
    private ChestBoxSwitchBinding binding;

    public RoomEffectSettingsDialog(AudioShowActivity activity, int roomId) {
        this.activity = activity;
        this.roomId = roomId;
        this.settings = LoginPrefs.getInstance();
        initViews();
    }

    // Each switch turns an effect off when checked; a stored value of 1 means the effect is on.
    private void initViews() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.chest_box_switch_dialog_layout, null, false);

        setupEntranceEffectSetting();
        setupFlyScreenSetting();
        setupGiftEffectSetting();
        setupSeaReportSetting();
        setupGameSoundSetting();
        setupAnimationSetting();
    }

    private void setupEntranceEffectSetting() {
        binding.enterEffectSetting.setItemName("关闭进场特效");
        binding.enterEffectSetting.setChecked(settings.getVehicleEffect(roomId) != 1);
        binding.enterEffectSetting.setOnCheckedChangeListener(this::onEntranceEffectChanged);
    }

    private void setupFlyScreenSetting() {
        binding.flyEffectSetting.setItemName("关闭飞屏");
        // Unlike the other stored switches, the fly-screen value is not keyed by roomId, so this
        // one switch applies in every room.
        binding.flyEffectSetting.setChecked(settings.getShowFly() != 1);
        binding.flyEffectSetting.setOnCheckedChangeListener(this::onFlyScreenChanged);
    }

    private void setupGiftEffectSetting() {
        binding.giftEffectSetting.setItemName("关闭礼物特效");
        binding.giftEffectSetting.setChecked(settings.getGiftEffect(roomId) != 1);
        binding.giftEffectSetting.setOnCheckedChangeListener(this::onGiftEffectChanged);
    }

    private void setupSeaReportSetting() {
        binding.postEffectSetting.setItemName("关闭海报");
        // The poster state comes from the activity's drawPosition field rather than from
        // preferences, so this dialog never persists it.
        binding.postEffectSetting.setChecked(activity.drawPosition != 1);
        binding.postEffectSetting.setOnCheckedChangeListener(this::onSeaReportChanged);
    }

    private void setupGameSoundSetting() {
        binding.gameSoundSetting.setItemName("关闭游戏音效");
        binding.gameSoundSetting.setChecked(settings.getGameSound(roomId) != 1);
        binding.gameSoundSetting.setOnCheckedChangeListener(this::onGameEffectChanged);
    }

    private void setupAnimationSetting() {
        binding.giftSoundSetting.setItemName("关闭动画音效");
        binding.giftSoundSetting.setChecked(settings.getGiftSound(roomId) != 1);
        binding.giftSoundSetting.setOnCheckedChangeListener(this::onAnimationEffectChanged);
    }

    private void onEntranceEffectChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the switch also stops the animation selected by 2 and clears the flying screen,
        // so effects already playing end at once. Unchecking only stores 1 and restarts nothing.
        settings.setVehicleEffect(roomId, isChecked ? 0 : 1);
        if (isChecked) {
            activity.stopAnimation(2);
            activity.clearFlyingScreen();
        }
    }

    private void onFlyScreenChanged(CompoundButton buttonView, boolean isChecked) {
        settings.setShowFly(isChecked ? 0 : 1);
        activity.refreshBalance();
    }

    private void onGiftEffectChanged(CompoundButton buttonView, boolean isChecked) {
        settings.setGiftEffect(roomId, isChecked ? 0 : 1);
        if (isChecked) {
            activity.stopAnimation(1);
        }
    }

    private void onSeaReportChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is ignored, so the switch and drawPosition stay in step only while every
        // change goes through this toggle.
        activity.togglePosterState();
    }

    private void onGameEffectChanged(CompoundButton buttonView, boolean isChecked) {
        settings.setGameSound(roomId, isChecked ? 0 : 1);
        activity.sendGiftSoundSettings();
    }

    private void onAnimationEffectChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is written before sendGiftSoundSettings runs, so anything the activity
        // reads from LoginPrefs already holds the new value.
        settings.setGiftSound(roomId, isChecked ? 0 : 1);
        activity.sendGiftSoundSettings();
    }

    public void showDialog() {
        // A reused dialog keeps the switch states the user left; initial values are not read again
        // from preferences on reshow.
        if (dialog != null) {
            dialog.reshow();
        } else {
            dialog = new PopupDialog();
            dialog.showAtGravityWithStyle(activity, binding.getRoot(), 1f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
        }
    }
}
