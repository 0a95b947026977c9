// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a callback interface.
package com.zego.zegoavkit2.mixstream;

public interface IZegoMixStreamExCallback {
    void onMixStreamExConfigUpdate(int errorCode, String mixStreamId, ZegoMixStreamResultEx result);
}
