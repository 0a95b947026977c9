/*
 * Shows a paged grid of rooms for one tag, whose id and name come from the fragment arguments.
 * requestRooms sends task 200091 with the current offset, a page size of 20 and the tag id through
 * the base activity, and the reply comes back on handler, which passes it to handleResult.
 * handleResult replaces the list on the first page and appends on later pages, updates the header
 * posters, sends a tracking event, moves the offset forward and decides whether more pages exist.
 * Pull-to-refresh, the header refresh callback and becoming visible start again at page one,
 * reaching the bottom loads the next page, and loading keeps one request in flight.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.ui.HomeActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshAnchorView;
import com.alsania.view.hall.CategoryRoomListView;

import app.ui.adapter.RoomGridAdapter;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class RoomTagFragment extends BaseFragment implements PullToRefreshAnchorView.RefreshListener {
    private SmartRefreshLayout refreshLayout;
    private CategoryRoomListView roomListView;
    private View headerView;
    private  LoadMoreFooter footerView;
    private int categoryId;
    private String tabName;
    private boolean visibleToUser;

    /**
     * Offset of the next page, equal to the number of rooms loaded since the last reset to 0.
     */
    private int startIndex = 0;
    private boolean hasMore = true;
    /**
     * Set when a request is sent and cleared when any reply is handled, including one with no
     * data.
     */
    private boolean loading = false;
    private ArrayList<AttentionRoomInfo> rooms = new ArrayList<AttentionRoomInfo>();
    private RoomGridAdapter adapter;
    /**
     * The handler passes what, obj and arg1 to handleResult, which reads the first as the task id.
     * Exceptions are printed and dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
     * The keys "id" and "name" are read back in initViews.
     */
    public static RoomTagFragment newInstance(int id, String name) {
        RoomTagFragment fragment = new RoomTagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void requestRooms() {
        if(!loading) {
            loading = true;
            // The footer gets state 0 when the first page is requested and 1 when a later page is
            // requested; handleResult later sets 0 when more pages exist or 2 at the end.
            if(startIndex == 0) {
                footerView.setState(0);
            } else {
                footerView.setState(1);
            }

            HashMap<Object, Object> arguments = new HashMap<>();
            arguments.put("startindex", startIndex);
            arguments.put("recordnum", 20);
            arguments.put("tag_id", categoryId);
            RequestTask task = new RequestTask(200091, arguments);
            getBaseActivity().addTask(task, getBaseActivity(), handler);
        }
    }

    /**
     * Any task id other than 200091 and null data are ignored, apart from clearing the loading
     * flag and the dialogs. The status code must be present, because it is unboxed to an int.
     */
    private void handleResult(Object... result) {
        Utils.dismissProgressDialog(null);
        loading = false;
        int taskId = (Integer) result[0];
        HashMap<String, Object> data = (HashMap<String, Object>) result[1];
        if (data != null) {
            int statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
            String message = (String) data.get(ApiEndpoints.messageKey);
            switch (taskId) {
                case 200091: {
                    if (statusCode == 0) {
                        ArrayList<AttentionRoomInfo> dayRooms = (ArrayList<AttentionRoomInfo>) data.get("rooms");
                        // Clearing only on the first page makes a refresh replace the list while
                        // later pages append.
                        if(startIndex == 0) {
                            rooms.clear();
                        }
                        JSONArray posterArray = (JSONArray) data.get("poster");
                        HashMap<String, String> extMap = (HashMap<String, String>) data.get("contextMap");
                        // The header posters are updated on every successful page, later pages
                        // included.
                        roomListView.setUpHeaderDates(posterArray, extMap);
                        if (dayRooms != null && !dayRooms.isEmpty()) {
                            rooms.addAll(dayRooms);
                            // The new room ids are collected into a JSON array for the tracking
                            // event.
                            JSONArray array = new JSONArray();
                            for (int j = 0; j < dayRooms.size(); j++) {
                                array.put(dayRooms.get(j).roomid);
                            }
                            // A first page is tracked as FlipDown and a later page as FlipUp, with
                            // the same page, module, element and fields otherwise.
                            if(startIndex == 0) {//更新
                                EventTracker tracker = EventTracker.getInstance();
                                EventBuilder builder = EventBuilder.create();
                                builder.setPage("Navigation");
                                builder.setModule("Tabs");
                                builder.setElement("RoomList");
                                builder.setAction(EventAction.FlipDown);
                                builder.put("category", categoryId);
                                builder.put("tabName", tabName);
                                builder.put("rooms", array.toString());
                                tracker.track(builder.build());
                            } else {//加载更多
                                EventTracker tracker = EventTracker.getInstance();
                                EventBuilder builder = EventBuilder.create();
                                builder.setPage("Navigation");
                                builder.setModule("Tabs");
                                builder.setElement("RoomList");
                                builder.setAction(EventAction.FlipUp);
                                builder.put("category", categoryId);
                                builder.put("tabName", tabName);
                                builder.put("rooms", array.toString());
                                tracker.track(builder.build());
                            }
                            // A full page means more may follow: 20 rooms move startIndex from 0
                            // to 20 and keep hasMore true; a later page of 7 moves it to 27 and
                            // ends paging. A full final page costs one more request, which comes
                            // back empty and ends paging.
                            if (dayRooms.size() < 20) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex += dayRooms.size();
                        } else {
                            hasMore = false;
                        }

                        if (hasMore) {
                            footerView.setState(0);
                        } else {
                            footerView.setState(2);
                        }
                        adapter.setRooms(rooms);
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a failed status, startIndex and hasMore stay the same, so the next
                        // bottom reach asks for the same offset again.
                        Utils.showToast(getActivity(), message);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // The loading dialog is hidden on every path, including null data and other task ids.
        Utils.hideLoadingDialog(getActivity());
    }

    @Override
    protected void initViews() {
        // The arguments must have been set, as newInstance does, or this throws.
        Bundle args = getArguments();
        categoryId = args.getInt("id");
        tabName = args.getString("name");
        refreshLayout = (SmartRefreshLayout)findView(R.id.hall_smart_refresh);
        roomListView = (CategoryRoomListView) findView(R.id.lv_store_content_cr);
        footerView = new LoadMoreFooter(getActivity());
        // The load-more footer's view is what gets handed to the list view setup as its header
        // view.
        headerView = footerView.getView();

        adapter = new RoomGridAdapter(getActivity(), categoryId);
        roomListView.setUpViewAndDate(headerView, adapter, new CategoryRoomListView.LoadMoreListener() {
            @Override
            public void onReachBottom() {
                if(hasMore && !loading) {
                    requestRooms();
                }
            }
        });
        roomListView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh is dropped while a request is in flight, and finishRefresh runs at
                // once, so the spinner closes before the reply arrives.
                if (!loading) {
                    startIndex = 0;
                    requestRooms();
                }
                RoomTagFragment.this.refreshLayout.finishRefresh();
            }
        });
        // Paging comes from onReachBottom, not from the refresh layout's own load-more.
        refreshLayout.setEnableLoadMore(false);

        // setUserVisibleHint may run before the views exist, so visibleToUser remembers it and the
        // first refresh starts here.
        if(visibleToUser) {
            refreshLayout.autoRefresh();
        }


    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.fragment_room_tag, null);
    }

    @Override
    public void onLazyLoad() {
    }

    /**
     * Starts again at the first page; requestRooms does nothing while a request is in flight.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshAnchorView page) {
        startIndex = 0;
        requestRooms();
    }

    /**
     * Pending messages are removed and the handler is cleared before super, so a reply that
     * arrives later is dropped.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
        if(isVisibleToUser && refreshLayout != null) {
            if (HomeActivity.currentTabIndex == 0) {
                refreshLayout.autoRefresh();
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }
}
