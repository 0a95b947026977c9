// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a plain data holder.
package com.zego.zegoliveroom.entity;

public class ZegoPlayStats {
    public String streamID = "";
    public int quality;
}
