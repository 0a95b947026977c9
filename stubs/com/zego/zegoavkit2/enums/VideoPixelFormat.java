// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): pixel formats of rendered frames.
package com.zego.zegoavkit2.enums;

public enum VideoPixelFormat {
    PIXEL_FORMAT_UNKNOWN, PIXEL_FORMAT_I420, PIXEL_FORMAT_NV12, PIXEL_FORMAT_NV21, PIXEL_FORMAT_BGRA32, PIXEL_FORMAT_RGBA32,
    PIXEL_FORMAT_ARGB32, PIXEL_FORMAT_ABGR32, PIXEL_FORMAT_I422
}
