/*
 * Lets the user exchange one balance for another, using a fixed list of offers passed as JSON in
 * the "jsonArray" extra. onCreate parses each offer into four index-aligned arrays, reads the
 * starting balances and calls init. init wires the buttons, opens the offer picker at once and
 * prints both balances. Choosing an offer stores its c_id and its "diamond" amount, and submitting
 * checks that amount against jewel before sending request 20011. refresh handles the reply: it
 * replaces both balances only on the default status code and always toasts the server message.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvertActivity extends BaseActivity implements View.OnClickListener {
    /**
     * options, convertIds, diamondAmounts and moneyAmounts share indexes, so entry i of each
     * describes the same offer. They stay null when the array is empty or a JSONException is
     * thrown.
     */
    private String[] options;
    private int[] diamondAmounts;
    private int[] moneyAmounts;// 蜜钻兑换数量
    private int[] convertIds;
    private int money;// 蜜钻
    private int jewel;// 蜜金
    private TextView diamondText;
    private TextView moneyText;
    private TextView jewelText;
    private TextView exchangeText;
    /**
     * Set from the chosen offer's "diamond" amount, which submitExchange compares against jewel.
     * It is 0 until an offer is picked.
     */
    private int selectedMoney;// 需要兑换的数量
    private int selectedConvertId;

    @Override
    public void init() {
        findViewById(R.id.btn_nav_left).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_nav_title);
        title.setText(R.string.convert_money);
        findViewById(R.id.bt_selecter).setOnClickListener(this);
        findViewById(R.id.bt_action).setOnClickListener(this);
        diamondText = (TextView) findViewById(R.id.tv_show_jewel1);
        exchangeText = (TextView) findViewById(R.id.tv_show_jewel2);
        moneyText = (TextView) findViewById(R.id.tv_product_my_money);
        jewelText = (TextView) findViewById(R.id.tv_product_my_jewel);
        showConvertDialog();
        refreshBalanceText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convert_layout);
        Intent intent = getIntent();
        JSONArray interval;
        try {
            // Example: an element {"c_id":3,"diamond":100,"money":10} produces a label built from
            // 100 then 10, with convertIds 3, diamondAmounts 100 and moneyAmounts 10 at the same
            // index.
            interval = new JSONArray(intent.getStringExtra("jsonArray"));
            if (interval.length() > 0) {
                options = new String[interval.length()];
                convertIds = new int[interval.length()];
                diamondAmounts = new int[interval.length()];
                moneyAmounts = new int[interval.length()];
                for (int i = 0; i < interval.length(); i++) {
                    JSONObject jsonObj = interval.optJSONObject(i);
                    options[i] = jsonObj.optString("diamond") + " 蜜金兑换 "
                            + jsonObj.optString("money") + " 蜜钻";
                    convertIds[i] = jsonObj.optInt("c_id");
                    moneyAmounts[i] = jsonObj.optInt("money");
                    diamondAmounts[i] = jsonObj.optInt("diamond");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both balances default to 0 when these extras are absent.
        money = intent.getIntExtra("money", 0);
        jewel = intent.getIntExtra("jewel", 0);
        init();
    }

    @Override
    public void refresh(Object... param) {
        Utils.dismissProgressDialog(null);
        ServiceHelper.unregister(this);
        // param[0] is the request action code and param[1] the parsed response map. Only action
        // 20011 is acted on here.
        int action = (Integer) param[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> res = (HashMap<String, Object>) param[1];
        if (res != null) {
            switch (action) {
                case 20011:
                    int code = (Integer) res.get(ApiEndpoints.statusCodeKey);
                    String message = (String) res.get(ApiEndpoints.messageKey);
                    // Balances are replaced only when the status code equals
                    // ApiEndpoints.defaultCode, and "money" and "diamonds" must then hold
                    // Integers. The message is shown either way.
                    if (ApiEndpoints.defaultCode == code) {
                        money = (Integer) res.get("money");
                        jewel = (Integer) res.get("diamonds");
                        refreshBalanceText();
                    }
                    Utils.showToastMessage(ConvertActivity.this,
                            message);
                    break;
            }

        }

    }

    private void submitExchange() {
        // The checks run in order: nothing picked, then not enough balance, then send. Example:
        // with jewel 80, an offer with diamond 100 stops at the second check; with jewel 120 the
        // offer's c_id is sent.
        if (selectedMoney == 0) {
            Utils.showToastMessage(ConvertActivity.this, "请选择兑换数量");
        } else {
            if (selectedMoney > jewel) {
                Utils.showToastMessage(ConvertActivity.this, "您的蜜金数量不够");
            } else {
                Utils.showProgressDialog(this);
                HashMap<Object, Object> map = new HashMap<Object, Object>();
                map.put("c_id", selectedConvertId);
                RequestTask task = new RequestTask(20011, map);
                // The reply arrives in refresh, which dismisses the progress dialog shown above
                // and unregisters this listener.
                addTask(task, this);
            }
        }
    }

    private void refreshBalanceText() {
        moneyText.setText(getString(R.string.my_money) + ":" + money);
        jewelText.setText(getString(R.string.my_jewel) + ":" + jewel);
    }

    private void showConvertDialog() {
        // setItems lists options in array order, so the tapped row index "which" selects the same
        // offer in the other three arrays.
        new AlertDialog.Builder(this)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedConvertId = convertIds[which];
                        diamondText.setText(diamondAmounts[which] + "");
                        selectedMoney = diamondAmounts[which];
                        exchangeText.setText(moneyAmounts[which] + "");
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_left:
                onBackPressed();
                break;
            case R.id.bt_selecter:
                showConvertDialog();
                break;
            case R.id.bt_action:
                submitExchange();
                break;
        }

    }
}
