// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a callback interface.
package com.zego.zegoliveroom.callback;

public interface IZegoLogHookCallback {
    void onLogWillOverwrite(String logPath);
}
