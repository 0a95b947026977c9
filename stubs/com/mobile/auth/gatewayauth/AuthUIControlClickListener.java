// Stand-in for Aliyun one-key phone login (vendor SDK, can't be had here): told of taps on the login page's controls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
