/*
 * Shows a modal PK unlock hint with the given text. An outside touch does not close it, and the
 * confirm button dismisses it.
 */
package com.alsania.show.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravanex.R;

public class PkUnlockDialog extends Dialog {
    public PkUnlockDialog(@NonNull Context context, String string) {
        super(context, R.style.dialog);
        setContentView(com.elbedex.ui.R.layout.dialog_pk_unlock_hint);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        TextView tvUnlockHint = findViewById(com.elbedex.ui.R.id.tvUnlockHint);
        tvUnlockHint.setText(string);
        findViewById(com.elbedex.ui.R.id.tvConfirm).setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View view) {
        dismiss();
    }
}
