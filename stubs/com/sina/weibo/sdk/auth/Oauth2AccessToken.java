// Stand-in for the Weibo SDK (vendor, not on Maven Central): a signed-in user's token (never issued here).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String uid = "", accessToken = "";
    private long expiresTime;

    public boolean isSessionValid() {
        return !accessToken.isEmpty() && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
