/*
 * Acts on the buy confirmation: either answer closes the prop detail popup, and confirming also
 * sends the purchase through ShowPropPanel.buyProp. A tap inside the fast-click window does
 * neither.
 */
package com.alsania.show.view;

import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

class PropBuyConfirmListener implements UserActionListener {
    final PropBuyClickListener listener;

    PropBuyConfirmListener(PropBuyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void userAction(boolean confirmed) {
        if (confirmed) {
            if (Utils.isFastClick())
                return;
            listener.dialog.dismiss();
            listener.panel.buyProp(listener.prop);//上传购买请求
        } else {
            if (Utils.isFastClick())
                return;
            listener.dialog.dismiss();
        }
    }
}
