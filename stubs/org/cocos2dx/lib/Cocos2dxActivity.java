// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine can't be had here): a working activity base whose
// GL surface is never created, so games don't start; GL-thread work (the engine's native calls) has no GL thread and
// does not run; the hooks do nothing.
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;

import org.json.JSONObject;

import androidx.fragment.app.FragmentActivity;

public abstract class Cocos2dxActivity extends com.alsania.ui.BaseActivity {
    /** The engine's surface; stays null because no engine runs here. */
    protected GLSurfaceView mGLSurfaceView;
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

    /** Where the engine puts its surface; no engine runs here, so the container stays as it is. */
    public void initWithFrameContainer(FrameLayout container) {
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
