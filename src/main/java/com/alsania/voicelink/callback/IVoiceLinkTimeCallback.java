package com.alsania.voicelink.callback;

/**
 * 倒计时通知
 */
public interface IVoiceLinkTimeCallback {
    /**
     * 倒计时时长
     * */
    public void onTimer(String time);

}
