/*
 * A paged list of room participants filtered by the type argument, shown inside
 * ViewerDialogFragment. requestViewers sends request 20108 for 20 rows at a time through the host
 * AudioShowActivity. The reply arrives on handler and goes to handleResult, which merges the
 * anchor and user rows, advances offset and hasNext, and pushes the three totals to the parent
 * dialog. The first page reloads on pull-to-refresh and whenever the fragment is unhidden. Further
 * pages load while scrolling at the bottom with hasNext == 1, and the loading flag keeps requests
 * from overlapping.
 */
package com.alsania.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.ViewerListInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ChatProvider.CustomerServiceHelper;
import com.alsania.service.RequestTask;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadMoreFooter;

import app.ui.adapter.ViewerListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewerListDialogFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView refreshView;
    private ListView listView;
    private ViewerListAdapter adapter;
    private View footerView;
    private LoadMoreFooter footerLoader;
    /**
     * Set from arguments in initViews. 2 makes row taps call updateSeatStatus, and 3 can replace
     * the room id in requests.
     */
    private int type;
    private AudioShowActivity activity;
    private ViewerDialogFragment parentFragment;

    private SystemInfo systemInfo;
    /**
     * The adapter shares this list, so handleResult changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<ViewerListInfo> viewerList = new ArrayList<>();
    /**
     * True from the moment a request is sent until handleResult runs. While it is true,
     * requestViewers returns without sending anything.
     */
    private boolean loading;
    private int scrollState;
    /**
     * Start index for the next page. It is reset to 0 on refresh or show, and each successful
     * response adds 20.
     */
    private int offset = 0;
    /**
     * 1 means the server reported more pages. It only changes when a response carries an Integer
     * hasNext.
     */
    private int hasNext = 0;

    public static ViewerListDialogFragment newInstance(int type) {
        ViewerListDialogFragment fragment = new ViewerListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        type = getArguments().getInt("type");
        refreshView = (PullToRefreshView) findView(R.id.refresh_viewer_list);
        listView = (ListView) findView(R.id.lv_viewer_list);
        footerLoader = new LoadMoreFooter(getBaseActivity());
        footerView = footerLoader.getFooterView();
        adapter = new ViewerListAdapter(getBaseActivity(), viewerList);

        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        // Uses the activity captured in onCreate; systemInfo supplies the terminal field for every
        // request.
        systemInfo = AppPreferences.loadSystemInfo(activity);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at position viewerList.size(), so this check ignores taps on the
                // footer.
                if (viewerList.size() > position) {
                    // A row with role 100 opens the customer-service chat instead of acting on
                    // that user's uid.
                    if (viewerList.get(position).role == 100) {
                        CustomerServiceHelper.getInstance().startChat(activity);
                    } else {
                        if (type == 2) {
                            activity.updateSeatStatus(viewerList.get(position).uid, false);
                        } else {
                            activity.refreshRoomMode(viewerList.get(position).uid);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected View createContentView() {
        return View.inflate(activity, R.layout.fragment_viewer_list_dialog, null);
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These casts require the host to be AudioShowActivity and the parent to be
        // ViewerDialogFragment; any other host throws ClassCastException.
        activity = (AudioShowActivity) getActivity();
        parentFragment = (ViewerDialogFragment) getParentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView.headerRefreshing();
    }

    @Override
    public void onDestroy() {
        // Once the field is null, a reply that arrives after destruction reaches the null check in
        // handleMessage and is dropped.
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Every time this tab becomes visible, the list restarts from the first page.
            offset = 0;
            requestViewers(0, 20);
        }
    }

    /**
     * Returns at once while a request is pending. For type 3 with the drawer open, the room id
     * becomes the room type code if it is non-zero, else the screen mode if it is positive, else
     * it stays the activity's room id.
     */
    private void requestViewers(int startIndex, int recordNum) {
        if (!loading) {
            loading = true;
            int roomId = activity.getRoomId();
            if (type == 3) {
                if (activity.drawerOpen) {
                    if (activity.getRoomTypeCode() != 0) {
                        roomId = activity.getRoomTypeCode();
                    } else {
                        if (activity.getScreenMode() > 0)
                            roomId = activity.getScreenMode();
                    }
                }
            }
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("startindex", startIndex);
            map.put("recordnum", recordNum);
            map.put("terminal", systemInfo.getTerminal());
            map.put("type", type);
            map.put("roomid", roomId);
            RequestTask task = new RequestTask(20108, map);
            activity.addTask(task, activity, handler);

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            try {
                // msg.what becomes the request code and msg.obj the result map; handleResult
                // ignores msg.arg1.
                handleResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void handleResult(Object... args) {
        // The flag is cleared and the refresh header stopped before any parsing, so a null or
        // failed reply still lets the next request go out.
        loading = false;
        refreshView.onHeaderRefreshComplete();
        int requestCode = (Integer) args[0];
        HashMap<String, Object> result = (HashMap<String, Object>) args[1];
        if (result != null) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            if (requestCode == 20108) {
                if (statusCode == 0) {
                    ArrayList<ViewerListInfo> resultList = new ArrayList<>();

                    ArrayList<ViewerListInfo> anchorList = (ArrayList<ViewerListInfo>) result.get("anchor");
                    ArrayList<ViewerListInfo> userList = (ArrayList<ViewerListInfo>) result.get("user");
                    // Anchor rows are placed ahead of user rows; a missing list is skipped.
                    if (anchorList != null) resultList.addAll(anchorList);
                    if (userList != null) resultList.addAll(userList);

                    // An offset of 0 means a fresh first page, so old rows are dropped. Example:
                    // the first reply clears the list and sets offset to 20, the next scroll
                    // requests startindex 20, and that reply sets offset to 40.
                    if (offset == 0) viewerList.clear();
                    offset += 20;

                    Object tmpObject = result.get("hasNext");
                    if (tmpObject instanceof Integer) {
                        hasNext = (Integer) tmpObject;
                    }
                    int viewerCount = 0, wardCount = 0, controlorCount = 0;
                    tmpObject = result.get("vnum_plus_guest");
                    if (tmpObject instanceof Integer) {
                        viewerCount = (Integer) tmpObject;
                    }
                    tmpObject = result.get("wand_num");
                    if (tmpObject instanceof Integer) {
                        wardCount = (Integer) tmpObject;
                    }
                    tmpObject = result.get("admin_num");
                    if (tmpObject instanceof Integer) {
                        controlorCount = (Integer) tmpObject;
                    }
                    // The footer is set to state 2 only when more pages exist; otherwise its state
                    // is left as it was.
                    if (hasNext == 1) {
                        footerLoader.setState(2);
                    }
                    // The totals go to the parent dialog's headers and default to 0 when a key is
                    // missing or not an Integer.
                    updateCounts(viewerCount, wardCount, controlorCount);
                    viewerList.addAll(resultList);
                    adapter.notifyDataSetChanged();
                } else {
                    Utils.showToast(activity.getApplicationContext(), message);
                }
            }
        }
    }

    private void updateCounts(int viewer, int ward, int controlor) {
        parentFragment.setCounts(viewer, ward, controlor);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        offset = 0;
        requestViewers(0, 20);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState == SCROLL_STATE_IDLE) {
        } else {
            // True when the last visible index equals the last item index, footer included.
            // Example: first 5, visible 10, total 15 gives 14 == 14. The check runs only while the
            // list is scrolling or flinging.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (hasNext == 1) {
                    if (!loading) {
                        requestViewers(offset, 20);
                    }
                }
            }
        }
    }

}
