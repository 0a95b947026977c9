/*
 * Adapts OneKeyLoginHelper to the ThirdPartyLoginManager interface. The helper is created on the
 * first login with this object as its BindCallback, and its callbacks are turned into
 * AuthorListener calls. The interface methods for sharing, intents and activity results do nothing
 * here.
 */
package com.alsania.ui.social;

import android.content.Context;
import android.content.Intent;

import com.alsania.ui.w.callback.AuthorListener;
import com.alsania.ui.w.callback.BindCallback;
import com.alsania.ui.w.callback.ShareResultListener;
import com.alsania.ui.w.model.AuthResult;
import com.alsania.ui.w.model.ShareParams;

/**
 * 本机号码一键登录（渠道 6），经 OneKeyLoginHelper 取运营商 token。成功时交给 AuthorListener 一个
 * code 8 的 AuthResult（imageUrl 为 token）；取号失败交出失败文字；选其他方式登录时交出空文字。不能分享。
 */
public class PhoneOneKeyLogin implements ThirdPartyLoginManager, BindCallback {

    private final String loginType;
    /**
     * Created lazily and reused for later logins of this instance.
     */
    private OneKeyLoginHelper helper;
    private AuthorListener listener;

    public PhoneOneKeyLogin(Context context, String loginType) {
        this.loginType = loginType;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public boolean isAvailable() {
        // Reported as available without any check.
        return true;
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void setAuthorListener(AuthorListener authorListener) {
        this.listener = authorListener;
    }

    @Override
    public void login() {
        if (helper == null) {
            helper = new OneKeyLoginHelper(false);
            helper.setBindCallback(this);
        }
        if (listener != null) {
            // onAuthorStart is sent before the helper starts, so the listener sees the start
            // before any result the helper reports.
            listener.onAuthorStart();
        }
        helper.startLogin();
    }

    @Override
    public void share(ShareParams shareParams, int resTypeId) {
    }

    @Override
    public void setShareListener(ShareResultListener shareListener) {
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        if (helper != null) {
            // Detaching the callback keeps later helper results from reaching the listener after
            // destroy.
            helper.setBindCallback(null);
        }
    }

    @Override
    public void onVerifyPassed() {
    }

    @Override
    public void onVerifyFailed(String msg) {
        if (listener != null) {
            listener.onAuthorMessage(msg);
        }
    }

    @Override
    public void onBindSuccess(String bindToken) {
        if (listener != null) {
            AuthResult info = new AuthResult();
            info.setCode(8);
            info.setTitle("");
            // id, content and url keep their defaults.
            info.setImageUrl(bindToken);
            listener.onAuthorSuccess(info);
        }
    }

    @Override
    public void onBindError(String msg) {
        // Bind errors and the switch to another sign-in method both reach the listener through
        // onVerifyFailed, as onAuthorMessage.
        onVerifyFailed(msg);
    }

    @Override
    public void onOtherBindType() {
        onVerifyFailed("");
    }

    @Override
    public void onBindCancel() {
        if (listener != null) {
            // A cancel goes to onCancel and not to onAuthorMessage, so a listener can tell it
            // apart from a failure.
            listener.onCancel();
        }
    }
}
