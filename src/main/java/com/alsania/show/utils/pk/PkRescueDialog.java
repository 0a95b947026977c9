/*
 * Centered, non-cancelable popup asking for a gift to rescue in PK. The constructor fills in the
 * gift image, a note formatted with the needed gift count and the gift name, then wires the
 * negative button to dismiss. The caller supplies the confirm action through setConfirmListener
 * and opens the popup with show.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.DensityUtils;
import com.alsania.view.PopupDialog;

/**
 * PK营救对话框
 */
public class PkRescueDialog {


    private PopupDialog popup;
    private Context context;

    private final View contentView;
    private final ImageView giftImage;
    private final TextView noteText;
    private final TextView giftNameText;
    private final View negativeButton;
    private final View confirmButton;

    public PkRescueDialog(Context context,
                          int needGiftNumber,
                          String giftName,
                          String giftImageUrl) {
        this.context = context;
        popup = new PopupDialog();
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_pk_rescue_dialog, null);
        giftImage = contentView.findViewById(R.id.pk_rescue_dialog_gift);
        AvatarLoader.loadImage(giftImageUrl, giftImage);
        noteText = contentView.findViewById(R.id.pk_rescue_dialog_note1);
        noteText.setText(String.format(context.getString(R.string.pk_rescue_note1), needGiftNumber));
        giftNameText = contentView.findViewById(R.id.pk_rescue_dialog_note_gift_name);
        // The name is wrapped in corner brackets, so "Rose" becomes 【Rose】.
        giftNameText.setText("【" + giftName + "】");
        negativeButton = contentView.findViewById(R.id.pk_rescue_dialog_negative);
        confirmButton = contentView.findViewById(R.id.pk_rescue_dialog_confirm);
        negativeButton.setOnClickListener(PkRescueDialog.this::onNegativeClick);

    }

    private void onNegativeClick(View view) {
        dismiss();
    }

    public void dismiss() {
        if (popup != null)
            popup.dismiss();
    }

    /**
     * Replaces any earlier listener. The confirm button is not wired to dismiss, so the listener
     * must call dismiss if the popup should close.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * With cancelable set to false, only the negative button or a dismiss call closes the popup;
     * its size is 280 by 156 dp.
     */
    public void show() {
        if (popup != null) {
            popup.setCancelable(false);
            popup.showDialog(context, contentView, 1.0f, Gravity.CENTER, DensityUtils.dipToPx(280.0F),
                    DensityUtils.dipToPx(156.0F), com.dravanex.R.style.anim_sclae_inout_style);
        }
    }

}
