/*
 * Handles the answer to the buy prompt that PropBuyListener opens, and reads the prop, dialog and
 * adapter through that listener. On yes, a prop whose VIP level is above the user's leads to a VIP
 * prompt; otherwise the adapter starts the purchase. The prop dialog is dismissed in both cases.
 * On no, it only dismisses the dialog, and quick repeat taps are ignored for either answer.
 */
package app.ui.adapter;

import com.elbedex.ui.R;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

class BuyConfirmCallback implements UserActionListener{
	final PropBuyListener buyListener;

	BuyConfirmCallback(PropBuyListener h) {
		buyListener = h;
	}

	@Override
	public void userAction(boolean userChoice) {
		if (userChoice) {
			if (Utils.isFastDoubleClick()) {
				return;
			} else {
				int userVip = LoginPrefs.getInstance().getVip();
				String vipType = null;
				if (buyListener.prop.getVip_level() == 1) {
					vipType = buyListener.adapter.activity.getString(R.string.card_vip_level1);
				} else if (buyListener.prop.getVip_level() == 2) {
					vipType = buyListener.adapter.activity.getString(R.string.card_vip_level2);
				} else if (buyListener.prop.getVip_level() == 3) {
					vipType = buyListener.adapter.activity.getString(R.string.card_vip_level3);
				}

				String ask = buyListener.adapter.activity.getString(R.string.card_prop_alert1) + vipType + buyListener.adapter.activity.getString(R.string.card_prop_alert2) + vipType
						+ buyListener.adapter.activity.getString(R.string.card_prop_alert3);
				// For example, a level 2 prop and a user VIP of 1 show the prompt. Its buy_vip
				// button makes showConfirmDialog switch the store to page 1 rather than open
				// recharge.
				if (buyListener.prop.getVip_level() > userVip) {
					buyListener.adapter.showConfirmDialog(ask, buyListener.adapter.activity.getString(R.string
							.buy_vip), buyListener.adapter.activity.getString(com.dravanex.R.string.negative));

				} else {
					buyListener.adapter.purchaseProp(buyListener.prop);
				}

				buyListener.dialog.dismiss();
			}
		} else {
			if (Utils.isFastDoubleClick()) {
				return;
			} else {
				buyListener.dialog.dismiss();
			}
		}
	}

}
