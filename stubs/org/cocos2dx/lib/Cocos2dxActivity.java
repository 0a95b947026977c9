// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine can't be had here): a working activity base that,
// as an engine that loaded, puts its surface (a plain Cocos2dxGLSurfaceView) in the container the activity hands it;
// GL-thread work (the engine's native calls) has no GL thread and does not run, so games don't start; the hooks do nothing.
package org.cocos2dx.lib;

import android.widget.FrameLayout;

import org.json.JSONObject;

import androidx.fragment.app.FragmentActivity;

public abstract class Cocos2dxActivity extends com.alsania.ui.BaseActivity {
    /** The engine's surface, made when the activity hands the engine its container. */
    protected Cocos2dxGLSurfaceView mGLSurfaceView;
    private boolean shouldHandleTouch;

    public void runOnGLThread(Runnable runnable) {
        // GL-thread work calls into the engine's native side; with no engine there is no GL thread and it does not run.
        if (mGLSurfaceView != null) mGLSurfaceView.queueEvent(runnable);
    }

    public void setShouldHandleTouch(boolean handle) {
        shouldHandleTouch = handle;
    }

    public boolean isShouldHandleTouch() {
        return shouldHandleTouch;
    }

    /** Where the engine puts its surface. */
    public void initWithFrameContainer(FrameLayout container) {
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        container.addView(mGLSurfaceView);
    }

    protected void onGLSurfaceViewCreate() {
    }

    protected void onCocosInitDone() {
    }

    protected void cocosAction() {
    }

    protected void cocosDisplayButton() {
    }

    protected void onGameClose() {
    }

    protected void onGotoRoomLiveShow(int roomId, int extra) {
    }

    // Calls the engine makes into the activity; no engine runs here, so nothing makes them.

    public void onCocoEngineReady() {
    }

    public void onCocosToAppInteraction(int code) {
    }

    public void onCocosToAppMinimize(int index, String gameIconUrl) {
    }

    public void onCocosToAppPlayBubbleMsg(String msg) {
    }

    public void onGameReady(int state) {
    }

    public void onToAppPlayPlatFormAnimation(JSONObject object) {
    }

    public void sendCocosXmppMsg(String data) {
    }

    public void sendGameRequest(String params, String url) {
    }

    public void startPublishGame(String params) {
    }

    public void stopPublishGame() {
    }
}
