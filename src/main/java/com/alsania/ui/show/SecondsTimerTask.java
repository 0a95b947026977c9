package com.alsania.ui.show;

import java.util.TimerTask;

/**
 * The timer thread only posts work; the counter changes on the UI thread.
 */
class SecondsTimerTask extends TimerTask {
    int seconds = 0;
    final AudioShowActivity activity;
    SecondsTimerTask(AudioShowActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.runOnUiThread(new SecondsIncrementTask(this) );
    }
}
