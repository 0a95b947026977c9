// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a callback interface.
package com.zego.zegoavkit2.soundlevel;

public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] infos);
    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo info);
}
