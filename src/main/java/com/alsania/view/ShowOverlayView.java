package com.alsania.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;

/**
 * Content of the room's role dialog: which management it opens (1 anchors, 2 service) and the
 * viewer's own role in the room.
 */
public class ShowOverlayView {
	private final View view;

	public ShowOverlayView(Context context, int role, int myRole) {
		view = LayoutInflater.from(context).inflate(R.layout.view_show_overlay, null);
		((TextView) view.findViewById(R.id.tv_show_overlay_title)).setText(
				role == 1 ? R.string.show_overlay_anchor_management : R.string.show_overlay_service_management);
		((TextView) view.findViewById(R.id.tv_show_overlay_role)).setText(
				context.getString(R.string.show_overlay_my_role, myRole));
	}

	public View getView() {
		return view;
	}
}
