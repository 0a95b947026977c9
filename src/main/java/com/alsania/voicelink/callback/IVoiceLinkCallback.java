package com.alsania.voicelink.callback;

/**
 * 连麦回调
 * */
public interface IVoiceLinkCallback {
    /**
     * 回调
            */
    public void callback();
}
