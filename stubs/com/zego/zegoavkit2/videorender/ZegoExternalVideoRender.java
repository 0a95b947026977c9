// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): external rendering settings; no frames arrive because no video flows.
package com.zego.zegoavkit2.videorender;

import java.util.HashSet;
import java.util.Set;

public class ZegoExternalVideoRender {
    private static VideoRenderType type = VideoRenderType.VIDEO_RENDER_TYPE_NONE;
    private static IZegoVideoRenderCallback callback;
    private static final Set<String> enabled = new HashSet<>();

    public static boolean setVideoRenderType(VideoRenderType renderType) {
        type = renderType;
        return true;
    }

    public static void setVideoRenderCallback(IZegoVideoRenderCallback renderCallback) {
        callback = renderCallback;
    }

    public static boolean enableVideoRender(boolean enable, String streamId) {
        if (enable) enabled.add(streamId); else enabled.remove(streamId);
        return true;
    }
}
