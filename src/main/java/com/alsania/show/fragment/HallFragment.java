/*
 * Shows one category page of the hall: a poster header, an optional recommended block and rooms
 * grouped into theme blocks, paged 20 rooms at a time. requestRooms sends request 20017 through
 * the base activity, and the reply reaches handleResult through the handler. handleResult fills
 * the header, places the recommendation and merges either a theme list or a flat room list into
 * themes. It then logs every room id to analytics and restarts poster playback 200 ms later.
 * Refreshes come from the SmartRefreshLayout listener, onHeaderRefresh and autoRefresh calls made
 * by initViews, setUserVisibleHint and an event-bus tab event; reaching the list bottom requests
 * the next page. Playback through the shared HallPlayerManager follows pause and resume, and the
 * fragment is on the default EventBus from onCreate to onDestroy.
 */
package com.alsania.show.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;
import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.PrivacyHelper;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshAnchorView;
import com.alsania.view.hall.CategoryRoomListView;
import com.alsania.view.hall.HallEvent;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import app.ui.adapter.RoomThemeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大厅－栏目页
 */
public class HallFragment extends BaseFragment implements PullToRefreshAnchorView.RefreshListener {
    private SmartRefreshLayout refreshLayout;
    private CategoryRoomListView roomListView;
    private LoadMoreFooter footerHelper;
    private RoomThemeAdapter roomAdapter;
    private int startIndex = 0;
    private int categoryId;
    private String categoryName;

    /**
     * Starts false, so the bottom callback requests nothing until a reply with themes or a full
     * page of 20 rooms sets it.
     */
    private boolean hasMore = false;
    private boolean loading = false;
    private View footerView;
    /**
     * Each entry is one block of rooms handed to the adapter; for flat room replies, every page
     * after the first is appended to the last entry.
     */
    private LinkedList<ShowRoomThemeInfo> themes = new LinkedList<ShowRoomThemeInfo>();

    /**
     * Saved by setUserVisibleHint, which can run before initViews; initViews reads it to start the
     * first refresh when the views are built while the page is already visible.
     */
    private boolean visibleToUser;
    private HallPlayerManager posterScrollManager;

    /**
     * Taken from the last 20017 reply, passed with the poster data and added to intents opened
     * from recommended items.
     */
    private HashMap<String, String> contextMap;

    /**
     * Click handler for recommended items: a login check, then privacy consent, then a
     * double-click guard, each of which can end the click. The view's tag must be a JSONObject
     * whose action field is turned into an intent; if parsing throws, intent stays null and
     * nothing opens.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (LoginListDialogActivity.startActivity(getActivity(), true)) {
                return;
            }
            if (!PrivacyHelper.isPrivacyAgreed()) {
                // The callback does nothing, so the click is dropped whatever the user chooses and
                // must be repeated after agreeing.
                PrivacyHelper.showPrivacyDialog(getActivity(), new PrivacyHelper.PrivacyAgreeListener() {
                    @Override
                    public void userAction(boolean isAgree) {
                    }
                });
                return;
            }
            if (Utils.isFastDoubleClick()) {
                return;
            }
            JSONObject jsonObject = (JSONObject) v.getTag();
            Intent intent = null;
            try {
                intent = DeepLinkHelper.parseUrlToIntentWithShare(jsonObject.optString("action"), getActivity().getApplicationContext(), true);
                if (contextMap != null && contextMap.size() > 0) {
                    intent.putExtra("contextMap", contextMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) {
                DeepLinkHelper.startActivity(getActivity(), intent);
            }
        }
    };
    /**
     * Set in onPause so that onResume reattaches the list and resumes playback only after a real
     * pause, not on the first resume.
     */
    private boolean wasPaused = false;

    /**
     * Sends tagid 8 with the current startIndex and 20 records; the footer is set to state 0
     * before each request.
     */
    private void requestRooms() {
        if (loading) return;
        loading = true;
        footerHelper.setState(0);
        HashMap<Object, Object> parames = new HashMap<>();
        parames.put("tagid", 8);
        RequestTask task = new RequestTask(20017, parames);
        parames.put("startindex", startIndex);
        parames.put("recordnum", 20);
        getBaseActivity().addTask(task, getBaseActivity(), handler);
    }

    private void resumePosterScroll() {
        posterScrollManager.playFirstVisibleDynamic();
    }

    private void resumeThemeScroll() {
        posterScrollManager.playFirstVisibleDynamic();
    }

    public static HallFragment newInstance(int categoryId, String categoryName) {
        HallFragment categoryRoomFragment = new HallFragment();
        Bundle args = new Bundle();
        args.putInt("id", categoryId);
        args.putString("name", categoryName);
        categoryRoomFragment.setArguments(args);
        return categoryRoomFragment;
    }

    /**
     * The refresh is finished and loading cleared first, so a null reply from a failed request
     * still lets the next request go out; the loading indicator is hidden on the null path and
     * again at the end.
     */
    @SuppressWarnings("unchecked")
    private void handleResult(Object... arg) {
        refreshLayout.finishRefresh();
        loading = false;
        int what = (Integer) arg[0];
        if (arg[1] == null) {
            Utils.hideLoading(getActivity());
            return;
        }
        HashMap<String, Object> action = (HashMap<String, Object>) arg[1];
        int result_type = (int) action.get(ApiEndpoints.statusCodeKey);
        String msg = (String) action.get(ApiEndpoints.messageKey);
        switch (what) {
            case 20017:
                if (result_type == 0) {
                    JSONArray poster = (JSONArray) action.get("poster");
                    contextMap = (HashMap<String, String>) action.get("contextMap");
                    roomListView.setUpHeaderDates(poster, contextMap);
                    int posterPosition = 0;
                    // posterPosition stays 0 when the key is absent, which later keeps the first
                    // page of rooms in one block; without the key the recommendation is cleared
                    // only on the first page, so paging does not remove it.
                    if (action.containsKey("posterPosition")) {
                        posterPosition = (int) action.get("posterPosition");
                        JSONArray poster2 = (JSONArray) action.get("poster2");
                        if (poster2 != null) {
                            roomAdapter.setRecommend(poster2, posterPosition, itemClickListener);
                        }
                    }else{
                        if (startIndex == 0){
                            roomAdapter.setRecommend(null, -1, itemClickListener);
                        }
                    }
                    if (action.containsKey("themelist")) {
                        LinkedList<ShowRoomThemeInfo> infos = (LinkedList<ShowRoomThemeInfo>) action.get("themelist");
                        if (infos != null && !infos.isEmpty()) {
                            if (startIndex == 0) {
                                themes.clear();
                            }
                            themes.addAll(infos);
                            // For theme replies the next offset is the room count of the last
                            // theme, not a running total; e.g. if the last theme holds 12 rooms,
                            // the next request starts at 12. Any non-empty theme list sets hasMore
                            // to true.
                            startIndex = themes.get(themes.size() - 1).roominfolist.size();
                            hasMore = true;
                            footerHelper.setState(0);
                        }
                        roomAdapter.setThemes(themes);
                        roomAdapter.notifyDataSetChanged();
                        if (roomListView != null) {
                            posterScrollManager.setListView(roomListView);
                        }
                    } else if (action.containsKey("rooms")) {
                        ArrayList<AttentionRoomInfo> roomInfos = (ArrayList<AttentionRoomInfo>) action.get("rooms");
                        if (roomInfos == null || roomInfos.isEmpty()) {
                            hasMore = false;
                        } else {
                            if (roomInfos.size() < 20) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            if (startIndex == 0) {
                                themes.clear();
                            }
                            if (themes.size() == 0) {
                                ShowRoomThemeInfo info;
                                info = new ShowRoomThemeInfo();
                                // A split needs more than posterPosition * 2 rooms; e.g.
                                // posterPosition 3 with 20 rooms puts rooms 0–5 in the first
                                // block, tagged with theme_id 3, and rooms 6–19 in a second block.
                                if (posterPosition > 0
                                        && roomInfos.size() > posterPosition * 2) {
                                    List<AttentionRoomInfo> beforePoster = roomInfos.subList(0, posterPosition * 2);
                                    List<AttentionRoomInfo> behindPoster = roomInfos.subList(posterPosition * 2, roomInfos.size());
                                    // The sublists are views of roomInfos, so they are copied into
                                    // new lists before becoming blocks that later pages append to.
                                    ArrayList<AttentionRoomInfo> beforeRooms = new ArrayList<AttentionRoomInfo>();
                                    ArrayList<AttentionRoomInfo> behindRooms = new ArrayList<AttentionRoomInfo>();
                                    beforeRooms.addAll(beforePoster);
                                    behindRooms.addAll(behindPoster);
                                    info.roominfolist = beforeRooms;
                                    info.theme_id=posterPosition;
                                    ShowRoomThemeInfo info2 = new ShowRoomThemeInfo();
                                    info2.roominfolist = behindRooms;
                                    themes.add(info);
                                    themes.add(info2);
                                } else {
                                    info.roominfolist = roomInfos;
                                    themes.add(info);
                                }
                                // On the first page startIndex counts every room, whether or not
                                // it was split, e.g. 20.
                                startIndex = roomInfos.size();
                            } else {
                                // Later pages always go into the last block, e.g. pages of 20 and
                                // 20 give startIndex 40.
                                ShowRoomThemeInfo last = themes.get(themes.size() - 1);
                                last.roominfolist.addAll(roomInfos);
                                startIndex += roomInfos.size();
                            }
                        }
                        DebugLog.logWarning("HallFragment", "list size is " + startIndex);
                        if (hasMore) {
                            footerHelper.setState(0);
                        } else {
                            // Footer state 3 is used once hasMore is false.
                            footerHelper.setState(3);
                        }
                        roomAdapter.setThemes(themes);
                        roomAdapter.notifyDataSetChanged();
                    }
                    // Collects the room ids of all blocks, not just the new page, and sends them
                    // with the category id and name as a FlipUp event.
                    if (themes != null && themes.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < themes.size(); i++) {
                            if (themes.get(i).roominfolist != null && themes.get(i).roominfolist.size() > 0) {
                                for (int j = 0; j < themes.get(i).roominfolist.size(); j++) {
                                    jsonArray.put(themes.get(i).roominfolist.get(j).roomid);
                                }
                            }
                        }
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setPage("Navigation");
                        builder.setModule("Tabs");
                        builder.setElement("RoomList");
                        builder.setAction(EventAction.FlipUp);
                        builder.putParam("category", categoryId);
                        builder.putParam("tabName", categoryName);
                        builder.putParam("rooms", jsonArray.toString());
                        tracker.track(builder.build());
                    }
                    // Playback of the first visible item restarts 200 ms later on the UI thread,
                    // after the adapter has been updated above.
                    ThreadUtils.runOnUiThreadDelayed(() -> resumePosterScroll(), 200);
                } else {
                    Utils.showToast(getActivity(), msg);
                }
                break;
            // Appends a page of rooms to the last block and sets startIndex to that block's size,
            // so themes must already hold at least one block when the page is non-empty.
            case 20018:
                if (result_type == 0) {
                    ArrayList<AttentionRoomInfo> roomInfos = (ArrayList<AttentionRoomInfo>) action.get("rooms");
                    if (roomInfos == null || roomInfos.isEmpty()) {
                        hasMore = false;
                    } else {
                        if (roomInfos.size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        ShowRoomThemeInfo last = themes.get(themes.size() - 1);
                        last.roominfolist.addAll(roomInfos);
                        startIndex = last.roominfolist.size();
                    }
                    DebugLog.logWarning("HallFragment", "list size is " + startIndex);
                    if (hasMore) {
                        footerHelper.setState(0);
                    } else {
                        footerHelper.setState(3);
                    }
                    if (themes != null && themes.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < themes.size(); i++) {
                            if (themes.get(i).roominfolist != null && themes.get(i).roominfolist.size() > 0) {
                                for (int j = 0; j < themes.get(i).roominfolist.size(); j++) {
                                    jsonArray.put(themes.get(i).roominfolist.get(j).roomid);
                                }
                            }
                        }
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setPage("Navigation");
                        builder.setModule("Tabs");
                        builder.setElement("RoomList");
                        builder.setAction(EventAction.FlipUp);
                        builder.putParam("category", categoryId);
                        builder.putParam("tabName", categoryName);
                        builder.putParam("rooms", jsonArray.toString());
                        tracker.track(builder.build());
                    }
                    roomAdapter.setThemes(themes);
                    roomAdapter.notifyDataSetChanged();
                    ThreadUtils.runOnUiThreadDelayed(() -> resumeThemeScroll(), 200);
                } else {
                    Utils.showToast(getActivity(), msg);
                }
                break;
        }
        // Runs after both cases and also when the id matches neither.
        Utils.hideLoading(getActivity());
    }

    @Override
    protected void initViews() {

        // Pads the title area by the status bar height.
        View tv_title = findView(R.id.rl_category);
        StatusBarUtils.setStatusBarPadding(tv_title);
        Bundle args = getArguments();
        categoryId = args.getInt("id");
        categoryName = args.getString("name");
        refreshLayout = (SmartRefreshLayout) findView(R.id.hall_smart_refresh);
        roomListView = (CategoryRoomListView) findView(R.id.lv_store_content_cr);
        footerHelper = new LoadMoreFooter(getActivity());
        footerView = footerHelper.getView();
        roomAdapter = new RoomThemeAdapter(getActivity());
        // Gives the list its footer and adapter; onReachBottom repeats requestRooms's own loading
        // guard and also requires hasMore.
        roomListView.setUpViewAndDate(footerView, roomAdapter, new CategoryRoomListView.LoadMoreListener() {
            @Override
            public void onReachBottom() {
                if (hasMore && !loading) {
                    requestRooms();
                }
            }
        });
        roomListView.setAdapter(roomAdapter);
        // The manager is a shared instance, so this list is set on it here, again after each theme
        // reply and again on resume after a pause.
        posterScrollManager = HallPlayerManager.getInstance();
        posterScrollManager.setListView(roomListView);
        roomListView.setOnScrollStateChangeListener(new CategoryRoomListView.ScrollStateChangeListener() {
            @Override
            public void onScrollStateChange(int scrollState) {
                // When the reported state is 0, playback moves to the first visible item.
                if (scrollState == 0) {
                    posterScrollManager.playFirstVisibleDynamic();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // finishRefresh runs right after the request is sent, so the spinner closes
                // without waiting for the reply; handleResult calls it again when the reply
                // arrives.
                startIndex = 0;
                requestRooms();
                refreshLayout.finishRefresh();
            }
        });
        // Paging is driven by the list's bottom callback, not by the refresh layout.
        refreshLayout.setEnableLoadMore(false);
        // Covers a visible hint that arrived before the views existed, when setUserVisibleHint
        // could not call autoRefresh.
        if (visibleToUser) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.fragment_category_room, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(HallEvent hallEvent) {
        String type = hallEvent.getType();
        switch (type) {
            case "CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER":
                boolean isStop = (boolean) hallEvent.getData();
                if (isStop) {
                    roomListView.stopPosterScroll();
                } else {
                    roomListView.startPosterScroll();
                }
                break;
            case "CATEGORY_UPDATE_TAB_REFRESH":
                if (refreshLayout != null && roomListView != null) {
                    roomListView.smoothScrollToPosition(0);
                    refreshLayout.autoRefresh();
                }
        }
    }

    /**
     * The null check drops messages handled after onDestroy has cleared the field, and exceptions
     * from handleResult, such as a failed cast, are printed instead of thrown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (handler == null) return;
            try {
                handleResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onHeaderRefresh(PullToRefreshAnchorView view) {
        // Resets paging and asks for the first page; the spinner is left for handleResult to
        // close.
        startIndex = 0;
        requestRooms();
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so getMessage receives events only
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed and the field cleared before super.onDestroy, so a reply
        // posted later finds the field null and is dropped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Leaves the shared player manager allowed to play once this fragment is gone.
        HallPlayerManager.getInstance().allowPlay();
    }

    @Override
    public void onPause() {
        // Poster scrolling and playback stop on pause, and wasPaused tells onResume to reattach
        // the list and resume.
        roomListView.stopPosterScroll();
        super.onPause();
        wasPaused = true;
        posterScrollManager.pausePlay();
    }

    @Override
    public void onResume() {
        // Poster scrolling restarts on every resume, but playback resumes only after a pause
        // recorded by onPause.
        roomListView.startPosterScroll();
        super.onResume();
        if (wasPaused) {
            if (roomListView != null) {
                posterScrollManager.setListView(roomListView);
            }
            posterScrollManager.resumePlay();
            wasPaused = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //Fragment是否显示
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {//可见时
            // Refreshes only when the views exist and the home screen's current tab index is 0; if
            // the views are not built yet, initViews refreshes from visibleToUser.
            if (refreshLayout != null && HomeActivity.currentTabIndex == 0) {
                refreshLayout.autoRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
