/*
 * Shows one image, loaded from the URL passed in the launching intent, inside a draggable view,
 * and can save that image to external storage. init reads the URL and the screen size, sizes the
 * drag view to the screen height minus the top offset, and hands the load to the image loader,
 * whose listener puts the bitmap into the view. Saving goes through a bottom dialog: its select
 * button asks for write-storage permission, and on success saveAvatar starts a background thread
 * that downloads the URL again, writes a JPEG file, registers it with the media store and sends a
 * media-scan broadcast. The close and save paths both use the dialog field and set it to null
 * after dismissing.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.DragImageView;

import f.y.permission.PermissionCallback;
import f.y.permission.PermissionRequester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片长按保存界面
 */
public class ImageDragActivity extends BaseActivity implements View.OnClickListener {

	private DragImageView dragImageView;
	/** 屏幕宽度 */
	private int screenWidth;
	/** 屏幕高度 */
	private int screenHeight;
	
	private String imageUrl;
	
	public ImageView closeButton;
	public Button selectButton;
	
	/**
	 * Height taken away from the screen height to give the drag view its usable height; it comes
	 * from Utils.getTopOffset.
	 */
	private int topOffset;
	
	/**
	 * Created by showAvatarDialog and set to null after each dismiss, so the close and save paths
	 * expect showAvatarDialog to have run first.
	 */
	private Dialog avatarDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_drag_lay);
		init();
	}

	/**
	 * On success the loader's bitmap goes straight into the drag view; errors are ignored and
	 * leave the view empty.
	 */
	public class ImageResponseListener implements ImageLoader.ImageListener {
		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			dragImageView.setImageBitmap(response.getBitmap());
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}

	}

	@Override
	public void init() {
		dragImageView = findViewById(R.id.iv_drag);
		WindowManager wm = getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		imageUrl = getIntent().getStringExtra("url");
		topOffset = Utils.getTopOffset(this);
		dragImageView.setmActivity(this);
		// The drag view is limited to the height below the top offset, e.g. a 1920 px screen with
		// a 72 px offset gives 1848.
		dragImageView.setScreen_H(screenHeight -topOffset);
		dragImageView.setScreen_W(screenWidth);
		dragImageView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
        // The image loads only when the intent carried a non-empty "url"; otherwise the view stays
        // blank.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance(this).displayShowImage(imageUrl, dragImageView, new ImageResponseListener());
        }
	}

	/**
	 * 保存图片到指定目录
	 */
	private void saveAvatar() {
		// The download and the file writing run on their own thread so that network I/O stays off
		// the UI thread; the dismiss and toast below run at once and do not wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				saveImageToFile(imageUrl);
			}
		}).start();
		avatarDialog.dismiss();
		avatarDialog = null;
		Utils.showToastRes(this, R.string.save_guest_pic);
	}
	
	private void saveImageToFile(String shoturlString){
		// mkdir creates only this one folder, so the storage root must already exist.
		File appDir = new File(Utils.getStorageRoot(), "Boohee");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		
		// The image is fetched again from the URL, not taken from the view; a null result from a
		// bad URL, an I/O error or undecodable data ends the save before any file is written.
		Bitmap bm = downloadBitmap(shoturlString);
		if (bm == null) {
			return;
		}

		// 图片名称
		String fileName = System.currentTimeMillis() + ".jpg";
		// 上面两个拼接的文件夹
		File file = new File(appDir, fileName);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			// Quality 100 keeps the most JPEG detail; write errors are only logged, and the code
			// goes on to the media-store step anyway.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// Adds a copy of the file to the media store with the file name as its title; a
			// failure is only logged.
			MediaStore.Images.Media.insertImage(getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(new File("/sdcard/Boohee/image.jpg"))));
	}

	private void requestPermissions() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionRequester(this);
		}
		// Saving starts only from the success callback; a denial does nothing.
		permissionHelper.requestPermissions(new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
			@Override
			public void requestPermissionsSuccess() {
				saveAvatar();
			}

			@Override
			public void onPermissionDenied(String deniedPermission) {

			}
		});
	}


    /**
     * Opens the URL stream, decodes it and closes it; it returns null for a malformed URL or an
     * I/O error, and decodeStream can also give null for data that is not an image.
     */
    private Bitmap downloadBitmap(String url) {
        try {
        	Bitmap bitmap;
			URL url1 = new URL(url);
			InputStream is = url1.openStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return null;
    }

	@Override
	public void refresh(Object... params) {}

	@Override
	public void onClick(View v) {
		Utils.recordClick();
		switch (v.getId()) {
            case R.id.btn_guest_avatar_select:
				requestPermissions();
				break;
			case R.id.iv_guest_close:
				// Closing depends on the dialog that showAvatarDialog created.
				avatarDialog.dismiss();
				avatarDialog = null;
			break;
		default:
			break;
		}
	}

	/**
	 * 显示样式选择对话框
	 */
	public void showAvatarDialog() {
		// Builds a full-screen dialog anchored at the bottom; both buttons send their clicks to
		// this activity's onClick, and a touch outside the dialog cancels it.
		avatarDialog = new Dialog(this, com.dravanex.R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.change_guest_avatar, null);
		ImageView avatar = view.findViewById(R.id.iv_guest_avatar_back);
		selectButton = view.findViewById(R.id.btn_guest_avatar_select);
		selectButton.setOnClickListener(this);
		closeButton = view.findViewById(R.id.iv_guest_close);
		closeButton.setOnClickListener(this);
		avatarDialog.setContentView(view);
		avatarDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		avatarDialog.getWindow().setGravity(Gravity.BOTTOM);
		avatarDialog.getWindow().setWindowAnimations(
				com.dravanex.R.style.animationStyle);
		avatarDialog.setCanceledOnTouchOutside(true);
		avatarDialog.show();
	}
	
}
