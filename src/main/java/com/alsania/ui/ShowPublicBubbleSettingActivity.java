/*
 * Shows a switch that turns the guard chat bubble option on or off. Each resume sends a GET to
 * read the current value from the server and sets the switch from it. Each change the user makes
 * on the switch sends a POST with the new value. The switch keeps the new position only if the
 * server answers with status code 0; otherwise it is put back. A list of four fixed items is also
 * shown, offset from the left so it sits near the middle of the screen.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.AccountStore;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.DensityUtils;
import com.alsania.view.SlipButton;
import com.alsania.service.ServiceHelper;

import app.ui.adapter.BubbleAdapter;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import sdk.analytics.event.EventTracker;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 公聊气泡开关设置页面
 */
public class ShowPublicBubbleSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Mirrors the server value. Its change listener calls updateBubbleSetting, and the failure
     * paths there set it back to the opposite of the requested state.
     */
    private SlipButton bubbleSwitch;
    /**
     * Read from the "type" extra, with 0 when the extra is missing. Used only to choose the page
     * name sent with the analytics event.
     */
    private int bubbleType;
    private Button backButton;
    private RecyclerView settingRecycler;
    private BubbleAdapter settingAdapter;

    /**
     * 获取公聊气泡当前状态
     */
    private void loadBubbleState() {
        // Only a response with statuscode 0 and a data object changes the switch. Any other reply,
        // or a failed request, leaves the switch where it is and shows no message.
        RequestParams params = new RequestParams();
        ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        int accessUserId = AppPreferences.loadLoginInfo(this).getUserId();
        String url = String.format(ApiEndpoints.guardPriorityUrl, accessUserId);
        url = HttpRequest.formatUrl(url, 1);

        HttpRequest request = new HttpRequest(url, params, responseParser, this);
        request.requestGet(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject response = (JSONObject) result;
                    int statusCode = response.optInt("statuscode");
                    if (statusCode == 0) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            String str = data.optString("str");
                            // "1" turns the switch on. Any other value turns it off, including a
                            // missing field, since optString then returns an empty string.
                            boolean state = "1".equals(str);
                            bubbleSwitch.setState(state);
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新公聊气泡状态
     * @param state true || false，打开或关闭
     */
    private void updateBubbleSetting(final boolean state) {
        // A tap that comes too soon after the last one sends no request and flips the switch back
        // to where it was before the tap.
        if (Utils.isFastClick()) {
            bubbleSwitch.setState(!state);
            return;
        }
        // The loading dialog is dismissed as the first step of the callback, so it closes on
        // success, rejection and failure alike.
        Utils.showLoadingDialog(this, null, false, false);

        RequestParams params = new RequestParams();
        // Sent as an integer: true becomes 1 and false becomes 0.
        int status = state ? 1 : 0;
        params.putInt("status", status);
        String token = AppPreferences.loadLoginInfo(this).getSessionId();
        params.putString("accessToken", token);
        ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        String url = AccountStore.getInstance().buildUrl(ApiEndpoints.changeGuardPriorityUrl);

        HttpRequest request = new HttpRequest(url, params, responseParser, this);
        request.requestPost(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object result) {
                Utils.dismissProgressDialog(ShowPublicBubbleSettingActivity.this);

                if (result instanceof JSONObject) {
                    JSONObject response = (JSONObject) result;
                    int statusCode = response.optInt("statuscode");
                    String msg = response.optString(ApiEndpoints.messageKey);

                    if (statusCode == 0) {
                        // Only a status code of 0 keeps the requested state, and only then is an
                        // analytics event tracked.
                        bubbleSwitch.setState(state);
                        String desc;
                        // Type 0, which is also the default, gives "Room". Any other value, for
                        // example 2, gives "me".
                        String bubbleTypeName = bubbleType == 0 ? "Room" : "me";
                        // The two branches differ only in the toast text and in the "status" event
                        // parameter, which is "on" or "off".
                        if (state) {
                            desc = "已打开";
                            Utils.showToast(desc);
                            EventTracker tracker = EventTracker.getInstance();
                            EventBuilder builder = EventBuilder.create();
                            builder.setPage(bubbleTypeName);
                            builder.setModule("ChatBubble");
                            builder.setElement("GuardChatBubble");
                            builder.setAction(EventAction.Click);
                            builder.addParam("status", "on");
                            tracker.track(builder.build());
                        } else {
                            desc = "已关闭";
                            Utils.showToast(desc);
                            EventTracker tracker = EventTracker.getInstance();
                            EventBuilder builder = EventBuilder.create();
                            builder.setPage(bubbleTypeName);
                            builder.setModule("ChatBubble");
                            builder.setElement("GuardChatBubble");
                            builder.setAction(EventAction.Click);
                            builder.addParam("status", "off");
                            tracker.track(builder.build());
                        }
                    } else {
                        // The server rejected the change, so the switch goes back to its previous
                        // position and the server's message is shown.
                        bubbleSwitch.setState(!state);
                        Utils.showToast(msg);
                    }
                } else {
                    // The result is not a JSON object, for example because the request failed, so
                    // the switch is restored and a generic failure text is shown.
                    bubbleSwitch.setState(!state);
                    Utils.showToast("设置失败");
                }
            }
        });
    }

    @Override
    public void init() {
        Intent intent1 = getIntent();
        bubbleType = intent1.getIntExtra("type", 0);

        // Paints the title bar white to match the white status bar set in onCreate.
        findViewById(R.id.btn_title_relative).setBackgroundColor(0xffffffff);
        TextView tvTitle = (TextView) findViewById(R.id.tv_nav_title);
        tvTitle.setText("公聊气泡设置");
        tvTitle.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tvTitle.getPaint().setStrokeWidth(0.7f);
        findViewById(R.id.btn_nav_left).setOnClickListener(this);

        settingRecycler = (RecyclerView) findViewById(R.id.public_bubble_setting_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        settingRecycler.setLayoutManager(layoutManager);
        // The adapter gets a fixed list of four numbers, 1 to 4.
        List<Integer> numbers = new ArrayList<>();
        numbers.add(1);
        numbers.add(2);
        numbers.add(3);
        numbers.add(4);
        settingAdapter = new BubbleAdapter(this, R.layout.layout_public_bubble_setting_item, numbers);
        settingRecycler.setAdapter(settingAdapter);

        //使recyclerview 居中偏向左少
        int s = (Utils.getScreenWidth() - DensityUtils.dp2px(339));
        // Half of the width left over beyond 339dp becomes the left padding. Example: a 1080px
        // screen at density 3 gives 1080 - 1017 = 63, so the padding is 31px after integer
        // division.
        settingRecycler.setPadding(s / 2, 0, 0, 0);

        backButton = (Button) findViewById(R.id.btn_nav_left);
        backButton.setBackgroundResource(R.drawable.msg_icon_back);
        // Makes the back button a 28dp square, centred vertically with a 10dp left margin. This
        // uses RelativeLayout parameters, so it relies on the button's parent being a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(28), DensityUtils.dp2px(28));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = DensityUtils.dp2px(10);
        backButton.setLayoutParams(params);
        backButton.setOnClickListener(this);

        // Reuses a shared row layout: the text label is set, the switch is kept in a field, and
        // the arrow part of the row is hidden.
        View item = findViewById(R.id.set_chat_limit);
        TextView text = item.findViewById(R.id.bubble_tv_text);
        text.setText("优先展示守护公聊气泡");
        bubbleSwitch = item.findViewById(R.id.slipbutton_bubble);
        item.findViewById(R.id.ll_bubble_arrows).setVisibility(View.GONE);
        // Every change of state the switch reports goes straight to the server update.
        bubbleSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean state) {
                updateBubbleSetting(state);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_nav_left) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons are needed because the status bar is coloured white on the next
        // line.
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBar(this, 0xffffffff, 1);

        setContentView(R.layout.show_public_bubble_set_layout);
        // Must run after setContentView, because init looks up every view by id.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPreferences.loadLoginInfo(this);
        LoginPrefs.getInstance();

        // Reloading on each resume brings the switch back in line with the server after the user
        // returns to this screen.
        loadBubbleState();
    }

    @Override
    public void refresh(Object... params) {
        // Unregisters before reading the result. params[0] must be an Integer, and params[1] is a
        // map that is skipped when null.
        ServiceHelper.unregister(this);
        int totalCount = (Integer) params[0];

        String msg;

        @SuppressWarnings("unchecked")
        HashMap<String, Object> jsonstr = (HashMap<String, Object>) params[1];
        if (jsonstr != null) {
            int statusCode = (Integer) jsonstr.get(ApiEndpoints.statusCodeKey);
            msg = (String) jsonstr.get(ApiEndpoints.messageKey);
        }
    }
}
