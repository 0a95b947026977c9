/*
 * Hosts the Unity player and answers its callbacks. It hands Unity the logged-in user's profile as
 * a JSON string, and it turns Unity's recharge and live-room requests into app-wide broadcasts.
 * The lifecycle overrides forward to the base activity only when mUnityPlayer exists.
 */
package com.alsania.hjgame;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alsania.domain.LoginResultInfo;
import com.alsania.utils.LogUtils;
import com.alsania.utils.UserInfoManager;
import com.unity3d.player.OverrideUnityActivity;

public class HJGameActivity extends OverrideUnityActivity {
    private boolean isInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String GetUserInfoJson() {
        LoginResultInfo mLoginResultInfoInfo = UserInfoManager.getLoginResultInfo(HJGameActivity.this);
        JSONObject jsonObject = new JSONObject();
        // The user id is stored as a JSON number rather than a string, so the value from getUserId
        // must be numeric.
        jsonObject.put("userId", Integer.valueOf(mLoginResultInfoInfo.getUserId()));//用户ID number
        jsonObject.put("platform", "ELBEDEX");//平台名称 String
        jsonObject.put("userName", mLoginResultInfoInfo.getUserName()); //用户名 String
        jsonObject.put("gender", mLoginResultInfoInfo.getGender());//用户性别 number
        jsonObject.put("device", Build.MODEL);//硬件设备名称 String
        // The network type is always reported as 2, whatever the device's real connection is.
        jsonObject.put("net_type",2);//网络类型 number
        return jsonObject.toJSONString();
    }

    @Override
    protected void onDestroy() {
        // The lifecycle calls reach the base activity only when mUnityPlayer has been created, but
        // the static instance is cleared in either case.
        if (mUnityPlayer != null)
            super.onDestroy();
        instance = null;
    }

    @Override
    protected void onPause() {
        if (mUnityPlayer != null)
            super.onPause();
    }

    @Override
    protected void onResume() {
        if (mUnityPlayer != null)
            super.onResume();
    }

    public void finishActivity() {
        finish();
    }

    @Override
    protected void goToRecharge() {
        sendBroadcast(new Intent("UNITY_ACTION_RECHARGE"));
    }

    @Override
    protected void goToLiveRoom(int roomId) {
        LogUtils.log("7777777", "Unity go to room");
        Intent intent = new Intent("UNITY_ACTION_ROOM");
        intent.putExtra("roomId", roomId);
        sendBroadcast(intent);
    }

    @Override
    public void quitUnity() {
        // Quitting Unity just finishes this activity.
        finishActivity();
    }
}
