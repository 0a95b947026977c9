// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a plain data holder.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userID = "";
    public String userName = "";
    public String streamID = "";
    public String extraInfo = "";
    public int soundLevel;
}
