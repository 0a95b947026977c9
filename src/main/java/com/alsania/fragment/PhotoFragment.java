/*
 * Shows one user's photo album as a three-column grid, pages more photos in from the server, and
 * lets the viewer like a photo or open it full-screen. Requests go out as RequestTask objects
 * through the host BaseActivity. They come back on the handler, which passes the task id and
 * result map to handleResult; id 1011 is an album page and 10021 is a like. startIndex, pageSize,
 * hasMore and loading are shared by the load-more listener, requestPhotos and handleResult to
 * drive paging. The profile used when opening the viewer arrives through an EventBus event, which
 * also resumes result handling after clearPhotos.
 */
package com.alsania.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.MediaCache;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.utils.OnItemActionListener;
import com.alsania.utils.Utils;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.PhotoAdapter;

import app.core.live.event.AccountChangeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoFragment extends BaseFragment implements OnItemActionListener {
    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    private SmartRefreshLayout refreshLayout;
    private List<PhotoInfo> photoList;
    /**
     * Second list of the loaded photos, filled and cleared alongside photoList and passed to
     * MediaCache in initViews.
     */
    private List<PhotoInfo> cachedPhotos;
    private UserPageInfo userInfo;
    private int userId;
    private Context context;
    private NestedScrollView scrollView;
    private BaseActivity activity;
    /**
     * Offset of the page being requested. Each load-more raises it by pageSize, and the value 0
     * tells handleResult to replace the content rather than append to it.
     */
    private int startIndex = 0;
    private int pageSize = 20;
    /**
     * True only when the last album page came back full; decides whether load-more sends a request
     * or shows the no-more-data footer.
     */
    private boolean hasMore = false;
    /**
     * Set by clearPhotos so that late album or like results are ignored; reset when a CARD_OTHER
     * event delivers new user info.
     */
    private boolean cleared = false;
    /**
     * Grid position of the photo whose like is in flight, read when the 10021 result arrives.
     */
    private int selectedIndex;
    /**
     * Blocks a second album request while one is pending; cleared when a 1011 result arrives.
     */
    private boolean loading = false;
    /**
     * Receives finished tasks from BaseActivity.addTask. what is the task id and obj the result
     * map, and they become handleResult's first two arguments.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            int taskid = msg.what;
            handleResult(taskid, msg.obj, msg.arg1);
        }
    };

    /**
     * Stores the profile owner's id under "id"; onCreate reads it back into userId.
     */
    public static PhotoFragment newInstance(int id) {
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    @Override
    protected void initViews() {
        photoList = new ArrayList<>();
        cachedPhotos = new ArrayList<>();
        recyclerView = (RecyclerView) findView(R.id.other_photo_recycler);
        scrollView = (NestedScrollView) findView(R.id.card_other_scroll_view);
        // Three photos per row, scrolling vertically.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The fragment is passed as the OnItemActionListener, whose onItemClick sends a like. This
        // is separate from the AdapterCallback set next, which opens the viewer.
        photoAdapter = new PhotoAdapter(context, photoList, this);
        photoAdapter.setAdapterCallback(new BaseListAdapter.AdapterCallback() {
            @Override
            public void onItemClick(Object data, int position) {
                // Ignores rapid repeat taps so the viewer is not started twice.
                if (Utils.isFastClick()) return;
                Intent intent = new Intent();
                // Opens the full-screen viewer at the tapped position with the owner's details
                // from userInfo. userInfo is only set by a CARD_OTHER event, so one must have
                // arrived before the tap.
                intent.setClass(activity, PhotoScrollActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("phototype", 1);
                intent.putExtra("relation", userInfo.getRelation());
                intent.putExtra("fnickname", userInfo.getUsername());
                intent.putExtra("fuid", userInfo.getUid());
                intent.putExtra("favatar", userInfo.getAvatar());
                intent.putExtra("gender", userInfo.getGender());
                intent.putExtra("phototype", 2);
                intent.putExtra("currentType", 1);
                startActivityForResult(intent, 11);
            }

        });
        recyclerView.setAdapter(photoAdapter);
        refreshLayout = (SmartRefreshLayout) findView(R.id.my_photo_refresh);
        // Only load-more paging is used; pull-to-refresh is off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after a first page of 20, hasMore is true, so startIndex becomes 20 and
                // the next page is requested. After a short page, the footer reports no more data
                // instead.
                if (hasMore) {
                    startIndex = startIndex + pageSize;
                    requestPhotos(0);
                } else {
                    PhotoFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        // Loads the first page, at startIndex 0, as soon as the views exist.
        requestPhotos(0);
        MediaCache.setPhotoList(cachedPhotos);
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.fragment_other_card_photo, null);
    }

    @Override
    public void onLazyLoad() {
    }

    /**
     * Empties the grid and switches to the empty-state scroll view. cleared stays true, so results
     * arriving afterwards are dropped until the next CARD_OTHER event.
     */
    public void clearPhotos() {
        cleared = true;
        if (photoList != null) {
            photoList.clear();
        }
        recyclerView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        photoAdapter.notifyDataSetChanged();

    }

    /**
     * Shared end point for both tasks: params[0] is the task id and params[1] the result map,
     * which may be null. The load-more spinner and the progress dialog are closed first, whatever
     * the outcome.
     */
    public void handleResult(Object... params) {
        refreshLayout.finishLoadMore();
        Utils.dismissProgressDialog(activity);
        int taskid = (Integer) params[0];
        // loading is released before the cleared check, so paging can resume even when this result
        // is discarded.
        if (taskid == 1011) loading = false;
        HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
        if (cleared) return;
        if (result != null) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            switch (taskid) {
                case 1011:
                    // A request counts as successful only when its status equals
                    // ApiEndpoints.defaultCode.
                    if (statusCode == ApiEndpoints.defaultCode) {
                        List<PhotoInfo> photoList1 = (List<PhotoInfo>) result.get("album");
                        // A first-page response replaces the existing content of both lists
                        // instead of appending to it.
                        if (startIndex == 0) {
                            photoList.clear();
                            cachedPhotos.clear();
                        }
                        if (photoList1 != null && !photoList1.isEmpty()) {
                            // A full page means more may remain. With pageSize 20, a reply of 20
                            // items keeps hasMore true and a reply of 13 sets it false.
                            if (photoList1.size() < pageSize)
                                hasMore = false;
                            else
                                hasMore = true;
                            photoList.addAll(photoList1);
                            cachedPhotos.addAll(photoList1);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            hasMore = false;
                            // An empty reply while nothing is shown hides the refresh layout and
                            // shows the empty-state scroll view.
                            if (photoList.size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                                scrollView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // On a failed status, the empty state is shown only when no photos are
                        // loaded; the server message is always toasted.
                        if (photoList.isEmpty()) {
                            refreshLayout.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                        }
                        Utils.showToast(context, message);
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;
                case 10021:
                    if (statusCode == ApiEndpoints.defaultCode) {
                        Utils.showToast(context, "已赞！");
                        // selectedIndex was set in onItemClick before the like was sent. The item
                        // is marked as liked and its count is raised by one locally instead of
                        // being reloaded.
                        photoList.get(selectedIndex).setActionid(1);
                        photoList.get(selectedIndex).setPraiseNum(photoList.get(selectedIndex).getPraiseNum() + 1);
                        photoAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(context, message);
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View v, Object data, int position) {
        // A null item is ignored; otherwise its position is remembered for the like result.
        PhotoInfo photo = (PhotoInfo) data;
        if (photo != null) {
            selectedIndex = position;
            praisePhoto(photo);
        }
    }

    @Override
    public void onItemChildClick(View v, Object data, int tag, int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(AccountChangeEvent event) {
        if (event == null)
            return;
        switch (event.getType()) {
            case CARD_OTHER:
                Object object = event.getData();
                if (object != null) {
                    userInfo = (UserPageInfo) event.getData();
                    cleared = false;
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        userId = getArguments().getInt("id");
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends one album-page request for startIndex and pageSize unless one is already pending.
     * latest is sent as the type parameter, and every call here passes 0.
     */
    private void requestPhotos(int latest) {
        if (!loading) {
            loading = true;
            HashMap<Object, Object> par = new HashMap<>();
            par.put("fuid", userId);
            par.put("startindex", startIndex);
            par.put("recordnum", pageSize);
            par.put("type", latest);
            par.put("gender", 0);
            RequestTask task = new RequestTask(1011, par);
            activity.addTask(task, context, handler);
        }
    }

    /**
     * Sends a like for the photo's pid as task 10021 and shows a progress dialog, which
     * handleResult dismisses.
     */
    private void praisePhoto(PhotoInfo photo) {
        HashMap<Object, Object> par = new HashMap<>();
        par.put("pid", photo.getPid());
        par.put("type", "praisephoto");
        RequestTask task = new RequestTask(10021, par);
        activity.addTask(task, context, handler);
        Utils.showProgressDialog(activity);
    }
}
