/*
 * Downloads preload resources in the background as an Android started service. On creation it asks
 * the server for the user's resource list, merges in the locally stored preload list, sorts the
 * result and hands it to PreloadChecker, then listens for connectivity changes.
 * ConnectivityReceiver turns each change into a START_DOWNLOAD or STOP_DOWNLOAD event on EventBus,
 * which onDownLoadEvent handles on the main thread to restart or stop downloading. The service
 * stops itself when the merged list is empty, and onDestroy sets destroyed so that a late server
 * reply is ignored.
 */
package com.alsania.show.utils.download.service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import com.alsania.resource.ResourceManager;
import com.alsania.show.utils.download.bean.PreLoadResourceInfo;
import com.alsania.show.utils.preload.PreloadChecker;
import com.alsania.show.utils.thread.main.MainThreadPoster;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;

import frame.core.download.event.DownloadEvent;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService extends Service {

    /**
     * Merged download queue: rebuilt from the server reply, extended by mergeResources, and reused
     * by startPendingDownloads when the network comes back.
     */
    private ArrayList<PreLoadResourceInfo> pendingResources = new ArrayList<>();

    /**
     * Set in onDestroy and checked by the HTTP callback, so a reply that arrives after destruction
     * neither fills the queue nor starts downloads.
     */
    private boolean destroyed;

    /**
     * Broadcast receiver used as one shared instance, so registration and unregistration in the
     * service always address the same object.
     */
    public static final class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Read once, when the single instance is created; later changes to this setting are not
         * seen by the receiver.
         */
        private boolean enterRoomPreload = ResourceManager.getPreLoadEnterRoom();

        private static ConnectivityReceiver getInstance() {
            return InstanceHolder.INSTANCE;
        }

        /**
         * Downloading is allowed when enter-room preloading is enabled; otherwise it is allowed
         * only while AudioShowActivity is not running.
         */
        private boolean canDownload() {
            if (enterRoomPreload) {
                return true;
            } else {
                return !Utils.isActivityRunning(AudioShowActivity.class.getCanonicalName());
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The decision runs 500 ms after the broadcast through MainThreadPoster, so network
            // suitability and the activity state are read at that later moment; the posted event
            // is handled by onDownLoadEvent.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                MainThreadPoster.postDelayed(new Runnable() {
                    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                    @Override
                    public void run() {
                        if (PreloadChecker.isNetworkSuitable() && canDownload()) {
                            EventBus.getDefault().post(new DownloadEvent(DownloadEvent.Type.START_DOWNLOAD));
                        } else {
                            EventBus.getDefault().post(new DownloadEvent(DownloadEvent.Type.STOP_DOWNLOAD));
                        }
                    }
                }, 500);
            }
        }

        /**
         * Holder idiom: the instance is created on the first getInstance call, and class
         * initialization guarantees there is only one.
         */
        private static class InstanceHolder {
            private static final ConnectivityReceiver INSTANCE = new ConnectivityReceiver();
        }
    }

    /**
     * Restarts downloading from the queue that already exists; with an empty queue there is
     * nothing to download, so the service stops.
     */
    private void startPendingDownloads() {
        if (pendingResources.size() > 0) {
            PreloadChecker.getInstance().startDownload(pendingResources);
            return;
        }
        stopSelf();
    }

    /**
     * Adds each incoming resource unless a queued one with the same non-empty url has equal or
     * higher priority. A lower-priority match is removed and the incoming one appended at the end.
     * Example: the queue holds url A with priority 2; an incoming A with priority 5 replaces it,
     * while an incoming A with priority 2 or 1 is dropped. Resources with an empty url never match
     * and are always appended.
     */
    private void mergeResources(List<PreLoadResourceInfo> resources) {
        for (int i = 0; i < resources.size(); i++) {
            PreLoadResourceInfo res = resources.get(i);
            boolean exist = false;
            for (int j = 0; j < pendingResources.size(); j++) {
                PreLoadResourceInfo local = pendingResources.get(j);
                if (!TextUtils.isEmpty(res.url) && res.url.equals(local.url)) {
                    if (local.priority >= res.priority) {
                        exist = true;
                        break;
                    }
                    else {
                        pendingResources.remove(j);
                        break;
                    }
                }
            }

            if (!exist) {
                pendingResources.add(res);
            }
        }
    }

    /**
     * Requests the user's resource list; the callback always ends in loadResources, so a null
     * reply or a non-zero status still leads to the local preload list being used.
     */
    private void fetchUserResources() {
        RequestParams params = new RequestParams();
        final String url = HttpRequest.buildUrl(String.format("v2/users/setting"), 1);
        final HttpRequest request = new HttpRequest(url, params,
                new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), this);
        request.sendRequest(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object jsonData) {
                if (destroyed) {
                    return;
                }
                JSONObject result = (JSONObject) jsonData;
                // The queue is rebuilt from this reply alone; missing JSON fields fall back to the
                // optInt and optString defaults of 0 and an empty string.
                pendingResources.clear();
                if (result != null) {
                    int statusCode = result.optInt("statuscode");
                    if (statusCode == 0) {
                        JSONObject dataObj = result.optJSONObject("data");
                        if (dataObj != null) {
                            JSONArray resources = dataObj.optJSONArray("userResources");
                            for (int i = 0; resources != null && i < resources.length(); i++) {
                                JSONObject res = resources.optJSONObject(i);
                                PreLoadResourceInfo info = new PreLoadResourceInfo();
                                info.id = res.optInt("id");
                                info.url = res.optString("url");
                                info.code = res.optString("code");
                                info.version = res.optInt("version");
                                info.category = res.optInt("category");
                                info.sourceType = res.optInt("sourceType");
                                info.priority = res.optInt("priority");
                                pendingResources.add(info);
                            }
                        }
                    }
                }
                loadResources();
            }
        });
    }

    /**
     * Merges the stored "preloads" list into the queue, sorts it by PreLoadResourceInfo's natural
     * ordering, starts downloading and registers the connectivity receiver; if the merged queue is
     * empty the service stops instead.
     */
    private void loadResources() {
        List<PreLoadResourceInfo> resources =
                ResourceManager.getResDataListNew(PreLoadResourceInfo.class, "preloads");
        mergeResources(resources);
        if (pendingResources.size() > 0) {
            Collections.sort(pendingResources);
            PreloadChecker.getInstance().startDownload(pendingResources);
            receiverRegistered = registerNetworkReceiver();
            return;
        }
        stopSelf();
    }

    private void stopDownloads() {
        PreloadChecker.getInstance().stopDownload();
    }

    /**
     * True once the receiver has been registered; it guards unregisterNetworkReceiver, because
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered.
     */
    private boolean receiverRegistered;
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public boolean registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ShowSelfApp.getContext().registerReceiver(ConnectivityReceiver.getInstance(), intentFilter);
        return true;
    }

    public void unregisterNetworkReceiver() {
        if (receiverRegistered) {
            ShowSelfApp.getContext().unregisterReceiver(ConnectivityReceiver.getInstance());
        }
    }

    /**
     * fetchUserResources only sends the request here; the queue is filled later by its callback.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        fetchUserResources();
        EventBus.getDefault().register(this);
        PreloadChecker.getInstance().init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the rest of the teardown so any HTTP callback still pending becomes a no-op.
        destroyed = true;
        unregisterNetworkReceiver();
        PreloadChecker.getInstance().release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * START_DOWNLOAD is ignored while PreloadChecker is already downloading, so repeated
     * connectivity broadcasts do not restart a running download.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownLoadEvent(DownloadEvent event) {
        switch (event.getType()) {
            case START_DOWNLOAD:
                if (!PreloadChecker.getInstance().isDownloading()) {
                    startPendingDownloads();
                }
                break;
            case STOP_DOWNLOAD:
                stopDownloads();
                break;
        }
    }

    /**
     * Binding is not supported; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
