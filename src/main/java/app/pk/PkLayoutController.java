/*
 * Lays out a PK session on screen and keeps stream playback in step with peer updates. start()
 * marks the session started and posts initPkLayout to the remote parent's queue. initPkLayout
 * stores the parents and stream IDs, builds one hidden player view per stream and starts the
 * engine with a listener that routes peer updates back into this class. After a successful
 * publish, onPublishStart positions the views from the runtime layout regions, switches the
 * renderer to output mode 1 and refreshes playback. stop() clears the stream lists, returns both
 * parents to full screen and stops the engine session.
 */
package app.pk;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.player.view.SJPlayerViewAddFrame;

import com.alsania.utils.DensityUtils;
import app.render2.VideoRenderer;
import live.util.LogUtil;
import live.publish.PublishStartCallback;
import app.live.AppCallback;
import app.push.config.SdkConfig;
import app.video.encode.PushParams;
import live.stream.config.Region;
import live.stream.config.StreamConfig;
import app.stream.listener.ServerListener;
import live.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PkLayoutController {
    private String roomId;
    private String localStreamId;
    /**
     * Same list object the caller passed to start(), reordered so localStreamId sits at index 0.
     */
    private ArrayList<String> streamIds;
    private FrameLayout localParent; // 主播画面的父窗口
    private FrameLayout remoteParent; // 好友画面的父窗口
    private StreamConfig layoutConfig;
    private boolean started = false;
    private String pkId;
    /**
     * Copy-on-write, so the loop in refreshStreamViews walks a snapshot even if initPkLayout or
     * stop() replaces the contents meanwhile.
     */
    private final CopyOnWriteArrayList<String> mixedStreams = new CopyOnWriteArrayList<>();
    /**
     * Replaced by the runtime layout list in applyLayoutConfig; updateLayout reads each Region's
     * label and bounds from it.
     */
    private ArrayList<Region> layoutItems = new ArrayList<>();
    /**
     * Keyed by stream ID and recreated on every initPkLayout, so views from an earlier layout are
     * no longer reachable.
     */
    private HashMap<String, SJPlayerViewAddFrame> playerViews;
    private HashMap<String, ImageView> avatarViews = new HashMap<>();
    /**
     * IDs marked visible; refreshStreamViews shows the player holder for these and hides it,
     * starting playback, for the others.
     */
    private List<String> visibleStreams = new ArrayList<>();
    private final VideoRenderer listener;
    private final PublishStartCallback publisher;
    private AppCallback engine;

    public PkLayoutController(VideoRenderer liveController, AppCallback engine, PublishStartCallback publisher) {
        this.listener = liveController;
        this.engine = engine;
        this.publisher = publisher;
    }

    /**
     * Each ID is removed from visibleStreams if present and ignored otherwise; remove(Object)
     * drops only the first match.
     */
    private void removeStreams(String[] newStreamIDs) {
        for (String newId : newStreamIDs) {
            if (0 < visibleStreams.size() && visibleStreams.contains(newId)) {
                visibleStreams.remove(newId);
            }
        }
    }

    /**
     * layoutConfig must have been set through setLayoutConfig before this runs, or the setter
     * calls dereference null; the sized config goes to the engine before the layout regions are
     * read.
     */
    private void applyLayoutConfig() {
        layoutConfig.setVideoHeight(StreamConfig.LANDSCAPE_HEIGHT);
        layoutConfig.setVideoWidth(StreamConfig.PORTRAIT_HEIGHT);
        engine.initStreamConfig(layoutConfig);
        this.layoutItems = SdkConfig.getRuntime().getLayouts();
    }

    /**
     * Only logs; results arriving after stop() are ignored. The disconnect callback in
     * initPkLayout calls this with 0.
     */
    private void onMixStreamResult(final int errCode) {
        if (started == false) {
            return;
        }
        if (0 == errCode) {
            LogUtil.logMessage("SJPKManager  setMixStreamExCallback is success");
        } else {
            LogUtil.logMessage("SJPKManager  setMixStreamExCallback is failed,errorCode=" + errCode);
        }
    }

    /**
     * A nonzero status returns the local view to full screen and hides the remote container; zero
     * shows the remote container and sizes the views from layoutItems.
     */
    private void updateLayout(int statusCode) {
        if (statusCode != 0) {
            if (localParent != null) {
                RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) localParent.getLayoutParams();
                ll.topMargin = 0;
                ll.width = DensityUtils.getScreenWidth();
                ll.height = DensityUtils.getScreenHeight();
                localParent.setLayoutParams(ll);
            }
            remoteParent.setVisibility(View.GONE);
        } else {
            if (remoteParent != null) {
                remoteParent.setVisibility(View.VISIBLE);
            }
            if (null == remoteParent) {
                return;
            }
            for (Region item : layoutItems) {
                // the anchor's own region positions the local view
                if (!TextUtils.isEmpty(item.label) && item.label.equals(SdkConfig.runtime.getPlayUrl() + "")) {
                    if (localParent != null) {
                        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) localParent.getLayoutParams();
                        ll.leftMargin = item.left;
                        ll.topMargin = item.top;
                        // Region width and height hold the right and bottom edges, so size is edge
                        // minus origin: left 360 and width 720 give a 360-pixel-wide view.
                        ll.width = item.width - item.left;
                        ll.height = item.height - item.top;
                        localParent.setLayoutParams(ll);
                    }
                    continue;
                }
                // The region labelled with localStreamId goes to child 0, which is the local
                // stream because initPkLayout adds it first; every other region, including
                // unlabelled ones, is applied to child 1.
                if (!TextUtils.isEmpty(item.label) && item.label.equals(localStreamId)) {
                    View child = remoteParent.getChildAt(0);
                    child.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams cp = (FrameLayout.LayoutParams) child.getLayoutParams();
                    cp.leftMargin = item.left;
                    cp.topMargin = item.top;
                    cp.width = item.width - item.left;
                    cp.height = item.height - item.top;
                    child.setLayoutParams(cp);
                } else {
                    View child = remoteParent.getChildAt(1);
                    child.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams cp = (FrameLayout.LayoutParams) child.getLayoutParams();
                    cp.leftMargin = item.left;
                    cp.topMargin = item.top;
                    cp.width = item.width - item.left;
                    cp.height = item.height - item.top;
                    child.setLayoutParams(cp);
                }
            }
        }
    }

    /**
     * Runs on the UI thread through the post in start(). Null or empty arguments keep the earlier
     * values, so a repeat call only has to supply what changed.
     */
    private void initPkLayout(final String roomId, final String pkId, final FrameLayout localParent, final FrameLayout remoteParent, final ArrayList<String> streamIds) {
        if (!TextUtils.isEmpty(roomId)) {
            this.roomId = roomId;
        }
        if (!TextUtils.isEmpty(pkId)) {
            this.pkId = pkId;
        }
        if (null != localParent) {
            this.localParent = localParent;
        }
        if (null != remoteParent) {
            this.remoteParent = remoteParent;
            // adjust view layout:
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) remoteParent.getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            params.width = DensityUtils.getScreenWidth();
            params.height = DensityUtils.getScreenHeight();
            remoteParent.setLayoutParams(params);
        }
        if (streamIds != null) {
            // Moves the local stream to the front: [b, local, c] becomes [local, b, c], and if the
            // local stream was absent it is simply prepended. The caller's list is changed in
            // place.
            streamIds.remove(localStreamId);
            streamIds.add(0, localStreamId);
            this.streamIds = streamIds;
            mixedStreams.clear();
            mixedStreams.addAll(streamIds);
        }
        applyLayoutConfig();
        playerViews = new HashMap<>();
        //初始化好友布局
        if (this.streamIds != null && this.streamIds.size() > 0) {
            this.remoteParent.removeAllViews();
            for (int i = 0; i < this.streamIds.size(); i++) {
                String streamId = this.streamIds.get(i);
                // Each player starts hidden and is added in streamIds order, which the
                // getChildAt(0) and getChildAt(1) lookups in updateLayout depend on.
                SJPlayerViewAddFrame sjPlayerView = new SJPlayerViewAddFrame(this.remoteParent.getContext());
                ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                sjPlayerView.setVisibility(View.GONE);
                this.remoteParent.addView(sjPlayerView, lp);
                playerViews.put(streamId, sjPlayerView);
                // visibleStreams is not cleared here, only in stop(), so IDs from an earlier call
                // remain.
                visibleStreams.add(streamId);
            }
        }
        // Peer updates go to onStreamStateUpdate; a disconnect is reported as mix result 0, which
        // only logs.
        ServerListener mixLayoutListener = new ServerListener() {
            @Override
            public void onPeersUpdate(int updateType, String[] streamIDList) {
                onStreamStateUpdate(updateType, streamIDList);
            }

            @Override
            public void onDisconnected() {
                onMixStreamResult(0);
            }
        };
        PushParams pushParams = new PushParams();
        pushParams.pushUrl = this.roomId;
        pushParams.backupUrls = this.streamIds;
        // Key is roomId and pkId joined by an underscore: room 42 with pk 7 gives 42_7.
        pushParams.streamKey = this.roomId + "_" + this.pkId;
        pushParams.schemeType = mixLayoutListener;
        LogUtil.logMessage("start danmu game,pkid=" + pkId);
        if (null == this.remoteParent) {
            LogUtil.logMessage("this.flRemoteParent is null");
        }
        engine.startPk(pushParams);
    }

    /**
     * Every mixed stream is stopped first. Then each stream that has a player view either gets its
     * holder shown, when it is in visibleStreams, or gets its holder hidden and playback restarted
     * into the view's texture. Streams without a view stay stopped.
     */
    private void refreshStreamViews() {
        for (int i = 0; i < mixedStreams.size(); i++) {
            String key = mixedStreams.get(i);
            engine.stopPlaying(key);
            SJPlayerViewAddFrame sjPlayerView = playerViews.get(key);
            if (sjPlayerView != null) {
                if (visibleStreams.contains(key)) {
                    sjPlayerView.setHolderVisibility(View.VISIBLE);
                } else {
                    sjPlayerView.setHolderVisibility(View.GONE);
                    engine.playStream(key, null, sjPlayerView.getTexture_player());
                }
            }
        }
    }

    /**
     * Ignored until start() has run; otherwise the size is passed straight to the engine.
     */
    public void setMixSize(int width, int height) {
        if (started == false) {
            return;
        }
        engine.setMixResolution(width, height);
    }

    /**
     * Must be called before start(), because the deferred initPkLayout reads this config through
     * applyLayoutConfig.
     */
    public void setLayoutConfig(StreamConfig layoutConfig) {
        this.layoutConfig = layoutConfig;
    }

    public void setAudioEnabled(int userId, boolean enabled) {
        if (started == false) {
            return;
        }
        // true maps to volume 100 and false to 0.
        engine.setStreamVolume(userId, enabled ? 100 : 0);
    }

    public void start(String roomId, String localStreamId, ArrayList<String> streams, String pkId, FrameLayout localParent, FrameLayout remoteParent) {
        // The flag is set before the deferred init runs, so any later call is ignored. With a null
        // remoteParent nothing is initialized, yet the flag still stays set until stop().
        if (started == true) {
            return;
        }
        started = true;
        if (!TextUtils.isEmpty(localStreamId)) {
            this.localStreamId = localStreamId;
        }
        if (null != remoteParent) {
            remoteParent.post(new Runnable() {
                @Override
                public void run() {
                    initPkLayout(roomId, pkId, localParent, remoteParent, streams);
                }
            });
        }
    }

    /**
     * Runs its reset even when start() was never called: renderer back to output mode 0, all lists
     * cleared, both parents back to full screen, and the remote parent emptied and hidden before
     * the engine is stopped.
     */
    public void stop() {
        if (started == true) {
            started = false;
        }
        listener.setOutputMode(0);
        mixedStreams.clear();
        visibleStreams.clear();
        avatarViews.clear();
        layoutItems.clear();
        if (null != localParent) {
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) localParent.getLayoutParams();
            ll.topMargin = 0;
            ll.leftMargin = 0;
            ll.rightMargin = 0;
            ll.bottomMargin = 0;
            ll.width = DensityUtils.getScreenWidth();
            ll.height = DensityUtils.getScreenHeight();
            localParent.setLayoutParams(ll);
        }
        if (null != remoteParent) {
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) remoteParent.getLayoutParams();
            ll.topMargin = 0;
            ll.leftMargin = 0;
            ll.rightMargin = 0;
            ll.bottomMargin = 0;
            ll.width = DensityUtils.getScreenWidth();
            ll.height = DensityUtils.getScreenHeight();
            remoteParent.setLayoutParams(ll);
        }
        if (null != remoteParent) {
            remoteParent.removeAllViews();
            remoteParent.setVisibility(View.GONE);
        }
        engine.stopPk();
        listener.setListener(null);
    }

    /**
     * The result always reaches the publisher, with nonzero mapped to -105. Only on success are
     * the views laid out, the renderer switched to mode 1, playback refreshed and a remix
     * requested.
     */
    public void onPublishStart(int errCode) {
        if (started == false) {
            return;
        }
        publisher.publishStart(errCode == 0 ? 0 : -105);
        if (errCode == 0) {
            int newStatus = 0;
            updateLayout(newStatus);
            listener.setOutputMode(1);
            refreshStreamViews();
            engine.remix();
        }
    }

    /**
     * Type 0 removes the given IDs from visibleStreams and type 1 adds those not yet present; both
     * then refresh playback. Other types do nothing.
     */
    public void onStreamStateUpdate(int updateType, String[] peerIds) {
        if (updateType == 0) {
            removeStreams(peerIds);
            refreshStreamViews();
        } else if (updateType == 1) {
            for (String streamID : peerIds) {
                if (!visibleStreams.contains(streamID)) {
                    visibleStreams.add(streamID);
                }
            }
            refreshStreamViews();
        }
    }
}
