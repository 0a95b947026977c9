// Stand-in for the ByteDance effect SDK (licensed vendor renderer, can't be had here): the constants the app passes.
package com.bytedance.labcv.effectsdk;

public class BytedEffectConstants {
    public enum TextureFormat { Texure2D, Texture_Oes }

    public enum Rotation { CLOCKWISE_ROTATE_0, CLOCKWISE_ROTATE_90, CLOCKWISE_ROTATE_180, CLOCKWISE_ROTATE_270 }

    /** Result codes of the renderer's calls: success, or the licence refused (absent, unreadable or expired). */
    public static class BytedResultCode {
        public static final int BEF_RESULT_SUC = 0;
        public static final int BEF_RESULT_INVALID_LICENSE = -1;
    }
}
