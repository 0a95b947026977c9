/*
 * Runs the create-army screen: the user picks an icon, types a name and an announcement, and
 * confirms a coin cost before the army is saved. Tapping create goes through fetchConfigAndCreate,
 * onConfigResult, confirmCreateCost, checkAndCreate, submitCreate and then onCreateResult, in that
 * order. The icon goes through the storage permission prompt, the photo picker with request code
 * 1, and onActivityResult, which stores the encoded image in iconData. The requesting flag is
 * shared by both network calls and is cleared at the start of each result handler. On success the
 * new army opens in TeamPersonActivity; a balance code instead offers a recharge.
 */
package com.alsania.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.CreateArmyMoneyParser;
import com.alsania.domain.CreateArmyParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.AccountStore;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.ArmyCreateBean;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Base64Utils;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.view.ImmersiveStatusBar;

import app.filecallback.FileCallback;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import f.y.permission.PermissionCallback;
import f.y.permission.PermissionRequester;

import java.io.File;
import java.util.HashMap;

public class ArmyCreateActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iconView;
	private EditText nameEdit;
	private EditText noticeEdit;
	private Button createButton;
	private TextView centerTitle;
	private TextView leftTitle;
	/**
	 * Holds the picked image as a "data:image/jpg;" or "data:image/png;" prefix followed by the
	 * encoded file. A null value means there is no usable icon, and checkAndCreate then refuses to
	 * submit.
	 */
	private String iconData;
	private LoginResultInfo loginUser;
	/**
	 * True while the config request or the create request is pending. It is set in
	 * fetchConfigAndCreate and submitCreate and cleared in both result handlers.
	 */
	private boolean requesting;
	/**
	 * These three fields are copied from the inputs only after checkAndCreate passes, and
	 * submitCreate then sends them as request parameters.
	 */
	private String armyName;
	private String announcement;
	private String armyIconUrl;
	private ImmersiveStatusBar statusBar;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (handler == null) {
				return;
			}
			int msgType = msg.what;
			refresh(msgType, msg.obj, msg.arg1);
		}
	};

	@Override
	public void init() {
		// The stored user's id becomes createUid in submitCreate.
		loginUser = AppPreferences.loadLoginInfo(getApplicationContext());
		this.nameEdit = (EditText) findViewById(R.id.editText_army_create_name);
		noticeEdit = (EditText) findViewById(R.id.editText_army_notic);
		this.createButton = (Button) findViewById(R.id.button_army_create);
		this.centerTitle = (TextView) findViewById(R.id.textView_army_title_center);
		this.leftTitle = (TextView) findViewById(R.id.textView_army_title_left);
		this.iconView = (ImageView) findViewById(R.id.imageView_army_create_icon);
		statusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);

		this.centerTitle.setText(getResources().getString(
				R.string.army_create_title));
		this.createButton.setText(getResources().getString(
				R.string.army_create_button));

		this.iconView.setOnClickListener(this);
		this.leftTitle.setOnClickListener(this);
		this.createButton.setOnClickListener(this);

		this.getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {

		/**
		 * 选择图片
		 */
		if (resultCode == RESULT_OK && requestCode == 1) {

			Uri uri = imageReturnIntent.getData();
			// If the picker returns no URI, a toast is shown and iconData keeps its earlier value.
			if (uri == null) {
				Utils.showToastById(this, R.string.network_get_photo_fail);
				return;
			}
			String photoPath = PhotoFileUtils.getPhotoPath(this, uri);
            // The picked file reaches onFileReady. The suffix tests there are case-sensitive and
            // do not accept "jpeg", so "IMG.JPG" or "a.jpeg" falls to the format-error branch,
            // which clears iconData.
            Utils.processPickedFile(this, photoPath, new FileCallback() {
				@Override
				public void onFileReady(File file) {
					try {
						if (file.getName().endsWith("jpg")) {
							iconData = "data:image/jpg;" + Base64Utils.encodeFile(
									file.getPath());

							Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
							iconView.setImageBitmap(bitmap);
						} else if (file.getName().endsWith("png")) {
							iconData = "data:image/png;" + Base64Utils.encodeFile(
									file.getPath());
							Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
							iconView.setImageBitmap(bitmap);

						} else {
							Utils.showToast(ArmyCreateActivity.this, ArmyCreateActivity.this.getResources()
									.getString(R.string.army_create_icon_fotmat_error));
							iconData = null;
						}
					} catch (Exception e) {
						// Any failure while encoding or decoding also clears iconData, so a failed
						// pick blocks creation until another image is chosen.
						e.printStackTrace();
						Utils.showToastById(ArmyCreateActivity.this, R.string.network_get_photo_fail);
						iconData = null;
					}
				}
            });

		} /**
		 * 裁切头像
		 */
		else if (resultCode == RESULT_OK && requestCode == 111) {
			try {
				// Both the encoded data and the preview are read from the returned file, whose
				// name selects the jpg or png prefix.
				File file = PhotoFileUtils.rotateAndCompressPhoto(this,Utils.getStoragePath() + "/myPhoto/croptemp", -1);
				if (file.getName().endsWith("jpg")) {
					iconData = "data:image/jpg;" + Base64Utils.encodeFile(file.getPath());
					Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					iconView.setImageBitmap(bitmap);
				} else if (file.getName().endsWith("png")) {
					iconData = "data:image/png;" + Base64Utils.encodeFile(file.getPath());
					Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					iconView.setImageBitmap(bitmap);
				} else {
					Utils.showToast(this, this.getResources()
							.getString(R.string.army_create_icon_fotmat_error));
					iconData = null;
				}
			} catch (Exception e) {
				// Failures in the crop branch are only logged, so iconData keeps whatever it held
				// before.
				e.printStackTrace();
			}

		} else {
			super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The create button first fetches the coin cost. Name and icon are validated only after
		// the cost step, so an input error appears after the network call and any confirm dialog.
		if (id == R.id.button_army_create) {
			fetchConfigAndCreate();
		}  else if (id == R.id.imageView_army_create_icon) {
			requestPermissions();
		} else if (id == R.id.textView_army_title_left) {
			finish();
		}
	}

	/**
	 * Sends the saved name, announcement, icon and user id to the save endpoint. It runs after
	 * onConfigResult has cleared requesting, so the guard passes on the normal path.
	 */
	private void submitCreate() {
		Utils.showLoading(this);
		if (!requesting) {
			this.requesting = true;
			RequestParams params = new RequestParams();
			params.putString("announcement", this.announcement);
			params.putString("armyIconUrl", this.armyIconUrl);
			params.putString("armyName", this.armyName);
			params.putString("createUid", "" + loginUser.getUserId());
			String url = AccountStore.getInstance().buildUrl("armyservice11/armygroupinfo/saveCustArmyGroupInfo.do");
			CreateArmyParser parser = new CreateArmyParser();
			HttpRequest request = new HttpRequest(url, params, parser, this);
			request.send(new OnRequestFinishListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onRequestFinish(HttpRequest request, Object result) {
					// The parser's result is treated as a map. A null result makes onCreateResult
					// only hide the loader and reset the flag.
					HashMap<Object, Object> map = (HashMap<Object, Object>) result;
					onCreateResult(map);
				}
			});
		}
	}

	/**
	 * Checks run in this order: a non-empty name, then exactly two characters that all fall in the
	 * CJK blocks, then an icon. For example, "ab" fails the character test, "部落王" fails the length
	 * test, and "部落" passes. The announcement is not checked and may be empty.
	 */
	private void checkAndCreate() {
		String armyname = nameEdit.getText().toString();
		String armyNotic = noticeEdit.getText().toString();
		if (!TextUtils.isEmpty(armyname)) {
			// length() counts UTF-16 units and each char is tested on its own. A surrogate pair
			// therefore fails, because surrogate blocks are not in the accepted list.
			if (isChineseText(armyname) && armyname.length() == 2) {
				if (this.iconData != null) {
					this.armyName = armyname;
					this.announcement = armyNotic;
					this.armyIconUrl = iconData;
					submitCreate();
				} else {
					Utils.showToast(this, this.getResources().getString(
							R.string.army_create_noav));
				}

			} else {
				Utils.showToast(this, this.getResources().getString(
						R.string.army_create_notext));
				// Only a failed name rule clears the field. A missing icon keeps the typed name.
				nameEdit.setText("");
			}
		} else {
			Utils.showToast(this, this.getResources().getString(
					R.string.army_create_noname));
		}
	}

	@Override
	public void refresh(Object... params) {
	}

	/**
	 * An empty string returns true because the loop never runs. Callers reject empty names before
	 * reaching this method.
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
	 * Accepts chars from four Unicode blocks. Halfwidth and fullwidth forms include fullwidth
	 * Latin letters, so 'Ａ' (U+FF21) passes as well.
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
	private void onCreateResult(HashMap<Object, Object> map) {
		// The loader and the flag are reset before the null check, so even an empty reply lets the
		// user try again.
		Utils.dismissLoading(this);
		this.requesting = false;
		if (map != null) {
			// Unboxing requires that the parser stored an Integer under the status key.
			int status = (int) map.get(ApiEndpoints.statusCodeKey);
			String message = (String) map.get(ApiEndpoints.messageKey);
			if (status == ApiEndpoints.defaultCode) {

				final ArmyCreateBean bean = (ArmyCreateBean) map
						.get("armycreate");
				// The new group id is forwarded under "jid" only when a bean came back. The
				// success toast and finish happen in either case.
				if (bean != null) {

					int armyId = bean.getArmyGroupId();
					Intent intent = new Intent(this, TeamPersonActivity.class);
					intent.putExtra("jid", armyId);
					startActivity(intent);
				}
				Utils.showToast(
						this,
						this.getResources().getString(
								R.string.army_create_succeed));
				this.finish();
			} else {

				// 余额不足
				if (status == -300 || status == -310) {
					showMoneyShortageDialog(message);
				} else {
					// Statuses other than success, -300 and -310 show the server's message as a
					// toast.
					Utils.showToast(this, message);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_army_create);
		// The status bar is made transparent before the layout views are looked up.
		// applyStatusBarColor needs the statusBar view that init finds, so it must run after init.
		StatusBarUtils.setTransparentStatusBar(this, null);
		this.requesting = false;
		init();
		StatusBarUtils.applyStatusBarColor(this, statusBar, R.color.navigationbar_bg, true);
	}

	/*
	 * 读写权限
	 */
	private void requestPermissions() {
		// The permissionHelper is created on first use and then reused for later icon taps.
		if (permissionHelper == null){
			permissionHelper = new PermissionRequester(this);
		}
		permissionHelper.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new PermissionCallback() {
					@Override
					public void requestPermissionsSuccess() {
						Utils.startPickPhoto(ArmyCreateActivity.this, 1);
					}

					@Override
					public void onPermissionDenied(String deniedPermission) {
					}
				});
	}

	/**
	 * 获取创建部落消耗的金币数配置
	 */
	private void fetchConfigAndCreate() {
		// The loader is shown before the guard, while a tap that arrives during a pending request
		// sends nothing.
		Utils.showLoading(this);
		if (!requesting) {
			this.requesting = true;
			RequestParams params = new RequestParams();
			String url = AccountStore.getInstance().buildUrl("armyservice11/armygroupinfo/config");
			CreateArmyMoneyParser parser = new CreateArmyMoneyParser();
			HttpRequest request = new HttpRequest(url, params, parser, this);
			request.executeAsync(new OnRequestFinishListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onRequestFinish(HttpRequest request, Object result) {
					HashMap<Object, Object> map = (HashMap<Object, Object>) result;
					onConfigResult(map);
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	private void onConfigResult(HashMap<Object, Object> map) {
		Utils.dismissLoading(this);
		this.requesting = false;
		if (map != null) {
			int status = (int) map.get(ApiEndpoints.statusCodeKey);
			String message = (String) map.get(ApiEndpoints.messageKey);
			if (status == ApiEndpoints.defaultCode) {
				// The coin count must be an Integer in the map. Its value decides whether
				// confirmCreateCost shows a dialog.
				int createArmyCoin = (Integer) map.get("createArmyCoin");
				confirmCreateCost(createArmyCoin);
			} else {
				Utils.showToast(this, message);
			}
		}
	}
	/**
	 * A cost of 0 skips the dialog and validates at once. Otherwise, a cost of 100 for example is
	 * formatted into the prompt, and only the positive button goes on to checkAndCreate.
	 */
	private void confirmCreateCost(int CreateArmyCoin) {
		if (CreateArmyCoin == 0){
			checkAndCreate();
			return;
		}
		Utils.showConfirmDialog(this, null, String.format(getString(R.string.army_create_prompt), CreateArmyCoin),
				getString(com.dravanex.R.string.negative), getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
				getString(R.string.army_create), getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {

					@Override
					public void userAction(boolean userAction) {
						if (userAction) {
							checkAndCreate();
						}
					}
				}, true);
	}

	private void showMoneyShortageDialog(String message) {
		String positive = getString(R.string.get_money_free);
		Utils.showConfirmDialog(this, null, getString(R.string.army_money_shortage_prompt),
				getString(com.dravanex.R.string.negative), getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
				positive,
				getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {

					@Override
					public void userAction(boolean userAction) {
						if (userAction) {
							// Repeated fast taps are dropped, so only one recharge screen is
							// started.
							if (Utils.isFastClick())
								return;
							GoldHelper.startRecharge(ArmyCreateActivity.this);
						}
					}
				}, true);
	}

}
