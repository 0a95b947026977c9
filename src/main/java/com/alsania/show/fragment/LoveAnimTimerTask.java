/*
 * A timer task that drives the love bubble animation by posting a LoveAnimStep to the activity's
 * UI thread on each tick, so step and the bubble views change only there.
 */
package com.alsania.show.fragment;

import java.util.TimerTask;

class LoveAnimTimerTask extends TimerTask {
    final int bubbleIndex;
    final String content;
    /**
     * The tick counter, read and advanced by LoveAnimStep.
     */
    int step = 0;
    final int total;
    final YJLiveShowView showView;

    LoveAnimTimerTask(YJLiveShowView yJLiveShowView, int total, int bubbleIndex, String content) {
        this.showView = yJLiveShowView;
        this.total = total;
        this.bubbleIndex = bubbleIndex;
        this.content = content;
    }

    @Override
    public void run() {
        // With no activity, the tick is skipped and step does not advance.
        if (this.showView.audioShowActivity != null) {
            this.showView.audioShowActivity.runOnUiThread(new LoveAnimStep(this));
        }
    }
}
