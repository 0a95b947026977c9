// Stand-in for the ByteDance effect SDK (licensed vendor renderer, can't be had here): the renderer's start and release.
// Its licence check stays in force: no licence can be verified here, so init refuses every licence (absent, unreadable
// or not verifiable) and the app goes on without beauty effects.
package com.bytedance.labcv.effectsdk;

import android.content.Context;

public class RenderManager {
    /** Starts the renderer with the models in modelDir under the licence at licensePath; refused here. */
    public int init(Context context, String modelDir, String licensePath) {
        return BytedEffectConstants.BytedResultCode.BEF_RESULT_INVALID_LICENSE;
    }

    /** Nothing was started: a refused renderer holds no models. */
    public void release() {
    }

    // The effect calls below are reached only on a started renderer, which this stand-in never gives;
    // each answers as a renderer that was not started.

    public int setComposerNodes(String[] nodes) {
        return BytedEffectConstants.BytedResultCode.BEF_RESULT_INVALID_LICENSE;
    }

    public int updateComposerNodeIntensity(String path, String key, float intensity) {
        return BytedEffectConstants.BytedResultCode.BEF_RESULT_INVALID_LICENSE;
    }

    public int setFilter(String filterPath) {
        return BytedEffectConstants.BytedResultCode.BEF_RESULT_INVALID_LICENSE;
    }

    public int updateFilterIntensity(float intensity) {
        return BytedEffectConstants.BytedResultCode.BEF_RESULT_INVALID_LICENSE;
    }

    public int setSticker(String stickerPath) {
        return BytedEffectConstants.BytedResultCode.BEF_RESULT_INVALID_LICENSE;
    }

    /** Renders srcTexture with the effects into dstTexture; false when nothing was rendered. */
    public boolean processTexture(int srcTexture, int dstTexture, int width, int height,
                                  BytedEffectConstants.Rotation rotation, long timestamp) {
        return false;
    }

    /** The face key points found in the last processed frame; null when none. */
    public BefFaceInfo.FacePoint[] getFacePoints() {
        return null;
    }
}
