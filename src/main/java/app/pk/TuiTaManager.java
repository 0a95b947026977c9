/*
 * Relays another anchor's stream. startRtc shrinks the camera view, shows the remote view under a
 * placeholder image and joins the publish room. Peer-add events record stream IDs, play the first
 * one into the remote view and register it as the CDN publish target. stopRtc stops those streams,
 * removes the target, restores full screen and logs out. The joined flag gates start, stop and
 * publish results, and savedTopMargin carries the camera's top margin from the shrink to the
 * restore.
 */
package app.pk;

import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.laifeng.ui.CameraLivingView;
import com.dravanex.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.beauty.event.BeautyEvent;
import live.publish.PublishStartCallback;
import app.render2.VideoRenderer;
import com.alsania.utils.DensityUtils;
import app.live.AppCallback;
import app.push.config.SdkConfig;
import app.stream.listener.ServerListener;
import live.util.LogUtil;

/**
 * 转推管理：加入RTC频道，播放对方的流，并设置转推到CDN的流
 */
public class TuiTaManager {
    /**
     * 当前直播间
     */
    private VideoRenderer liveRoom;
    /**
     * 直播引擎
     */
    private AppCallback engine;
    /**
     * 直播回调
     */
    private PublishStartCallback publisher;

    /**
     * 混流之前的几个流，不包括自己
     */
    private CopyOnWriteArrayList<String> mixStreamIds = new CopyOnWriteArrayList<>();

    /**
     * Holds the one tracked placeholder image, which covers the remote view until the first
     * peer-add event.
     */
    private List<ImageView> placeholderViews = new ArrayList<>();
    /**
     * 标识是否进入房间
     */
    private volatile boolean joined = false;

    /**
     * This field is overwritten only by a non-empty startRtc argument, and stopRtc sets it to
     * null.
     */
    private String channelId;
    /**
     * 远端视频
     */
    private TextureView remoteView;

    /**
     * 主播画布容器，在外部startRTC时将这个值进行存贮
     */
    private CameraLivingView cameraView;

    /**
     * cdn转推后自己的流
     */
    private String currentStreamId;

    /**
     * Set in startRtc from SdkConfig's push URL. Every publish-target add and remove uses it.
     */
    private String targetUrl;

    public TuiTaManager(VideoRenderer liveRoom, AppCallback livePlayer, PublishStartCallback publisher) {
        this.liveRoom = liveRoom;
        this.engine = livePlayer;
        this.publisher = publisher;
    }

    /**
     * 开始RTC
     *
     * @param cameraView 自己摄像头的画布
     * @param roomId  接入的房间号
     * @param targetUrl 转推的地址
     * @param channelId 分配的房间号
     */
    public void startRtc(CameraLivingView cameraView, String roomId,
                         String targetUrl, String channelId) {
        LogUtil.logInfo("SJTuiTaManager,startRTC,roomId=" + roomId +
                ",targetUrl=" + targetUrl + ",channelId=" + channelId + ",mJoined=" + joined);
        // The camera view is stored before the joined check, so a repeated call still updates the
        // view that stopRtc will restore.
        this.cameraView = cameraView;
        if (joined) {
            return;
        }
        joined = true;
        if (cameraView != null) {
            //改变RemoteUserView
            remoteView = cameraView.getRemoteUserView();
            remoteView.setVisibility(View.VISIBLE);
            // The placeholder copies the remote view's current position and size, so it is added
            // before the camera layout changes.
            addPlaceholder();
            //主播直播视频的画布布局
            adjustCameraLayout(false);
        }
        this.targetUrl = SdkConfig.runtime.getPushUrl();
        if (!TextUtils.isEmpty(channelId)) {
            this.channelId = channelId;
        }

        // Peer updates go to onStreamStateChanged. Disconnects are ignored.
        engine.joinPublishRoom(this.channelId, new ServerListener() {
            @Override
            public void onPeersUpdate(int reason, String[] streamIds) {
                onStreamStateChanged(reason, streamIds);
            }

            @Override
            public void onDisconnected() {
            }
        });
    }

    //流状态变化的回调
    private void onStreamStateChanged(int reason, String[] streamIds) {
        LogUtil.logInfo("SJTuiTaManager updateStreamState,type= " + reason);
        // Only additions are handled. Other reasons change nothing, so departed streams stay in
        // mixStreamIds until stopRtc.
        if (reason == 0) {  //添加
            addStreamInfos(streamIds);
            liveRoom.setOutputMode(1);
            startPushCdn();
        }
    }

    /**
     * 保存混流的流信息
     *
     * @param streamLists 主播混流的流信息
     */
    private void addStreamInfos(String[] streamLists) {
        // The first add event takes the placeholder down. Later events find the list empty and do
        // nothing.
        removePlaceholder();
        for (String streamList : streamLists) {
            LogUtil.logInfo("SJTuiTaManager addStreamInfos streamList=" + streamList);
            boolean isExist = false; //该流是否存在
            // Duplicates are skipped and the first arrival order is kept, so index 0 is the
            // earliest reported stream.
            if (mixStreamIds.size() > 0) {
                if (mixStreamIds.contains(streamList)) {
                    isExist = true;
                }
            }
            if (!isExist) {
                mixStreamIds.add(streamList);
            }
        }

    }

    /**
     * 结束RTC
     */
    public void stopRtc() {
        LogUtil.logInfo("SJTuiTaManager stopRTC");
        if (!joined) {
            return;
        }
        // Clearing currentStreamId lets the next session register a new publish target.
        joined = false;
        channelId = null;
        currentStreamId = "";
        removePlaceholder();
        liveRoom.setOutputMode(0);
        //停止所有PK房间的流信息
        if (mixStreamIds.size() >= 1) {
            for (String streamId : mixStreamIds) {
                engine.stopPlaying(streamId);
            }
        }
        mixStreamIds.clear();
        //改变布局
        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.CHANGE_LAYOUT_TO_FULL_SCREEN));
        if (remoteView != null) {
            remoteView.setVisibility(View.GONE);
        }
        //恢复全屏布局
        if (cameraView != null) {
            adjustCameraLayout(true);
        }
        // The publish target is released and the room left only after the views are back at full
        // screen.
        engine.releasePublishTarget();
        engine.logoutRoom();
        liveRoom.setListener(null);
    }

    public void onPublishResult(int statusCode) {
        if (!joined) {
            return;
        }
        // The status maps to 0 for success and -105 otherwise. Output switches to mode 1 only on
        // success.
        publisher.publishStart(statusCode == 0? 0 :-105);
        if (statusCode == 0) {
            liveRoom.setOutputMode(1);
        }
    }


    private void addPlaceholder() {
        ImageView placeholder = new ImageView(remoteView.getContext());
        // 主播默认背景
        placeholder.setImageResource(R.drawable.icon_tuita_default_bg);
        //使用CENTER_CROP填充整个区域
        placeholder.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // remoteView must sit in a RelativeLayout. The placeholder gets the same size and margins
        // and is added later to the same parent, so it draws on top.
        RelativeLayout.LayoutParams remoteParams = (RelativeLayout.LayoutParams) remoteView.getLayoutParams();
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(remoteParams.width, remoteParams.height);
        mParams.leftMargin = remoteParams.leftMargin;
        mParams.topMargin = remoteParams.topMargin;
        ((ViewGroup) remoteView.getParent()).addView(placeholder, mParams);
        // The list tracks one placeholder. removePlaceholder takes that one out of both the list
        // and the parent.
        if (placeholderViews.size() == 0) {
            placeholderViews.add(placeholder);
        }
    }

    private void removePlaceholder() {
        if (placeholderViews.size() > 0) {
            ((ViewGroup) remoteView.getParent()).removeView(placeholderViews.remove(0));
        }
    }

    /**
     * 开始转推
     */
    private void startPushCdn() {
        LogUtil.logInfo("SJTuiTaManager startPushCdn,mMixStreamInfos.size= " + mixStreamIds.size());
        if (mixStreamIds.size() > 0) { //设置推流的URL
            // The target is registered once, for the first stream, while no current stream is set.
            // Later add events only replay it into the remote view.
            if (TextUtils.isEmpty(currentStreamId)) {
                setPushTarget(this.targetUrl, mixStreamIds.get(0), true);
            }
            //开始播放
            engine.playStream(mixStreamIds.get(0),"", remoteView);
        } else {
            // With no recorded streams, for example after an add event carrying an empty array, a
            // target registered earlier is removed.
            if (!TextUtils.isEmpty(currentStreamId)) { //没有其它流时，移除之前设置的转推流
                setPushTarget(this.targetUrl, currentStreamId, false);
                this.currentStreamId = "";
            }
        }
    }


    /**
     * 设置转推的地址,和之间的流ID
     *
     * @param url      转推的地址
     * @param streamId 之前的流信息
     * @param add      增加或删除的标识
     */
    private void setPushTarget(String url, String streamId, boolean add) {
        LogUtil.logInfo("设置转推流，targetUrl=" + url + ",streamId=" + streamId + ",isAdd=" + add);
        // currentStreamId is set before the engine call, even on removal. startPushCdn blanks it
        // right after a removal.
        currentStreamId = streamId;
        engine.updatePublishTarget(url, streamId, add);
    }

    private int computeVideoHeight() {
        // Half-height mode uses half the screen height. Otherwise the height is 8/9 of the width,
        // so a 1080-wide screen gives 960.
        if (SdkConfig.runtime.isHalfHeightMode()) {
            return DensityUtils.getScreenHeight() / 2;
        } else {
            return (int) (1.f * DensityUtils.getScreenWidth() * 8 / 9);
        }
    }

    /**
     * The camera view's parent must use FrameLayout params. Shrinking saves the top margin and
     * full screen restores it, so a restore only brings back a margin saved by an earlier shrink.
     */
    private void adjustCameraLayout(boolean isFullScreen) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
        if (isFullScreen) {   //全屏方式进行显示
            //视频的宽度,即为摄像头的宽度
            params.width = DensityUtils.getScreenWidth();
            params.height = DensityUtils.getScreenHeight();
            params.topMargin = savedTopMargin;
        } else {             //8/9+标题的高度+操作状态栏的高度
            params.width = DensityUtils.getScreenWidth();
            params.height = computeVideoHeight();
            savedTopMargin = params.topMargin;
            params.topMargin = DensityUtils.getStatusBarHeight() + DensityUtils.getActionBarHeight();
        }
        cameraView.setLayoutParams(params);
    }

    /**
     * Starts at 0, which is the margin a restore applies if no shrink came first.
     */
    private int savedTopMargin;


}
