/*
 * Builds the anchor info dialog's content once in the constructor from an AnchorBean, filling in
 * the avatar, nickname and greeting; getView hands the finished view to whoever shows the dialog.
 */
package com.alsania.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.show.bean.AnchorBean;
import com.alsania.utils.AvatarLoader;
import com.elbedex.ui.R;

/**
 * Content of the room's anchor info dialog: the anchor's avatar, nickname and greeting.
 */
public class AnchorInfoView {
	private final View view;

	public AnchorInfoView(Context context, AnchorBean anchor) {
		view = LayoutInflater.from(context).inflate(R.layout.view_anchor_info, null);
		// With a null anchor the inflated layout is still returned, just with no avatar or text
		// filled in.
		if (anchor != null) {
			AvatarLoader.loadAvatar(context, anchor.getAnchor_avatar(), (ImageView) view.findViewById(R.id.iv_anchor_info_avatar));
			((TextView) view.findViewById(R.id.tv_anchor_info_name)).setText(anchor.getAnchor_nickname());
			((TextView) view.findViewById(R.id.tv_anchor_info_greetings)).setText(anchor.getGreetings());
		}
	}

	public View getView() {
		return view;
	}
}
