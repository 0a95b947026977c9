/*
 * Runs a search screen that looks up rooms or users, chosen by the "searchType" extra, and shows
 * stored history plus a two-column grid of recommended rooms while the input is empty. Each
 * non-empty text change, keyboard search action, history tap, pull-down or scroll to the list
 * bottom calls doSearch, which pages through results 20 at a time using startIndex as the offset.
 * All searches append into the one searchResults list that the active adapter displays. The
 * isLoading flag and the searchSeq counter together make sure only the newest request's response
 * is applied. Follow requests go through addTask and come back to refresh through the Handler,
 * which then redraws the list.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alsania.domain.EnterType;
import com.alsania.domain.GetSearchRoomParser;
import com.alsania.domain.GetSearchUserParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SearchUserInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.show.view.MSearchHistoryView;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PopupDialog;
import com.alsania.view.PullToRefreshView;

import app.core.adapter.RoomAdapter;
import app.ui.adapter.SearchUserAdapter;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.show.adapter.AttentionRoomAdapter;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchRoomActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Set to true when the user starts a touch scroll, and reset to false by every successful
     * search response.
     */
    public boolean hasScrolled = false;
    private RoomAdapter roomAdapter;
    private SearchUserAdapter userAdapter;
    private View footerView;
    private EditText searchInput;
    private TextView cancelButton;
    private ListView searchListView;
    private LoadMoreFooter stateView;
    private PullToRefreshView refreshView;
    private ImageView clearButton;
    private String emptyHint;
    /**
     * The same list object is handed to whichever adapter init builds, so clearing or appending
     * here is what the list shows once the adapter is notified.
     */
    private ArrayList<SearchUserInfo> searchResults = new ArrayList<>();
    /**
     * Taken from the response's is_next field; the scroll listener only loads the next page while
     * this is true.
     */
    private boolean hasMore = true;
    private boolean isLoading = false;
    private String hint;
    private MSearchHistoryView historyView;
    private List<String> historyList = new ArrayList<>();
    private LinearLayout historyLayout;
    private RelativeLayout resultLayout;
    /**
     * Offset sent as startindex. It grows by the number of items actually received, not by 20, so
     * a short page of 7 after a full one gives 27.
     */
    private int startIndex = 0;
    /**
     * Generation counter for search requests. Each request captures its value, and a response
     * whose captured value no longer matches is ignored; text changes and pull-to-refresh
     * increment it.
     */
    private int searchSeq = 0;
    private LoginResultInfo loginInfo;
    private PopupDialog clearHistoryDialog;
    private TextView clearHistoryButton;
    /**
     * Receives the results of tasks queued with addTask and forwards what, obj and arg1 to
     * refresh. The field is nulled in onDestroy, so messages that arrive after that are dropped by
     * the check below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) return;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };
    private int searchType = 1; // 搜索类型：1房间；2用戶；

    private ImmersiveStatusBar statusBar;//状态栏根布局
    public boolean isHistorySearch = false;
    private RelativeLayout historyPanel;
    private RecyclerView recommendRecycler;
    private SmartRefreshLayout recommendRefresh;
    private AttentionRoomAdapter recommendAdapter;
    /**
     * Created in init before the recommendation adapter is built, and filled by
     * loadRecommendRooms.
     */
    private ArrayList<AttentionRoomInfo> recommendRooms;

    // 加载推荐
    private void loadRecommendRooms() {
        // Fetches recommended rooms with a GET. Only a JSONObject result with statuscode 0
        // replaces the list with the rooms under data.entities; any other result leaves it as it
        // was.
        RequestParams requestParams = new RequestParams();
        String url = HttpRequest.buildUrl("v2/homepage/guessyoulike", 1);
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        HttpRequest request = new HttpRequest(url, requestParams, parser, this);
        request.get(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object result) {
                if ((result instanceof JSONObject)) {
                    JSONObject timeJb = (JSONObject) result;
                    int code = timeJb.optInt("statuscode");
                    String message = timeJb.optString("message");
                    if (code == 0) {
                        recommendRooms.clear();
                        JSONObject obj = timeJb.optJSONObject("data");
                        if (obj != null) {
                            ArrayList<AttentionRoomInfo> rooms = AttentionRoomInfo.json2Bean(obj, "entities", null);
                            if (rooms != null && rooms.size() > 0) {
                                recommendRooms.addAll(rooms);
                                recommendAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // hint and searchType must be read before init(), because init uses them to set the input
        // hint and to choose the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_room);
        StatusBarUtils.setImmersive(this, null);
        Intent intent = getIntent();
        hint = intent.getStringExtra("hint");
        searchType = intent.getIntExtra("searchType", 1);
        init();
        initData();
        StatusBarUtils.setStatusBarColor(this, statusBar, R.color.WhiteColor, true);
    }

    /**
     * Applies one page of search results, for either room or user search, and always ends the
     * pull-to-refresh animation and clears isLoading first so another search may start.
     */
    private void handleSearchResult(HashMap<Object, Object> object) {
        refreshView.onHeaderRefreshComplete();
        isLoading = false;
        if (object != null) {
            int statusCode = (Integer) object.get(ApiEndpoints.statusCodeKey);
            String message = (String) object.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                hasScrolled = false;
                List<SearchUserInfo> users = (List<SearchUserInfo>) object.get("members");
                // startIndex 0 means this was a first-page request, so old results are replaced;
                // later pages append to them.
                if (startIndex == 0) {
                    searchResults.clear();
                }
                if (users != null && !users.isEmpty()) {
                    searchResults.addAll(users);
                    startIndex += users.size();
                }

                // An is_next value of 1 means the server has more pages; any other value ends
                // paging.
                int isNext = (Integer) object.get("is_next");
                if (isNext == 1) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // Footer state 0 while more can load; state 2 when paging has ended with results;
                // the no-result view when paging has ended with nothing found.
                if (hasMore) {
                    stateView.setState(0);
                } else {
                    if (searchResults != null && searchResults.size() > 0) {
                        stateView.setState(2);
                    } else {
                        stateView.showNoResult(R.drawable.icon_no_search_result, emptyHint, DensityUtils.dpToPx(110F), DensityUtils.dpToPx(110F), 167);
                    }
                }

                // 搜索结果埋点
                if (searchType == 1) {
                    if (searchResults.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < searchResults.size(); i++) {
                            jsonArray.put(searchResults.get(i).getRoomid());
                        }
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setModule("RoomSearch");
                        builder.setPage("Search");
                        builder.setElement("RoomList");
                        builder.setAction(EventAction.FlipUp);
                        builder.put("rooms", jsonArray.toString());
                        tracker.track(builder.build());
                    }
                    // The room adapter is given the list through setData, while the user adapter
                    // already holds searchResults and only needs a notify.
                    roomAdapter.setData(searchResults);
                } else {
                    userAdapter.notifyDataSetChanged();
                }
            } else {
                // A non-zero status shows the no-data view and the server message, and keeps the
                // results that were already loaded.
                stateView.showNoData(R.drawable.fish_nothing, emptyHint, 167);
                Utils.showToast(SearchRoomActivity.this, message);
            }
        }
    }


    private void initData() {
        loadRecommendRooms();
    }

    /**
     * Hides the keyboard, restarts from the first page, then records the raw, untrimmed keyword in
     * the history view unless an exactly equal entry is already stored. The doSearch call does
     * nothing if a search is already loading.
     */
    private void onSearchSubmit(View view) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        startIndex = 0;
        doSearch();
        String key = searchInput.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            if (historyPanel.getVisibility() != View.VISIBLE) {
                historyPanel.setVisibility(View.VISIBLE);
            }
            List<String> list = AppPreferences.getSearchHistory();
            boolean flag = true;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String local = list.get(i);
                    if (key.equals(local)) {
                        flag = false;
                    }
                }
            }
            if (flag) {
                historyView.addData(searchInput.getText().toString());
            }
        }
    }

    /**
     * Redraws the footer and the active adapter after a follow response. Footer state 0 is used
     * while more pages exist, otherwise state 2.
     */
    private void refreshAdapters() {
        if (hasMore) {
            stateView.setState(0);
        } else {
            stateView.setState(2);
        }
        if (searchType == 1) {
            roomAdapter.notifyDataSetChanged();
        } else {
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An IllegalArgumentException thrown anywhere while building the request shows an error toast,
     * empties the input and clears isLoading so the next search can run. Emptying the input also
     * fires afterTextChanged, which switches back to the history layout.
     */
    private void doSearch() {
        try {
            // Only one search request is handled at a time. A call from scrolling or submitting
            // while one is loading does nothing; a text change drops the pending response. isLoading
            // is cleared when a response is handled or the text changes.
            if (!isLoading) {
                String searchWord = searchInput.getText().toString().trim();
                searchWord = Utils.formatKeyword(searchWord);
                // The keyword is trimmed and passed through Utils.formatKeyword; if the result is
                // empty, no request is sent and the refresh animation is stopped.
                if (TextUtils.isEmpty(searchWord)) {
                    Utils.showToastById(SearchRoomActivity.this, R.string.content_cannot_benull);
                    refreshView.onHeaderRefreshComplete();
                } else {
                    // The first page shows footer state 0 and later pages show state 1.
                    if (startIndex == 0) {
                        stateView.setState(0);
                    } else {
                        stateView.setState(1);
                    }
                    isLoading = true;
                    // Captured so the callback can tell whether a newer search has started since
                    // this request was sent.
                    final int seq = searchSeq;
                    if (searchType == 1) {
                        RequestParams requestParams = new RequestParams();

                        // Room search is a GET with the keyword, offset and a page size of 20 in
                        // the query string.
                        String url = HttpRequest.buildUrl("v2/homepage/searchroom", 1) + "&keyword=" + searchWord
                                + "&startindex=" + startIndex + "&recordnum=20";
                        GetSearchRoomParser localGetSearchRoomParser = new GetSearchRoomParser();
                        new HttpRequest(url, requestParams, localGetSearchRoomParser, this)
                                .get(new OnRequestFinishListener() {
                                    @Override
                                    public void onRequestFinish(HttpRequest httpRequest, Object object) {
                                        // A stale response is dropped without clearing isLoading,
                                        // because the code that bumped searchSeq already cleared
                                        // it.
                                        if (seq != searchSeq) return;
                                        @SuppressWarnings("unchecked")
                                        HashMap<Object, Object> hashMap = (HashMap<Object, Object>) object;
                                        handleSearchResult(hashMap);
                                    }
                                });
                    } else {
                        RequestParams params = new RequestParams();
                        // User search is a POST to the user search endpoint with the same keyword,
                        // offset and page size, plus type 1 and isUser 1.
                        String url = HttpRequest.buildUrl(ApiEndpoints.searchUserUrl, 0);
                        GetSearchUserParser searchUserParser = new GetSearchUserParser();
                        params.putString("keyword", searchWord);
                        params.putInt("type", 1);
                        params.putInt("isUser", 1);
                        params.putInt("startindex", startIndex);
                        params.putInt("recordnum", 20);
                        new HttpRequest(url, params, searchUserParser, this)
                                .post(new OnRequestFinishListener() {
                                    @Override
                                    public void onRequestFinish(HttpRequest httpRequest, Object object) {
                                        if (seq != searchSeq) return;
                                        @SuppressWarnings("unchecked")
                                        HashMap<Object, Object> hashMap = (HashMap<Object, Object>) object;
                                        handleSearchResult(hashMap);
                                    }
                                });
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            Utils.showAppToast(R.string.tex_input_content_error);
            searchInput.setText("");
            refreshView.onHeaderRefreshComplete();
            isLoading = false;
        }

    }

    /**
     * 点击关注、取消关注埋点
     *
     * @param targetPage 目标页面名
     * @param touid      被关注人的uid
     * @param subtype    埋点子类型
     */
    private void reportFollowClick(String targetPage, int touid, int subtype, boolean status) {
        // Login info is loaded once on the first report and reused for later ones.
        if (loginInfo == null) {
            loginInfo = AppPreferences.loadLoginInfo(this);
        }
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setModule("RoomSearch");
        builder.setPage("Search");
        builder.setElement(targetPage);
        builder.setAction(EventAction.Click);
        builder.put("uid", loginInfo.getUserId());
        builder.put("touid", touid);
        builder.put("subtype", subtype);
        builder.put("status", status);
        tracker.track(builder.build());
    }

    private void showClearHistoryDialog() {
        // A new dialog is built on each call. Its two buttons route to this activity's onClick,
        // where tv_clear_cancel only dismisses it and tv_clear_confirm also wipes the history.
        clearHistoryDialog = new PopupDialog();
        clearHistoryDialog.setCancelable(false);
        View childView = LayoutInflater.from(this).inflate(R.layout.layout_clear_history_dialog, null);
        TextView cancelTv = (TextView) childView.findViewById(R.id.tv_clear_cancel);
        TextView confirmTv = (TextView) childView.findViewById(R.id.tv_clear_confirm);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        // The dialog is centred, 255 by 128 dp.
        clearHistoryDialog.show(this, childView,
                1.0f, Gravity.CENTER, com.alsania.utils.DensityUtils.dpToPx(255f),
                com.alsania.utils.DensityUtils.dpToPx(128f), R.style.dialog_transparent);
    }

    /**
     * 手动添加搜索记录
     */
    public void addHistory() {
        // Does the same history bookkeeping as the end of onSearchSubmit, without starting a
        // search.
        String key = searchInput.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            if (historyPanel.getVisibility() != View.VISIBLE) {
                historyPanel.setVisibility(View.VISIBLE);
            }
            List<String> list = AppPreferences.getSearchHistory();
            boolean flag = true;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String local = list.get(i);
                    if (key.equals(local)) {
                        flag = false;
                    }
                }
            }
            if (flag) {
                historyView.addData(searchInput.getText().toString());
            }
        }
    }

    // 关注或取消关注http请求
    public void followUser(int type, int userId, int subtype) {
        // Does nothing at all while a search is loading. For type 1 it first logs a click event
        // whose element depends on whether the search came from a history tap.
        if (!isLoading) {
            int followSubtype = 1;
            boolean status = false;
            if (type == 1) {
                if (isHistorySearch) {
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setModule("RoomSearch");
                    builder.setPage("Search");
                    builder.setElement("FollowRoom");
                    builder.setAction(EventAction.Click);
                    tracker.track(builder.build());
                } else {
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setModule("RoomSearch");
                    builder.setPage("Search");
                    builder.setElement("Follow");
                    builder.setAction(EventAction.Click);
                    tracker.track(builder.build());
                }
            }

            // Queued as request 10052 with fuid and type; the result comes back through handler
            // into refresh.
            HashMap<Object, Object> requestParams = new HashMap<Object, Object>();
            requestParams.put("fuid", userId);
            requestParams.put("type", type);
            addTask(new RequestTask(10052, requestParams), this, handler);
            // Maps the caller's subtype to the reported one: 0 gives 1 with status true, 1 gives 3
            // with status true, 2 gives 0, 3 gives 2, and anything else gives 0, all three with
            // status false.
            switch (subtype) {
                case 0:
                    followSubtype = 1;
                    status = true;
                    break;
                case 1:
                    status = true;
                    followSubtype = 3;
                    break;
                case 2:
                    followSubtype = 0;
                    break;
                case 3:
                    followSubtype = 2;
                    break;
                default:
                    followSubtype = 0;
                    break;
            }
            reportFollowClick(isHistorySearch ? "FollowRoom" : "Follow", userId, followSubtype, status);
        }
    }

    @Override
    public void init() {
        recommendRooms = new ArrayList<>();
        clearButton = (ImageView) findViewById(R.id.search_edit_close);
        statusBar = findViewById(R.id.status_bar);
        searchInput = (EditText) findViewById(R.id.et_search_key);
        // hint was read from the intent in onCreate before init ran.
        searchInput.setHint(hint);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action submits, yet true is returned for every action,
                // so all of them are consumed.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        onSearchSubmit(v);
                        break;
                }
                return true;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher uses historyLayout, resultLayout and clearButton, which are assigned
                // further down init, so the text must not change before init finishes.
                if (searchInput.getText() != null && searchInput.getText().toString().length() > 0) {// 搜索内容不为空, 搜索
                    isHistorySearch = false;
                    historyLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                    // Bumping searchSeq and clearing isLoading lets a new search start at once and
                    // makes any in-flight response stale. For example, typing "a" then "ab" sends
                    // two requests, and the reply for "a" is discarded.
                    searchSeq++;
                    isLoading = false;
                    startIndex = 0;
                    doSearch();
                } else {
                    historyLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        resultLayout = (RelativeLayout) findViewById(R.id.rl_result);
        clearHistoryButton = (TextView) findViewById(R.id.tv_clear_history);
        clearHistoryButton.setOnClickListener(this);
        historyView = (MSearchHistoryView) findViewById(R.id.m_search_view);
        historyView.setMyOnclickListener(new View.OnClickListener() {// 点击搜索记录
            // 开始搜索
            @Override
            public void onClick(View v) {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setModule("RoomSearch");
                builder.setPage("Search");
                builder.setElement("Page");
                builder.setAction(EventAction.Click);
                tracker.track(builder.build());
                // setText fires afterTextChanged, which resets isHistorySearch to false and
                // usually starts the search already. That is why isHistorySearch is set only
                // afterwards, and the doSearch below normally finds isLoading set and sends
                // nothing more.
                String key = ((TextView) v).getText().toString();
                searchInput.setText(key);
                searchInput.setSelection(key.length());// 光标移动到最后
                isHistorySearch = true;
                startIndex = 0;
                doSearch();
            }
        });
        historyPanel = findViewById(R.id.rlv_room_search_history);
        recommendRefresh = findViewById(R.id.recommend_refresh);
        recommendRecycler = findViewById(R.id.recommend_recycler);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_search);
        searchListView = (ListView) findViewById(R.id.lv_search_content);
        // The footer view shows paging progress and the empty-result message for the search list.
        stateView = new LoadMoreFooter(SearchRoomActivity.this);
        footerView = stateView.getView();
        searchListView.addFooterView(footerView);
        // searchType 2 selects user search; any other value falls back to room search.
        if (searchType == 2) {// 用户搜索
            userAdapter = new SearchUserAdapter(this, SearchRoomActivity.this, this, searchResults);
            searchListView.setAdapter(userAdapter);
            emptyHint = this.getResources().getString(R.string.search_not_find_user);
        } else {// 房间搜索
            emptyHint = this.getResources().getString(R.string.search_not_find_anchor);
            roomAdapter = new RoomAdapter(this, SearchRoomActivity.this, searchResults);
            searchListView.setAdapter(roomAdapter);
        }
        TextView emptyHintText = (TextView) footerView.findViewById(R.id.tv_search_no_hint);
        emptyHintText.setText(emptyHint);
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int scrollState;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滚动中且已到列表底部时加载下一页
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                    if (hasMore && !isLoading) {
                        doSearch();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    hasScrolled = true;
                }
            }
        });
        refreshView.setOnHeaderRefreshListener(this);

        // Opening a recommended room uses the SEARCH_RECOMMENDATION enter type.
        recommendAdapter = new AttentionRoomAdapter(R.layout.layout_search_recommend_item, recommendRooms, this);
        recommendAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                AudioShowLauncher.enterRoomWithEnum(SearchRoomActivity.this, recommendRooms.get(position).roomid, recommendRooms.get(position).replay_id, recommendRooms.get(position).big_avatar, recommendRooms.get(position).getContextMap(), EnterType.SEARCH_RECOMMENDATION);
            }
        });
        // Two-column vertical grid. Pull-to-refresh and load-more are turned off, so the
        // recommendations come only from the single load in initData.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recommendRecycler.setLayoutManager(layoutManager);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRefresh.setEnableRefresh(false);
        recommendRefresh.setEnableLoadMore(false);
        // The history panel is shown only when stored history is non-empty.
        historyList = AppPreferences.getSearchHistory();
        if (historyList != null && historyList.size() > 0) {
            historyView.setData(historyList);
            historyPanel.setVisibility(View.VISIBLE);
        } else {
            historyPanel.setVisibility(View.GONE);
        }
        isHistorySearch = false;
    }

    @Override
    public void onClick(View view) {
        // A fast double click is ignored for every button handled here.
        if (Utils.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.search_edit_close:
                // Emptying the input makes afterTextChanged show the history layout again.
                searchInput.setText("");
                break;
            case R.id.tv_cancel:
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setModule("RoomSearch");
                builder.setPage("Search");
                builder.setElement("Cancel");
                builder.setAction(EventAction.Click);
                tracker.track(builder.build());
                onBackPressed();
                break;
            case R.id.tv_clear_history:
                showClearHistoryDialog();
                break;
            case R.id.tv_clear_cancel:
                clearHistoryDialog.dismiss();
                break;
            case R.id.tv_clear_confirm:
                // Confirming hides the panel and clears both the stored history and the view's
                // entries.
                clearHistoryDialog.dismiss();
                historyPanel.setVisibility(View.GONE);
                AppPreferences.clearSearchHistory();
                historyView.clearData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Nulled before super.onDestroy so that Handler messages still queued are dropped by the
        // null check in handleMessage.
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // hasMore is reset as well, so a finished list can page again after a pull. A page still
        // loading is dropped, as on a text change.
        searchSeq++;
        isLoading = false;
        startIndex = 0;
        hasMore = true;
        doSearch();
    }

    @Override
    public void refresh(Object... params) {
        isLoading = false;
        refreshView.onHeaderRefreshComplete();
        int requestType = (Integer) (params[0]);
        @SuppressWarnings("unchecked")
        HashMap<Object, Object> followUserInfo = (HashMap<Object, Object>) params[1];
        if (followUserInfo != null) {
            int statusInfo = (Integer) followUserInfo.get(ApiEndpoints.statusCodeKey);
            String messageInfo = (String) followUserInfo.get(ApiEndpoints.messageKey);
            switch (requestType) {
                case 10052:
                    // For a follow request, statusInfo equal to ApiEndpoints.defaultCode or -770
                    // starts a header refresh of the search list; every status shows the server
                    // message.
                    if (statusInfo == ApiEndpoints.defaultCode || statusInfo == -770) {
                        refreshView.headerRefreshing();
                        Utils.showToast(this, messageInfo);
                    } else {
                        Utils.showToast(this, messageInfo);
                    }
                    break;
            }
            // Runs for any request type once the result map is non-null.
            refreshAdapters();
        }
    }
}
