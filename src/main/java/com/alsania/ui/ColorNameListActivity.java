/*
 * Shows the user's nickname colour items in a two-column grid and lets the user wear one or take
 * it off. onCreate styles the title bar and calls loadNicknameProps. The GET callback of
 * loadNicknameProps refills the shared props list and then calls initRecycler, which builds the
 * adapter over that same list. Taps in the adapter go to changeProp, which POSTs the change and,
 * on success, edits props in place and calls notifyDataSetChanged. The adapter is created only in
 * initRecycler, so changeProp relies on a list having loaded first.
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

import adapter.ColorNameAdapter;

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

public class ColorNameListActivity extends BaseActivity {
    /**
     * The adapter is handed this same list. Whatever clear, add and setStatus do here is what the
     * grid shows after a notify.
     */
    public ArrayList<PropsBean> props = new ArrayList<>();
    private ColorNameAdapter adapter;
    private BackClickListener backListener;
    private Button backButton;

    @Override
    public void init() {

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
        textView.setText("昵称装扮");
        loadNicknameProps();
    }

    public void loadNicknameProps() {
        RequestParams httpParams = new RequestParams();
        String url = HttpRequest.buildUrl("v2/users/props/colorful/nickname/list", 1);
        HttpRequest httpRequest = new HttpRequest(url, httpParams, new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), this);
        httpRequest.requestGet(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    // The -1 default makes a reply without statuscode count as a failure, which
                    // leaves props and the grid untouched.
                    int statusCode = jsonObject.optInt("statuscode", -1);
                    if (statusCode == 0) {
                        JSONObject dataJson = jsonObject.optJSONObject(ResponseParser.DATA_KEY);
                        if (dataJson != null) {
                            JSONArray jsonArray = dataJson.optJSONArray("entities");
                            // The list is cleared before the length check, so an empty or missing
                            // entities array leaves an empty list. Missing item fields fall back
                            // to optString and optInt defaults, so an item with no status reads as
                            // 0.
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
                            // The grid is only set up here, after a successful reply that has a
                            // data object.
                            initRecycler();
                        }
                    }
                }
            }
        });
    }

    /**
     * status is the item's current state as passed by the adapter listener, not the target. 1
     * means the item is worn and this request takes it off; 0 means it is put on. position must
     * index props, because the success path calls props.get(position).
     */
    public void changeProp(final int adminPropId, final int status, final int position) {
        RequestParams httpParams = new RequestParams();
        ResponseParser httpRequestConfig = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        httpParams.putObject("adminPropId", adminPropId);
        httpParams.putObject("status", status);
        String url = AppConfig.getInstance().getUrl("v2/users/props/colorful/nickname/change");
        HttpRequest httpRequest = new HttpRequest(url, httpParams, httpRequestConfig, this);
        httpRequest.requestPost(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject object = (JSONObject) result;
                    // No default is given here, so optInt returns 0 and a reply without statuscode
                    // takes the success path.
                    int statusCode = object.optInt("statuscode");
                    String message = object.optString(ApiEndpoints.messageKey);
                    if (statusCode == 0) {
                        if (status == 1) {
                            props.get(position).setStatus(0);
                            Utils.toast(getString(R.string.name_props_off_success));
                        } else {
                            // Clearing every worn item before marking this one keeps at most one
                            // item at status 1. Example: statuses [1,0,0], wearing position 2,
                            // give [0,0,1].
                            clearStatus(1);
                            props.get(position).setStatus(1);
                            Utils.toast(getString(R.string.name_props_wear_success));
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
    public void refresh(Object... params) {

    }

    /**
     * Each call creates a new adapter over props and attaches it.
     */
    public void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.public_bubble_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ColorNameAdapter(this, R.layout.ada_color_name_item, props);
        // Any nonzero status becomes 1, so changeProp gets 1 (take off) for a worn item and 0 (put
        // on) otherwise. propsGearId is passed on as the adminPropId.
        adapter.setOnItemActionListener(new ColorNameAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int status, int position, int propsGearId) {
                if (status != 0) {
                    changeProp(propsGearId, 1, position);
                } else {
                    changeProp(propsGearId, 0, position);
                }
            }
        });
        // The left padding centres two 160dp columns with a 15dp gap. At 1080px and density 3:
        // 1080 - 2*480 - 45 = 75, so the left padding is 37px.
        int screenWidth = Utils.getScreenWidth();
        int imageWidth = DensityUtils.dp2px(160.0f);
        int divideWidth = DensityUtils.dp2px(15.0f);
        // 左侧留出剩余宽度的一半，使两列居中
        int padding = screenWidth - imageWidth * 2 - divideWidth;
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(padding / 2, 0, 0, 0);
        backButton.setOnClickListener(backListener);
        // The empty view is hidden only when at least one item loaded; otherwise it stays as the
        // layout left it.
        if (props.size() > 0) {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        }
    }

    /**
     * Closes the screen when the nav back button is tapped; clicks on other view ids are ignored.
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
     * Resets to 0 every item whose status equals the argument. changeProp calls it with 1 to clear
     * worn items.
     */
    private void clearStatus(int status) {
        for (PropsBean propsBean : props) {
            if (status == propsBean.getStatus()) {
                propsBean.setStatus(0);
            }
        }
    }


}
