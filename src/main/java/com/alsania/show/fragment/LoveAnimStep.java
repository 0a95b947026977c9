/*
 * Runs one tick of the love bubble animation on the UI thread. Each tick adds one bubble view
 * until the task's step reaches total, then cancels the view's shared timer and clears it.
 */
package com.alsania.show.fragment;

class LoveAnimStep implements Runnable {
    final LoveAnimTimerTask timerTask;

    LoveAnimStep(LoveAnimTimerTask loveAnimTimerTask) {
        this.timerTask = loveAnimTimerTask;
    }

    @Override
    public void run() {
        int step = this.timerTask.step;
        LoveAnimTimerTask loveAnimTimerTask = this.timerTask;
        // bubbleIndex must be 0 to 4 to pick from bubbleResIds; outside that range the timer is
        // cancelled at once. With total 3, the ticks at steps 0, 1 and 2 each add a bubble, and
        // the fourth tick cancels the timer.
        if (step < loveAnimTimerTask.total && loveAnimTimerTask.bubbleIndex >= 0 && loveAnimTimerTask.bubbleIndex < 5) {
            YJLiveShowView yJLiveShowView = loveAnimTimerTask.showView;
            // Only the first bubble carries the text
            if (step == 0) {
                yJLiveShowView.rl_love_anim.addLoveView(yJLiveShowView.bubbleResIds[this.timerTask.bubbleIndex], this.timerTask.content);
            } else {
                yJLiveShowView.rl_love_anim.addLoveView(yJLiveShowView.bubbleResIds[this.timerTask.bubbleIndex], "");
            }
            // step changes only here, on the UI thread, so each tick advances the animation by
            // exactly one bubble.
            this.timerTask.step++;
            return;
        }
        if (loveAnimTimerTask.showView.loveAnimTimer != null) {
            this.timerTask.showView.loveAnimTimer.cancel();
            this.timerTask.showView.loveAnimTimer = null;
        }
    }
}
