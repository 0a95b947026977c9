/*
 * Handles the renew button in the prop popup by opening a confirm dialog. Its fields are
 * package-visible because RenewConfirmCallback reads the activity, popup and bean from this
 * listener once the user answers.
 */
package com.alsania.ui;

import android.view.View;

import com.elbedex.ui.R;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

final class RenewClickListener implements View.OnClickListener { 
	final MotoringMoreActivity motoringActivity;
	final PopupDialog dialog;
	final PropShallBean bean;

	RenewClickListener(MotoringMoreActivity activity, PopupDialog dialog,
			PropShallBean bean) {
		this.motoringActivity = activity;
		this.dialog = dialog;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// A fast repeat tap returns before any dialog opens, so double taps cannot stack confirm
		// dialogs.
		if(Utils.isFastClick()){
			return;
		}
		Utils.showDialog(motoringActivity, null,
				motoringActivity.getString(R.string.dialog_text_ask_renew),
				motoringActivity.getString(com.dravanex.R.string.negative),
	            motoringActivity.getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
	            motoringActivity.getString(com.dravanex.R.string.positive),
	            motoringActivity.getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
	            new RenewConfirmCallback(this), true);

	}
}
