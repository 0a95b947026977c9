// Stand-in for Aliyun one-key phone login (vendor SDK, can't be had here): told of a token or a failure, as JSON with a "code".
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
