package com.taltatec;

/**
 * The signed-in user of the request layer: the session id the server handed out at login, sent as
 * "accessToken" and "sessionid" with every request.
 */
public class ApiPaths {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return accessToken == null ? "" : accessToken;
    }
}
