/*
 * Shows a paged ranking list in which the first three entries go to a header view and the rest to
 * the list adapter. Pull-to-refresh and scrolling to the end call loadData, which hands request
 * 1002 and the handler to the activity. handleMessage forwards each reply to onMessageResult,
 * which stores the page and splits the entries between header and list. The loading,
 * refreshPending, hasMore and startIndex fields are shared by these paths. They keep one request
 * in flight at a time and restart from the first page after a refresh.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.domain.RankListInfos;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RankingListAnchorHeader;
import com.alsania.view.RankingListUserHeader;

import app.ui.adapter.AnchorRankListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnchorListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        AbsListView.OnScrollListener {

    private BaseActivity activity;
    private Context context;
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private int category;
    private int subcategory;
    private EnterType enterType;
    private View titleView;
    /**
     * Offset of the next page, equal to the number of entries already received; it is reset to 0
     * for a refresh.
     */
    private int startIndex = 0;
    /**
     * True from the moment a request is posted until its reply is handled, and blocks any further
     * request.
     */
    private boolean loading = false;
    /**
     * Set when a pull-to-refresh arrives while a request is outstanding. The outstanding reply is
     * then discarded and the first page requested.
     */
    private boolean refreshPending = false;
    /**
     * Cleared when a page holds fewer than 20 entries, which stops loading on scroll.
     */
    private boolean hasMore = true;
    private int scrollState;
    private View footerView;
    private List<RankListInfos> rankList = new ArrayList<>();
    private AnchorRankListAdapter adapter;
    private RankingListAnchorHeader header;
    private LoadMoreFooter footerLoader;

    /**
     * Asks for 20 entries from startIndex in the current category and subcategory, with the app
     * version name attached. It does nothing while another request is outstanding. A refresh
     * arriving then is therefore recorded in refreshPending and retried from onMessageResult.
     */
    private void loadData() {
        if (!loading) {
            loading = true;
            HashMap<Object, Object> target = new HashMap<>();
            target.put("startindex", startIndex);
            target.put("recordnum", 20);
            target.put("category", category);
            target.put("subcategory", subcategory);
            PackageInfo info = Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext());
            String ver = info.versionName;
            target.put("ver", ver);
            RequestTask task = new RequestTask(1002, target);
            activity.addTask(task, context, handler);
        }
    }

    /**
     * onDestroy clears this field, so a message arriving afterwards is dropped. The message's
     * what, obj and arg1 become the three arguments of onMessageResult. Exceptions thrown there
     * are printed and go no further.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            try {
                onMessageResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static AnchorListFragment newInstance(int category, int subcategory, EnterType enterType) {
        AnchorListFragment fragment = new AnchorListFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putInt("subcategory", subcategory);
        args.putSerializable("enterType", enterType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.anchor_list_fragment, null);
    }

    @Override
    protected void initViews() {
        category = getArguments().getInt("category");
        subcategory = getArguments().getInt("subcategory");
        enterType = (EnterType) getArguments().getSerializable("enterType");
        if (enterType == null)
            enterType = EnterType.UNKNOWN;
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        titleView = findView(R.id.view_title);
        titleView.setVisibility(View.GONE);
        pullToRefreshView = (PullToRefreshView) findView(R.id.refresh_notification_follow);
        pullToRefreshView.setHeaderTextColor(R.color.ranking_list_tab_refresh_text_color);
        listView = (ListView) findView(R.id.lv_notification_follow);
        // Category 30 is the user ranking; every other category gets the anchor header. The user
        // header is stored in the anchor-header field, so it must be a subclass of it.
        if (category == 30) {//用户
            header = new RankingListUserHeader(activity);
            header.init(category, subcategory, enterType);
        } else {//主播
            header = new RankingListAnchorHeader(activity);
            header.init(category, subcategory, enterType);
        }
        listView.addHeaderView(header);
        footerLoader = new LoadMoreFooter(activity);
        footerView = footerLoader.getFooterView();
        adapter = new AnchorRankListAdapter(activity, rankList, category, subcategory, enterType);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnScrollListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Starts the first refresh, which reaches onHeaderRefresh and the first load.
        pullToRefreshView.headerRefreshing();
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Expects the request code, the reply map and an extra int, in that order. A reply arriving
     * while a refresh is pending is discarded and the first page is requested instead. The refresh
     * spinner keeps running until that new reply arrives.
     */
    public void onMessageResult(Object... args) {
        loading = false;
        if (refreshPending) {
            refreshPending = false;
            startIndex = 0;
            loadData();
            return;
        }
        pullToRefreshView.onHeaderRefreshComplete();
        int request = (Integer) args[0];
        HashMap<Object, Object> target = (HashMap<Object, Object>) args[1];
        if (target != null) {
            int statuscode = (Integer) target.get(ApiEndpoints.statusCodeKey);
            String message = (String) target.get(ApiEndpoints.messageKey);
            switch (request) {
                case 1002:
                    if (statuscode == 0) {
                        ArrayList<RankListInfos> hashMAp = (ArrayList<RankListInfos>) target.get("items");
                        if (hashMAp == null) {
                            footerLoader.setState(2);
                            return;
                        }
                        // A first-page reply replaces the list; later pages are appended.
                        if (startIndex == 0)
                            rankList.clear();
                        startIndex += hashMAp.size();
                        // Example: a first page of 20 sets startIndex to 20 and keeps hasMore. A
                        // second page of 7 sets it to 27, clears hasMore and puts the footer into
                        // state 2.
                        if (hashMAp.size() < 20) {
                            hasMore = false;
                            footerLoader.setState(2);
                        } else
                            hasMore = true;
                        rankList.addAll(hashMAp);

                        // the first three entries go to the header, the rest to the list
                        List<RankListInfos> temp = null;
                        List<RankListInfos> temp2 = null;
                        // Example: 25 entries give the header entries 0 to 2 and the adapter the
                        // other 22. With three or fewer, the header gets all of them and the
                        // adapter gets null. Both sublists are views on rankList, so they follow
                        // later changes to it.
                        if (rankList.size() > 3) {
                            temp = rankList.subList(0, 3);
                            temp2 = rankList.subList(3, rankList.size());
                        } else {
                            temp = rankList;
                        }
                        header.setData(temp);
                        adapter.updateList(temp2);
                    } else {
                        Utils.showToast(context, message);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A refresh during a load is recorded instead of starting a second request.
        // onMessageResult then discards the outstanding reply and loads page one.
        if (loading) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        loadData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != SCROLL_STATE_IDLE) {
            // Loads the next page once the last item is visible while the user is scrolling.
            // Example: first visible 15, 6 visible and 21 items in total give 15 + 6 - 1 = 20, the
            // last index. The total includes the header and footer views.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1 && hasMore && !loading) {
                loadData();
            }
        }
        // The title bar shows once the header has scrolled partly or wholly above the top edge.
        if (listView.getChildAt(0) != null) {
            int top = listView.getChildAt(0).getTop();
            if (firstVisibleItem > 0 || top < 0) {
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

}
