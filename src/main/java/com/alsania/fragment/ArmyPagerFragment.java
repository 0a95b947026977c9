/*
 * Shows a paged list of army entries with pull-to-refresh and loading on scroll. initViews reads
 * the arguments set by newInstance, builds the list with a header for the first three entries and
 * a footer loader, then starts the header refresh. onHeaderRefresh and onScroll call
 * requestArmyList, which queues a request task whose reply reaches handler and is parsed by
 * handleResult. The loading flag, set in requestArmyList and cleared in handleResult, holds back
 * new requests while one is pending, and startIndex counts entries received. onScroll also shows
 * the title view once the first visible row starts to leave the top edge.
 */
package com.alsania.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RankingListArmyHeader;
import com.alsania.view.LoadMoreFooter;

import app.ui.adapter.GiftPanelCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArmyPagerFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    /**
     * Static, so every instance shares it; each initViews overwrites it with its own argument,
     * falling back to UNKNOWN.
     */
    private static EnterType enterType;
    /**
     * Sent as recordnum; a reply shorter than this means there is no further page.
     */
    private static int pageSize = 20;
    private View titleView;
    private Context activity;
    private PullToRefreshView refreshView;
    private ListView listView;
    public GiftPanelCallback adapter;
    private List<ArmyListBean> armyList;
    private View footerView;
    /**
     * Number of entries received since the last reset; used as the offset of the next page
     * request.
     */
    private int startIndex = 0;

    private int listType;
    private boolean canLoadMore = true;
    private boolean loading = false;
    private int scrollState;
    private boolean fromRankingList;

    private RankingListArmyHeader headerView;
    private LoadMoreFooter footerLoader;
    private boolean hasMore;

    /**
     * Builds the parameter map and queues task 20020 on the host BaseActivity, with replies going
     * to handler. If a request is already pending nothing is sent, and the pull-to-refresh header
     * is closed at once so it does not keep spinning.
     */
    private void requestArmyList(int type, int startindex, int recordnum) {
        if (!loading) {
            loading = true;
            HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
            hashMap.put("type", type);
            hashMap.put("startindex", startindex);
            hashMap.put("recordnum", recordnum);
            RequestTask requestTask = new RequestTask(20020, hashMap);
            getBaseActivity().addTask(requestTask, getBaseActivity(), handler);
        } else {
            refreshView.onHeaderRefreshComplete();
        }
    }

    /**
     * msg.what carries the task id and msg.obj the result map; any exception thrown while parsing
     * is printed instead of propagated.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (handler == null) {
                return;
            }
            try {
                handleResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * The values go into the arguments Bundle so initViews can read them back, also after the
     * fragment is recreated.
     */
    public static ArmyPagerFragment newInstance(int type, boolean isFromRankingList, EnterType position) {
        ArmyPagerFragment fragment = new ArmyPagerFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("isFromRankingList", isFromRankingList);
        args.putSerializable("enterType", position);
        fragment.setArguments(args);
        return fragment;
    }

    private void handleResult(Object... values) {
        // The header is closed and loading cleared before any parsing, so even a null or failed
        // reply lets the next request go out.
        refreshView.onHeaderRefreshComplete();
        loading = false;
        int taskId = (Integer) values[0];
        HashMap<String, Object> t = (HashMap<String, Object>) values[1];
        int statusCode;
        String message;
        if (t != null) {
            statusCode = (Integer) t.get(ApiEndpoints.statusCodeKey);
            message = (String) t.get(ApiEndpoints.messageKey);
            if (taskId == 20020) {
                // 公会列表
                if (statusCode == 0) {
                    ArrayList<ArmyListBean> list = (ArrayList<ArmyListBean>) t.get("armylist");
                    // Offset 0 means this is the first page after a refresh, so old entries are
                    // dropped before the new ones are appended.
                    if (startIndex == 0) {
                        armyList.clear();
                    }
                    if (list != null && !list.isEmpty()) {
                        armyList.addAll(list);
                        // Example with pageSize 20: a reply of 20 entries keeps hasMore true and
                        // moves startIndex from 0 to 20; a following reply of 7 sets hasMore false
                        // and startIndex to 27.
                        if (list.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        startIndex += list.size();
                    } else {
                        hasMore = false;
                    }
                    if (hasMore) {
                        // The footer gets state 0 while more pages remain and state 2 otherwise.
                        footerLoader.setState(0);
                    } else {
                        footerLoader.setState(2);
                    }
                    // The first three entries go to the header and the rest to the adapter; with
                    // 27 entries the header gets indices 0 to 2 and the adapter the other 24. Both
                    // receive subList views of armyList, not copies.
                    if(this.armyList.size() > 3) {
                        headerView.setData(this.armyList.subList(0, 3));
                        this.adapter.setData(this.armyList.subList(3, this.armyList.size()));
                    } else {
                        // With three or fewer entries all of them go to the header and the adapter
                        // is given null.
                        headerView.setData(this.armyList.subList(0, this.armyList.size()));
                        this.adapter.setData(null);
                    }

                } else {
                    // A nonzero status code shows the reply's message as a toast and leaves the
                    // list unchanged.
                    Utils.showToast(activity, message);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        listType = getArguments().getInt("type");
        fromRankingList = getArguments().getBoolean("isFromRankingList");
        enterType = (EnterType) getArguments().getSerializable("enterType");
        if (enterType == null){
            enterType = EnterType.UNKNOWN;
        }
        titleView = findView(R.id.view_title);
        titleView.setVisibility(View.GONE);
        // Outside the ranking list, the title view's height is set to the title bar height plus
        // the sub-tab height.
        if(!fromRankingList) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.height = (int) (getResources().getDimension(R.dimen.titlebar_high) + getResources().getDimension(R.dimen.ranking_list_sub_tab_height));
        }
        activity = getActivity();

        armyList = new ArrayList<>();
        // armyList and adapter exist before any request is sent, so handleResult always has them
        // to fill.
        adapter = new GiftPanelCallback((Activity) activity, armyList, listType, enterType);

        listView = (ListView) findView(R.id.viewPager_army_list);
        headerView = new RankingListArmyHeader(getActivity(), fromRankingList);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        footerLoader = new LoadMoreFooter((Activity) activity);
        footerView = footerLoader.getView();
        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);

        refreshView = (PullToRefreshView) findView(R.id.refresh_notification_follow_army);
        refreshView.setOnHeaderRefreshListener(this);
        // Runs last, after the refresh listener is registered, putting the view into its
        // refreshing state for the first load.
        refreshView.headerRefreshing();
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.army_list, null);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // startIndex is reset only when nothing is pending; the request always asks for offset 0,
        // and if one is pending requestArmyList just closes the header.
        if (!loading) {
            startIndex = 0;
        }
        requestArmyList(listType,0, pageSize);
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the header and footer rows, so the check below matches when the
        // footer is the last visible row.
        int lastItemPosition = firstVisibleItem + visibleItemCount - 1;
        // The next page, from startIndex, is requested only while the user is scrolling, not
        // during an idle layout pass.
        if (scrollState != SCROLL_STATE_IDLE && lastItemPosition == totalItemCount - 1) {
            if (canLoadMore && !loading) {
                requestArmyList(listType,startIndex,pageSize);
            }
        }

        if (listView.getChildAt(0) != null) {
            View v = listView.getChildAt(0);
            int top = v.getTop();
            // A negative top means the first row has scrolled partly above the list's edge, so the
            // title view is shown; otherwise it is hidden.
            if (top < 0) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Kept for onScroll, which loads more only while this is not SCROLL_STATE_IDLE.
        this.scrollState = scrollState;
    }

}
