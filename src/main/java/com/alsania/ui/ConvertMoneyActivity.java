/*
 * Shows a grid of exchange offers fetched from the server and lets the user trade the one they
 * select. init builds a three-column grid over convertInfos and sends list request 1008. Tapping a
 * cell marks only that cell as selected and stores its c_id and money. The convert button sends
 * request 20011 with that id, but only after a cell has been chosen. Both replies come back
 * through refresh, which clears the loading flag and the progress dialog, updates balances and the
 * list on success, and logs an analytics event for each exchange outcome.
 */
package com.alsania.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.alsania.domain.ConvertMoneyInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;

import app.ui.adapter.ConvertMoneyAdapter;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class ConvertMoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * startIndex and recordNum are sent as the paging fields of the list request. Nothing here
     * changes them, so every list request sends 0 and 20.
     */
    private int startIndex = 0;
    private int recordNum = 20;
    /**
     * Makes requestConvertList skip a new list request while one is pending. refresh clears it
     * whenever any reply arrives.
     */
    private boolean loading = false;
    private int money;
    private int jewel;

    /**
     * The adapter is constructed over this same list object. refresh clears and refills it in
     * place and then calls notifyDataSetChanged.
     */
    private ArrayList<ConvertMoneyInfo> convertInfos = new ArrayList<ConvertMoneyInfo>();
    private JSONArray convertArray;

    private ImageView backButton;
    private TextView moneyText, jewelText;
    private TextView convertButton;

    private RecyclerView recycler;
    private ConvertMoneyAdapter adapter;

    private int selectedMoney;// 选中的蜜钻数
    /**
     * -100 means no cell has been chosen yet. onClick ignores the convert button until an item
     * click replaces this value.
     */
    private int selectedConvertId = -100;// 选中的id
    private ImmersiveStatusBar statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convert_money_layout);
        StatusBarUtils.initStatusBar(this, null);
        init();
        StatusBarUtils.setStatusBarColor(ConvertMoneyActivity.this, statusBar, R.color.WhiteColor, true);
    }

    @Override
    public void refresh(Object... param) {
        Utils.dismissProgressDialog(null);
        loading = false;
        ServiceHelper.unregister(this);
        int action = (Integer) param[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> res = (HashMap<String, Object>) param[1];
        if (res != null) {
            // The status code and message are read before the switch, so every non-null reply map
            // must contain an Integer under the status code key.
            int code = (Integer) res.get(ApiEndpoints.statusCodeKey);
            String message = (String) res.get(ApiEndpoints.messageKey);
            switch (action) {
                case 1008:
                    if (code == ApiEndpoints.defaultCode) {
                        money = (Integer) res.get("money");
                        jewel = (Integer) res.get("diamond");
                        // If the reply has no "convert" entry, convertArray keeps the array from
                        // an earlier reply (null the first time), and that array is parsed again.
                        Object obj = res.get("convert");
                        if (obj != null) {
                            convertArray = (JSONArray) obj;
                        }
                        convertInfos.clear();
                        // Example: a successful reply with three offers leaves convertInfos
                        // holding those three entries, redraws the grid and writes the new
                        // balances into both text views.
                        convertInfos.addAll(ConvertMoneyInfo.json2Bean(convertArray));
                        adapter.notifyDataSetChanged();
                        refreshBalanceViews();
                    }
                    break;
                case 20011:

                    if (ApiEndpoints.defaultCode == code) {
                        EventBuilder b = EventBuilder.create();
                        b.setCategory("Bank");
                        b.setPage("ExchangeHome");
                        b.setElement("Exchange");
                        b.setAction(EventAction.Click);
                        // selectedMoney is the money value of the chosen cell, logged as the
                        // exchange amount.
                        b.addParam("amount", selectedMoney);
                        EventTracker.getInstance().track(b.build());

                        money = (Integer) res.get("money");
                        jewel = (Integer) res.get("diamonds");
                        refreshBalanceViews();
                    } else {
                        EventBuilder b = EventBuilder.create();
                        b.setCategory("Bank");
                        b.setPage("ExchangeHome");
                        b.setElement("CancelExchange");
                        b.setAction(EventAction.Click);
                        EventTracker.getInstance().track(b.build());
                    }
                    Utils.showToastMessage(ConvertMoneyActivity.this,
                            message);
                    break;
            }

        }

    }

    @Override
    public void init() {

        backButton = (ImageView) findViewById(R.id.iv_convert_back);
        moneyText = (TextView) findViewById(R.id.tv_convert_money);
        jewelText = (TextView) findViewById(R.id.tv_convert_jewel);
        convertButton = (TextView) findViewById(R.id.tv_convert_btn);
        recycler = (RecyclerView) findViewById(R.id.convert_recycler);
        statusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        backButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(manager);
        adapter = new ConvertMoneyAdapter(R.layout.layout_convert_item, convertInfos);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                int count = convertInfos.size();
                // All flags are cleared before the tapped one is set, so exactly one cell ends up
                // selected.
                for (int i = 0; i < count; i++) {
                    convertInfos.get(i).setSelect(false);
                }
                convertInfos.get(position).setSelect(true);
                selectedConvertId = convertInfos.get(position).getC_id();
                selectedMoney = convertInfos.get(position).getMoney();
                adapter.notifyDataSetChanged();
            }
        });
        recycler.setAdapter(adapter);

        requestConvertList();
    }

    private void requestConvertList() {
        if (loading) {
            return;
        } else {
            // The flag is set before the task is queued and reset in refresh.
            loading = true;
        }
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "IAP");
        map.put("startindex", startIndex);
        map.put("recordnum", recordNum);
        map.put("subcategory", "android");
        RequestTask t = new RequestTask(1008, map);
        addTask(t, this);
    }

    private void refreshBalanceViews() {
        moneyText.setText(money + "");// 蜜钻
        jewelText.setText(jewel + "");// 蜜金余额
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_convert_back:
                onBackPressed();
                break;
            case R.id.tv_convert_btn:
                if (selectedConvertId != -100) {
                    requestConvert(selectedConvertId);
                }
                break;
        }
    }

    private void requestConvert(int convertId) {
        // The progress dialog stays up until refresh receives the exchange reply.
        Utils.showProgressDialog(this);
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("c_id", convertId);
        RequestTask task = new RequestTask(20011, map);
        addTask(task, this);
    }
}
