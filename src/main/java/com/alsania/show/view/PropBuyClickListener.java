/*
 * Handles a tap on the buy button in ShowPropPanel's prop detail popup by asking the user to
 * confirm. It uses the renew wording when the prop has a positive deadline and the buy wording
 * otherwise. PropBuyConfirmListener then acts on the answer.
 */
package com.alsania.show.view;

import android.view.View;

import com.elbedex.ui.R;
import com.alsania.show.bean.ShowProp;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

class PropBuyClickListener implements View.OnClickListener {

    final ShowProp prop;
    final PopupDialog dialog;
    final ShowPropPanel panel;

    PropBuyClickListener(ShowPropPanel panel, ShowProp prop, PopupDialog dialog) {
        this.panel = panel;
        this.prop = prop;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // A rapid repeat tap opens no second confirm dialog.
        if (!Utils.isFastClick()) {
            String confirmMessage;
            if (prop.deadline > 0) {
                confirmMessage = panel.activity.getString(R.string.dialog_text_ask_renew);
            } else {
                confirmMessage = panel.activity.getString(R.string.dialog_text_ask_buy);
            }
            Utils.showConfirmDialog(panel.activity, null,
                    confirmMessage, //弹出框提示
                    panel.activity.getString(com.dravanex.R.string.negative),
                    panel.activity.getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                    "确定",
                    panel.activity.getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                    new PropBuyConfirmListener(this), true);
        }
    }
}
