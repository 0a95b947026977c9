/*
 * Shows the user's blacklist in pages of 20 and lets each entry be removed. onCreate builds the
 * views and fires the first loadBlacklist; later pages load only from the load-more gesture, and
 * only while hasMore is set. Each reply appends to the list the adapter shares, advances
 * loadOffset and updates the total shown in the title. A successful removal drops the row locally
 * and moves loadOffset and the total back by one, so the next page request stays aligned.
 */
package com.alsania.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.room.RoomManagerBean;
import com.alsania.ui.room.RoomManagerItemAdapter;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.ImmersiveStatusBar;
import com.taltatec.request.ApiClient;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlacklistActivity extends BaseActivity implements View.OnClickListener {
    private View emptyView;
    private TextView titleText;
    private RecyclerView listView;
    private RoomManagerItemAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private List<RoomManagerBean> blacklist;
    /**
     * The server's total from total_number, shown in the title; it is decremented locally on each
     * removal.
     */
    private int totalCount;
    /**
     * True when the last page came back full, with 20 items.
     */
    private boolean hasMore;
    /**
     * Count of rows loaded and still shown, sent as startindex; 0 marks the first page.
     */
    private int loadOffset = 0;
    private ImmersiveStatusBar statusBar;

    @Override
    public void init() {
        TextView backTitle = (TextView) findViewById(R.id.tv_nav_title);
        Button btnBack = (Button) findViewById(R.id.btn_nav_left);
        findViewById(R.id.btn_title_relative).setBackgroundColor(Color.WHITE);
        statusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        backTitle.setText(R.string.blacklist);
        btnBack.setOnClickListener(this);

        emptyView = findViewById(R.id.setting_black_list_empty);

        titleText = (TextView) findViewById(R.id.setting_black_list_title);
        listView = (RecyclerView) findViewById(R.id.setting_black_list_recycler);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.setting_black_list_refresh);
        // Pull-to-refresh is off, so only load-more pages are fetched.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        blacklist = new ArrayList<>();
        // The adapter holds this same list, so changing blacklist and then calling a notify method
        // updates the view.
        adapter = new RoomManagerItemAdapter(this, blacklist, 3, true);

        // Logs a click event with the current user id before sending the removal.
        adapter.setManageListener(new RoomManagerItemAdapter.OnManageClickListener() {
            @Override
            public void onManageClick(RoomManagerBean bean, int position) {
                EventTracker tracker =EventTracker.getInstance();
                EventBuilder builder =  EventBuilder.create();
                builder.setPage("Me");
                builder.setModule("Setting");
                builder.setElement("RemoveBlacklist");
                builder.setAction(EventAction.Click);
                builder.putParam("userId", AppPreferences.getLoginInfo().getUserId());
                tracker.track(builder.build());
                removeFromBlacklist(bean, position);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }


    /**
     * With no more data, the footer is marked finished instead of a request being sent.
     */
    private void onLoadMore(RefreshLayout refreshLayout){
        if (hasMore){
            loadBlacklist();
        }
        else {
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_left:
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void removeFromBlacklist(final RoomManagerBean bean, int position) {
        Map<String,Object> params = new HashMap<>();
        params.put("fuid",bean.getUid());
        // On status 0 the row is removed locally; the server message is shown in every case.
        params.put("type",2);
        ApiClient.phpPost("/"+ApiEndpoints.manageBlacklistUrl,params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int statusCode, String message, BaseResponse response) {
                if (statusCode == 0) {
                    removeItem(bean);
                }
                Utils.showAppToast(message);
            }
        });
    }


    private void loadBlacklist() {
        Map<String,Object> parameters = new HashMap<>();
        // For example, after two full pages loadOffset is 40, so this asks for at most 20 rows
        // starting from 40.
        parameters.put("startindex",loadOffset);
        parameters.put("recordnum",20);
        ApiClient.phpPost("/"+ApiEndpoints.getBlacklistUrl,parameters).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int statusCode, String message, BaseResponse response) {
                // Ends the load-more spinner first, so it stops on success and on failure alike.
                refreshLayout.finishLoadMore();
                if (statusCode == 0) {
                    totalCount = response.getInt("total_number");
                    ArrayList<RoomManagerBean> newBlacklist = RoomManagerBean.blackListBeans(response.getJsonArray("users", response.data));
                    // Only the first page resets the list and decides between the list and the
                    // empty view; later pages leave both as they are.
                    if (loadOffset == 0) {
                        blacklist.clear();
                        if (newBlacklist.size() == 0) {
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    // A short page, e.g. 7 items, means the end was reached. A page of exactly 20
                    // leaves hasMore set, so one more request may come back empty.
                    if (newBlacklist.size() < 20) {
                        hasMore = false;
                        refreshLayout.setNoMoreData(true);
                    } else {
                        hasMore = true;
                        refreshLayout.setNoMoreData(false);
                    }
                    if (newBlacklist.size() > 0) {
                        blacklist.addAll(newBlacklist);
                        adapter.notifyDataSetChanged();
                        loadOffset += newBlacklist.size();
                    }
                } else {
                    // Any failure, even on a later page, hides the list and shows the empty view.
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    Utils.showAppToast(message);
                }
                titleText.setText(String.format(getString(R.string.room_manage_sub_fragment_blicklist_title), totalCount));
            }
        });
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.setting_blacklist);
        init();
        //通知栏
        StatusBarUtils.initImmersive(this, null);
        StatusBarUtils.setStatusBarColor(this, statusBar, com.taltatec.R.color.white, true);
        // Runs after init, so the callback finds the refresh layout, the adapter and the title
        // already in place.
        loadBlacklist();
    }


    private void removeItem(RoomManagerBean bean) {
        // The index is taken before removal because remove shifts the later rows.
        int position = blacklist.indexOf(bean);
        blacklist.remove(bean);
        adapter.notifyItemRemoved(position);
        totalCount--;
        // For example, with 40 rows loaded, removing one leaves the offset at 39. If the server
        // list is one row shorter, the next page then starts right after the rows still shown, and
        // no row is skipped.
        loadOffset--;
        titleText.setText(String.format(getString(R.string.room_manage_sub_fragment_blicklist_title), totalCount));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
