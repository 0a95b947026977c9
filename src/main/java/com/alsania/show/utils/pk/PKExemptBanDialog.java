/*
 * Shows a centred, non-cancelable 280 by 254 dp popup that carries a caller-supplied message and
 * closes when its confirm button is clicked.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtils;
import com.alsania.view.PopupDialog;

public class PKExemptBanDialog {

    private final PopupDialog dialog;
    private final View rootView;
    private Context context;
    private TextView noteText;
    private View confirmButton;

    public PKExemptBanDialog(Context context) {
        this.context = context;
        dialog = new PopupDialog();
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_pk_exempt_ban_dialog, null);
        noteText = rootView.findViewById(R.id.pk_exempt_ban_dialog_note);
        confirmButton = rootView.findViewById(R.id.pk_exempt_ban_dialog_confirm);

        confirmButton.setOnClickListener(this::onConfirmClick);
    }


    /**
     * This is the user's way out, because showMessage marks the popup as not cancelable.
     */
    private void onConfirmClick(View view){
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * The same instance can be shown again with a new message; the text is set before show, so the
     * popup opens already filled.
     */
    public void showMessage(String message) {
        if (dialog != null) {
            noteText.setText(message);
            dialog.setCancelable(false);
            dialog.show(context, rootView,1,Gravity.CENTER, DensityUtils.dipToPx(280f),DensityUtils.dipToPx(254f),com.dravanex.R.style.anim_sclae_inout_style);
        }
    }
}
