/*
 * Click handler for the buy button in the dialog that StorePropAdapter.showPropDialog builds. It
 * opens a confirmation prompt and passes itself to BuyConfirmCallback. BuyConfirmCallback reads
 * the prop, dialog and adapter from these package-private fields to finish or cancel the purchase.
 */
package app.ui.adapter;

import android.view.View;

import com.elbedex.ui.R;
import com.alsania.domain.PropInfo;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

class PropBuyListener implements View.OnClickListener {
	/**
	 * 道具
     */
	final PropInfo prop;
	/**
	 * 当前的对话框
     */
	final PopupDialog dialog;

	/**
	 * Gives the callback access to the activity, purchaseProp and showConfirmDialog.
	 */
	final StorePropAdapter adapter;

	PropBuyListener(StorePropAdapter adapter, PropInfo prop, PopupDialog dialog) {
		this.adapter = adapter;
		this.prop = prop;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Ignores a second tap in quick succession, so the prompt doesn't open twice.
		if (Utils.isFastDoubleClick()) {
			return;
		} else {
			Utils.showCustomDialog(adapter.activity, null, adapter.activity.getString(R.string.buy_prop_prompt),
					adapter.activity.getString(com.dravanex.R.string.negative), adapter.activity.getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
					adapter.activity.getString(com.dravanex.R.string.positive), adapter.activity.getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
					new BuyConfirmCallback(this), true);
		}
	}

}
