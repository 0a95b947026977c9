/*
 * Shows a paged list of the users who praised a target user, fetched 20 at a time through a
 * RequestTask with action 10018. onCreate reads the target id, and init wires the title, list,
 * footer and listeners. A header pull restarts from offset 0, and scrolling to the last row asks
 * for the next offset. Each response comes back through refresh, which replaces or appends rows,
 * moves startIndex and the footer state, and posts a message so the handler redraws the adapter.
 * The loading flag keeps one request in flight, and refreshPending replays a header refresh that
 * arrives during one.
 */
package com.alsania.ui.relation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.UserInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import app.ui.adapter.RelationPraiseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelationPraseActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Message code the handler answers by redrawing the adapter; refresh sends it after each page
     * is stored.
     */
    private static final int POPULARITYRANKLIST = 1;
    private Bundle arguments;
    private int targetUserId;
    private TextView navTitleView;
    private Button navLeftButton;
    private PullToRefreshView refreshView;
    private ListView rankListView;
    private RelationPraiseAdapter adapter;

    /**
     * Last state reported by onScrollStateChanged; onScroll returns early while it is 0, the idle
     * state, so only scrolling can load more.
     */
    private int scrollState;//滑动方式
    private List<FriendInfo> friends = new ArrayList<>();
    /**
     * Offset of the next page, equal to the number of rows loaded since the last reset to 0;
     * refresh advances it by each page's size.
     */
    private int startIndex = 0;
    private int pageSize = 20;
    /**
     * Cleared when a page comes back shorter than pageSize or without a list; requestPraiseList
     * does nothing while it is false.
     */
    private boolean hasMore = true;//是否还有更多数据
    private View footerView;
    private LoadMoreFooter footerController;
    private boolean loading = false;// 是否正在读取操作，避免过快重复读取
    /**
     * Set by onHeaderRefresh when a request is already in flight; refresh then drops that response
     * and requests page 0 instead.
     */
    private boolean refreshPending = false;

    /**
     * 请求点赞列表
     */
    private void requestPraiseList(int id, int starIndex, int pageSize) {
        // Requests are dropped, not queued, while one is in flight or after the last page; only
        // refresh clears loading.
        if (hasMore && !loading) {
            loading = true;
            // The first page leaves the footer in its idle "more" state because the header carries
            // the refresh; later pages show the footer's loading state.
            if (starIndex == 0) {
                footerController.setState(LoadMoreFooter.STATE_MORE);
            } else {
                footerController.setState(LoadMoreFooter.STATE_LOADING);
            }
            HashMap<Object, Object> map = new HashMap<>();
            map.put("fuid", id);
            map.put("type", "profilepraisephoto");
            map.put("startindex", starIndex);
            map.put("recordnum", pageSize);
            // The response returns through refresh with this same action, 10018, which selects its
            // handling branch.
            addTask(new RequestTask(10018, map), this);
        }
    }

    @Override
    public void init() {
        navLeftButton = (Button) findViewById(R.id.btn_nav_left);
        navLeftButton.setOnClickListener(new NavBackClickListener());
        navTitleView = (TextView) findViewById(R.id.tv_nav_title);

        // Compares the logged-in user's id with targetUserId to pick between the two titles, so
        // targetUserId must be set before init runs.
        if (AppPreferences.loadLoginInfo(this).getUserId() == targetUserId) {
            navTitleView.setText(R.string.prase_me);
        } else {
            navTitleView.setText(R.string.prase_ta);
        }

        footerController = new LoadMoreFooter(this);
        footerView = footerController.getFooterView();

        refreshView = (PullToRefreshView) findViewById(R.id.refresh_relation_prase);
        rankListView = (ListView) findViewById(R.id.lv_relation_prase_rank);
        // The footer counts as one extra row, which both the scroll check and the click listener
        // account for.
        rankListView.addFooterView(footerView);

        refreshView.setOnHeaderRefreshListener(this);

        adapter = new RelationPraiseAdapter(this, friends);
        rankListView.setAdapter(adapter);
        rankListView.setOnItemClickListener(new FriendItemClickListener());
        adapter.notifyDataSetChanged();

        rankListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                RelationPraseActivity.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (scrollState == 0) {
                    return;
                }

                // Fires when the last visible row is the last row, footer included; e.g. first 15,
                // visible 6, total 21 gives 20 == 20. It repeats on each scroll event there, and
                // requestPraiseList filters the repeats.
                if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
                    //滑动到最后一条 ，下载更多数据
                    requestPraiseList(targetUserId, startIndex, pageSize);
                }

            }
        });
    }

    /**
     * 好友列表项目的点击事件
     */
    private class FriendItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Positions at or past friends.size() belong to the footer; with 20 friends the footer
            // sits at position 20 and is ignored.
            if (friends == null || friends.size() <= 0 || position >= friends.size()) {
                return;
            }

            UserInfo user = friends.get(position);
            Intent intent = new Intent(RelationPraseActivity.this,CardActivity.class);
            // The card screen receives the chosen user's uid under the key "id".
            intent.putExtra("id",user.getUid());
            startActivity(intent);
        }
    }

    /**
     * 返回按钮
     */
    private class NavBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_nav_left:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relation_prase_tab);
        arguments = getIntent().getExtras();
        // The launching Intent must carry extras; "id" names the user whose praise list is shown,
        // and init depends on it.
        targetUserId = arguments.getInt("id");
        if (arguments.containsKey("userId")) {
            arguments.getInt("userId");
        }
        init();
        // Puts the header into its refreshing state; the first page is requested only from
        // onHeaderRefresh, as onCreate never calls requestPraiseList itself.
        refreshView.headerRefreshing();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        startIndex = 0;
        hasMore = true;
        // If a page is still loading, the request below does nothing, so this flag makes refresh
        // re-issue the page-0 request once the pending response arrives.
        refreshPending = loading;
        requestPraiseList(targetUserId, startIndex, pageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(final Object... params) {
        // Every response frees the loader first, so the request issued below or by a later scroll
        // can go out.
        loading = false;
        // A header refresh came in while this response was pending; the response is discarded and
        // page 0 is fetched, leaving the header open until that reply.
        if (refreshPending) {
            refreshPending = false;
            ServiceHelper.unregister(this);
            requestPraiseList(targetUserId, startIndex, pageSize);
            return;
        }
        int action = ((Integer) params[0]);
        HashMap map = (HashMap) params[1];
        int code;
        String message;
        if (map != null) {
            code = (Integer) map.get(ApiEndpoints.statusCodeKey);
            message = (String) map.get(ApiEndpoints.messageKey);
            switch (action) {
                case 10018:
                    if (code == ApiEndpoints.defaultCode) {
                        // startIndex is still 0 only for the first page, so a header refresh
                        // replaces the rows while later pages append.
                        if (startIndex == 0) {
                            friends.clear();
                        }
                        List<FriendInfo> temp = (List<FriendInfo>) map.get("friends");
                        if (temp != null) {
                            friends.addAll(temp);
                            // A short page is the last one: with pageSize 20, a page of 7 after 20
                            // rows ends loading and moves startIndex from 20 to 27.
                            if (temp.size() < pageSize) {
                                footerController.setState(LoadMoreFooter.STATE_ALL);
                                hasMore = false;
                            } else {
                                footerController.setState(LoadMoreFooter.STATE_MORE);
                                hasMore = true;
                            }
                            startIndex += temp.size();

                            Message messageDate = new Message();
                            messageDate.what = POPULARITYRANKLIST;
                            handler.sendMessage(messageDate);
                        } else {
                            // A success reply without a friends list is treated as the end of the
                            // data.
                            footerController.setState(LoadMoreFooter.STATE_ALL);
                            hasMore = false;
                        }
                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
            }
        }
        // The header is closed and the task finished on every response not replaced by a header
        // refresh, even when no map came back.
        refreshView.onHeaderRefreshComplete(System.currentTimeMillis());
        ServiceHelper.unregister(this);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread creating the
     * activity.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case POPULARITYRANKLIST:
                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    };
}
