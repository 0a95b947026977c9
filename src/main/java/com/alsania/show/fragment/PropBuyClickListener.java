/*
 * Handles a tap on the buy button of the prop detail dialog. It asks the user to confirm a
 * purchase or a renewal, choosing by whether prop.remain is empty, and hands the answer to
 * PropBuyConfirmListener. That listener uses this object's fields.
 */
package com.alsania.show.fragment;

import android.view.View;

import com.elbedex.ui.R;
import com.alsania.show.bean.ShowProp;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

class PropBuyClickListener implements View.OnClickListener{

    final InputFragment inputFragment;
    final ShowProp prop;
    final PopupDialog dialog;

    PropBuyClickListener(InputFragment inputFragment, ShowProp prop, PopupDialog dialog) {
        this.inputFragment = inputFragment;
        this.prop = prop;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick())
            return;
        // The message asks to buy when remain is empty and to renew otherwise. A fast double click
        // shows nothing.
        Utils.showCustomDialog(inputFragment.activity, null,
                "".equals(prop.remain) ? inputFragment.getString(R.string.dialog_text_ask_buy) : inputFragment.getString(R.string.dialog_text_ask_renew),
                inputFragment.getString(com.dravanex.R.string.negative), inputFragment.getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                "确定", inputFragment.getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                new PropBuyConfirmListener(this), true);
    }
}
