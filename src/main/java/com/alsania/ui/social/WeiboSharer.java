/*
 * Logs in and shares through the Weibo SDK. The constructor registers the app with fixed auth
 * info. login starts authorization, and its result reaches the inner AuthListener, which records
 * an analytics event and forwards to the AuthorListener. share posts a multi-message of text and
 * image objects. Results arrive only when the host passes onActivityResult here, which feeds both
 * the auth callback and doResultIntent; doResultIntent calls this class's onComplete, onCancel and
 * onError. login, share and onActivityResult cast the context to Activity, so it must be one.
 */
package com.alsania.ui.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import com.alsania.ui.w.callback.AuthorListener;
import com.alsania.ui.w.callback.ShareResultListener;
import com.alsania.ui.w.model.AuthResult;
import com.alsania.ui.w.model.ShareParams;
import com.alsania.ui.social.util.BitmapLoader;
import com.alsania.ui.social.util.ImageFiles;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

/**
 * 微博分享和登陆的封装实现。
 *
 */
public class WeiboSharer implements ThirdPartyLoginManager, WbShareCallback {
	/**
	 * Context
	 */
	private Context context;
	/**
	 * 新浪微博API
	 */
	private IWBAPI weiboApi;
	/**
	 * 授权信息
	 */
	private AuthInfo authInfo;

	/**
	 * 授权信息监听器。
	 */
	private AuthorListener listener;
	private ShareResultListener callback;

	/**
	 * 分享的渠道类型
	 */
	private int shareType;

	/**
	 * 登陆类型信息
	 */
	private String loginType;

	public WeiboSharer(Context context, String loginType) {

		this.loginType = loginType;
		// The context is kept as given, not as the application context, because the later Activity
		// casts depend on it.
		this.context = context;

		String scope = "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog";

		authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY",
				"http://www.redirect.example", scope);

		weiboApi = WBAPIFactory.createWBAPI(context);
		weiboApi.registerApp(context, authInfo);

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
	 * 构建图片对象
	 */

	private ImageObject buildImageObject(ShareParams params) {

		ImageObject imageObject = new ImageObject();
		// An image URL wins and is loaded as bitmap data. Otherwise a link URL is mapped to a
		// local file path. With neither, an empty ImageObject is returned.
		if (!TextUtils.isEmpty(params.getImageUrl())) {
			imageObject.setImageData(loadBitmap(params.getImageUrl()));
		} else if (!TextUtils.isEmpty(params.getLinkUrl())) {
			imageObject.imagePath = ImageFiles.getImagePath(params.getLinkUrl());
		}

		return imageObject;
	}

	/**
	 * 构建文本对象
	 *
	 * @return TextObject
	 */
	private TextObject buildTextObject(ShareParams params) {
		final TextObject textObject = new TextObject();
		String link = params.getLinkUrl();
		// A null or empty link becomes "", so title "T" with link "L" gives text "TL" and title
		// "T" with no link gives "T". A null title adds the literal "null" through string
		// concatenation.
		link = TextUtils.isEmpty(link) ? "" : link;
		textObject.text = params.getTitle() + link;
		textObject.title = params.getTitle();
		textObject.actionUrl = link;
		return textObject;
	}

	private void shareContent(ShareParams params, final int type) {
		final WeiboMultiMessage message = new WeiboMultiMessage();

		// Type 100002 leaves out the text object; every other type, including unknown ones, sends
		// text plus an image object. A non-empty image URL moves building and shareMessage onto a
		// new thread.
		if (TextUtils.isEmpty(params.getImageUrl())) {

			if (100002 != type) {
				message.textObject = buildTextObject(params);
			}

			message.imageObject = buildImageObject(params);
			weiboApi.shareMessage((Activity) context, message, false);
		} else {

			// 网络图片需在子线程加载
			new Thread() {

				@Override
				public void run() {
					super.run();

					if (100002 != type) {
						message.textObject = buildTextObject(params);
					}

					message.imageObject = buildImageObject(params);
					weiboApi.shareMessage((Activity) context, message, false);
				}
			}.start();
		}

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
		return weiboApi.isWBAppInstalled();
	}

	@Override
	public void share(ShareParams params, final int type) {
		// Only share type 3 posts anything; other values, including the default 0, are ignored.
		if (shareType == 3) {

			shareContent(params, type);
		}
	}

	@Override
	public void login() {
		weiboApi.authorize((Activity) context, new AuthListener());
	}

	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each result is offered to both calls: authorizeCallback handles login results, and
		// doResultIntent routes share results to this class's onComplete, onCancel and onError.
		if (weiboApi != null) {
			weiboApi.authorizeCallback((Activity) context, requestCode, resultCode, data);
			weiboApi.doResultIntent(data, this);
		}
	}

	/**
	 * Nothing is cleared here, so listener and callback stay referenced.
	 */
	@Override
	public void onDestroy() {

	}

	/**
	 * Share outcomes go to the ShareResultListener; with none set, they are dropped.
	 */
	@Override
	public void onCancel() {
		if (callback != null) {
			callback.onCancel();
		}
	}

	@Override
	public void onComplete() {

		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public void onError(UiError uiError) {
		if (callback != null) {
			callback.onError();
		}
	}

	/**
	 * 授权信息
	 */
	private class AuthListener implements WbAuthListener {

		/**
		 * Success is posted to the UI thread before the listener is touched. onCancel and onError
		 * below call the listener directly on the calling thread.
		 */
		@Override
		public void onComplete(final Oauth2AccessToken token) {

			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// A valid session becomes an AuthResult with code 1, the uid as content, the
					// access token as imageUrl and the expiry time as id. An invalid session
					// reports "invalid session" and records no analytics event.
					if (token.isSessionValid()) {
						AuthResult info = new AuthResult();
						info.setCode(1);
						info.setContent(token.getUid());
						info.setImageUrl(token.getAccessToken());
						info.setId(token.getExpiresTime());

						// The event is tracked only when a listener is set. An empty loginType
						// omits the LoginType parameter; any other value is attached as is.
						if (listener != null) {
							if (TextUtils.isEmpty(loginType)) {// "",自己的登陆类型
								EventTracker tracker = EventTracker.getInstance();
								EventBuilder builder = EventBuilder.create();
								builder.setCategory("Login");
								builder.setPage("LoginPage");
								builder.setElement("LoginButton");
								builder.setAction(EventAction.Success);
								builder.putParam("type", "Weibo");
								tracker.track(builder.build());

							} else {
								EventTracker tracker = EventTracker.getInstance();
								EventBuilder builder = EventBuilder.create();
								builder.setCategory("Login");
								builder.setPage("LoginPage");
								builder.setElement("LoginButton");
								builder.setAction(EventAction.Success);
								builder.putParam("type", "Weibo");
								builder.putParam("LoginType", loginType);
								tracker.track(builder.build());
							}
							listener.onAuthorSuccess(info);
						}
					} else if (listener != null) {
						listener.onError("invalid session");
					}

				}
			});

		}

		@Override
		public void onCancel() {

			// Same event as on success but with the Cancel action, and again skipped when no
			// listener is set.
			if (listener != null) {
				if (TextUtils.isEmpty(loginType)) {// "",自己的登陆类型
					EventTracker tracker = EventTracker.getInstance();
					EventBuilder builder = EventBuilder.create();
					builder.setCategory("Login");
					builder.setPage("LoginPage");
					builder.setElement("LoginButton");
					builder.setAction(EventAction.Cancel);
					builder.putParam("type", "Weibo");
					tracker.track(builder.build());
				} else {
					EventTracker tracker = EventTracker.getInstance();
					EventBuilder builder = EventBuilder.create();
					builder.setCategory("Login");
					builder.setPage("LoginPage");
					builder.setElement("LoginButton");
					builder.setAction(EventAction.Cancel);
					builder.putParam("type", "Weibo");
					builder.putParam("LoginType", loginType);
					tracker.track(builder.build());
				}
				listener.onCancel();
			}
		}

		@Override
		public void onError(UiError uiError) {

			// The Failed action is tracked, then the SDK's error message text is passed to the
			// listener.
			if (listener != null) {
				if (TextUtils.isEmpty(loginType)) {// "",自己的登陆类型

					EventTracker tracker = EventTracker.getInstance();
					EventBuilder builder = EventBuilder.create();
					builder.setCategory("Login");
					builder.setPage("LoginPage");
					builder.setElement("LoginButton");
					builder.setAction(EventAction.Failed);
					builder.putParam("type", "Weibo");
					tracker.track(builder.build());
				} else {
					EventTracker tracker = EventTracker.getInstance();
					EventBuilder builder = EventBuilder.create();
					builder.setCategory("Login");
					builder.setPage("LoginPage");
					builder.setElement("LoginButton");
					builder.setAction(EventAction.Failed);
					builder.putParam("type", "Weibo");
					builder.putParam("LoginType", loginType);
					tracker.track(builder.build());
				}
				listener.onError(uiError.errorMessage);
			}
		}
	}

	@Override
	public void setType(int shareType) {
		this.shareType = shareType;
	}
}
