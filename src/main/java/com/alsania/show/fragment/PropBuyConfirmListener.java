/*
 * Acts on the answer to the buy or renew question. It closes the prop dialog and the song dialog
 * in both cases, and sends the purchase through buyProp only on confirm.
 */
package com.alsania.show.fragment;

import com.alsania.utils.DialogActionListener;
import com.alsania.utils.Utils;

class PropBuyConfirmListener implements DialogActionListener{

    final PropBuyClickListener  buyClickListener;

    PropBuyConfirmListener(PropBuyClickListener buyClickListener) {
        this.buyClickListener = buyClickListener;
    }

    @Override
    public void userAction(boolean sure) {
        if (sure) {
            // Both answers ignore fast double clicks, so a quick second tap leaves the dialogs
            // open.
            if (Utils.isFastDoubleClick())
                return;
            buyClickListener.dialog.close();
            buyClickListener.inputFragment.buyProp(buyClickListener.prop);
            if (buyClickListener.inputFragment.clickSongDialog != null) {
                buyClickListener.inputFragment.clickSongDialog.dismiss();
            }
        } else {
            if (Utils.isFastDoubleClick())
                return;
            buyClickListener.dialog.close();
            if (buyClickListener.inputFragment.clickSongDialog != null) {
                buyClickListener.inputFragment.clickSongDialog.dismiss();
            }
        }
    }
}
