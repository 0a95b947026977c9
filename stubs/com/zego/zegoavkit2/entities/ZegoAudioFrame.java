// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a plain data holder.
package com.zego.zegoavkit2.entities;

public class ZegoAudioFrame {
    public java.nio.ByteBuffer buffer;
    public int bufLen;
    public int bytesPerSample;
    public int channels;
    public int frameType;
    public int sampleRate;
    public int samples;
    public double timeStamp;
}
