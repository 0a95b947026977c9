package com.taltatec;

import android.app.Application;

import com.taltatec.crypto.UserStore;

/**
 * Entry point of the request layer: the hosts from the portal, the app's identity and secret, the
 * session id and who hears of an expired session.
 */
public class App {
    private static final App INSTANCE = new App();

    public interface SessionListener {
        void onSessionExpired();

        String getCurrentActivityName();

        Application getApplication();
    }

    public boolean debugEnabled;
    private Application context;
    private TaltaTecRequestConfig config;
    private SessionListener sessionListener;

    public static App getInstance() {
        return INSTANCE;
    }

    /**
     * javaBaseUrl serves the "/v2/..." paths, phpBaseUrl the "serv_*.php" ones.
     */
    public void init(String javaBaseUrl, String phpBaseUrl, TaltaTecRequestConfig config, Application context) {
        this.config = config;
        this.context = context;
        ApiUrls.JAVA_BASE_URL = withSlash(javaBaseUrl);
        ApiUrls.PHP_BASE_URL = withSlash(phpBaseUrl == null || phpBaseUrl.isEmpty() ? javaBaseUrl : phpBaseUrl);
        if (config != null) {
            DeviceInfo.getInstance().setAppVersion(config.appVersion);
            DeviceInfo.getInstance().setIdfa(config.idfa);
        }
    }

    /** Callers name paths both as "v2/..." and "/v2/...", and RequestHelper appends them to the host as they are. */
    private static String withSlash(String url) {
        if (url == null) return "";
        return url.endsWith("/") ? url : url + "/";
    }

    public Application getContext() {
        return context;
    }

    public void setSessionId(String sessionId) {
        ApiPaths user = UserStore.getUser();
        user.setAccessToken(sessionId);
        UserStore.saveUser(user);
    }

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    /** Called by the response layer when the server says the session is no longer valid. */
    public void notifySessionExpired() {
        if (sessionListener != null) sessionListener.onSessionExpired();
    }

    /** Request bodies are DES-enciphered with the app secret (DesCipher keeps its first 8 bytes). */
    public String getDesKey() {
        return getAppSecret();
    }

    public String getAppSecret() {
        return config == null || config.secret == null ? "" : config.secret;
    }

    public String getAppId() {
        return config == null || config.product == null ? "" : config.product;
    }

    public String getChannelId() {
        return config == null || config.channel == null ? "" : config.channel;
    }

    public String getBaiduUserId() {
        return config == null || config.baiduUserId == null ? "" : config.baiduUserId;
    }

    public String getBaiduChannelId() {
        return config == null || config.baiduChannelId == null ? "" : config.baiduChannelId;
    }
}
