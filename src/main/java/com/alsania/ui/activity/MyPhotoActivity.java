/*
 * Shows a user's photo album as a three-column grid whose first cell is a placeholder for taking a
 * new picture, and loads it page by page from the server. loadPhotos queues task 1011 on the
 * shared handler, and refresh receives the result and rebuilds the two lists. Both lists restart
 * when startIndex is 0 and grow as the pull-up "load more" gesture advances startIndex by
 * pageSize. Tapping a real photo opens PhotoScrollActivity for request 11; a picture coming back
 * from that request is uploaded as task 1005. Success broadcasts an update action, and this
 * activity's own receiver catches it and reloads from the first page.
 */
package com.alsania.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.takepicture.TakePictureActivity;
import com.alsania.ui.MediaCache;
import com.alsania.utils.Utils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.OnItemActionListener;
import com.alsania.utils.audio.StorageUtils;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.view.ImmersiveStatusBar;

import f.y.permission.PermissionCallback;
import f.y.permission.PermissionHelper;
import f.y.permission.PermissionRequester;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.PhotoAdapter;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的相册界面
 */
public class MyPhotoActivity extends BaseActivity implements View.OnClickListener, OnItemActionListener {

    /**
     * Bound in initViews; onClick finishes the activity when this view is tapped.
     */
    private ImageView backButton;
    private RecyclerView photoRecycler;
    private ImmersiveStatusBar statusBar;
    private PhotoAdapter photoAdapter;
    /**
     * Only the real photos the server returned, with no placeholder; this list is handed to
     * MediaCache, so its indexes match the photo viewer's.
     */
    private List<PhotoInfo> photos;
    /**
     * Backing list of the adapter: after a first-page load it holds the uid -100 placeholder at
     * index 0, followed by the same items as photos.
     */
    private List<PhotoInfo> displayedPhotos;

    /**
     * Offset sent as "startindex"; reset to 0 to rebuild the list and advanced by pageSize on each
     * load-more.
     */
    private int startIndex = 0; // 起始索引
    private int pageSize = 20; // 每页显示的数量
    /**
     * Set in refresh only when the last page came back completely full; read by the load-more
     * listener.
     */
    private boolean hasMore = false;// 是否还有更多数据
    /**
     * Guard against overlapping requests; set in loadPhotos and cleared at the start of every
     * refresh call.
     */
    private boolean loading = false;// 是否正在加载
    private SmartRefreshLayout refreshLayout;
    private PhotoUpdateReceiver updateReceiver;
    private UserPageInfo userPageInfo;

    /**
     * Delivers task results on the main thread by passing msg.what as the task id, msg.obj as the
     * result map and msg.arg1 into refresh.
     */
    private Handler handler = new Handler() {// 接口返回在此方法更新UI
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            int i = msg.what;
            refresh(i, msg.obj, msg.arg1);
        }
    };

    /**
     * 获取相册列表
     */
    private void loadPhotos(int type) {
        // A second call while a request is in flight is dropped, not queued.
        if (loading) return;// 避免重复加载
        loading = true;
        HashMap<Object, Object> pDic2 = new HashMap<>();
        // Requires userPageInfo to be set already, which initViews does before onCreate calls
        // init.
        pDic2.put("fuid", userPageInfo.getUid());
        pDic2.put("startindex", startIndex);
        pDic2.put("recordnum", pageSize);
        pDic2.put("type", type);
        pDic2.put("gender", 0);
        // Task id 1011 is the case that refresh handles as the album list.
        RequestTask rTask2 = new RequestTask(1011, pDic2);
        addTask(rTask2, this, handler);
    }


    @Override
    public void refresh(Object... params) {
        // Runs for every result, even a null or failed one, so the load-more spinner and any
        // progress dialog from an upload always close.
        refreshLayout.finishLoadMore();
        Utils.dismissProgressDialog(null);
        // Clearing here lets the next loadPhotos run; this happens for task 1005 results as well
        // as 1011.
        loading = false;
        int what = (Integer) params[0];// 任务ID
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        // A null result map skips all handling, including the adapter notification.
        if (result != null) {
            int sc = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String msg = (String) result.get(ApiEndpoints.messageKey);
            switch (what) {
                case 1011:

                    if (sc == ApiEndpoints.defaultCode) {
                        List<PhotoInfo> list = (List<PhotoInfo>) result.get("album");
                        if (list != null) {
                            // A first-page result replaces everything: both lists are emptied and
                            // the camera placeholder is put back at the head of displayedPhotos
                            // only.
                            if (startIndex == 0) {
                                displayedPhotos.clear();
                                photos.clear();
                                PhotoInfo photoInfo = new PhotoInfo();
                                photoInfo.setUid(-100);
                                displayedPhotos.add(photoInfo);
                            }
                            // Only a full page counts as "maybe more": with pageSize 20, a reply
                            // of 20 items enables another load, while 7 or 0 items stops it.
                            if (list.size() > 0 && list.size() == pageSize) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                            displayedPhotos.addAll(list);
                            photos.addAll(list);
                            // Publishes the placeholder-free list so the photo viewer can use the
                            // same indexes.
                            MediaCache.setPhotoList(photos);
                        }
                    } else {
                        Utils.showToast(this, msg);
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;
                // Result of the upload queued in onActivityResult; the message is always shown,
                // and only success triggers the reload broadcast.
                case 1005:
                    Utils.showToast(this, msg);
                    if (sc == ApiEndpoints.defaultCode) {
                        sendBroadcast(new Intent("com.alsania.updata"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void init() {
        // Restarting at offset 0 makes refresh clear the lists and re-add the placeholder.
        startIndex = 0;
        loadPhotos(0);
    }

    private void initViews() {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setPage("Me");
        builder.setModule("UserAvatar");
        builder.setElement("AvatarList");
        builder.setAction(EventAction.View);
        tracker.track(builder.build());
        photos = new ArrayList<>();
        displayedPhotos = new ArrayList<>();
        // Reads the required "pageInfo" extra; loading, opening photos and uploading all depend on
        // it.
        userPageInfo = (UserPageInfo) getIntent().getExtras().getSerializable("pageInfo");
        backButton = (ImageView) findViewById(R.id.iv_photo_back);
        refreshLayout = findViewById(R.id.my_photo_refresh);
        photoRecycler = (RecyclerView) findViewById(R.id.photo_recycler);
        statusBar = findViewById(R.id.status_bar);
        backButton.setOnClickListener(this);
        // Pull-down refresh is off; new data arrives only through load-more or the update
        // broadcast.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // With hasMore true, the next page starts one page further on, for example 0, 20,
                // 40; otherwise the footer is marked as having no more data until the receiver
                // resets it.
                if (hasMore) {
                    startIndex += pageSize;
                    loadPhotos(0);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        // GridLayoutManager extends LinearLayoutManager, so the cast-free assignment works and
        // gives three cells per row.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        photoRecycler.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter(this, displayedPhotos, this);
        photoAdapter.setCallback(new BaseListAdapter.AdapterCallback() {
            @Override
            public void onItemSelected(Object item, int position) {
                // Rapid repeated taps are ignored so the camera or the viewer opens once.
                if (Utils.isFastDoubleClick()) return;
                PhotoInfo photoInfo = (PhotoInfo) item;
                // uid -100 is the placeholder this activity adds itself; tapping it starts the
                // camera flow if external storage is mounted.
                if (photoInfo.getUid() == -100) {
                    if (StorageUtils.isExternalStorageMounted()) {//有SD卡
                        requestCameraAndTakePicture();
                    } else {
                        Utils.showToast(MyPhotoActivity.this, "没有SD卡");
                    }
                } else {
                    EventTracker clickTracker = EventTracker.getInstance();
                    EventBuilder clickBuilder = EventBuilder.create();
                    clickBuilder.setPage("Me");
                    clickBuilder.setModule("UserAvatar");
                    clickBuilder.setElement("AvatarList");
                    clickBuilder.setAction(EventAction.Click);
                    clickTracker.track(clickBuilder.build());
                    Intent intent = new Intent();
                    intent.setClass(MyPhotoActivity.this, PhotoScrollActivity.class);
                    // Adapter position minus one skips the placeholder, so tapping position 5
                    // opens index 4 of the list given to MediaCache.
                    intent.putExtra("index", position - 1);
                    intent.putExtra("phototype", 1);
                    intent.putExtra("relation", userPageInfo.getRelation());
                    intent.putExtra("fnickname", userPageInfo.getUsername());
                    intent.putExtra("fuid", userPageInfo.getUid());
                    intent.putExtra("favatar", userPageInfo.getAvatar());
                    intent.putExtra("gender", userPageInfo.getGender());
                    intent.putExtra("currentType", 1);
                    // Request code 11 is the one onActivityResult checks when this screen returns.
                    MyPhotoActivity.this.startActivityForResult(intent, 11);
                }
            }
        });
        photoRecycler.setAdapter(photoAdapter);
    }

    /**
     * Creates the permission requester on first use and reuses it afterwards; the camera screen
     * opens only once both camera and storage permissions are granted.
     */
    private void requestCameraAndTakePicture() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        String[] permissions = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionHelper.requestPermissions(permissions, new PermissionCallback() {
            @Override
            public void onPermissionDenied(String s) {
                PermissionHelper permissionUtils = new PermissionHelper(MyPhotoActivity.this);
                // Each denied permission is reported by the callback and shown in a dialog; the
                // camera is not started.
                permissionUtils.showPermissionDeniedDialog(s);
            }

            @Override
            public void requestPermissionsSuccess() {
                Intent intent = new Intent(MyPhotoActivity.this, TakePictureActivity.class);
                MyPhotoActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 11, result code 212 ends handling at once, before the RESULT_OK branch.
        if (resultCode == 212) {
            switch (requestCode) {
                case 11:
                    return;
                default:
                    break;
            }
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 11:
                        // Any exception here, including from missing result data or a failed
                        // conversion of the path, ends in the same failure toast.
                        try {
                            Uri imguri = data.getData();
                            if (imguri == null) {
                                Utils.showToastResource(this, R.string.network_get_photo_fail);
                                return;
                            } else {
                                String path = PhotoFileUtils.getPathFromUri(imguri, this);
                                // The picked image is rotated and compressed into a temporary
                                // file, and that file's path is what gets uploaded.
                                File photoTempFile = PhotoFileUtils.rotateAndCompressPhoto(this, path, -1);
                                HashMap<Object, Object> pDic = new HashMap<>();
                                pDic.put("aid", 0);
                                pDic.put("imagePath", photoTempFile.getPath());
                                RequestTask rTask = new RequestTask(1005, pDic);
                                addTask(rTask, this, handler);
                                // Dismissed by refresh when the task 1005 result arrives.
                                Utils.showProgressDialog(this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showToastResource(this, R.string.network_get_photo_fail);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);
        StatusBarUtils.setTransparent(this, null);
        // Views, lists and userPageInfo must exist before init starts the first load.
        initViews();
        StatusBarUtils.setStatusBarView(this, statusBar, R.color.WhiteColor, true);
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("com.alsania.updata");
        updateFilter.addAction("com.alsania.video_error");
        updateReceiver = new PhotoUpdateReceiver();
        // Registered before the first load and unregistered in onDestroy; the receiver acts only
        // on the update action.
        registerReceiver(updateReceiver, updateFilter);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public void onItemClick(View itemView, Object item, int position) {

    }

    @Override
    public void onItemChildClick(View itemView, Object item, int position, int viewId) {

    }

    /**
     * The only view this activity registers for clicks is the back button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_photo_back:
                finish();
                break;
        }
    }

    /**
     * Reacts to the update broadcast, including the one refresh sends after a successful upload,
     * by reloading the album from the start.
     */
    private class PhotoUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.alsania.updata".equals(action)) {
                // The reload runs after 500 ms on a new main-thread handler, and then re-enables
                // load-more by clearing the no-more-data state.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startIndex = 0;
                        loadPhotos(0);
                        refreshLayout.resetNoMoreData();
                    }
                }, 500);
            }
        }
    }
}
