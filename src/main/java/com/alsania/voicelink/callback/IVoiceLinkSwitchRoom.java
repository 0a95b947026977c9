/*
 * Single-method listener that receives one boolean when a cross-room link finishes.
 */
package com.alsania.voicelink.callback;

/**
 * 跨房间连播结束通知
 * */
public interface IVoiceLinkSwitchRoom {
    public void callback(boolean type);
}
