/*
 * Shows a paged list of live rooms from the homepage rooms endpoint, with an optional poster
 * carousel as the list header. Pull-to-refresh, which onResume also starts, clears the list and
 * calls loadRooms. Scrolling to the end calls it again for the next page. Each request captures
 * loadSeq, and onRoomsLoaded runs only if no refresh has bumped the counter since. A late reply
 * from an abandoned load therefore never mixes into the new list. The loading, hasMore, startIndex
 * and onlineNum fields are shared by these paths.
 */
package com.alsania.show.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.GetHallRoomsParser;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.ui.adapter.BannerPagerAdapter;
import app.ui.adapter.RoomListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryRoomFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        AbsListView.OnScrollListener {

    private PullToRefreshView refreshView;
    private int startIndex = 0;
    /**
     * Running total of the "onlinenum" values of all pages loaded since the last refresh.
     */
    private int onlineNum = 0;   //在线总人数
    private RoomListAdapter roomAdapter;
    private int scrollState;
    private ListView listView;
    private List<AttentionRoomInfo> roomList = new ArrayList<>();
    private boolean hasMore = false;
    private boolean loading = false;
    /**
     * Generation counter for requests. Each refresh increments it, so replies to earlier requests
     * are ignored.
     */
    private int loadSeq = 0;
    private LoadMoreFooter footerLoader;
    private View footerView;
    private ImageView closeButton;
    private MyViewPager posterPager;
    private ArrayList<View> posterViews = new ArrayList<>();
    private View headerView;

    /**
     * Each poster's tag holds its action URL, which DeepLinkHelper turns into an Intent. Quick
     * repeated taps are ignored, and a URL that fails to parse opens nothing.
     */
    private View.OnClickListener posterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (Utils.isFastClick())
                return;
            String url = (String) view.getTag();
            Intent intent = null;
            try {
                intent = DeepLinkHelper.parseUrlToIntent(url, getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null)
                DeepLinkHelper.startActivity(getActivity(), intent);
        }
    };

    /**
     * Requests 20 rooms from startIndex on the path "v2/homepage/rooms/2", with the paging values
     * appended to the built URL. Nothing is sent while loading is set.
     */
    private void loadRooms() {
        if (!loading) {
            loading = true;
            final int seq = loadSeq;
            RequestParams params = new RequestParams();
            String urlPath = String.format("v2/homepage/rooms/%s", 2 + "");
            String url = HttpRequest.buildUrl(urlPath, 1);
            url = url + "&startindex=" + startIndex + "&recordnum=20";
            GetHallRoomsParser parser = new GetHallRoomsParser();
            HttpRequest request = new HttpRequest(url, params, parser, this.getBaseActivity());
            request.execute(new OnRequestFinishListener() {
                @Override
                public void onRequestFinish(HttpRequest request, Object object) {
                    @SuppressWarnings("unchecked")
                    HashMap<Object, Object> hashMap = (HashMap<Object, Object>) object;
                    // A reply to a request started before the latest refresh is dropped, leaving
                    // loading as the newer request set it.
                    if (seq != loadSeq)
                        return;
                    onRoomsLoaded(hashMap);
                }
            });
        }
    }

    /**
     * Always ends the refresh spinner and clears loading, even for a null reply. A non-zero status
     * shows the message and keeps the current list.
     */
    private void onRoomsLoaded(HashMap<Object, Object> hashMap) {
        refreshView.onHeaderRefreshComplete();
        loading = false;
        if (hashMap == null)
            return;
        int boxErrorCode = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
        String message = (String) hashMap.get(ApiEndpoints.messageKey);
        if (boxErrorCode == 0) {
            JSONArray posterArray = (JSONArray) hashMap.get("poster");
            // Posters show only when there is at least one and ShowSelfApp.sessionReady is set.
            // The close button clears that flag, so the header stays collapsed on later loads
            // until other code sets it again. The header height is 100/750 of the screen width,
            // e.g. 144 pixels on a screen 1080 pixels wide.
            if (posterArray != null && posterArray.length() > 0 && ShowSelfApp.sessionReady) {
                headerView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 100 / 750;
                closeButton.setVisibility(View.VISIBLE);
                showPosters(posterArray);
            } else {
                headerView.getLayoutParams().height = 0;
                closeButton.setVisibility(View.GONE);
            }

            ArrayList rooms = (ArrayList) hashMap.get("rooms");
            if (hashMap.containsKey("onlinenum")) {
                int onlineNum2 = (Integer) hashMap.get("onlinenum");
                onlineNum += onlineNum2;
            }

            // Example: a page of 20 keeps hasMore and sets startIndex to 20. A following page of
            // 12 sets it to 32 and clears hasMore. An empty or missing page also clears it.
            if (rooms != null && !rooms.isEmpty()) {
                if (rooms.size() < 20)
                    hasMore = false;
                else
                    hasMore = true;
                roomList.addAll(rooms);
                startIndex = roomList.size();
            } else {
                hasMore = false;
            }
            // The footer is in state 0 while more pages remain and in state 3 at the end.
            if (hasMore) {
                footerLoader.setState(0);
            } else {
                footerLoader.setState(3);
            }
            roomAdapter.setRooms(onlineNum, roomList);

            roomAdapter.notifyDataSetChanged();
        } else {
            Utils.showToast(getActivity(), message);
        }
    }

    @Override
    protected View createContentView() {

        return View.inflate(getActivity(), R.layout.refresh_layout, null);
    }

    @Override
    protected void initViews() {
        AppPreferences.loadLoginInfo(getActivity());
        headerView = View.inflate(getActivity(), R.layout.live_room_pager, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        closeButton = (ImageView) this.headerView.findViewById(R.id.iv_pager_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowSelfApp.sessionReady = false;
                headerView.getLayoutParams().height = 0;
                closeButton.setVisibility(View.GONE);
            }
        });
        posterPager = (MyViewPager) this.headerView.findViewById(R.id.viewpager);
        refreshView = (PullToRefreshView) findView(R.id.refresh_activity);
        listView = (ListView) findView(R.id.lv_store_content);
        footerLoader = new LoadMoreFooter(getActivity());
        footerView = footerLoader.getFooterView();
        roomAdapter = new RoomListAdapter(1, getActivity());
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(roomAdapter);
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.headerRefreshing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLazyLoad() {
    }

    /**
     * Resets paging, the online total and the list, then forces loading off so a new request goes
     * out even while an older one is outstanding. The older reply is then ignored through loadSeq.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        startIndex = 0;
        onlineNum = 0;
        roomList.clear();
        loadSeq++;
        loading = false;
        loadRooms();
    }

    /**
     * Rebuilds the carousel from scratch. It clears the old adapter and views, inflates one page
     * per poster and restarts automatic flipping.
     */
    private void showPosters(JSONArray posters) {
        JSONObject posterJson = null;
        posterPager.setAdapter(null);
        posterPager.removeAllViews();
        loading = false;
        posterViews.clear();

        for (int i = 0; i < posters.length(); i++) {
            posterJson = posters.optJSONObject(i);
            View poster = View.inflate(getActivity(), R.layout.area_board_poster, null);
            ImageView posterImage = (ImageView) poster.findViewById(R.id.iv_poster_bg);
            posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            poster.findViewById(R.id.iv_avatar).setVisibility(View.GONE);
            ImageLoader.getInstance(getActivity()).displayImage(posterJson.optString("image"), posterImage, R.drawable.viewpager_image);
            poster.setOnClickListener(posterClickListener);
            poster.setTag(posterJson.optString("action"));
            posterViews.add(poster);
        }
        // two or three posters are added a second time
        if (posterViews.size() == 2 || posterViews.size() == 3) {
            // With two posters this gives four pages and with three it gives six; one poster, or
            // four or more, keep one page each.
            for (int i = 0; i < posters.length(); i++) {
                posterJson = posters.optJSONObject(i);
                View poster = View.inflate(getActivity(), R.layout.area_board_poster, null);
                ImageView posterImage = (ImageView) poster.findViewById(R.id.iv_poster_bg);
                posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                poster.findViewById(R.id.iv_avatar).setVisibility(View.GONE);
                ImageLoader.getInstance(getActivity()).displayImage(posterJson.optString("image"), posterImage, R.drawable.viewpager_image);
                poster.setOnClickListener(posterClickListener);
                poster.setTag(posterJson.optString("action"));
                posterViews.add(poster);
            }
        }
        BannerPagerAdapter posterAdapter = new BannerPagerAdapter(getActivity(), posterViews);
        posterPager.setAdapter(posterAdapter);
        // Starts at a page index 500 times the page count, e.g. 2000 for four pages.
        posterPager.setCurrentItem(posterViews.size() * 500, true);
        posterPager.startAutoFlowTimer();
    }

    @Override
    public void onResume() {
        // Every return to this screen reloads the list from the first page.
        refreshView.headerRefreshing();
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //最后一个可视项加载下一页数据
        if (scrollState == SCROLL_STATE_IDLE) {
            return;
        } else {
            // The last visible position must equal the last item, counting the header and footer.
            // The check runs only while the user is scrolling.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1 && hasMore && !loading) {
                loadRooms();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }
}
