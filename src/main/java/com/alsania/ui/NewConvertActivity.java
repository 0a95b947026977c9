/*
 * Lets the user exchange one of two balances, jewels in mode 1 or gold ingots in mode 2, for money
 * by picking a preset offer from a dialog. onCreate turns the two JSON offer lists from the intent
 * into parallel arrays of labels, ids, costs and prices, reads the starting balances, and then
 * calls init. The segment control switches mode, clearing the pick and refreshing the balance row.
 * submitExchange checks the pick against the balance and queues request 20011 with the offer id.
 * refresh handles its answer, updating the balance on success and toasting the server's message.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.utils.Utils;
import com.alsania.view.EnCustomSegmentView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewConvertActivity extends BaseActivity implements View.OnClickListener {
    private TextView jewelCountView;
    private TextView moneyCountView;
    private TextView myMoneyView;
    private TextView myJewelView;
    private TextView exchangeView;
    private TextView ruleView;
    /**
     * Index i in all four gold arrays describes the same offer, filled in onCreate; the four jewel
     * arrays follow the same rule.
     */
    private String[] goldLabels;
    private int[] goldPrices;
    private int[] goldIds;
    private int[] goldAmounts;
    private String[] jewelLabels;
    private int[] jewelPrices;
    private int[] jewelIds;
    private int[] jewelAmounts;
    /**
     * c_id of the offer last picked in either mode; submitExchange sends it.
     */
    private int selectedId;
    /**
     * Jewel cost of the current pick, 0 until one is made; resetSelection sets it back to 0, so a
     * new pick is needed after a mode switch.
     */
    private int selectedJewelCost;
    /**
     * Gold ingot cost of the current pick in mode 2, kept under the same rules as
     * selectedJewelCost.
     */
    private int selectedGoldCost;

    private EnCustomSegmentView segmentView;

    /**
     * Selects which offers, balance and cost field are used: 1 for jewels, 2 for gold ingots.
     */
    private int mode = 1;// 1xiuzuan2xiubi
    // 2yuanbao2xiubi

    private int jewel, goldIngot, money, wealthGrade;

    @Override
    public void init() {
        // Tab 0 maps to mode 1 and tab 1 to mode 2 in modeListener; tab 0 is selected at start to
        // match mode's initial value.
        String[] tabstring = {getString(R.string.exchange_xiuzuan_toxiubi),getString(R.string.exchange_yuanbao_toxiubi)};//秀钻换秀币和元宝换秀币
        segmentView = (EnCustomSegmentView) findViewById(R.id.cs_activity_list_top_segment);
        segmentView.setTitles(tabstring, modeListener, 0);
        View backView = findViewById(R.id.btn_nav_left);
        backView.setOnClickListener(this);
        findViewById(R.id.bt_selecter).setOnClickListener(this);
        findViewById(R.id.bt_action).setOnClickListener(this);
        jewelCountView = (TextView) findViewById(R.id.tv_show_jewel1);
        moneyCountView = (TextView) findViewById(R.id.tv_show_jewel2);
        myMoneyView = (TextView) findViewById(R.id.tv_product_my_money);
        myJewelView = (TextView) findViewById(R.id.tv_product_my_jewel);
        exchangeView = (TextView) findViewById(R.id.exchange);
        ruleView = (TextView) findViewById(R.id.textView_rule);
        // The offer dialog opens as soon as the screen opens, before any button is tapped.
        showSelector();
        refreshMoneyView();
    }

    @Override
    public void refresh(Object... params) {
        // The progress from submitExchange is dismissed and the listener unregistered before the
        // service id is even checked.
        Utils.dismissProgress(null);
        ServiceHelper.unregister(NewConvertActivity.this);
        // params[0] is the service id and params[1] the parser's result map for the task queued in
        // submitExchange.
        int serviceId = (Integer) params[0];
        @SuppressWarnings("unchecked")
        HashMap<Object, Object> parserResult = (HashMap<Object, Object>) params[1];
        switch (serviceId) {
            case 20011:
                if (parserResult == null) {
                    return;
                }
                int resultStatusCode = (Integer) parserResult.get(ApiEndpoints.statusCodeKey);
                String resultMessage = (String) parserResult.get(ApiEndpoints.messageKey);
                if (ApiEndpoints.defaultCode == resultStatusCode) {
                    // Only the balance for the current mode is taken from the response; the other
                    // one keeps its old value.
                    money = (Integer) parserResult.get("money");
                    switch (mode) {
                        case 1:
                            jewel = (Integer) parserResult.get("diamonds");
                            break;
                        case 2:
                            goldIngot = (Integer) parserResult.get("goldingot");
                    }
                    refreshMoneyView();
                }
                // The message is shown whether or not the status matched defaultCode.
                Utils.showToast(NewConvertActivity.this, resultMessage);
        }
    }

    private void submitExchange() {
        if (mode == 1) {
            // A cost of 0 means nothing was picked yet in this mode. For example, with jewel 80,
            // an offer costing 100 jewels stops at the lack-of-jewels toast and sends nothing.
            if (selectedJewelCost == 0) {
                Utils.showToast(NewConvertActivity.this,
                        getResources().getString(R.string.exchange_coin_reminder_number));
                return;
            }
            if (selectedJewelCost > jewel) {
                Utils.showToast(NewConvertActivity.this, getResources().getString(R.string.exchange_lack_jewel));
                return;
            }
        } else {
            if (selectedGoldCost == 0) {
                Utils.showToast(NewConvertActivity.this,
                        getResources().getString(R.string.exchange_coin_reminder_number));
                return;
            }
            if (selectedGoldCost > goldIngot) {
                Utils.showToast(NewConvertActivity.this, getResources().getString(R.string.exchange_lack_goldingot));
                return;
            }
        }

        // The progress shown here is dismissed in refresh when the answer arrives.
        Utils.showProgress(this);
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        // Only the offer id is sent, not the cost or price.
        params.put("c_id", selectedId);
        RequestTask requestTask = new RequestTask(20011, params);
        addTask(requestTask, this);
    }

    private EnCustomSegmentView.OnSegmentSelectedListener modeListener = new EnCustomSegmentView.OnSegmentSelectedListener() {

        @Override
        public void onSegmentSelected(int position) {
            switch (position) {
                case 0:
                    // Picking the tab that is already active returns early, so the current pick is
                    // kept and no dialog opens.
                    if (mode == 1) {
                        return;
                    }
                    mode = 1;
                    // The pick is cleared before the dialog opens, so closing it without choosing
                    // leaves submit blocked by the zero-cost check.
                    resetSelection();
                    showSelector();
                    refreshMoneyView();
                    break;
                case 1:
                    if (mode == 2) {
                        return;
                    }
                    mode = 2;
                    resetSelection();
                    showSelector();
                    refreshMoneyView();
                    break;

                default:
                    break;
            }
        }
    };

    private void refreshMoneyView() {
        myMoneyView.setText(getString(R.string.my_money) + " " + money);
        if (mode == 1) {
            Drawable iconDrawable = getResources().getDrawable(R.drawable.jewel_icon);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its natural size first.
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            myJewelView.setCompoundDrawables(iconDrawable, null, null, null);
            myJewelView.setText(getString(R.string.my_jewel) + " " + jewel);
            exchangeView.setText(getString(R.string.exchange_number_jewel));
            ruleView.setVisibility(View.GONE);
        } else if (mode == 2) {
            Drawable iconDrawable = getResources().getDrawable(R.drawable.icon_goldingot);
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            myJewelView.setCompoundDrawables(iconDrawable, null, null, null);
            myJewelView.setText(getString(R.string.my_goldingot) + " " + goldIngot);
            exchangeView.setText(getString(R.string.exchange_number_goldingot));
            ruleView.setVisibility(View.VISIBLE);
            // A new listener is set each time mode 2 is shown; it opens the rule page with
            // wealthGrade as the grade query value.
            ruleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), HtmlDisplayActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.goldingot_rule_title));
                    intent.putExtra("url", "https://www.site.example/help/ingotapp.html?grade=" + wealthGrade);
                    startActivity(intent);
                }
            });
        }
    }

    private void showSelector() {
        if (mode == 1) {
            showJewelDialog();
        } else if (mode == 2) {
            showGoldDialog();
        }
    }

    private void showJewelDialog() {
        new AlertDialog.Builder(this).setItems(jewelLabels, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the parallel jewel arrays. For example, an offer
                // {"diamond":10,"money":100,"c_id":3} sets selectedId to 3 and selectedJewelCost
                // to 10, and shows 10 and 100 in the two count views.
                selectedId = jewelIds[which];
                jewelCountView.setText("" + jewelAmounts[which]);
                selectedJewelCost = jewelAmounts[which];
                moneyCountView.setText("" + jewelPrices[which]);
            }
        }).show();
    }

    private void showGoldDialog() {
        new AlertDialog.Builder(this).setItems(goldLabels, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Works like the jewel dialog, but reads the gold arrays and sets
                // selectedGoldCost.
                selectedId = goldIds[which];
                jewelCountView.setText("" + goldAmounts[which]);
                selectedGoldCost = goldAmounts[which];
                moneyCountView.setText("" + goldPrices[which]);
            }
        }).show();
    }

    private void resetSelection() {
        // selectedId is left as it is; the zeroed costs alone stop submitExchange until a new pick
        // is made.
        jewelCountView.setText("");
        moneyCountView.setText("");
        selectedJewelCost = 0;
        selectedGoldCost = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_left:
                onBackPressed();
                break;
            case R.id.bt_selecter:
                showSelector();
                break;
            case R.id.bt_action:
                submitExchange();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convert_layout2);
        Intent intent = getIntent();
        //赋值数据集合
        try {
            // A JSONException from either extra skips filling all eight arrays.
            JSONArray array = new JSONArray(intent.getStringExtra("jsonArray"));
            JSONArray goldArray = new JSONArray(intent.getStringExtra("jsonArray_goldingot"));
            // The option arrays are filled when either list is non-empty. An empty list leaves
            // only its own mode without options.
            if (array.length() > 0 || goldArray.length() > 0) {
                jewelLabels = new String[array.length()];
                jewelIds = new int[array.length()];
                jewelAmounts = new int[array.length()];
                jewelPrices = new int[array.length()];
                goldLabels = new String[goldArray.length()];
                goldIds = new int[goldArray.length()];
                goldAmounts = new int[goldArray.length()];
                goldPrices = new int[goldArray.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // The label joins the diamond count, a linking string, the money amount and a
                    // coin word; the same two numbers fill jewelAmounts and jewelPrices.
                    String name = obj.optString("diamond")+ getResources().getString(R.string.exchange_xiuzuan_toxiubi2)
                              + obj.optString("money")+ getResources().getString(R.string.showself_coin);//+钻石兑换+秀币
                    jewelLabels[i] = name;
                    // optInt yields 0 for a missing key, so an offer without c_id is sent as 0.
                    jewelIds[i] = obj.optInt("c_id");
                    jewelPrices[i] = obj.optInt("money");
                    jewelAmounts[i] = obj.optInt("diamond");
                }
                for (int i = 0; i < goldArray.length(); i++) {
                    JSONObject obj = goldArray.optJSONObject(i);
                    String name = obj.optString("goldingot")+ getResources().getString(R.string.exchange_yuanbao_toxiubi2)
                              + obj.optString("money")+ getResources().getString(R.string.showself_coin);//元宝兑换秀币
                    goldLabels[i] = name;
                    goldIds[i] = obj.optInt("c_id");
                    goldPrices[i] = obj.optInt("money");
                    goldAmounts[i] = obj.optInt("goldingot");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Balances default to 0 when the caller leaves them out.
        money = intent.getIntExtra("money", 0);
        goldIngot = intent.getIntExtra("goldingot", 0);
        jewel = intent.getIntExtra("jewel", 0);
        wealthGrade = intent.getIntExtra("wealthgrade", 0);

        // init runs last because it shows the offer dialog and balance row, which need the arrays
        // and balances read above.
        init();
    }
}
