/*
 * Shows the network diagnosis screen. onCreate sets the layout and requests READ_PHONE_STATE, and
 * init runs whether the permission is granted or denied. init wires up the views, logs the user
 * id, and then either fetches a target list from DiagnoConfig.url or starts diagnosis straight
 * away with no list. The fetched JSON is parsed by handleUrls and handed to a NetDiagnoseManager
 * together with the result, info, copy and progress views. onDestroy stops that manager.
 */
package com.torvefen.sjlog.net;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dravanex.R;
import com.netease.LDNetDiagnoService.LDNetUtil;
import com.torvefen.sjlog.net.diagnose.NetDiagnoseManager;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.utils.StatusBarUtils;

import sdk.log.LogManager;
import sdk.log.permission.PermissionCallback;
import sdk.log.permission.PermissionRequester;
import sdk.log.util.HttpHelper;
import com.alsania.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SJLogNetWorkDiagnosisActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * 标题
     */
    private TextView    titleView;
    /**
     * 右上角复制按钮
     */
    private TextView rightView;
    /**
     * 网络诊断结果信息显示
     */
    private TextView resultView;
    /**
     * 诊断过程提醒
     */
    private TextView infoView;
    /**
     * 左导航
     */
    private Button leftButton;
    /**
     * 诊断工具类
     */
    private NetDiagnoseManager diagnoTask;
    private ImmersiveStatusBar statusBar;
    private ProgressBar progressBar;
    /**
     * 初始化页面
     */
    private void init() {
        statusBar = findViewById(R.id.status_bar);
        findViewById(R.id.btn_title_relative).setBackgroundColor(Color.WHITE);
        setStatusBarColor();

        titleView = findViewById(R.id.tv_nav_title);
        rightView = findViewById(R.id.tv_nav_right);
        rightView.setText(R.string.menu_copy);
        rightView.setVisibility(View.VISIBLE);
        // The copy button starts grey and disabled; the view itself goes to NetDiagnoseManager
        // along with the other views.
        rightView.setTextColor(Color.parseColor("#cccccc"));
        rightView.setEnabled(false);
        resultView = findViewById(R.id.tv_result);
        progressBar = findViewById(R.id.bar_progress);
        infoView = findViewById(R.id.tv_cope_newwork_info);
        infoView.setText(R.string.process_of_testing);
        titleView.setText(R.string.network_diagnostic);
        titleView.setSelected(true);
        leftButton = findViewById(R.id.btn_nav_left);
        leftButton.setOnClickListener(this);
        // A remote list is fetched only when the device reports a connection and a URL is
        // configured; otherwise diagnosis starts locally at once.
        if (LDNetUtil.isNetworkConnected(this) && !TextUtils.isEmpty(DiagnoConfig.url)) {
            fetchUrls();
        } else {
            startLocalDiagnosis();
        }

        LogManager.getInstance().logTo("network", "user showid:" + DiagnoConfig.userId);
    }

    private void fetchUrls() {
        // Any response code other than 200, or a body that is not a JSON object, falls through to
        // handleUrls(null), so diagnosis still starts, with an empty list; for example, a 500
        // response yields an empty list.
        HttpHelper.getInstance().request(DiagnoConfig.url, new HttpHelper.ResultCallback() {
            @Override
            public void onResponse(int responseCode, String response) {
                if (responseCode == 200) {
                    try {
                        handleUrls(new JSONObject(response));
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handleUrls(null);
            }
        });
    }

    /**
     * Expects {"statuscode":0,"data":{"urls":[...]}}. optInt returns 0 when statuscode is absent,
     * so a missing code counts as success. Elements that fail getString are skipped, and the rest
     * are kept in order.
     */
    protected void handleUrls(Object rep) {
        final ArrayList<String> urls = new ArrayList<>();

        if (rep instanceof JSONObject) {
            JSONObject jobj = (JSONObject) rep;
            if (jobj.optInt("statuscode") == 0) {
                if (jobj.optJSONObject("data") != null) {
                    JSONArray urlsArray = jobj.optJSONObject("data").optJSONArray("urls");
                    if (urlsArray != null) {
                        for (int i = 0; i < urlsArray.length(); i++) {
                            try {
                                urls.add(urlsArray.getString(i));
                            } catch (JSONException e) {
                                String ss = "e=" + e.getMessage();
                            }
                        }
                    }
                }
            }
        }
        if (infoView != null) {
            // post runs the block on infoView's UI thread, so the manager is built and the views
            // are touched there whichever thread delivers the HTTP callback.
            infoView.post(new Runnable() {
                @Override
                public void run() {
                    infoView.setVisibility(View.VISIBLE);
                    diagnoTask = new NetDiagnoseManager(SJLogNetWorkDiagnosisActivity.this, urls, resultView, infoView, rightView, progressBar);
                    diagnoTask.start();
                }
            });
        }
    }
    private void startLocalDiagnosis() {
        infoView.setVisibility(View.VISIBLE);
        // Passes null rather than an empty list; the fetch path always passes a list, even when it
        // is empty.
        diagnoTask = new NetDiagnoseManager(this, null, resultView, infoView, rightView, progressBar);
        diagnoTask.start();
    }

    private void setStatusBarColor() {
        if (statusBar != null) {
            StatusBarUtils.setColor(this, statusBar, R.color.WhiteColor, true);
        }
    }
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sjlog_network_diagnoseis);
        StatusBarUtils.setTranslucent(this, null);
        requestPermissions();
    }
    private PermissionRequester permissionRequester;

    /**
     * 申请读取手机状态权限，无论是否授予都会初始化页面
     **/
    private void requestPermissions() {
        // Created once and kept so onRequestPermissionsResult can forward results to the same
        // requester.
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester(this);
        }
        permissionRequester.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE
                , }, new PermissionCallback() {
            @Override
            public void onPermissionDenied(String grantedPermissions) {
                // Denial still initialises the page; the permission is optional.
                init();
            }

            @Override
            public void requestPermissionsSuccess() {
                init();
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // diagnoTask is null if the screen is destroyed before init runs or before the posted
        // runnable creates the manager.
        if (diagnoTask != null) {
            diagnoTask.stop();
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps as reported by Utils.isFastDoubleClick.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
        case R.id.btn_nav_left:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequester != null) {
            // Forwards the permission result so the requester can fire the matching
            // PermissionCallback.
            if (permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return;
            }
        }
    }
}
