/*
 * Lists rooms from one homepage feed in pages of 20, below a header that holds a carousel pager
 * and a close button. A refresh clears rooms, resets the offset and increments requestSeq, so a
 * reply to an earlier request is discarded. Scrolling to the end loads the next page while hasMore
 * holds. onRoomsLoaded appends each page, sets startIndex to the list size and picks the footer
 * state. The first refresh starts when the fragment becomes visible: in setUserVisibleHint once
 * views exist, or in initViews when the hint came first.
 */
package com.alsania.show.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.domain.GetHallRoomsParser;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import app.ui.adapter.AttentionRoomAdapter;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewestFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        AbsListView.OnScrollListener {
    private View headerView;
    private PullToRefreshView refreshView;
    private ListView listView;
    private LoadMoreFooter footerLoader;
    private View footerView;
    private int startIndex = 0;
    /**
     * Starts false, so scrolling loads nothing before the first reply sets it.
     */
    private boolean hasMore = false;
    private List<AttentionRoomInfo> rooms = new ArrayList<>();
    private AttentionRoomAdapter roomAdapter;
    private boolean loading = false;
    /**
     * Captured by each request. Only onHeaderRefresh increments it, so page loads share a value
     * until the next refresh makes their replies stale.
     */
    private int requestSeq = 0;
    private int scrollState;
    private ImageView closeButton;
    /**
     * Keeps the last visibility hint, which can arrive before initViews has built the views.
     */
    private boolean visibleHint;

    private void loadRooms() {
        if (loading) {
            return;
        }

        loading = true;
        RequestParams params = new RequestParams();
        // The path becomes "v2/homepage/rooms/4" before buildUrl adds its query.
        String url = String.format("v2/homepage/rooms/%s", 4 + "");
        url = HttpRequest.buildUrl(url, 1);
        // For startIndex 20 this appends "&startindex=20&recordnum=20".
        url += "&startindex=" + startIndex + "&recordnum=" + 20;
        GetHallRoomsParser parser = new GetHallRoomsParser();
        HttpRequest request = new HttpRequest(url, params, parser, getBaseActivity());
        final int seq = requestSeq;
        request.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                if (seq != requestSeq) {
                    return;
                }
                onRoomsLoaded((HashMap<Object, Object>) result);
            }
        });
    }

    public NewestFragment() {
    }

    private void onRoomsLoaded(HashMap<Object, Object> result) {
        // Ends the spinner and clears loading for every reply, including null and failed ones.
        refreshView.onHeaderRefreshComplete();
        loading = false;
        if (result != null) {
            int code = (int) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);

            if (code == 0) {
                ArrayList<AttentionRoomInfo> roomList = (ArrayList<AttentionRoomInfo>) result.get("rooms");
                if (roomList == null || roomList.isEmpty()) {
                    hasMore = false;
                } else {
                    if (roomList.size() < 20) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    rooms.addAll(roomList);
                    // Tracks the list size, so after pages of 20 and 5 the next offset is 25.
                    startIndex = rooms.size();
                }
                if (hasMore) {
                    footerLoader.setState(0);
                } else {
                    // Footer state 0 while more pages remain, 3 once paging has ended.
                    footerLoader.setState(3);
                }
                // Passes the same list object to the adapter on every reply.
                roomAdapter.setRooms(rooms);
                roomAdapter.notifyDataSetChanged();
            } else {
                Utils.showToast(getActivity(), message);
            }
        }
    }

    @Override
    protected void initViews() {
        AppPreferences.loadLoginInfo(getActivity());
        HomeActivity activity = (HomeActivity) getBaseActivity();
        headerView = View.inflate(getActivity(), R.layout.live_room_pager, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        closeButton = (ImageView) headerView.findViewById(R.id.iv_pager_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the header by setting its layout height to 0, hides the button and
                // clears the app-wide sessionReady flag.
                ShowSelfApp.sessionReady = false;
                ViewGroup.LayoutParams params = headerView.getLayoutParams();
                params.height = 0;
                closeButton.setVisibility(View.GONE);
            }
        });
        MyViewPager carousel = (MyViewPager) headerView.findViewById(R.id.viewpager);

        refreshView = (PullToRefreshView) findView(R.id.refresh_activity);
        listView = (ListView) findView(R.id.lv_store_content);
        footerLoader = new LoadMoreFooter(getActivity());
        footerView = footerLoader.getFooterView();
        roomAdapter = new AttentionRoomAdapter(getActivity());
        // Header and footer are added before setAdapter, which ListView requires on older Android
        // versions.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(roomAdapter);
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        // Covers the case where the visibility hint arrived before the views existed.
        if (visibleHint) {
            refreshView.headerRefreshing();
        }
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.fragment_room_tag, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLazyLoad() {
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears rooms at once, before the reply arrives, and forces loading to false so the new
        // request always goes out.
        startIndex = 0;
        rooms.clear();
        requestSeq++;
        loading = false;
        loadRooms();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != SCROLL_STATE_IDLE) {
            // True when the last row, footer included, is visible during a scroll or fling.
            // Example: rows 15-21 visible out of 22 gives 15+7-1 == 21.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (hasMore && !loading) {
                    loadRooms();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // refreshView is null until initViews runs, and visibleHint carries the request there.
        // Each time the page becomes visible again, a new refresh starts.
        visibleHint = isVisibleToUser;
        if (isVisibleToUser) {
            if (refreshView != null) {
                refreshView.headerRefreshing();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
