// Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView (the engine can't be had here): a plain view where the
// engine's surface goes, with no GL thread or EGL; GL-thread work queued on it (the engine's native calls) does not run.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void queueEvent(Runnable runnable) {
    }

    public void onResume() {
    }
}
