package com.torvefen.sjlog.net.diagnose;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsania.Task.TraceTask;

import java.util.ArrayList;

/**
 * The log module's network diagnosis: the app's TraceTask over the given urls, reporting into the page's views, with
 * the page's progress bar shown while it runs and hidden when the diagnosis finishes.
 */
public class NetDiagnoseManager extends TraceTask {
    private final ProgressBar progressBar;

    public NetDiagnoseManager(Activity context, ArrayList<String> urls, TextView resultView, TextView infoView,
                              TextView rightView, ProgressBar progressBar) {
        super(context, urls, resultView, infoView, rightView);
        this.progressBar = progressBar;
    }

    public void start() {
        progressBar.setVisibility(View.VISIBLE);
        doTask();
    }

    public void stop() {
        onDestory();
    }

    @Override
    public void OnNetDiagnoFinished(String log) {
        super.OnNetDiagnoFinished(log);
        progressBar.setVisibility(View.GONE);
    }
}
