// Stand-in for Aliyun one-key phone login (vendor SDK, can't be had here): no carrier can vouch for a number, so the
// environment check and every token request fail (code 600008) asynchronously on the main looper; no one signs in.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    public static final String CODE_NO_CARRIER = "600008";

    /** The SDK's log switch. */
    public static class PnsReporter {
        private boolean loggerEnabled;

        /**
         * Only a flag is kept here; unlike the SDK, where this switches its logging, nothing reads
         * it.
         */
        public void setLoggerEnable(boolean enable) {
            loggerEnabled = enable;
        }
    }

    private static PhoneNumberAuthHelper instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener listener;
    private AuthUIConfig uiConfig;
    private AuthUIControlClickListener clickListener;
    private String sdkInfo;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        if (listener != null) instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable(int type) {
        fail("no carrier network");
    }

    public void getLoginToken(Context context, int timeoutMs) {
        fail("no carrier network");
    }

    private void fail(String message) {
        TokenResultListener l = listener;
        if (l == null) return;
        main.post(() -> l.onTokenFailed("{\"code\":\"" + CODE_NO_CARRIER + "\",\"msg\":\"" + message + "\"}"));
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    /**
     * Empty, unlike the SDK, which closes its login page; this stub never opens one.
     */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
