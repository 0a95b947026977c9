/*
 * Runs a network diagnosis over the given URLs with LDNetDiagnoService and shows its output in
 * three text views. A caller gets the runnable from getExecRunnable and runs it. The runnable
 * starts the service with this object as its listener. The service then reports back through three
 * callbacks: OnNetDiagnoUpdated adds log text to resultTextView, OnNetDialogProgrss writes a step
 * counter into tv_cope_newwork_info, and OnNetDiagnoFinished sets up the copy and upload actions.
 * onDestory stops a started service, and setResult posts only an extracted part of a message.
 */
package com.alsania.Task;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elbedex.ui.R;
import com.netease.LDNetDiagnoService.DeviceUtils;
import com.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.netease.LDNetDiagnoService.LDNetDiagnoService;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;

import app.log.LogManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TraceTask extends BaseTask implements LDNetDiagnoListener {
    ArrayList<String> urls;
    TextView resultTextView;
    TextView tv_cope_newwork_info;
    TextView tv_nav_right;
    Activity context;
    LDNetDiagnoService _netDiagnoService;

    public TraceTask(Activity context, ArrayList<String> urls, TextView resultTextView, TextView tv_cope_newwork_info, TextView tv_nav_right) {
        super(urls, resultTextView);
        this.context = context;
        this.urls = urls;
        this.resultTextView = resultTextView;
        this.tv_cope_newwork_info = tv_cope_newwork_info;
        this.tv_nav_right = tv_nav_right;
    }


    /**
     * Turns tv_nav_right into a copy button and tv_cope_newwork_info into an upload button. Both
     * listeners capture this run's final log, so every later tap copies or uploads that same text.
     */
    @Override
    public void OnNetDiagnoFinished(final String log) {
        tv_nav_right.setVisibility(View.VISIBLE);
        tv_nav_right.setTextColor(Color.parseColor("#128adb"));
        Utils.showToast(R.string.diagnostic_completion);
        tv_nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text",log));
                Utils.showToast(R.string.copied_to_the_shear_plate);
            }
        });
        tv_cope_newwork_info.setBackgroundResource(R.drawable.shape_upload_network_info);
        tv_cope_newwork_info.setText(R.string.log_upload_result);
        tv_cope_newwork_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeat tap, as judged by isFastClick, is dropped, and no upload is
                // attempted without a network connection.
                if (Utils.isFastClick()) {
                    return;
                }
                if (!Utils.isNetworkConnected(context)) {
                    Utils.showToast(R.string.network_error);
                    return;
                }
                LogManager.getInstance().writeAndUpload(log,context);
            }
        });
    }


    @Override
    public void OnNetDiagnoUpdated(String log) {
        resultTextView.post(new updateResultRunnable(log));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void OnNetDialogProgrss(int totaStep, int finishedStep) {
        // Builds the label from the localized progress text, a space and finished/total; for
        // example 3 of 10 steps gives the text followed by 3/10. It goes through handler instead
        // of setting the view here.
        Message message = new Message();
        message.obj = ShowSelfApp.getContext().getString(R.string.process_of_testing) +" "+  finishedStep + "/" + totaStep;
        handler.sendMessage(message);
    }

    /**
     * Created without a Looper argument, so it delivers on the looper of the thread that
     * constructs this TraceTask. Progress callbacks from any thread therefore set the text on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_cope_newwork_info.setText((String) msg.obj);
        }
    };
    public Runnable execRunnable = new Runnable() {
        @Override
        public void run() {
            // Without READ_PHONE_STATE the permission is requested with request code 1 and no
            // diagnosis starts on this run, so the runnable has to run again after the grant. An
            // exception from either branch is shown as text in resultTextView.
            try {
                // 检查权限
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // 未开启，申请读取电话状态的权限
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                } else {
                    // The user id becomes a string by appending an empty string. The service is
                    // kept in _netDiagnoService so that onDestory can stop it.
                    _netDiagnoService = new LDNetDiagnoService(context.getApplicationContext(),
                            "Network Diagnosis",
                            DeviceUtils.getAppName(context),
                            DeviceUtils.getVersion(context),
                            AppPreferences.loadLoginInfo(context.getApplicationContext()).getUserId() + "",
                            "",
                            urls,
                            "",
                            "",
                            "",
                            "",
                            TraceTask.this);
                    _netDiagnoService.setIfUseJNICTrace(true);
                    _netDiagnoService.execute();
                }
            } catch (Exception e) {
                resultTextView.post(new updateResultRunnable(e.toString() + "\n"));
            }
        }
    };

    @Override
    public Runnable getExecRunnable() {
        return execRunnable;
    }

    public void onDestory() {
        if (null != _netDiagnoService) {
            _netDiagnoService.stopNetDialogsis();
        }
    }

    public void setResult(String msg) {
        String pattern = "(?<=rom )[\\w\\W]+(?=\\n\\n)";
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(msg);
        if (matcher.find()) {
            resultTextView.post(new updateResultRunnable(matcher.group(0) + "\n"));
        }
    }

}
