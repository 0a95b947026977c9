/*
 * Shows a ranking list in pages of 20, with the first three entries in a RankingListPKHeader and
 * the rest in the adapter below it. Requests go through the host activity's task queue and come
 * back through pkHandler to onPkListLoaded. A refresh requested during a load only sets
 * refreshPending; the reply that arrives next is then dropped and a fresh first page is requested.
 * A title bar appears once the list scrolls away from its top. category, subCategory and enterType
 * come from newInstance's arguments, and only subCategory goes into the request.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.domain.PKListBean;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RankingListPKHeader;

import app.ui.adapter.PkRankAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * PK排行Fragment
 */
public class PkRankListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    private RankingListPKHeader pkHeader;
    private LoadMoreFooter footerLoader;
    private View footerView;
    private View titleView;
    private int startIndex = 0;
    private int scrollState;
    private boolean loading = false;
    private boolean hasMore = true;
    /**
     * Set when a refresh arrives during a load and consumed by the next reply.
     */
    private boolean refreshPending = false;
    private List<PKListBean> pkList = new ArrayList<>();
    private PkRankAdapter pkAdapter;
    /**
     * Application context, used for queuing the task and for toasts.
     */
    private Context appContext;
    private int category;
    private int subCategory;
    private BaseActivity parentActivity;
    private EnterType enterType;

    public PkRankListFragment() {
    }

    /**
     * 加载列表数据
     */
    private void loadPkList() {
        if (loading) {
            return;
        }
        loading = true;
        HashMap<Object, Object> data = new HashMap<>();
        data.put("startindex", startIndex);
        data.put("recordnum", 20);
        // subCategory is sent as "monthBefore".
        data.put("monthBefore", subCategory);
        // 20107 is the request type; onPkListLoaded processes only replies carrying this value.
        RequestTask task = new RequestTask(20107, data);
        parentActivity.addTask(task, appContext, pkHandler);
    }

    public static PkRankListFragment newInstance(int category,int subCategory,EnterType enterType){
        PkRankListFragment fragment = new PkRankListFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putInt("subcategory",subCategory);
        args.putSerializable("enterType",enterType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        category = bundle.getInt("category");
        subCategory = bundle.getInt("subcategory");
        parentActivity = (BaseActivity)getActivity();
        // A missing enterType falls back to UNKNOWN, so the header and adapter never receive null.
        enterType = (EnterType) getArguments().getSerializable("enterType");
        if(enterType == null){
            enterType = EnterType.UNKNOWN;
        }
        appContext = parentActivity.getApplicationContext();
        titleView = findView(R.id.view_title);
        titleView.setVisibility(View.GONE);
        refreshView = (PullToRefreshView) findView(R.id.refresh_notification_follow);
        refreshView.setHeaderTextColor(R.color.ranking_list_tab_refresh_text_color);
        listView = (ListView) findView(R.id.lv_notification_follow);
        footerLoader = new LoadMoreFooter(parentActivity);
        footerView = footerLoader.getFooterView();
        pkAdapter = new PkRankAdapter(parentActivity,pkList,category,subCategory,enterType);
        pkHeader = new RankingListPKHeader(parentActivity);
        pkHeader.init(category,subCategory,enterType);
        listView.addHeaderView(pkHeader);
        listView.addFooterView(footerView);
        listView.setAdapter(pkAdapter);
        pkAdapter.notifyDataSetChanged();
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.headerRefreshing();
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.anchor_list_fragment, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Once the field is null, any message still queued on this handler returns early in
        // handleMessage.
        pkHandler = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Example: a refresh during a page-two load only sets refreshPending. When the page-two
        // reply comes, onPkListLoaded drops it and reloads from 0, and the spinner stays until
        // that reload replies.
        if (loading) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        loadPkList();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != SCROLL_STATE_IDLE) {//滚动到最后一项时加载下一页
            // Example: rows 12-24 visible out of 25 gives 12+13-1 == 24, the last row; the header
            // and footer count as rows.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (hasMore && !loading) {
                    loadPkList();
                }
            }
        }
        // getChildAt(0) is the first row on screen, which is the PK header while it is in view; it
        // is null before any row is laid out.
        if (listView.getChildAt(0) != null) {
            //获取的是第一个item的顶部的距离，在listview里看不到的时候是负数
            if (firstVisibleItem > 0 || listView.getChildAt(0).getTop() < 0) {
                // HeaderView不再完整可见时显示标题栏
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }
    /**
     * Clears loading first so that the pending refresh, or any later load, can start.
     */
    public void onPkListLoaded(Object... args) {
        loading = false;
        // A pending refresh discards this reply without reading args or completing the spinner.
        if (refreshPending) {
            refreshPending = false;
            startIndex = 0;
            loadPkList();
            return;
        }
        refreshView.onHeaderRefreshComplete();
        int type = (Integer) args[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) args[1];
        // A null reply ends here; the spinner is already complete.
        if (result == null) {
            return;
        }
        int code = (int) result.get(ApiEndpoints.statusCodeKey);
        String message = (String) result.get(ApiEndpoints.messageKey);

        if (type == 20107) {//获取PK榜列表
            if (code == 0) {
                ArrayList<PKListBean> newDataList = (ArrayList<PKListBean>) result.get("pkList");
                if (newDataList != null) {
                    if (startIndex == 0) {
                        pkList.clear();
                    }
                    // Counts every entry received, including those shown in the header: after two
                    // full pages it is 40.
                    startIndex += newDataList.size();
                    // A short page ends paging and sets footer state 2; a full page leaves the
                    // footer unchanged.
                    if (newDataList.size() < 20) {
                        hasMore = false;
                        footerLoader.setState(2);
                    } else {
                        hasMore = true;
                    }

                    pkList.addAll(newDataList);
                    pkAdapter.updateList(pkList);
                    // Example: with 25 entries, entries 0-2 go to the header and the adapter gets
                    // subList(3, 25), 22 rows. With 2 entries, the header gets both and the
                    // adapter gets null.
                    if (pkList.size() > 3) {
                        pkHeader.setPKData(pkList.subList(0, 3),enterType);
                        pkAdapter.updateList(pkList.subList(3, pkList.size()));
                    } else {
                        pkHeader.setPKData(pkList.subList(0, pkList.size()),enterType);
                        pkAdapter.updateList(null);
                    }
                } else {
                    // A missing list sets footer state 2 but leaves hasMore and pkList unchanged.
                    footerLoader.setState(2);
                }
            } else {
                Utils.showToast(appContext, message);
            }
        }
    }

    /**
     * Passes each reply to onPkListLoaded and prints any exception from its casts instead of
     * letting it propagate.
     */
    private Handler pkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(pkHandler == null){
                return;
            }
            try {
                onPkListLoaded(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
