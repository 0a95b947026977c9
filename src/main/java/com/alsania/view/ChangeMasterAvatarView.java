/*
 * Offers a panel for changing an avatar, with a close control, a camera choice and a gallery
 * choice, each of which first dismisses the panel through the callback. None of the constructors
 * inflate anything, so setActivity must be called first. It stores the activity and callback, then
 * inflates the layout, finds the views and attaches one shared click handler. The camera and
 * gallery choices request permissions through a lazily made PermissionRequester and start the
 * capture or pick only on success, so the host must pass its permission results to
 * onRequestPermissionsResult.
 */
package com.alsania.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;

import f.y.permission.PermissionCallback;
import f.y.permission.PermissionRequester;

public class ChangeMasterAvatarView extends RelativeLayout
{
	private AudioShowActivity activity;
	private AvatarOptionCallback avatarOptionCallback;
	public ImageView iv_avatar_back;
	private ImageView closeView;
	private Button firstSelectButton;
	private Button secondSelectButton;
	private ClickHandler clickHandler;
	private Context context;
	private PermissionRequester permissionHelper;

	public ChangeMasterAvatarView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ChangeMasterAvatarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public ChangeMasterAvatarView(Context context)
	{
		super(context);
		this.context = context;
	}

	/**
	 * Must run before setAvatar or any click, since those use the views and callback set here.
	 */
	public void setActivity(AudioShowActivity activity, AvatarOptionCallback avatarOptionCallback)
	{
		this.activity = activity;
		this.avatarOptionCallback = avatarOptionCallback;
		initView(this.context);
	}

	public void findView()
	{
		iv_avatar_back = (ImageView) findViewById(R.id.iv_avatar_back);
		closeView = (ImageView) findViewById(R.id.iv_close);
		firstSelectButton = (Button) findViewById(R.id.btn_avatar_select1);
		secondSelectButton = (Button) findViewById(R.id.btn_avatar_select2);
	}

	public void initView(Context context)
	{
		inflate(context, R.layout.change_master_avatar, this);
		findView();
		setListener();
	}

	public void setAvatar(Bitmap bitmap)
	{
		// Throws a NullPointerException if setActivity has not yet inflated the layout and found
		// the views.
		this.iv_avatar_back.setImageBitmap(bitmap);
	}

	/**
	 * Forwards the results to the requester so its callbacks run. Before any request there is no
	 * requester, so the results are dropped.
	 */
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		if (permissionHelper != null) {
			permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void setListener()
	{
		clickHandler = new ClickHandler();
		iv_avatar_back.setOnClickListener(clickHandler);
		closeView.setOnClickListener(clickHandler);
		firstSelectButton.setOnClickListener(clickHandler);
		secondSelectButton.setOnClickListener(clickHandler);
	}

	/**
	 * Both requests share one requester, built with the activity from setActivity. The camera path
	 * needs camera and storage permissions and calls Utils.takePhoto with 2 on success, while a
	 * denial does nothing.
	 */
	private void requestPermissions() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionRequester(activity);
		}
		permissionHelper.requestPermissions(new String[]{
						Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new PermissionCallback() {
					@Override
					public void requestPermissionsSuccess() {
						Utils.takePhoto(activity, 2);
					}

					@Override
					public void onPermissionDenied(String msg) {
					}
				});
	}

	/**
	 * The gallery path needs only storage permission and calls Utils.pickImageFromGallery with 202
	 * on success; a denial does nothing.
	 */
	private void requestGalleryPermission() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionRequester(activity);
		}
		permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new PermissionCallback() {
					@Override
					public void requestPermissionsSuccess() {
						Utils.pickImageFromGallery(activity, 202);
					}

					@Override
					public void onPermissionDenied(String msg) {
					}
				});
	}

	class ClickHandler implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// The avatar image is also given this handler but has no case here, so tapping it does
			// nothing.
			switch (v.getId())
			{
				case R.id.iv_close:
				{
					avatarOptionCallback.dismiss();
				}
				break;
				case R.id.btn_avatar_select1:
				{
					avatarOptionCallback.dismiss();
					requestPermissions();
				}
				break;
				case R.id.btn_avatar_select2:
				{
					avatarOptionCallback.dismiss();
					requestGalleryPermission();
				}
				break;
			}
		}
	}
}
