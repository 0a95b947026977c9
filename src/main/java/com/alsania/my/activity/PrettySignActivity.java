/*
 * Shows a user's list of PrettyBean entries and lets the owner act on them through numbered server
 * requests. onCreate reads the target user id from the intent, then init builds the views and the
 * adapter and calls loadPrettyList, which sends request 20112. Each request goes to addTask
 * together with the Handler field. The handler turns each reply message into a refresh call, and
 * refresh switches on the request number to update prettyList, reload the list, or show a toast or
 * dialog. The one ClickHandler serves the back button and the row buttons; the adapter receives it
 * in its constructor.
 */
package com.alsania.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PrettyBean;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.view.ConfirmDialog;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.LoadMoreFooter;

import ui.mine.pretty.adapter.PrettyNumberAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PrettySignActivity extends BaseActivity {

    private Button backButton;
    private TextView titleText;
    private ListView gloryListView;
    private PrettyNumberAdapter adapter;
    private ArrayList<PrettyBean> prettyList = new ArrayList<PrettyBean>();
    private LoginResultInfo loginInfo;
    private int isOwnProfile = 0;
    private int targetUserId;
    private String noPrettyText;
    private ClickHandler clickHandler;
    private ImmersiveStatusBar statusBar;

    /**
     * Stores the user id as the extra "current_user_id", which onCreate reads back with 0 as its
     * default.
     */
    public static void start(Context context, int i) {
        Intent intent = new Intent(context, PrettySignActivity.class);
        intent.putExtra("current_user_id", i);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motoring_more_layout);
        StatusBarUtils.setTranslucent(this,null);
        // When the extra is missing this is 0, and init compares that value with the logged-in
        // user's id.
        targetUserId = getIntent().getIntExtra("current_user_id", 0);
        loginInfo = AppPreferences.loadLoginInfo(this);
        // Must exist before init, which hands it to the back button and to the adapter.
        clickHandler = new ClickHandler();
        noPrettyText = this.getResources().getText(R.string.tex_no_pretty).toString();
        init();
        // Runs after init because statusBar is only looked up there; any earlier call would
        // receive null.
        StatusBarUtils.setStatusBarColor(this,statusBar,R.color.navigationbar_bg,true);
    }

    @Override
    public void init() {
        backButton = (Button) findViewById(R.id.btn_nav_left);
        titleText = (TextView) findViewById(R.id.tv_nav_title);
        statusBar=findViewById(R.id.status_bar);
        titleText.setText("我的靓号");
        titleText.setSelected(true);
        backButton.setOnClickListener(clickHandler);
        gloryListView = (ListView) findViewById(R.id.lv_glory_user);
        // isOwnProfile becomes 1 only when the shown user is the logged-in one. The adapter gets
        // the flag at construction, so it stays fixed for this screen.
        if (targetUserId == loginInfo.getUserId()) {
            isOwnProfile = 1;
        }
        adapter = new PrettyNumberAdapter(this, isOwnProfile, clickHandler);
        gloryListView.setAdapter(adapter);
        // The adapter starts on the empty list; a successful 20112 reply replaces it.
        adapter.setData(prettyList);
        loadPrettyList();
    }

    /**
     * Sends request 20111 with the bean's adminPropId. refresh handles the reply and reloads the
     * list on success.
     */
    private void cancelPretty(PrettyBean prettyBean) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("adminPropId", prettyBean.getAdminPropId());
        addTask(new RequestTask(20111, params), this, handler);
    }

    private void loadPrettyList() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("uid", targetUserId);
        addTask(new RequestTask(20112, params), this, handler);
    }

    /**
     * Picks the request from the bean's status: status 0 sends 20113, and any other value sends
     * 20114. refresh handles both replies in the same branch.
     */
    private void togglePretty(PrettyBean prettyBean) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("adminPropId", prettyBean.getAdminPropId());
        if (prettyBean.getStatus() == 0) {
            addTask(new RequestTask(20113, params), this, handler);
        } else {
            addTask(new RequestTask(20114, params), this, handler);
        }
    }

    /**
     * refresh shows this when request 20111 returns ApiEndpoints.errorCodeNoMoney. Confirming
     * calls GoldHelper.startRecharge unless isFastClick reports a rapid repeat.
     */
    private void showGetMoneyDialog(String message) {
        Utils.showTipDialog(this, this.getResources().getString(R.string.sweet_hint), message, this.getResources().getString(R.string.get_money_free), new ConfirmDialog.ActionListener() {

            @Override
            public void onConfirm() {
                if (Utils.isFastClick()) {
                    return;
                }
                GoldHelper.startRecharge(PrettySignActivity.this);
            }
        });
    }

    @Override
    public void refresh(Object... objects) {
        // objects[0] is the request number and objects[1] the reply map, as the handler passes
        // them; objects[2] (msg.arg1) is not read. A null map is ignored entirely.
        Integer requestType = (Integer) objects[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> params = (HashMap<String, Object>) objects[1];
        if (params != null) {
            // The status code is unboxed from the map, so every reply must contain statusCodeKey.
            // Every branch below treats 0 as success.
            int statusCode = (int) params.get(ApiEndpoints.statusCodeKey);
            String statusMessage = (String) params.get(ApiEndpoints.messageKey);
            switch (requestType) {
                case 20111:
                    if (statusCode == 0) {
                        Utils.showToast(PrettySignActivity.this, statusMessage);
                        loadPrettyList(); //refresh data from backend
                    } else if (statusCode == ApiEndpoints.errorCodeNoMoney) {
                        showGetMoneyDialog(statusMessage);
                    } else {
                        Utils.showToast(PrettySignActivity.this, statusMessage);
                    }
                    break;
                case 20112: //load pretty list
                    if (statusCode == 0) {
                        // On success without "data", the previous prettyList stays on screen.
                        if (params.get("data") != null) {
                            prettyList = (ArrayList<PrettyBean>) params.get("data");
                            adapter.setData(prettyList);
                        }
                    } else {
                        Utils.showToast(PrettySignActivity.this, statusMessage);
                    }
                    // 如果靓号为空,显示无靓号文字
                    if (prettyList == null || prettyList.size() == 0) {
                        LoadMoreFooter footView = new LoadMoreFooter(PrettySignActivity.this);
                        gloryListView.addFooterView(footView.getView());
                        footView.showEmpty(R.drawable.icon_no_manager, noPrettyText, DensityUtils.dipToPx(110.0F), DensityUtils.dipToPx(110.0F), 175);
                    }
                    break;
                case 20113:
                case 20114:
                    // The reply's "data" is taken as the whole list and replaces prettyList
                    // directly, instead of starting another 20112 load.
                    if (statusCode == 0) {
                        if (params.get("data") != null) {
                            prettyList = (ArrayList<PrettyBean>) params.get("data");
                            adapter.setData(prettyList);
                        }
                    } else {
                        Utils.showToast(this, statusMessage);
                    }
                    break;
            }
        }
    }

    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Drops clicks that isFastClick reports as rapid repeats, before any view id is
            // examined.
            if (Utils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.user_card_motoring_use2:
                case R.id.user_card_motoring_use1:
                    // Each row button must carry its PrettyBean as the view tag. The two id
                    // variants of each action are handled the same way.
                    final PrettyBean prettyBean = (PrettyBean) v.getTag();
                    togglePretty(prettyBean);
                    break;
                case R.id.user_card_motoring_cancleuser2:
                case R.id.user_card_motoring_cancleuser1:
                    final PrettyBean pb = (PrettyBean) v.getTag();
                    // Asks for confirmation first, showing the bean's name and duration. Request
                    // 20111 is sent only from the dialog's confirm, which makes its own fast-click
                    // check.
                    Utils.showConfirmDialog(PrettySignActivity.this, "确定续费靓号 ", pb.getName(), pb.getDuration() + "", new ConfirmDialog.ActionListener() {

                        @Override
                        public void onConfirm() {
                            if (Utils.isFastClick()) {
                                return;
                            }
                            cancelPretty(pb);
                        }
                    }, null);
                    break;
            }
        }
    }
    /**
     * Reply messages carry the request number in what and the reply map in obj. handleMessage
     * forwards both, plus arg1, to refresh on the thread that created this Handler.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            int requestType = msg.what;
            refresh(requestType, msg.obj, msg.arg1);
        }

    };

}
