/*
 * Lists the user's entrance effects in a two-column grid and lets the user put one on or take it
 * off. onCreate sets up the title bar and calls loadEffectList. The GET callback of loadEffectList
 * rebuilds the shared props list and then calls initData, which creates the adapter over that
 * list. Item taps reach changeProp, which POSTs the change and, on success, updates props in place
 * before calling notifyDataSetChanged. The adapter exists only after initData, so changeProp
 * depends on a list having loaded.
 */
package com.alsania.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.EntryEffectAdapter;

import com.blankj.utilcode.util.BarUtils;
import com.elbedex.ui.R;
import app.net.RequestParams;
import app.net.HttpRequest;
import app.net.ResponseParser;
import app.net.OnRequestFinishListener;
import com.alsania.domain.PropsBean;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import com.alsania.net.ApiEndpoints;
import config.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntryEffectActivity extends BaseActivity {
    /**
     * The adapter keeps a reference to this list, so entries changed here appear in the grid after
     * a notify.
     */
    public ArrayList<PropsBean> props = new ArrayList<>();
    private BackClickListener backListener;
    private Button backButton;
    private EntryEffectAdapter adapter;


    /**
     * Builds the grid each time it runs: a fresh adapter over props, a left padding that centres
     * the columns, and the empty-view check.
     */
    public void initData() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.public_bubble_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new EntryEffectAdapter(this, R.layout.ada_entry_effect, props);
        adapter.setOnItemActionListener(new EntryEffectAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int status, int position, int propsGearId) {
                if (status != 0) {
                    changeProp(propsGearId, 1, position);
                } else {
                    changeProp(propsGearId, 0, position);
                }
            }
        });
        // Two 160dp columns plus a 15dp gap are centred by half of the leftover width. At 720px
        // and density 2: 720 - 640 - 30 = 50, so the left padding is 25px.
        int screenWidth = Utils.getScreenWidth();
        int imageWidth = DensityUtils.dp2px(160.0f);
        int divideWidth = DensityUtils.dp2px(15.0f);
        // 左侧留出剩余宽度的一半，使两列居中
        int padding = screenWidth - imageWidth * 2 - divideWidth;
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(padding / 2, 0, 0, 0);
        backButton.setOnClickListener(backListener);
        // The empty view is hidden only if at least one effect was parsed.
        if (props.size() > 0) {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_effect);
        BarUtils.setStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBar(this, Color.WHITE, 1);
        backListener = new BackClickListener();
        backButton = (Button) findViewById(R.id.btn_nav_left);
        backButton.setOnClickListener(backListener);
        TextView textView = (TextView) findViewById(R.id.tv_nav_title);
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(0.7f);
        textView.setText("进场特效");
        loadEffectList();
    }

    public void loadEffectList() {
        RequestParams httpParams = new RequestParams();
        String url = HttpRequest.buildUrl("v2/users/props/enter/effect/list", 1);
        HttpRequest httpRequest = new HttpRequest(url, httpParams, new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), this);
        httpRequest.requestGet(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    // A reply lacking statuscode reads as -1 and is ignored, so the list keeps its
                    // previous contents.
                    int statusCode = jsonObject.optInt("statuscode", -1);
                    if (statusCode == 0) {
                        JSONObject dataJson = jsonObject.optJSONObject(ResponseParser.DATA_KEY);
                        if (dataJson != null) {
                            JSONArray jsonArray = dataJson.optJSONArray("entities");
                            // The list is emptied before the array check, so a missing or empty
                            // entities array yields an empty grid. Absent fields default to "" or
                            // 0, so status 0 means not worn.
                            props.clear();
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    PropsBean propsBean = new PropsBean();
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                    propsBean.setName(jsonObject1.optString("name"));
                                    propsBean.setIcon(jsonObject1.optString("icon"));
                                    propsBean.setDeadline(jsonObject1.optInt("deadline"));
                                    propsBean.setStatus(jsonObject1.optInt("status"));
                                    propsBean.setAdminPropId(jsonObject1.optInt("adminPropId"));
                                    props.add(propsBean);
                                }
                            }
                            // Builds the adapter. This only happens after a successful reply
                            // with a data object.
                            initData();
                        }
                    }
                }
            }
        });
    }

    /**
     * status carries the current state from the tap, not the desired one: 1 requests removal and 0
     * requests wearing. position must be a valid index into props for the success path.
     */
    public void changeProp(final int adminPropId, final int status, final int position) {
        RequestParams httpParams = new RequestParams();
        ResponseParser httpRequestConfig = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        httpParams.putObject("adminPropId", adminPropId);
        httpParams.putObject("status", status);
        String url = AppConfig.getInstance().getUrl("v2/users/props/enter/effect/change");
        HttpRequest httpRequest = new HttpRequest(url, httpParams, httpRequestConfig, this);
        httpRequest.requestPost(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject object = (JSONObject) result;
                    // Without a default, a missing statuscode reads as 0 and is treated as
                    // success.
                    int statusCode = object.optInt("statuscode");
                    String message = object.optString(ApiEndpoints.messageKey);
                    if (statusCode == 0) {
                        if (status == 1) {
                            props.get(position).setStatus(0);
                            Utils.toast(getString(R.string.enter_effect_off_success));
                        } else {
                            // Every worn effect is reset before this one is marked, so at most one
                            // stays at 1. Example: statuses [0,1,0], wearing position 0, give
                            // [1,0,0].
                            clearStatus(1);
                            props.get(position).setStatus(1);
                            Utils.toast(getString(R.string.enter_effect_wear_success));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.toast(message);
                    }
                }
            }
        });

    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * Finishes the activity only for the nav back button's id.
     */
    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_nav_left) {
                finish();
            }
        }
    }

    /**
     * Sets status 0 on each item whose status matches the argument. It is called with 1 before a
     * new effect is worn.
     */
    private void clearStatus(int status) {
        for (PropsBean propsBean : props) {
            if (status == propsBean.getStatus()) {
                propsBean.setStatus(0);
            }
        }
    }
}
