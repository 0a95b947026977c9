package com.alsania.ui.show;

class SecondsIncrementTask implements Runnable {
    final SecondsTimerTask outer;

    SecondsIncrementTask(SecondsTimerTask timerTask)
    {
        this.outer = timerTask;
    }
    @Override
    public void run() {
        SecondsTimerTask timer = outer;
        // The counter stops at 5; further ticks leave it unchanged.
        if (timer.seconds < 5)
            timer.seconds++;
    }
}
