package com.alsania.view;

import android.view.View;

import com.alsania.ui.show.AudioShowActivity;

import java.io.File;

/**
 * Holder of the room's avatar-change panel (ChangeMasterAvatarView). The room lays getView() over
 * its content; show and hideDialog/dismiss toggle it, and permission results are forwarded to the
 * panel's requester.
 */
public class AvatarOptionCallback {

	/** Receives the temporary file or path the room is done with. */
	public interface ResultCallback {
		void onFileResult(File file);

		void onPathResult(String path);
	}

	private final ChangeMasterAvatarView panel;

	public AvatarOptionCallback(AudioShowActivity activity) {
		panel = new ChangeMasterAvatarView(activity);
		panel.setActivity(activity, this);
		panel.setVisibility(View.GONE);
	}

	public View getView() {
		return panel;
	}

	public void show() {
		panel.setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		panel.setVisibility(View.GONE);
	}

	public void hideDialog() {
		dismiss();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		panel.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
