// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a plain data holder.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamInfo {
    public String streamID = "";
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int volume;
    public int soundLevelID;
    public int contentControl;
}
