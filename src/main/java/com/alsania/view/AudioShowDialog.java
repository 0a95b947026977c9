/*
 * Calling dismiss() does not close this dialog; it calls the activity's stopRedPacket instead,
 * while dismissSilently closes it through the base Dialog dismiss.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;

import com.alsania.ui.show.AudioShowActivity;

public class AudioShowDialog extends Dialog {

	private AudioShowActivity activity;

	public AudioShowDialog(Context context, int theme, AudioShowActivity activity) {
		super(context,theme);
		this.activity = activity;
	}
	public void dismissSilently(){
		super.dismiss();
	}
	@Override
	public void dismiss(){
		activity.stopRedPacket();
	}
}
