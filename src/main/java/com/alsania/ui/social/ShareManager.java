/*
 * Wraps one third-party login and share channel in a single object and forwards each public call
 * to it. The constructor picks the implementation from a numeric code. Callers then set listeners
 * and the share type before calling login or share. Activity results, new intents and destroy go
 * through to the same channel.
 */
package com.alsania.ui.social;

import android.content.Context;
import android.content.Intent;

import com.alsania.ui.w.callback.AuthorListener;
import com.alsania.ui.w.callback.ShareResultListener;
import com.alsania.ui.w.model.ShareParams;

/**
 * 分享管理者
 *
 */
public class ShareManager {

	/**
	 * 第三方接口
	 */
	private ThirdPartyLoginManager channel;

	/**
	 * Codes 1, 2, 3 and 6 select QqLogin, the shared WeChatSharer instance (whose loginType is
	 * overwritten here), WeiboSharer and PhoneOneKeyLogin. Any other code leaves channel null, and
	 * only destroy and handleNewIntent check for that.
	 */
	public ShareManager(int channelType, Context context, String loginType) {

		if (channelType == 1) {
			channel = new QqLogin(context, loginType);
		}
		if (channelType == 2) {
			channel = WeChatSharer.getInstance(context);
			((WeChatSharer) channel).setLoginType(loginType);
		}

		if (channelType == 3) {
			channel = new WeiboSharer(context, loginType);
		}

		if (channelType == 6) {
			channel = new PhoneOneKeyLogin(context, loginType);
		}

	}

	public ShareManager(int channelType, Context context) {
		this(channelType, context, "");
	}

	/**
	 * 判断对应的app是否安装
	 *
	 * @return true或者false
	 */
	public boolean isInstalled() {

		return channel.isAvailable();
	}

	/**
	 * 获取当前选择的管理者
	 *
	 * @return 管理者
	 */
	public ThirdPartyLoginManager getChannel() {

		return channel;
	}

	/**
	 * 进行登陆操作。根据指定的channel
	 */
	public void login() {

		channel.login();
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		channel.onActivityResult(requestCode, resultCode, data);
	}

	public void destroy() {
		if (channel != null) {
			channel.onDestroy();
		}

	}

	public void handleNewIntent(Intent intent) {
		if (channel != null) {
			channel.handleIntent(intent);
		}
	}

	/**
	 * 授权信息监听器
	 *
	 * @param listener 监听器
	 */
	public void setListener(AuthorListener listener) {
		channel.setAuthorListener(listener);
	}

	/**
	 * 分享信息结果监听器
	 */
	public void setCallback(ShareResultListener callback) {
		channel.setShareListener(callback);
	}

	/**
	 * 设置分享的渠道类型
	 *
	 */
	public void setShareType(int shareType) {
		channel.setType(shareType);
	}

	/**
	 * 分享指定的数据
	 *
	 * @param params 数据
	 */
	public void share(ShareParams params, int type) {
		// A null params is dropped without notice; the type code is passed to the channel
		// unchanged.
		if (params != null) {
			channel.share(params, type);
		}
	}
}
