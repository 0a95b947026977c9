// Stand-in for the ByteDance effect SDK (licensed vendor renderer, can't be had here): the constants the app passes.
package com.bytedance.labcv.effectsdk;

public class BytedEffectConstants {
    public enum TextureFormat { Texure2D, Texture_Oes }

    public enum Rotation { CLOCKWISE_ROTATE_0, CLOCKWISE_ROTATE_90, CLOCKWISE_ROTATE_180, CLOCKWISE_ROTATE_270 }
}
