// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a plain data holder.
package com.zego.zegoavkit2.entities;

public class VideoFrame {
    public java.nio.ByteBuffer[] byteBuffers;
    public int[] strides;
    public int width;
    public int height;
}
