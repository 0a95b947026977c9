package com.taltatec;

/**
 * What the app tells the request layer about itself at App.init.
 */
public class TaltaTecRequestConfig {
    public String appIdKey;
    public String appVersion;
    public boolean useSign;
    public String deviceToken;
    public String channel;
    public String idfa;
    public String product;
    public String secret;
    public String baiduChannelId;
    public String baiduUserId;

    public TaltaTecRequestConfig(String appIdKey, String appVersion) {
        this.appIdKey = appIdKey;
        this.appVersion = appVersion;
    }
}
