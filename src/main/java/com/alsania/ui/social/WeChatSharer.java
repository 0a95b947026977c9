/*
 * Sends WeChat login and share requests through the WeChat open SDK, using one shared instance per
 * process. share maps the stored share type to a WeChat scene and writes it to the scene field.
 * shareContent then builds a text, image or webpage request that reads this field and sends it
 * with sendReq, on a new thread when an image URL is present. No responses are handled here:
 * handleIntent and onActivityResult are empty, and the listeners are only stored and handed out by
 * getters.
 */
package com.alsania.ui.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.elbedex.ui.R;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.alsania.ui.w.callback.AuthorListener;
import com.alsania.ui.w.callback.ShareResultListener;
import com.alsania.ui.w.model.ShareParams;
import com.alsania.ui.social.util.BitmapLoader;
import com.alsania.ui.social.util.ImageFiles;

/**
 * 微信第三方封装。包括登陆于分享。
 *
 */
public class WeChatSharer implements ThirdPartyLoginManager {
	/**
	 * 应用上下文。
	 */
	private Context context;
	/**
	 * 微信接口
	 */
	private final IWXAPI wxApi;
	/**
	 * 授权监听器
	 */
	private AuthorListener listener;

	/**
	 * 分享结果回调
	 */
	private ShareResultListener callback;

	/**
	 * 微信自己的分享类型(朋友圈，会话和收藏)
	 */
	private int scene;

	/**
	 * 分享的渠道类型，决定微信的分享场景
	 */
	private int shareType;
	/**
	 * 登陆类型
	 */
	private String loginType;
	/**
	 * 使用单例
	 */
	private static WeChatSharer instance;

	/**
	 * 构造方法。
	 *
	 * @param context Context
	 */
	public WeChatSharer(Context context) {
		// Only the application context is kept, because the singleton outlives any activity that
		// first asked for it.
		this.context = context.getApplicationContext();
		wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID",
				true);
	}

	/**
	 * 创建一个请求，请求类型。
	 *
	 * @param type 类型
	 * @return 请求Id
	 */
	private String buildTransaction(String type) {
		// The id is the type prefix, for example "img", followed by the current epoch
		// milliseconds; a null type gives the bare milliseconds.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 加载bitmap
	 *
	 * @param urlPath 连接路径
	 * @return bitmap资源
	 */
	private Bitmap loadBitmap(final String urlPath) {
		return BitmapLoader.loadBitmap(context, urlPath);
	}

	/**
	 * 缩略图：最长边缩到 150 像素（原图作缩略图会超过 SDK 的 64KB 限制，分享失败）。
	 *
	 * @param bitmap 原图，可为 null
	 * @return 缩略图，原图为 null 时为 null
	 */
	private static Bitmap thumbOf(Bitmap bitmap) {
		// Keeps the aspect ratio and makes the longer side 150: a 600x300 image gives scale 0.25
		// and a 150x75 thumbnail. A null bitmap, or one already at most 150 on its longer side, is
		// returned as is.
		if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= 150) {
			return bitmap;
		}
		float scale = 150f / Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Math.max(1, ...) keeps each side at least one pixel; for 3000x5, 5*0.05 = 0.25 rounds to
		// 0 and is raised to 1.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/**
	 * The context passed on the first call is the one kept; contexts from later calls are ignored.
	 */
	public static WeChatSharer getInstance(Context context) {
		if (instance == null) {
			instance = new WeChatSharer(context);
		}
		return instance;
	}

	/**
	 * 分享图片信息。
	 *
	 */
	private void shareImage(ShareParams params) {
		Bitmap bitmap = null;
		WXImageObject imgObj = null;

		String linkUrl = params.getLinkUrl();
		String imgUrl = params.getImageUrl();

		// With no link URL the image is sent as bitmap data loaded from imgUrl, or as a null
		// bitmap when imgUrl is empty. With a link URL the image is referenced by the local path
		// ImageFiles maps it to, and imgUrl is ignored.
		if (TextUtils.isEmpty(linkUrl)) {
			// 设置图片对象
			if (!TextUtils.isEmpty(imgUrl)) {
				bitmap = loadBitmap(imgUrl);
			}

			imgObj = new WXImageObject(bitmap);
		} else {
			imgObj = new WXImageObject();
			String path = ImageFiles.getImagePath(linkUrl);
			imgObj.setImagePath(path);
		}

		WXMediaMessage msg = new WXMediaMessage(imgObj);
		// 设置预览图

		if (!TextUtils.isEmpty(linkUrl)) {

			// The thumbnail is decoded from that same local file; if decoding gives null, thumbOf
			// returns null and that is set.
			String localPath = ImageFiles.getImageFile(linkUrl).getPath();
			msg.setThumbImage(thumbOf(BitmapFactory.decodeFile(localPath)));

		} else if (bitmap != null) {
			msg.setThumbImage(thumbOf(bitmap));
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);
	}

	/**
	 * 分享文本。
	 *
	 */
	private void shareText(ShareParams params) {
		WXTextObject textObj = new WXTextObject();
		// 根据需要填写要分享的文本内容
		textObj.text = params.getContent();

		WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.title = params.getTitle();
		msg.description = params.getContent();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);
	}

	/**
	 * 分享内容到指定的渠道。
	 *
	 * @param params 分享信息。
	 * @param type   分享类型
	 */
	private void shareContent(final ShareParams params, final int type) {

		// The install check comes first, so when WeChat is missing no thread starts and no request
		// is sent.
		if (!isWeChatInstalled()) {
			Toast.makeText(context, context.getResources().getString(R.string.no_install_wx_tip), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Type codes are 100001 text, 100002 image and 100003 webpage, and any other code sends
		// nothing. The dispatch runs inline only when the image URL is empty.
		if (TextUtils.isEmpty(params.getImageUrl())) {// 无需加载网络图片
			if (type == 100001) {// 分享文本
				shareText(params);
			} else if (type == 100002) {// 分享图片
				shareImage(params);
			} else if (type == 100003) {// 分享网页
				shareWebpage(params);
			}
		} else {

			// 网络图片需在子线程加载
			new Thread() {
				@Override
				public void run() {
					super.run();
					if (type == 100001) {
						shareText(params);
					} else if (type == 100002) {// 分享图片
						shareImage(params);
					} else if (type == 100003) {// 分享网页
						shareWebpage(params);
					}

				}
			}.start();

		}
	}

	/**
	 * 分享网页。
	 *
	 */
	private void shareWebpage(ShareParams params) {
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = params.getLinkUrl();
		WXMediaMessage msg = new WXMediaMessage(webPage);
		String linkUrl = params.getLinkUrl();
		String thumbUrl = params.getImageUrl();

		// A link URL takes priority for the thumbnail, which is decoded from its local file. The
		// image URL is loaded only when there is no link, and a failed load leaves no thumbnail.
		if (!TextUtils.isEmpty(linkUrl)) {
			msg.setThumbImage(thumbOf(BitmapFactory.decodeFile(ImageFiles.getImageFile(linkUrl).getPath())));
		} else if (!TextUtils.isEmpty(thumbUrl)) {

			Bitmap bitmap = loadBitmap(thumbUrl);
			if (bitmap != null) {
				msg.setThumbImage(thumbOf(bitmap));
			}
		}
		msg.title = params.getTitle();
		msg.description = params.getContent();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);
	}

	@Override
	public void setAuthorListener(AuthorListener listener) {
		this.listener = listener;
	}

	@Override
	public void setShareListener(ShareResultListener callback) {
		this.callback = callback;
	}

	@Override
	public boolean isAvailable() {

		try {
			// Any exception from the SDK check is reported as false; isWeChatInstalled itself lets
			// it propagate.
			return isWeChatInstalled();
		} catch (Exception e) {

			return false;
		}
	}

	@Override
	public void share(ShareParams params, int type) {
		// Share types 2, 22 and 222 map to the chat, timeline and favorites scenes. Any other
		// value, including the default 0 before setType is called, sends nothing.
		if (shareType == 2) {
			scene = SendMessageToWX.Req.WXSceneSession;
			shareContent(params, type);
		} else if (shareType == 22) {
			scene = SendMessageToWX.Req.WXSceneTimeline;
			shareContent(params, type);
		} else if (shareType == 222) {
			scene = SendMessageToWX.Req.WXSceneFavorite;
			shareContent(params, type);
		}
	}

	public String getLoginType() {
		return loginType;
	}

	@Override
	public void login() {

		if (!isWeChatInstalled()) {
			Utils.handleAppNotInstalled(context);
			Toast.makeText(context, context.getResources().getString(R.string.no_install_wx_tip), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// Authorization is requested only when the supported API level reported by WeChat is above
		// this fixed value; otherwise a version-too-low toast is shown.
		if (wxApi.getWXAppSupportAPI() > 0x21020001) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "123";
			wxApi.sendReq(req);
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.wx_verson_low_tip), Toast.LENGTH_SHORT)
					.show();
		}

	}

	public AuthorListener getListener() {
		return listener;
	}

	public ShareResultListener getCallback() {
		return callback;
	}

	/**
	 * 微信是否安装。
	 *
	 * @return true 表示安装，false表示未安装
	 */
	public boolean isWeChatInstalled() {
		return wxApi.isWXAppInstalled();
	}

	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onDestroy() {
		// Clears only the listeners. The singleton, its SDK handle and its scene, share type and
		// login type remain for the next ShareManager.
		listener = null;
		callback = null;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	@Override
	public void setType(int shareType) {
		this.shareType = shareType;
	}

}
