package com.alsania.view;

import android.app.Dialog;
import android.content.Context;

import com.elbedex.ui.R;

/** Binds an invite code found in the clipboard ("$$code") to the signed-in account (ShowSelfApp). */
public class CpsBindDialog extends Dialog {

    public CpsBindDialog(Context context, String inviteCode, int platformShowid) {
        super(context);
        CPSBindCodeView view = new CPSBindCodeView(context);
        view.setBindInfo(inviteCode, platformShowid);
        setContentView(view);
        view.findViewById(R.id.cps_bind_cancel).setOnClickListener(v -> dismiss());
    }

    public void display() {
        show();
    }
}
