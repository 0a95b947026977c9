/*
 * Lists the signed-in user's chat bubbles in a two-column grid and lets the user put one on or
 * take it off. onCreate loads the login info and calls loadBubbleList, which fetches the list,
 * rebuilds bubbles from the JSON entities and then calls initViews to create the adapter over that
 * list. Tapping an item reports its local status. changeBubbleStatus sends the change and, on
 * success, edits the affected entries in place and refreshes the adapter. Locally, status 2 marks
 * the worn bubble and 1 an owned one not in use; any other status only shows a tip.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PublicBubbleBean;
import com.alsania.net.AccountStore;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceManager;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.StatusBarUtils;

import app.ui.adapter.PublicBubbleAdapter;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicBubbleActivity extends BaseActivity {

    private Button leftButton;
    private Button rightButton;
    private BubbleClickListener clickListener;
    private LoginResultInfo loginInfo;
    private PublicBubbleAdapter adapter;
    /**
     * Shared with the adapter created in initViews, so every change made here appears after
     * notifyDataSetChanged.
     */
    public ArrayList<PublicBubbleBean> bubbles = new ArrayList<>();
    /**
     * Sets every bubble whose status equals the argument to 1; called with 2, it demotes the
     * currently worn bubble before a new one is marked.
     */
    private void resetBubbleStatus(int status){
        for(PublicBubbleBean temp : bubbles){
            if(status == temp.getStatus()){
                temp.setStatus(1);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_bubble);
		BarUtils.setStatusBarLightMode(this,true);
        StatusBarUtils.setStatusBarColor(this, -1, 1);
        // loadBubbleList reads the user id from this, so it must be assigned before the call
        // below.
        loginInfo = AppPreferences.loadLoginInfo(this);
        loadBubbleList();
    }


    public void loadBubbleList() {
        RequestParams param = new RequestParams();
        // The path carries the signed-in user's id; for example, user 42 gives
        // "v2/users/bubble/list/42". The %d format needs an integer type.
        String url = HttpRequest.buildUrl(String.format("v2/users/bubble/list/%d", loginInfo.getUserId()), 1);
        HttpRequest request = new HttpRequest(url,
                param, new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), this);
        request.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                if (result != null && result instanceof JSONObject) {
                    JSONObject data = (JSONObject) result;
                    // A missing code defaults to -1, so it never matches the success value 0.
                    int statusCode = data.optInt("statuscode", -1);
                    if (statusCode == 0) {
                        JSONObject dataObj = data.optJSONObject(ResponseParser.DATA_KEY);
                        if (dataObj != null) {
                            JSONArray entities = dataObj.optJSONArray("entities");
                            // The list is cleared only when a data object arrived; on any failure
                            // the old entries stay and initViews is not called.
                            bubbles.clear();
                            if(entities != null && entities.length() > 0){
                                for(int i = 0; i < entities.length(); i++){
                                    PublicBubbleBean bean = new PublicBubbleBean();
                                    JSONObject itemObj = entities.optJSONObject(i);
                                    bean.setName(itemObj.optString("name"));
                                    bean.setDescr(itemObj.optString("descr"));
                                    bean.setPreviewUrl(itemObj.optString("previewUrl"));
                                    bean.setDuration(itemObj.optInt("duration"));
                                    bean.setDeadline(itemObj.optInt("deadline"));
                                    bean.setStatus(itemObj.optInt("status"));
                                    bean.setAdminPropId(itemObj.optInt("adminPropId"));
                                    bubbles.add(bean);
                                }
                                // Both branches build the views, so an empty result still shows an
                                // empty grid.
                                initViews();
                            } else {
                                initViews();
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * status is the value sent to the server: 0 puts the bubble on and 1 takes it off, as chosen
     * in initViews. position indexes bubbles.
     */
    public void changeBubbleStatus(int adminPropId, final int status, final int position){
        RequestParams param = new RequestParams();
        ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        param.putInt("adminPropId", adminPropId);
        param.putInt("status", status);
        String url = AccountStore.getInstance().buildUrl("v2/users/bubble/change");
        HttpRequest request = new HttpRequest(url,
                param, responseParser, this);
        request.executeAsync(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object data) {
                // Any non-JSON result, including null, is dropped without a message.
                if (!(data instanceof JSONObject)) {
                    return;
                } else {
                    JSONObject object = (JSONObject) data;
                    int statuscode = object.optInt("statuscode");
                    String message = object.optString(ApiEndpoints.messageKey);
                    if (statuscode == 0) {
                        // Sent 1: the item goes back to owned (1).
                        if (status == 1) {
                            bubbles.get(position).setStatus(1);
                            Utils.showToast(getString(R.string.public_bubble_off_success));
                        } else {
                            // Sent 0: every entry marked worn is demoted first, so only the tapped
                            // entry holds status 2 afterwards.
                            resetBubbleStatus(2);
                            bubbles.get(position).setStatus(2);
                            Utils.showToast(getString(R.string.public_bubble_wear_success));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(message);
                    }
                }
            }
        });
    }
    @Override
    public void init() {
    }
    /**
     * Called after each successful list load; each call looks the views up again and builds a new
     * adapter and new listeners.
     */
    public void initViews(){
        clickListener = new BubbleClickListener();
        leftButton = (Button) findViewById(R.id.btn_nav_left);
        rightButton = (Button) findViewById(R.id.btn_nav_right_more);
        TextView tipTextView = (TextView) findViewById(R.id.tv_nav_title);
        // Fill-and-stroke with a 0.7px stroke thickens the title glyphs.
        tipTextView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tipTextView.getPaint().setStrokeWidth(0.7f);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.public_bubble_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PublicBubbleAdapter(this, R.layout.layout_public_bubble_item, bubbles);
        adapter.setActionListener(new PublicBubbleAdapter.BubbleActionListener() {
            @Override
            public void onAction(int status, int position, int adminPropId) {
                // Maps the item's local status to the request value: a worn bubble (2) asks for 1,
                // and an owned one (1) asks for 0.
                switch (status){
                    case 1:
                        changeBubbleStatus(adminPropId, 0, position);
                        break;
                    case 2:
                        changeBubbleStatus(adminPropId, 1, position);
                        break;
                    default:
                        Utils.showToast(ResourceManager.getBubbleNotGetTip());
                        break;
                }
            }
        });
        int screenWidth = Utils.getDisplayWidth();
        // Space left after two 160dp columns and a 15dp gap; half of it becomes the left padding.
        // At density 3 on a 1080px screen: 1080 − 960 − 45 = 75, so the padding is 37px.
        int width = screenWidth - DensityUtils.dipToPx(160) * 2 - DensityUtils.dipToPx(15);
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(width / 2, 0, 0, 0);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }
    @Override
    public void refresh(Object... params) {
    }

    private class BubbleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_nav_left) {
                finish();
            } else if (id == R.id.btn_nav_right_more) {
                Intent openShowBubbleSetting = new Intent();
                openShowBubbleSetting.setClass(PublicBubbleActivity.this, ShowPublicBubbleSettingActivity.class);
                // The value 1 is passed unchanged to the settings screen as its "type" extra.
                openShowBubbleSetting.putExtra("type", 1);
                startActivity(openShowBubbleSetting);
            }
        }
    }
}
