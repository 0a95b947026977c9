/*
 * Shows a paged list of the users who follow a given user, twenty per request, with
 * pull-to-refresh and load-more. loadFans builds the URL from targetUserId and startIndex and
 * hands the JSON reply to handleFansResponse, which fills the shared fans list that FollowAdapter
 * displays. Follow-state changes arrive as HistoryRecordEvent posts on the EventBus.
 * updateRelation sends request 10052 and remembers the row position and action type, and refresh
 * applies the matching relation change once the server replies. onCreate loads loginInfo before
 * initViews because the adapter setup reads the user id from it.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.event.HistoryRecordEvent;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.CardActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.ImmersiveStatusBar;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.FollowAdapter;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * Name:MyFansActivity 我的粉丝列表页面
 */

public class MyFansActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list handed to FollowAdapter. It is only mutated in place and never reassigned after
     * initViews, and each change is followed by notifyDataSetChanged.
     */
    private List<FriendInfo> fans;
    private FollowAdapter fansAdapter;
    /**
     * hasNext decides whether load-more fetches another page. startIndex is sent as startindex and
     * is replaced by the server's hasNext value after each non-empty page.
     */
    private boolean hasNext = false;
    private int startIndex = 0;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView fansRecycler;
    private ImageView backButton;
    private LinearLayout emptyView;
    private ImmersiveStatusBar statusBar;

    // 传递过来的参数
    private int targetUserId = 0;

    private LoginResultInfo loginInfo;

    /**
     * Delivers request 10052 results: msg.what, msg.obj and msg.arg1 become refresh's params
     * array, of which refresh reads only the first two.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Written by updateRelation and read back in refresh, so only the latest relation request is
     * tracked; a second request before the first returns overwrites both values.
     */
    private int position;
    private int relationType;

    /**
     * Sends a relation change request; type and list position are kept for the result.
     */
    private void updateRelation(int type, int fuid, int position) {
        this.position = position;
        this.relationType = type;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("fuid", fuid);
        params.put("type", type);
        // Passing handler routes the result through handleMessage into refresh.
        addTask(new RequestTask(10052, params), this, handler);
    }

    private void loadFans() {
        RequestParams params = new RequestParams();
        // For example, with startIndex 40 the URL ends in &startindex=40&recordnum=20&type=2 after
        // the base built from followsWithTopUrl and targetUserId.
        String url = HttpRequest.buildUrl(
                String.format(ApiEndpoints.followsWithTopUrl, targetUserId),
                1)
                + "&startindex=" + startIndex + "&recordnum=20&type=2";
        ResponseParser jsonParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        new HttpRequest(url, params, jsonParser, this).execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                handleFansResponse(result);
            }
        });
    }

    private void handleFansResponse(Object result) {
        // Both spinners are stopped first, so they end even when the result is not a JSONObject
        // and nothing else happens.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (result instanceof JSONObject) {
            JSONObject obj = (JSONObject) result;
            int code = obj.optInt(ApiEndpoints.statusCodeKey);
            if (code == 0 && obj.optJSONObject("data") != null) {
                final JSONObject data = obj.optJSONObject("data");
                final JSONArray members = data.optJSONArray("members");
                // The data's hasNext field holds the next start offset and defaults to -1 when
                // absent. For example, a first page answering hasNext 20 sets startIndex to 20 and
                // hasNext to true, while a missing field ends paging.
                int star = data.optInt("hasNext", -1);
                if (members != null && members.length() > 0) {
                    List<FriendInfo> nearbyPeoples = new ArrayList<>();
                    for (int i = 0; i < members.length(); i++) {
                        JSONObject temp = members.optJSONObject(i);
                        FriendInfo updatableFriendList = FriendInfo.jsonToFriendInfoCamelCase(temp.toString());
                        // Entries that FriendInfo cannot parse are skipped. If none parse, the
                        // list, startIndex and hasNext all stay unchanged.
                        if (updatableFriendList != null) {
                            nearbyPeoples.add(updatableFriendList);
                        }
                    }
                    if (nearbyPeoples.size() > 0) {
                        // A zero offset means a refresh or the first load, so old rows are dropped
                        // before appending rather than duplicated.
                        if (startIndex == 0) {
                            fans.clear();
                        }
                        if (star != -1) {
                            hasNext = true;
                            startIndex = star;
                        } else {
                            hasNext = false;
                        }
                        fans.addAll(nearbyPeoples);
                    }
                    if (fans.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty page clears the list only on the first load and ends paging; the
                    // empty view is left as it was.
                    if (startIndex == 0) {
                        fans.clear();
                    }
                    hasNext = false;
                }
                fansAdapter.notifyDataSetChanged();
            } else {
                // A non-zero status code or a missing data object wipes the list and shows the
                // empty view, even during load-more.
                hasNext = false;
                fans.clear();
                fansAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshFans() {
        loadFans();
    }

    private void initViews() {
        fans = new ArrayList<>();
        statusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.fans_refresh_layout);
        fansRecycler = (RecyclerView) findViewById(R.id.fans_recycler);
        backButton = (ImageView) findViewById(R.id.iv_fans_back);
        emptyView = (LinearLayout) findViewById(R.id.ll_no_fans);
        backButton.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (hasNext) {
                    loadFans();
                } else {
                    // When there are no more pages, the footer is closed in its no-more-data state
                    // instead of sending another request.
                    MyFansActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the offset makes handleFansResponse replace the list rather than
                // append to it.
                startIndex = 0;
                loadFans();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        fansRecycler.setLayoutManager(layoutManager);
        // The third argument is true when the viewed user is the logged-in user.
        fansAdapter = new FollowAdapter(this, fans, targetUserId == loginInfo.getUserId(), 2);
        fansAdapter.setAdapterCallback(new BaseListAdapter.AdapterCallback() {
            @Override
            public void onItemClick(Object item, int position) {
                FriendInfo info = fans.get(position);
                // Only rows with ban status 0 open the profile card and log a click event; taps on
                // other rows are ignored.
                if (info != null && info.getBanStatus() == 0) {
                    Intent intent = new Intent(MyFansActivity.this, CardActivity.class);
                    intent.putExtra("id", info.getUid());
                    startActivity(intent);
                    EventTracker ipoint = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setPage("Me");
                    builder.setSection("Fans");
                    builder.setEntity("User");
                    builder.setAction(EventAction.Click);
                    builder.put("uid", info.getUid());
                    ipoint.track(builder.build());
                }
            }
        });
        fansRecycler.setAdapter(fansAdapter);
    }

    /**
     * Logs a follow click from the Fans section with the viewer's id, the target's id, and the
     * subtype and status computed in refresh.
     */
    private void trackFollowClick(String entity, int touid, int subtype, boolean status) {
        EventTracker ipoint = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setPage("Me");
        builder.setSection("Fans");
        builder.setEntity(entity);
        builder.setAction(EventAction.Click);
        builder.put("uid", loginInfo.getUserId());
        builder.put("touid", touid);
        builder.put("subtype", subtype);
        builder.put("status", status);
        ipoint.track(builder.build());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fans_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void refresh(Object... params) {
        // Spinners are stopped and the service listener is removed before the null check, so both
        // happen even for empty callbacks.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ServiceHelper.unregister(this);
        final int id = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result == null)
            return;
        int code = (Integer) result.get(ApiEndpoints.statusCodeKey);
        String message = (String) result.get(ApiEndpoints.messageKey);
        switch (id) {
            case 10052:
                // Both defaultCode and -770 are treated as success and update the row.
                if (code == ApiEndpoints.defaultCode || code == -770) {
                    int temp = fans.get(position).getRelation();
                    // Type 1 moves relation 1 to 3 and relation 0 to 2. Type 2 moves 3 to 1 and 2
                    // to 0. Any other combination leaves the relation unchanged; for example, a
                    // type 2 request on a row with relation 3 leaves 1.
                    switch (relationType) {
                        case 1:
                            if (temp == 1) {
                                temp = 3;
                            } else if (temp == 0) {
                                temp = 2;
                            }
                            break;
                        case 2:
                            if (temp == 3) {
                                temp = 1;
                            } else if (temp == 2) {
                                temp = 0;
                            }
                            break;
                    }
                    fans.get(position).setRelation(temp);
                    fansAdapter.notifyDataSetChanged();
                    // Relation 1 is logged as subtype 2 with status false; every other relation is
                    // logged as itself with status true. The type 2 example above gives subtype 2
                    // and false, while type 1 on relation 0 gives subtype 2 and true.
                    int subtype = temp == 1 ? 2 : temp;
                    boolean status = temp != 1;
                    trackFollowClick("Follow", fans.get(position).getUid(), subtype, status);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        StatusBarUtils.setTransparentStatusBar(this, null);
        // Registered here and unregistered in onDestroy, so follow events are handled for the
        // activity's whole lifetime, including while it is stopped.
        EventBus.getDefault().register(this);
        targetUserId = getIntent().getIntExtra("id", 0);
        loginInfo = AppPreferences.loadLoginInfo(this);
        initViews();
        refreshFans();
        StatusBarUtils.setStatusBarColor(this, statusBar, R.color.WhiteColor,true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. A FOLLOW event carries the action type, the target uid and the row
     * position, in that order, as Integer values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryRecordEvent event) {
        switch (event.getType()) {
            case FOLLOW:
                updateRelation((Integer) event.getValues()[0], (Integer) event.getValues()[1], (Integer) event.getValues()[2]);
                break;
            default:
                break;
        }
    }
}
