/*
 * Popup that recommends a room, showing its avatar and bracketed title, with the views inflated
 * once in the constructor. show records a View analytics event on each call and builds the
 * non-cancelable popup on first use, reusing it afterwards. Tapping the avatar or the enter button
 * records a Success event (type 2 or 1), enters the room as a hall recommendation and dismisses
 * the popup. Close records a Failed event and only dismisses.
 */
package com.alsania.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elbedex.ui.R;
import com.elbedex.ui.binding.HallRecommendDialogBinding;
import com.alsania.domain.EnterType;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.renmezo.ImageLoader2;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

public class HallRecommendDialog {
    private final Context context;
    private final String imageUrl;
    private final String title;
    private int roomId;
    private HallRecommendDialogBinding binding;
    /**
     * Stays null until the first show, so dismissDialog and isShowing treat that case as not
     * shown.
     */
    private PopupDialog popupDialog;

    public HallRecommendDialog(Context context, int roomId, String imageUrl, String title) {
        this.context = context;
        this.roomId = roomId;
        this.imageUrl = imageUrl;
        // Wraps the title in corner brackets after Utils.safeString, so "Night Talk" is shown as
        // "【Night Talk】".
        this.title = String.format("【%s】", Utils.safeString(title));
        bindViews();
    }

    private void dismissDialog() {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    private void openHallAndDismiss() {
        // Enters the room first, then dismisses.
        AudioShowLauncher.enterRoomWithTypeProtocol(context, roomId, null, EnterType.HALL_RECOMMEND);
        dismissDialog();
    }

    private void bindViews() {
        // Inflated with no parent; the popup size is given later in showAtLocation.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.hall_recommend_dialog_layout, null, false);
        binding.name.setText(title);
        ImageLoader2.loadImageFromView(imageUrl, binding.avatar);
        binding.avatar.setOnClickListener(this::onFirstOptionClick);
        binding.enter.setOnClickListener(this::onSecondOptionClick);
        binding.close.setOnClickListener(this::onCloseClick);
    }

    private void onFirstOptionClick(View view) {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setCategory("Window");
        builder.setPage("Home");
        builder.setEvent("RecommendedByAnchor");
        builder.setAction(EventAction.Success);
        builder.put("userId", AppPreferences.getLoginInfo().getUserId());
        // Type 2 marks an avatar tap, and type 1 in onSecondOptionClick marks the enter button.
        builder.put("type", 2);
        tracker.track(builder.build());
        openHallAndDismiss();
    }

    private void onSecondOptionClick(View view) {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setCategory("Window");
        builder.setPage("Home");
        builder.setEvent("RecommendedByAnchor");
        builder.setAction(EventAction.Success);
        builder.put("userId", AppPreferences.getLoginInfo().getUserId());
        builder.put("type", 1);
        tracker.track(builder.build());
        openHallAndDismiss();
    }

    private void onCloseClick(View view) {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setCategory("Window");
        builder.setPage("Home");
        builder.setEvent("RecommendedByAnchor");
        // Closing records Failed with no type field.
        builder.setAction(EventAction.Failed);
        builder.put("userId", AppPreferences.getLoginInfo().getUserId());
        tracker.track(builder.build());
        dismissDialog();
    }

    public boolean isShowing() {
        return popupDialog != null && popupDialog.isShowing();
    }

    public void show() {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setCategory("Window");
        builder.setPage("Home");
        builder.setEvent("RecommendedByAnchor");
        builder.setAction(EventAction.View);
        builder.put("userId", AppPreferences.getLoginInfo().getUserId());
        tracker.track(builder.build());
        // Reuses the existing popup and its bound views, so later calls show the same room.
        if (popupDialog != null) {
            popupDialog.show();
        } else {
            popupDialog = new PopupDialog();
            popupDialog.setCancelable(false);
            // Centered at 280 by 373 dp, converted to pixels by DensityUtils.
            popupDialog.showAtLocation(
                    context,
                    binding.getRoot(),
                    1.0f,
                    Gravity.CENTER,
                    DensityUtils.dipToPx(280f),
                    DensityUtils.dipToPx(373f),
                    0);
        }
    }
}
