// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a plain data holder.
package com.zego.zegoliveroom.entity;

public class ZegoAudioRecordConfig {
    public int mask;
    public int sampleRate;
    public int channels;
}
