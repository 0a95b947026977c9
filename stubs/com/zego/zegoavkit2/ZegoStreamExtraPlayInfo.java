// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a plain data holder.
package com.zego.zegoavkit2;

public class ZegoStreamExtraPlayInfo {
    public int mode;
    public String[] rtmpUrls;
    public String params;
}
