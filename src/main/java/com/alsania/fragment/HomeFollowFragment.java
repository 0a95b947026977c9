/*
 * Shows a paged, pull-to-refresh list of the accounts a given user follows, and lets the user
 * follow or unfollow, pin or unpin, and switch live-start notifications for entries in that list.
 * Pages come from an HTTP GET whose reply handleFriendList merges into the shared friends list.
 * Pinning goes through a direct HTTP POST handled by handleTopResult, while follow and
 * notification changes are queued as RequestTask jobs on the host activity and come back through
 * handler into handleTaskResult. These actions arrive as HistoryRecordEvent posts on the EventBus,
 * which is subscribed only between onStart and onStop. The arguments from newInstance must exist
 * before onCreate reads them, and initViews must run before setUserId, which uses the adapter it
 * creates.
 */
package com.alsania.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alsania.domain.EnterType;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.event.HistoryRecordEvent;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.ImmersiveStatusBar;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.FollowAdapter;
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

public class HomeFollowFragment extends BaseFragment implements View.OnClickListener {
    private BaseActivity activity;
    private Context context;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FollowAdapter adapter;
    private List<FriendInfo> friends;
    /**
     * Set only from the hasNext field of a page reply; load-more reads it to choose between
     * fetching again and showing the no-more-data footer.
     */
    private boolean hasMore = false;//是否有下一页
    private LinearLayout noFollowLayout;//没有关注的提示
    private ImmersiveStatusBar statusBar;
    private LoginResultInfo loginInfo;
    private boolean showBack = false;//是否显示返回键
    /**
     * Compared with the logged-in user's id to decide whether the adapter shows follow buttons.
     */
    private int userId;//关注列表所属用户的id
    private ImageView backView;
    /**
     * Written by sendFollowRequest and read back when the 10052 result arrives, so only the most
     * recent follow request's row is updated.
     */
    private int position;//关注或取消关注的位置
    /**
     * Holds the start index the server returns as hasNext, not a page count; when it is 0 the next
     * reply replaces the list instead of appending to it.
     */
    private int pageIndex = 0;//当前页
    /**
     * 1 means follow and 2 unfollow; handleTaskResult reads it to choose the relation transition.
     */
    private int type;//取消、关注的状态标识
    /**
     * Shared by requestTop and requestPushChange, so only one of either runs at a time; both
     * result handlers clear it, and so does the follow result.
     */
    private boolean requesting = false;//置顶或开播提醒是否在请求中
    /**
     * Kept for the same reason as position: the queued task's reply carries no row index.
     */
    private int pushIndex;//开播提醒操作的位置

    @Override
    protected void initViews() {
        friends = new ArrayList<>();
        refreshLayout = (SmartRefreshLayout) findView(R.id.follow_smartRefresh);
        recyclerView = (RecyclerView) findView(R.id.follow_recycler);
        noFollowLayout = (LinearLayout) findView(R.id.ll_no_follow);
        backView = (ImageView) findView(R.id.iv_follow_back);
        backView.setOnClickListener(this);
        // showBack comes from the arguments read in onCreate, which runs before this.
        if (showBack) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page starts at whatever pageIndex the last reply left behind.
                if (hasMore) {
                    loadFriends(userId);
                } else {
                    HomeFollowFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 makes handleFriendList clear the old rows before adding the new
                // page.
                pageIndex = 0;
                loadFriends(userId);
            }
        });
        // Follow buttons are shown only when the list belongs to the logged-in user.
        adapter = new FollowAdapter(hostActivity, friends, userId == loginInfo.getUserId(), 1);
        adapter.setOnItemClickListener(new BaseListAdapter.AdapterCallback() {
            @Override
            public void onItemClick(Object data, int position) {
                FriendInfo friendInfo = friends.get(position);
                // Banned entries (banStatus other than 0) open nothing and are not tracked.
                if (null != friendInfo && friendInfo.getBanStatus() == 0) {
                    Intent intent = new Intent((Context) activity, CardActivity.class);
                    intent.putExtra("id", friendInfo.getUid());
                    intent.putExtra("enterType", EnterType.HOME_TAB_FOLLOW);
                    startActivity(intent);
                    // Each opened profile is tracked as a Room click carrying the target uid.
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setModule("Home");
                    builder.setPage("Follow");
                    builder.setAction("Room");
                    builder.setEvent(EventAction.Click);
                    builder.addParam("uid", friendInfo.getUid());
                    tracker.track(builder.build());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // First load uses the userId from the arguments with pageIndex still at 0.
        loadFriends(userId);
        // statusBar is assigned only here, which is why updateStatusBar checks it for null.
        statusBar = (ImmersiveStatusBar) findView(R.id.status_bar);
        updateStatusBar();
    }

    /**
     * 关注或取消关注主播
     */
    private void sendFollowRequest(int type, int objId, int position) {
        // The queued task's result comes back through handler without these values, so they are
        // kept in fields for handleTaskResult.
        this.position = position;
        this.type = type;
        HashMap<Object, Object> param = new HashMap<>();
        param.put("fuid", objId);
        param.put("type", type);
        // 10052 is the task id that handleTaskResult switches on to find this reply.
        RequestTask task = new RequestTask(10052, param);
        activity.addTask(task, context, handler);
    }

    /**
     * 加载关注列表数据
     */
    private void loadFriends(int uid) {
        RequestParams params = new RequestParams();
        // Asks for 20 records starting at pageIndex; after a reply with hasNext 20, for example,
        // the next request carries startindex=20.
        String requestUrl = HttpRequest.buildUrl(String.format(ApiEndpoints.followsWithTopUrl, uid), 1) + "&startindex=" + pageIndex + "&recordnum=20&type=1";
        HttpRequest httpRequest = new HttpRequest(requestUrl, params, new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), activity);
        httpRequest.requestGet(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                // The result may not be a JSONObject; handleFriendList checks that itself.
                handleFriendList(result);
            }
        });
    }


    /**
     * 创建Fragment
     */
    public static HomeFollowFragment newInstance(boolean showBack, int id) {
        // The keys "showBack" and "id" must match the ones onCreate reads back.
        HomeFollowFragment fragment = new HomeFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", showBack);
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(),R.layout.fragment_home_follow,null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the fragment is stopped are not received, because the subscription
        // lasts only from onStart to onStop.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置沉浸式状态栏的颜色
     */
    public void updateStatusBar() {
        // Before initViews has run, this does nothing.
        if (null != statusBar) {
            StatusBarUtils.setStatusBarColor(getActivity(), statusBar, R.color.WhiteColor, true);
        }
    }

    public void setUserId(int id) {
        // Passing the current id again neither reloads nor touches the adapter.
        if (id != userId) {
            // Login info is reread so the comparison below uses the stored login as it is now.
            loginInfo = AppPreferences.loadLoginInfo(context);
            pageIndex = 0;
            userId = id;
            // Needs the adapter created in initViews, so this method must not run before it.
            boolean showBtn = (userId == loginInfo.getUserId()) ? true : false;
            adapter.setShowFollowButton(showBtn);
            loadFriends(userId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_follow_back:
                activity.finish();
                break;
        }
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity or this cast throws; context is the application context,
        // used for preferences and queued tasks.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        Bundle bundle = getArguments();
        // getArguments is assumed non-null, so the fragment has to be built with newInstance.
        showBack = bundle.getBoolean("showBack");
        userId = bundle.getInt("id");
        loginInfo = AppPreferences.loadLoginInfo(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryRecordEvent event) {
        // Value layouts: FOLLOW is type, target id, row; GET_TOP is uid, current top status, row;
        // CHANGE_MESSAGE_STATE is uid, push, type, row. Each value is cast to Integer, so any
        // other type throws here.
        switch (event.getType()) {
            case FOLLOW:
                sendFollowRequest((Integer) event.getValues()[0], (Integer) event.getValues()[1], (Integer) event.getValues()[2]);
                break;
            case GET_TOP:
                requestTop((Integer) event.getValues()[0], (Integer) event.getValues()[1], (Integer) event.getValues()[2]);
                break;
            case CHANGE_MESSAGE_STATE:
                requestPushChange((Integer) event.getValues()[0], (Integer) event.getValues()[1], (Integer) event.getValues()[2], (Integer) event.getValues()[3]);
                break;
            default:
                break;
        }
    }


    /**
     * 获取最后一个置顶的角标
     *
     * @return
     */
    private int getLastTopIndex() {
        // Returns the position of the last pinned row: for pinned, pinned, plain it gives 1. With
        // no pinned rows it also gives 0, the same as a single pinned row at the top.
        int index = 0;
        if (friends != null && friends.size() > 0) {
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).getTop_status() == 1) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * 获取已置顶的数量
     *
     * @return
     */
    private int getTopCount() {
        // Counts pinned rows across every loaded page.
        int count = 0;
        if (friends != null && friends.size() > 0) {
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).getTop_status() == 1) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * 处理服务器返回的关注列表
     */
    private void handleFriendList(Object object) {
        // Both indicators stop first, so a failed or non-JSON reply still ends the spinner.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (!(object instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) object;
        int code = jsonObject.optInt(ApiEndpoints.statusCodeKey);
        if (0 == code && jsonObject.optJSONObject("data") != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray array = data.optJSONArray("members");
            // A missing hasNext defaults to -1, which below means there are no more pages.
            int hasNext = data.optInt("hasNext", -1);
            if (array != null && array.length() > 0) {
                List<FriendInfo> friendInfos = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject friendJsonObject = array.optJSONObject(i);
                    // Entries that fail to parse are skipped rather than ending the loop.
                    FriendInfo friend = FriendInfo.jsonToFriendInfoCamelCase(friendJsonObject.toString());
                    if (friend != null) {
                        friendInfos.add(friend);
                    }
                }
                //清空数据
                if (friendInfos.size() > 0) {
                    if (pageIndex == 0) {
                        friends.clear();
                    }
                    if (-1 != hasNext) {
                        hasMore = true;
                        // The server's hasNext becomes the next start index: a reply with hasNext
                        // 40 makes the next load-more send startindex=40.
                        pageIndex = hasNext;
                    } else {
                        hasMore = false;
                    }
                    friends.addAll(friendInfos);
                    // The pinned count is recomputed over the whole merged list, not just this
                    // page.
                    int count = getTopCount();
                    adapter.setTopCount(count);
                }
                if (friends.size() > 0) {
                    noFollowLayout.setVisibility(View.GONE);
                } else {
                    noFollowLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty reply on a later page keeps the rows already loaded and only stops
                // further paging.
                if (pageIndex == 0) {
                    friends.clear();
                    noFollowLayout.setVisibility(View.VISIBLE);
                }
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        } else {
            // A non-zero code or missing data empties the list whatever page was requested.
            hasMore = false;
            friends.clear();
            adapter.notifyDataSetChanged();
            noFollowLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 处理置顶的结果
     */
    private void handleTopResult(Object object, int add, int friendPosition) {
        // Cleared before the type check so that a malformed reply still allows the next pin or
        // notification request.
        requesting = false;
        if (!(object instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) object;
        int code = jsonObject.optInt(ApiEndpoints.statusCodeKey);
        String message = jsonObject.optString(ApiEndpoints.messageKey);
        if (0 == code && jsonObject.optJSONObject("data") != null) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // When success is false, the list is reloaded from the first page so it matches the
            // server again.
            boolean result = dataObject.optBoolean("success");
            if (result) {
                if (add == 1) {
                    // The row index came with the event, and the list may have changed since, so
                    // out-of-range indexes are ignored.
                    if (friendPosition < friends.size()) {
                        FriendInfo friendInfo = new FriendInfo();
                        friendInfo = friends.get(friendPosition);
                        friendInfo.setTop_status(1);
                        friends.remove(friendPosition);
                        // A newly pinned row moves to the top, so the latest pin comes first.
                        friends.add(0, friendInfo);
                        int count = getTopCount();
                        adapter.setTopCount(count);
                        Utils.showResToast(R.string.get_top_success);
                        //统计置顶&取消置顶
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setModule("Home");
                        builder.setPage("Follow");
                        builder.setAction("Top");
                        builder.setEvent(EventAction.Click);
                        builder.addParam("uid", friendInfo.getUid());
                        builder.addParam("status", true);
                        tracker.track(builder.build());
                    }
                } else {
                    if (friendPosition < friends.size()) {
                        // The index is taken while the row still counts as pinned. Unpinning A in
                        // A*, B*, C*, D gives index 2; after removal B*, C*, D, A goes in at 2,
                        // giving B*, C*, A, D, just below the remaining pins. A lone pinned row at
                        // 0 stays at 0.
                        int index = getLastTopIndex();
                        FriendInfo friendInfo = new FriendInfo();
                        friendInfo = friends.get(friendPosition);
                        friendInfo.setTop_status(0);
                        friends.remove(friendPosition);
                        friends.add(index, friendInfo);
                        int count = getTopCount();
                        adapter.setTopCount(count);
                        Utils.showResToast(R.string.get_top_fail);
                        //统计置顶&取消置顶
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setModule("Home");
                        builder.setPage("Follow");
                        builder.setAction("Top");
                        builder.setEvent(EventAction.Click);
                        builder.addParam("uid", friendInfo.getUid());
                        builder.addParam("status", false);
                        tracker.track(builder.build());
                    }
                }
            } else {
                pageIndex = 0;
                loadFriends(userId);
            }
        } else {
            // On a non-zero code only the server's message is shown and the list is left
            // unchanged.
            Utils.showToast(message);
        }
    }


    /**
     * 请求指定主播置顶
     */
    private void requestTop(int uid, int topStatus, int uidPosition) {
        if (requesting) {
            //若正在请求，则不再重新发送请求
            return;
        }
        requesting = true;
        final int add;
        // A top status of 0 asks to pin (add 1); any other value asks to unpin (add 2).
        if (topStatus == 0) {
            add = 1;
        } else {
            add = 2;
        }
        RequestParams params = new RequestParams();
        params.putInt("add", add);
        // add is sent both in the query string and in the request params.
        String requestUrl = HttpRequest.buildUrl(String.format("v2/users/top/%d", uid), 1) + "&add=" + add;
        HttpRequest httpRequest = new HttpRequest(requestUrl, params, new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), activity);
        httpRequest.requestPost(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                // add and the row index are captured for the callback because requesting blocks
                // any second call until this one returns.
                handleTopResult(result, add, uidPosition);
            }
        });
    }

    /**
     * 处理取消、关注等后台返回的结果
     *
     * @param results 0: 任务ID, 1: 后台返回的参数
     */
    private void handleTaskResult(Object... results) {
        // Clears the shared request lock, stops both refresh indicators and unregisters the
        // service helper before reading the result.
        requesting = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ServiceHelper.unregister(activity);
        // results holds msg.what as the task id, msg.obj as the reply map and msg.arg1, which is
        // not read.
        int taskId = (Integer) results[0];
        HashMap<String, Object> resultsMap = (HashMap<String, Object>) results[1];
        if (resultsMap != null) {
            // Expects the status code as an Integer in the reply map.
            int resultCode = (Integer) resultsMap.get(ApiEndpoints.statusCodeKey);
            String resultDesp = (String) resultsMap.get(ApiEndpoints.messageKey);
            switch (taskId) {
                case 10052:
                    //收藏主播
                    if ((ApiEndpoints.defaultCode == resultCode || -770 == resultCode) && position < friends.size()) {
                        //结果正确时才更新关注状态
                        int relation = friends.get(position).getRelation();
                        // Following turns relation 0 into 2 and 1 into 3; unfollowing turns 3 into
                        // 1 and 2 into 0. Any other value, or a type other than 1 or 2, leaves the
                        // relation as it is.
                        if (type == 1) {
                            if (relation == 1) {
                                relation = 3;
                            } else if (relation == 0) {
                                relation = 2;
                            }
                        } else if (type == 2) {
                            if (relation == 3) {
                                relation = 1;
                            } else if (relation == 2) {
                                relation = 0;
                            }
                        }
                        friends.get(position).setRelation(relation);
                        adapter.notifyDataSetChanged();
                    }
                    // The server's message is shown whether or not the row was updated.
                    Utils.showToastWithContext(activity, resultDesp);
                    break;
                case 200038:
                    //开播提醒
                    if (ApiEndpoints.defaultCode == resultCode) {
                        if (pushIndex < friends.size()) {
                            String str;
                            // The new state is the opposite of the local flag, not read from the
                            // reply: 0 becomes 1, and any other value becomes 0.
                            if (friends.get(pushIndex).getPush_status() == 0) {
                                friends.get(pushIndex).setPush_status(1);
                                //统计开播提醒
                                EventTracker tracker = EventTracker.getInstance();
                                EventBuilder builder = EventBuilder.create();
                                builder.setModule("Home");
                                builder.setPage("Follow");
                                builder.setAction("Notification");
                                builder.setEvent(EventAction.Click);
                                builder.addParam("uid", friends.get(pushIndex).getUid());
                                builder.addParam("status", true);
                                tracker.track(builder.build());
                                str = "您已开启该主播的开播提醒";
                            } else {
                                friends.get(pushIndex).setPush_status(0);
                                //统计开播提醒
                                EventTracker tracker = EventTracker.getInstance();
                                EventBuilder builder = EventBuilder.create();
                                builder.setModule("Home");
                                builder.setPage("Follow");
                                builder.setAction("Notification");
                                builder.setEvent(EventAction.Click);
                                builder.addParam("uid", friends.get(pushIndex).getUid());
                                builder.addParam("status", false);
                                tracker.track(builder.build());
                                str = "您已关闭该主播的开播提醒";
                            }
                            adapter.notifyDataSetChanged();
                            Utils.showToast(str);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 请求指定主播是否开启开关状态
     */
    private void requestPushChange(int uid, int push, int type, int pushIndex) {
        // A pending pin or notification request blocks this one, and the event is dropped rather
        // than queued.
        if (requesting) {
            //若正在请求，则不再重新发送请求
            return;
        }
        requesting = true;
        // Stored for handleTaskResult, since the 200038 reply does not carry the row.
        this.pushIndex = pushIndex;
        HashMap<Object, Object> param = new HashMap<>();
        param.put("fuid", uid);
        param.put("push", push);
        param.put("type", type);
        RequestTask task = new RequestTask(200038, param);
        activity.addTask(task, context, handler);
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. It is public and passed to addTask, which delivers queued task results through
     * it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            // Passes the message's what, obj and arg1 as the task id, the reply map and an extra
            // value that handleTaskResult does not read.
            handleTaskResult(msg.what, msg.obj, msg.arg1);
        }
    };
}
