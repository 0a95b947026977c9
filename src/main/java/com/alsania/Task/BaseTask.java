package com.alsania.Task;

import android.widget.TextView;

import java.util.ArrayList;

/**
 * A diagnosis task over a list of urls that writes its output into a result view. doTask() runs the
 * subclass's exec runnable on the calling thread.
 */
public abstract class BaseTask {
    protected ArrayList<String> urls;
    protected TextView resultTextView;

    public BaseTask(ArrayList<String> urls, TextView resultTextView) {
        this.urls = urls;
        this.resultTextView = resultTextView;
    }

    public abstract Runnable getExecRunnable();

    public void doTask() {
        getExecRunnable().run();
    }

    /** Appends a piece of the log to the result view; post it to the view to run it on its thread. */
    class updateResultRunnable implements Runnable {
        private final String text;

        updateResultRunnable(String text) {
            this.text = text;
        }

        @Override
        public void run() {
            if (text != null) {
                resultTextView.append(text);
            }
        }
    }
}
