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
}
