/*
 * Shows a paged list of gift notices for the logged-in user, either gifts sent or gifts received
 * depending on the isSendOrReceive argument. loadData fetches pages of 20, using startIndex as the
 * offset. A pull-down refresh resets the offset, and scrolling to the end while hasMore holds
 * fetches the next page. Each request takes a new requestId, and only the reply matching the
 * latest id reaches onDataLoaded. onDataLoaded merges the page into notices, updates hasMore and
 * the footer, and refreshes the adapter; the loading flag keeps page loads from overlapping.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.GiftNotice;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.show.adapter.GiftNoticeAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyGiftsNoticeFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {

    private int anchorUid;
    private PullToRefreshView refreshView;
    private LoadMoreFooter footerLoader;
    private ListView listView;
    private View footerView;
    /**
     * Offset of the next page. Each page's size advances it, and a refresh resets it to 0.
     */
    private int startIndex = 0;
    private boolean hasMore = true;
    private ArrayList<GiftNotice> notices = new ArrayList<>();
    private boolean loading = false;
    /**
     * Incremented per request; replies carrying an older id are dropped.
     */
    private int requestId = 0;
    /**
     * true lists sent gifts, false received ones; read once from the arguments.
     */
    private boolean isSendOrReceive = false;
    private GiftNoticeAdapter giftAdapter;

    public MyGiftsNoticeFragment() {
    }

    private void loadData() {
        // Only one request at a time, unless a refresh supersedes it; onDataLoaded clears the flag whatever the reply.
        if (loading) {
            return;
        }
        loading = true;
        // Example: a refresh while page two loads raises requestId from 2 to 3, so the page-two
        // reply, captured with id 2, is ignored.
        final int id = ++requestId;
        if (startIndex == 0) {
            footerLoader.setState(0);
        } else {
            footerLoader.setState(1);
        }
        RequestParams params = new RequestParams();
        String url;
        if (isSendOrReceive) {
            // Both URLs take the user id from the stored login info, not from anchorUid.
            url = String.format(ApiEndpoints.sentGiftsUrl, AppPreferences.loadLoginInfo(getActivity()).getUserId());
        } else {
            url = String.format(ApiEndpoints.receivedGiftsUrl, AppPreferences.loadLoginInfo(getActivity()).getUserId());
        }
        url = HttpRequest.buildUrl(url, 1);
        // Appended after buildUrl with "&"; for startIndex 40 this adds "&start=40&count=20".
        url += "&start=" + startIndex + "&count=" + 20;
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        HttpRequest request = new HttpRequest(url, params, parser, getActivity());
        request.execute(new OnRequestFinishListener() {

            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                if (id == requestId) {
                    onDataLoaded(result);
                }
            }
        });
    }

    public static MyGiftsNoticeFragment newInstance(int roomId, int anchorUid, boolean isSendOrReceive) {
        MyGiftsNoticeFragment giftsCountFragment = new MyGiftsNoticeFragment();
        Bundle args = new Bundle();
        args.putInt("roomid", roomId);
        args.putInt("anchor_uid", anchorUid);
        // Keys must match the ones initViews reads, including the "isSendOrReciever" spelling.
        args.putBoolean("isSendOrReciever", isSendOrReceive);
        giftsCountFragment.setArguments(args);
        return giftsCountFragment;
    }

    @Override
    protected void initViews() {
        getArguments().getInt("roomid");
        anchorUid = getArguments().getInt("anchor_uid");
        isSendOrReceive = getArguments().getBoolean("isSendOrReciever");

        listView = (ListView) findView(R.id.lv_store_content);
        refreshView = (PullToRefreshView) findView(R.id.refresh_activity);
        footerLoader = new LoadMoreFooter(getActivity());
        footerView = footerLoader.getFooterView();
        listView.addFooterView(footerView);
        // The adapter gets the notices list object itself, so changes to notices appear after
        // notifyDataSetChanged.
        giftAdapter = new GiftNoticeAdapter(notices, getActivity(), anchorUid);
        listView.setAdapter(giftAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollState != SCROLL_STATE_IDLE) {//滚动到最后一项时加载下一页
                    // The left side is the index of the last visible row. Example: rows 0-9
                    // visible out of 10 gives 0+10-1 == 9. The footer counts as a row, so this
                    // fires when the footer comes into view.
                    if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                        if (hasMore && !loading) {
                            loadData();
                        }
                    }
                }
            }
        });
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.headerRefreshing();
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.refresh_layout, null);
    }

    @Override
    public void onLazyLoad() {
    }

    protected void onDataLoaded(Object result) {
        // Ends the spinner and clears loading for every reply, so a failed reply does not block
        // later loads. Results that are not a JSONObject are ignored after that.
        refreshView.onHeaderRefreshComplete();
        loading = false;
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            int code = json.optInt("statuscode");
            String message = json.optString("message");
            // A failure code, or success without a "data" object, only shows the message and
            // leaves the list as it was.
            if (code == 0 && json.optJSONObject("data") != null) {//请求成功
                ArrayList<GiftNotice> results;
                if (isSendOrReceive) {
                    results = GiftNotice.json2MySendGiftBean(json.optJSONObject("data"));
                } else {
                    results = GiftNotice.json2MyGiftBean(json.optJSONObject("data"));
                }
                // A first page replaces the old list, an empty one too.
                if (startIndex == 0) {
                    notices.clear();
                }
                if (results == null || results.isEmpty()) {
                    hasMore = false;
                } else {
                    notices.addAll(results);
                    // Example: a full page of 20 keeps hasMore true; a page of 7 sets it false and
                    // moves startIndex from 40 to 47.
                    if (results.size() < 20) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    startIndex += results.size();
                }
                // Footer state 0 while more pages remain, 2 once paging has ended.
                if (hasMore) {
                    footerLoader.setState(0);
                } else {
                    footerLoader.setState(2);
                }
                giftAdapter.notifyDataSetChanged();
            } else {
                Utils.showToast(ShowSelfApp.getInstance().getApplicationContext(), message);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Forcing loading to false lets a refresh start even while a page load is in flight; the
        // newer requestId makes that older reply stale.
        startIndex = 0;
        loading = false;
        loadData();
    }
}
