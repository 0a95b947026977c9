/*
 * Edits an existing army's name and icon, identified by the group id passed under "jid". The
 * screen reuses the create layout, hides the announcement section, and swaps in its own titles.
 * Icon picking works as on the create screen, but the pick branch ignores case and also accepts
 * jpeg. The confirm tap validates the input in onClick and then calls submitNameChange.
 * onUpdateResult clears the requesting guard and either finishes with a toast or shows the
 * server's message.
 */
package com.alsania.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.CreateArmyParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.AccountStore;
import com.alsania.net.ApiEndpoints;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Base64Utils;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.utils.Utils;

import app.filecallback.FileCallback;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import f.y.permission.PermissionCallback;
import f.y.permission.PermissionRequester;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * 修改部落信息页面（部落名和部落头像）
 */
public class ArmySetInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iconView;
	private EditText nameEdit;
	private Button confirmButton;
	private TextView centerTitle;
	private TextView leftTitle;
	/**
	 * Holds the encoded icon with its jpg or png prefix. A null value blocks the confirm step.
	 */
	private String iconData;
	private LinearLayout announcementLayout;
	private LoginResultInfo loginUser;
	/**
	 * Guards against a second update request while one is pending. It is cleared in
	 * onUpdateResult.
	 */
	private boolean requesting;
	private String armyName;
	private String armyIconUrl;
	/**
	 * This is 0 when the launching intent has no "jid" extra, and the value is sent unchanged as
	 * armyGroupId.
	 */
	private int armyGroupId;

	@Override
	public void init() {
		this.armyGroupId = getIntent().getIntExtra("jid", 0);
		// The stored user's id is sent as uid.
		loginUser = AppPreferences.loadLoginInfo(getApplicationContext());
		this.nameEdit = (EditText) findViewById(R.id.editText_army_create_name);
		this.confirmButton = (Button) findViewById(R.id.button_army_create);
		this.centerTitle = (TextView) findViewById(R.id.textView_army_title_center);
		this.leftTitle = (TextView) findViewById(R.id.textView_army_title_left);
		this.iconView = (ImageView) findViewById(R.id.imageView_army_create_icon);
		this.announcementLayout = (LinearLayout) findViewById(R.id.layout_army_announcement);
		// The announcement section is hidden because the update request carries no announcement.
		this.announcementLayout.setVisibility(View.GONE);

		this.centerTitle.setText(getResources().getString(
				R.string.army_setinfo_title));
		this.confirmButton.setText(getResources().getString(
				R.string.army_setinfo_button));
		this.iconView.setOnClickListener(this);
		this.leftTitle.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);

		this.getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {

		/**
		 * 选择图片
		 */
		if (resultCode == RESULT_OK
				&& requestCode == 1) {
			Uri uri = imageReturnIntent.getData();
			if (uri == null) {
				Utils.showToastById(this, R.string.network_get_photo_fail);
				return;
			}
			String photoPath = PhotoFileUtils.getPhotoPath(this, uri);
            Utils.processPickedFile(this, photoPath, new FileCallback() {
				@Override
				public void onFileReady(File file) {
					try {
						// The extension check ignores case; names not ending in jpg, jpeg or png clear
						// iconData and show the format error.
						String lowerName = file.getName().toLowerCase(Locale.ROOT);
						// For example, "PHOTO.JPEG" lowercases to "photo.jpeg" and gets the jpg
						// prefix. A jpeg file is labelled jpg as well.
						if (lowerName.endsWith("jpg") || lowerName.endsWith("jpeg")) {
							iconData = "data:image/jpg;" + Base64Utils.encodeFile(
									file.getPath());
							Bitmap bitmap = BitmapFactory.decodeFile(file
									.getPath());
							iconView.setImageBitmap(bitmap);
						} else if (lowerName.endsWith("png")) {
							iconData = "data:image/png;" + Base64Utils.encodeFile(
									file.getPath());
							Bitmap bitmap = BitmapFactory.decodeFile(file
									.getPath());
							iconView.setImageBitmap(bitmap);

						} else {

							Utils.showToast(
									ArmySetInfoActivity.this,
									ArmySetInfoActivity.this.getResources()
											.getString(
													R.string.army_create_icon_fotmat_error));
							iconData = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A failed encode or decode clears iconData, which forces a new pick
						// before confirming.
						Utils.showToastById(ArmySetInfoActivity.this, R.string.network_get_photo_fail);
						iconData = null;
					}
				}
            });

		} /**
		 * 裁切头像
		 */
		else if (resultCode == RESULT_OK && requestCode == 111) {
			try {
				// Encoded data and preview come from the returned file, whose name picks the jpg
				// or png prefix.
				File file = PhotoFileUtils.rotateAndCompressPhoto(this,Utils.getStoragePath() + "/myPhoto/croptemp", -1);
				// Unlike the pick branch, this test is case-sensitive and does not accept "jpeg".
				if (file.getName().endsWith("jpg")) {
					iconData = "data:image/jpg;" + Base64Utils.encodeFile(file.getPath());
					Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					iconView.setImageBitmap(bitmap);
				} else if (file.getName().endsWith("png")) {
					iconData = "data:image/png;" + Base64Utils.encodeFile(file.getPath());
					Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					iconView.setImageBitmap(bitmap);
				} else {
					Utils.showToast(this, this.getResources().getString(R.string.army_create_icon_fotmat_error));
					iconData = null;
				}
			} catch (Exception e) {
				// Crop failures are only logged, and the earlier iconData stays in place.
				e.printStackTrace();
			}


		} else {
			super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_army_create) {

			String armyname = nameEdit.getText().toString();
			if (!TextUtils.isEmpty(armyname)) {

				// The name has no length limit here, unlike the exact two characters required at
				// creation. "部落联盟" is accepted here, although creation would reject it.
				if (isChineseText(armyname)) {
					if (this.iconData != null) {
						this.armyName = armyname;
						this.armyIconUrl = this.iconData;
						submitNameChange();
					} else {

						Utils.showToast(this, this.getResources().getString(
								R.string.army_create_noav));
					}

				} else {

					Utils.showToast(this, this.getResources().getString(
							R.string.army_create_notext));
					// Only a failed character rule empties the name field.
					nameEdit.setText("");
				}
			} else {
				Utils.showToast(this, this.getResources().getString(
						R.string.army_create_noname));
			}

		} else if (id == R.id.imageView_army_create_icon) {

			requestPermissions();

		} else if (id == R.id.textView_army_title_left) {

			finish();
		}
	}

	/**
	 * The loader is shown inside the guard, so a tap during a pending request changes nothing.
	 */
	private void submitNameChange() {
		if (!requesting) {
			Utils.showLoading(this);
			this.requesting = true;
			RequestParams params = new RequestParams();
			params.putString("armyIconUrl", this.armyIconUrl);
			// This endpoint expects armyGroupName and uid, whereas the create call uses armyName
			// and createUid.
			params.putInt("armyGroupId", this.armyGroupId);
			params.putString("armyGroupName", this.armyName);
			params.putString("uid", "" + loginUser.getUserId());
			String url = AccountStore.getInstance().buildUrl(
					"armyservice11/armygroupinfo/updatearmygroupname.do");
			CreateArmyParser parser = new CreateArmyParser();
			HttpRequest request = new HttpRequest(url, params, parser, this);
			request.send(new OnRequestFinishListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onRequestFinish(HttpRequest request, Object result) {
					// A null result leaves onUpdateResult to only reset the flag and hide the
					// loader.
					HashMap<Object, Object> map = (HashMap<Object, Object>) result;
					onUpdateResult(map);
				}
			});
		}
	}

	@Override
	public void refresh(Object... params) {

	}

	/**
	 * An empty string yields true. onClick rejects empty names first.
	 */
	public boolean isChineseText(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < text.length(); i++) {
			if (!isChineseChar(chars[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses the same four blocks as the create screen, so fullwidth Latin letters count too.
	 */
	public boolean isChineseChar(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;

	}

	@SuppressWarnings("unchecked")
	private void onUpdateResult(HashMap<Object, Object> map) {
		// The flag is reset before the null check, so an empty reply still allows a retry.
		this.requesting = false;
		Utils.dismissLoading(this);
		if (map != null) {
			// Unboxing needs an Integer under the status key.
			int status = (int) map.get(ApiEndpoints.statusCodeKey);
			String message = (String) map.get(ApiEndpoints.messageKey);
			if (status == ApiEndpoints.defaultCode) {
				Utils.showToast(this, getResources()
						.getString(R.string.change_success));
				this.finish();
			} else {
				Utils.showToast(this, message);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The create layout is reused, and init then hides the parts this screen does not need.
		setContentView(R.layout.activity_army_create);
		this.requesting = false;
		init();
	}

	private void requestPermissions(){
		// A new helper replaces the field on every icon tap.
		permissionHelper = new PermissionRequester(this);
		permissionHelper.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new PermissionCallback() {
					@Override
					public void requestPermissionsSuccess() {
						// Code 1 matches the pick branch in onActivityResult.
						Utils.startPickPhoto(ArmySetInfoActivity.this, 1);
					}

					@Override
					public void onPermissionDenied(String deniedPermission) {
					}
				});
	}
}
