// Stand-in for Unity's OverrideUnityActivity (the Unity engine can't be had here): an activity whose player is never
// created, so the game screen opens empty and the game's requests never come.
package com.unity3d.player;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public abstract class OverrideUnityActivity extends FragmentActivity {
    protected static OverrideUnityActivity instance;
    /** The Unity player view; stays null because no engine runs here. */
    protected View mUnityPlayer;

    protected abstract String GetUserInfoJson();

    protected abstract void goToRecharge();

    protected abstract void goToLiveRoom(int roomId);

    public abstract void quitUnity();
}
