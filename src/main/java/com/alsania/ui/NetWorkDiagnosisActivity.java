/*
 * Runs a network trace and shows its output in resultView, with progress in infoView and a copy
 * action in the nav bar. When the device is connected, init first fetches a JSON config.
 * handleConfig starts a TraceTask on the URLs that config lists, and every other outcome starts
 * one with no URL list. Without a connection the trace starts at once. The task is kept in a field
 * so onDestroy can stop it.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.netease.LDNetDiagnoService.LDNetUtil;
import com.alsania.Task.TraceTask;

import app.net.RequestParams;
import app.net.ResponseParser;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkDiagnosisActivity extends BaseActivity {

    private TextView resultView;
    private TextView infoView;
    private TraceTask traceTask;
    private Button backButton;
    private TextView titleView;
    private TextView copyView;
    private String title;//界面标题

    @Override
    public void init() {
        // The screen title comes from the intent's "title" extra.
        title = getIntent().getStringExtra("title");
        titleView = (TextView) findViewById(R.id.tv_nav_title);
        copyView = (TextView) findViewById(R.id.tv_nav_right);
        copyView.setText(R.string.menu_copy);
        resultView = (TextView) findViewById(R.id.tv_result);
        infoView = (TextView) findViewById(R.id.tv_cope_newwork_info);
        infoView.setText(R.string.process_of_testing);
        infoView.setTextColor(getResources().getColor(R.color.BlackColor));
        infoView.setBackgroundResource(R.drawable.shape_cope_network_info_checking);
        titleView.setText(title);
        titleView.setSelected(true);
        backButton = (Button) findViewById(R.id.btn_nav_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The config fetch needs the network, so when offline it is skipped and the trace runs
        // directly.
        if (LDNetUtil.isNetworkConnected(this)) {
            requestConfig();
        } else {
            startTrace();
        }
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_diagnoseis);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // traceTask is still null when the activity closes before any trace started, for example
        // while the config request is pending.
        if (traceTask != null) {
            traceTask.onDestory();
        }
    }

    private void requestConfig() {
        RequestParams params = new RequestParams();
        // This parser type is expected to hand back a JSONObject, which handleConfig checks for.
        ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        HttpRequest httpRequest = new HttpRequest(com.alsania.net.PortalConfig.onBackend("https://pics.media.example/test.json"), params, responseParser, this);

        httpRequest.sendGet(new OnRequestFinishListener() {

            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                handleConfig(result);
            }
        });

    }

    protected void handleConfig(Object result) {
        // Any result that is not a JSONObject, null included, falls back to startTrace.
        if (result instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) result;
            if (jsonObject.optInt("statuscode") == 0
                    && jsonObject.optJSONObject("data") != null) {
                JSONObject jsonObjectNeed = jsonObject.optJSONObject("data");
                JSONArray jsonUrls = jsonObjectNeed.optJSONArray("urls");
                ArrayList<String> traceUrls = new ArrayList<String>();
                // If "data" has no usable "urls", the default trace is started instead.
                if (jsonUrls != null) {
                    for (int i = 0; i < jsonUrls.length(); i++) {
                        // An entry that getString cannot read is logged and skipped, and the other
                        // URLs are still used.
                        try {
                            traceUrls.add(jsonUrls.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (traceUrls.size() > 0) {
                        infoView.setVisibility(View.VISIBLE);
                        traceTask = new TraceTask(this, traceUrls, resultView, infoView, copyView);
                        traceTask.doTask();
                    }
                }
                if (traceUrls.isEmpty()) {
                    startTrace();
                }
            } else {
                startTrace();
            }
        } else {
            startTrace();
        }
    }

    private void startTrace() {
        infoView.setVisibility(View.VISIBLE);
        // No URL list is passed here, so the choice of targets is left to TraceTask.
        traceTask = new TraceTask(this, null, resultView, infoView, copyView);
        traceTask.doTask();
    }
}
