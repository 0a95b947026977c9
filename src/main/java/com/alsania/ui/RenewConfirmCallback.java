/*
 * Answers the renew confirmation: confirming dismisses the popup and renews the bean through the
 * activity, cancelling only dismisses it, and fast repeat taps are ignored either way.
 */
package com.alsania.ui;

import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

class RenewConfirmCallback implements UserActionListener {
    final RenewClickListener clickListener;

    RenewConfirmCallback(RenewClickListener clickListener) {
        this.clickListener = clickListener;
    }

	@Override
	public void userAction(boolean confirm) {
		if (confirm) {
			if (Utils.isFastClick()) {
				return;
			}
			clickListener.dialog.dismiss();
			clickListener.motoringActivity.renewProp(clickListener.bean);
		} else {
			if (Utils.isFastClick()) {
				return;
			}
			clickListener.dialog.dismiss();
		}
	}
    
}
